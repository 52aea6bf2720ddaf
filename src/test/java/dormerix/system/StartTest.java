package dormerix.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.Emulator;
import dormerix.screens.LanguageScreen;
import dormerix.screens.SoundToggleScreen;
import dormerix.util.Game;

public class StartTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void startsAtTheLanguageListAndATapMovesOn() {
        assertTrue(Emulator.firstScreen instanceof LanguageScreen);
        assertEquals(240, Game.screenWidth);
        assertEquals(320, Game.screenHeight);
        Emulator.show(new LanguageScreen());
        // the first of the five items lies 5 * 30 / 2 px above the middle of the 150 px list
        Emulator.tap(120, 320 - 40 - 150 + 2);
        assertTrue(Emulator.current() instanceof SoundToggleScreen);
    }
}
