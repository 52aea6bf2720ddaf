/*
 * Drives the main menu and the help pages by keys and taps and checks which screen each choice
 * opens. tapItem picks an item by its index out of the menu's item count, four for the main menu.
 * Keys move a selection that wraps from the first item to the last. The help test compares
 * whole-screen pixel snapshots to tell pages apart.
 */
package dormerix.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.Emulator;
import dormerix.system.Strings;
import dormerix.util.Game;

public class MenuTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void keysMoveThroughTheMainMenuAndWrapRound() {
        Emulator.show(new MainMenuScreen());
        Emulator.key(Canvas.DOWN);
        // Down from the first item selects the second, which fire opens as Help.
        Emulator.key(Canvas.FIRE);
        assertTrue(Emulator.current() instanceof HelpScreen);

        Emulator.show(new MainMenuScreen());
        Emulator.key(Canvas.UP);
        // The left soft key acts on the selected item, just as fire does.
        Emulator.key(Game.KEY_LEFT_SOFT);
        assertTrue("up from the first item reaches the last", Emulator.current() instanceof QuitDialog);
    }

    @Test
    public void tapsOpenPlayHelpOptionsAndExit() {
        Emulator.show(new MainMenuScreen());
        Emulator.tapItem(0, 4);
        assertTrue(Emulator.current() instanceof ModeSelectMenu);

        Emulator.show(new MainMenuScreen());
        Emulator.tapItem(1, 4);
        assertTrue(Emulator.current() instanceof HelpScreen);

        // show returns the displayed screen; it is kept to check that the options screen records
        // this menu as its parent.
        MainMenuScreen menu = (MainMenuScreen) Emulator.show(new MainMenuScreen());
        Emulator.tapItem(2, 4);
        assertTrue(Emulator.current() instanceof Strings);
        assertSame(menu, Emulator.current().getParent());

        Emulator.show(new MainMenuScreen());
        Emulator.tapItem(3, 4);
        assertTrue(Emulator.current() instanceof QuitDialog);
    }

    @Test
    public void helpShowsSevenPagesBothWaysAndGoesBack() {
        Emulator.show(new HelpScreen());
        // Snapshot of page one; later snapshots are compared with it to tell whether the page
        // changed.
        int[] first = Emulator.pixels();
        Emulator.key(Canvas.RIGHT);
        assertFalse(Arrays.equals(first, Emulator.pixels()));
        // The right key above reached page two, and these five presses reach page seven.
        for (int page = 2; page <= 6; page++) {
            Emulator.key(Canvas.RIGHT);
        }
        int[] last = Emulator.pixels();
        // Taps along the bottom go forward at x = 36 and back at x = 12, so forward from page
        // seven gives page one and back from page one gives page seven.
        Emulator.tap(36, 308);
        assertArrayEquals("the seventh page is followed by the first", first, Emulator.pixels());
        Emulator.tap(12, 308);
        assertArrayEquals("the first page is preceded by the seventh", last, Emulator.pixels());
        Emulator.key(Canvas.LEFT);
        assertFalse(Arrays.equals(last, Emulator.pixels()));

        Emulator.key(Game.KEY_RIGHT_SOFT);
        assertTrue(Emulator.current() instanceof MainMenuScreen);
    }
}
