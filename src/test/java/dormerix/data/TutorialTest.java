/*
 * Plays the whole tutorial in the emulator, from the mode menu's first item back to the mode menu.
 * The single test alternates between two helpers. next waits for a CreditsDialog, compares its
 * text with the localized string for the next tutorial number and closes it. waiting lets time
 * pass and checks that no dialog appears until the player acts. The message counter is instance
 * state shared by every next call, so the calls must follow the order in which the tutorial shows
 * its messages.
 */
package dormerix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.Emulator;
import dormerix.Play;
import dormerix.screens.BusPurchaseMenu;
import dormerix.screens.CreditsDialog;
import dormerix.screens.GameBarScreen;
import dormerix.screens.ModeSelectMenu;
import dormerix.system.Strings;
import dormerix.util.Game;

public class TutorialTest {

    /**
     * Number of the last message checked; next raises it before building the key, so the first
     * message looked up is TID_TUTORIAL_1.
     */
    private int message = 0;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    /** Waits for the next tutorial message, checks it and closes it. */
    private void next() {
        // Polls at most ten times with one 250 ms frame each, so a message has up to 2.5 seconds
        // of game time to appear before the assertion below fails.
        for (int i = 0; i < 10 && !(Emulator.current() instanceof CreditsDialog); i++) {
            Emulator.frames(1, 250);
        }
        message++;
        assertTrue("message " + message, Emulator.current() instanceof CreditsDialog);
        String text = Game.localization.getText(Strings.language, "TID_TUTORIAL_" + message);
        // Line breaks are removed from the shown text before comparing, so only the wording must
        // match the localized string.
        assertEquals(text, Emulator.text(Emulator.current()).replace("\n", ""));
        Emulator.key(Game.KEY_RIGHT_SOFT);
    }

    /** Lets time pass: no message may come while the tutorial waits for the player. */
    private static void waiting() {
        // Eight frames of 250 ms give two seconds of game time in which the tutorial must stay
        // silent.
        Emulator.frames(8, 250);
        assertTrue(!(Emulator.current() instanceof CreditsDialog));
    }

    @Test
    public void theTutorialLeadsThroughFifteenStepsToTheModeSelect() {
        Emulator.show(new ModeSelectMenu());
        Emulator.tapItem(0, 2);
        Emulator.frames(60);
        assertTrue(Emulator.current() instanceof GameBarScreen);
        next();
        next();
        next();
        waiting();
        Play.doubleTap(120, 160);
        Play.doubleTap(120, 40);
        next();
        waiting();
        Play.doubleTap(120, 160);
        next();
        waiting();
        // The stop is fetched before its menu opens so the test can check afterwards that the tap
        // inside the purchase menu made this object active.
        BusStop stop = GameState.getStop(4);
        Play.openStop(4);
        assertTrue(Emulator.current() instanceof BusPurchaseMenu);
        next();
        waiting();
        Emulator.tap(120, 239);
        assertTrue(stop.active);
        next();
        Emulator.key(Game.KEY_LEFT_SOFT);
        waiting();
        Emulator.key(Game.KEY_RIGHT_SOFT);
        next();
        waiting();
        Emulator.tap(180, 178);
        next();
        waiting();
        Emulator.tap(180, 68);
        Emulator.tap(165, 202);
        next();
        waiting();
        Play.tapNode(0);
        Play.tapNode(1);
        Emulator.key(Game.KEY_LEFT_SOFT);
        next();
        waiting();
        Emulator.tap(180, 68);
        Emulator.tap(195, 202);
        next();
        waiting();
        Emulator.tap(120, 209);
        next();
        waiting();
        Emulator.tap(216, 105);
        Emulator.tap(120, 209);
        next();
        next();
        // The two taps at 120, 209 in the last steps leave route 0 with two buses.
        assertEquals(2, GameState.getRoute(0).busCount());
        Emulator.frames(6, 250);
        assertTrue(Emulator.current() instanceof ModeSelectMenu);
        assertEquals(3, Game.gameState);
    }
}
