/*
 * Checks the options screen, the third of four main menu items, whose class in this code is
 * Strings. Its three items toggle sound, reset progress and open the credits. The reset test
 * checks the in-memory state and then reloads the stores, as a restart would.
 */
package dormerix.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.Emulator;
import dormerix.data.Achievements;
import dormerix.data.CareerData;
import dormerix.screens.CreditsScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.ResetScreen;
import dormerix.util.Game;
import dormerix.util.Sound;

public class OptionsTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    /**
     * Opens the options from a fresh main menu and returns the screen cast to Strings, so tests
     * can check that sub-screens close back to this same instance.
     */
    private static Strings openOptions() {
        Emulator.show(new MainMenuScreen());
        Emulator.tapItem(2, 4);
        return (Strings) Emulator.current();
    }

    @Test
    public void soundTurnsOffAndOnAndTheSoftKeyGoesBack() {
        Strings.soundEnabled = true;
        openOptions();
        Emulator.tapItem(0, 3);
        assertFalse(Strings.soundEnabled);
        // Sound off forces the volume to 0, and sound on restores savedVolume, so the earlier
        // level survives the toggle.
        assertEquals(0, Sound.volume);
        Emulator.tapItem(0, 3);
        assertTrue(Strings.soundEnabled);
        assertEquals(Sound.savedVolume, Sound.volume);

        Emulator.key(Game.KEY_RIGHT_SOFT);
        assertTrue(Emulator.current() instanceof MainMenuScreen);
    }

    @Test
    public void resetForgetsProgressForGoodAndCancelKeepsIt() {
        CareerData.setLevelsWon(5);
        CareerData.scores[0] = 41000;
        Achievements.unlock(1);
        // Progress is saved first so the reset has stored career and achievement data to remove.
        Game.saveProgress();

        Strings options = openOptions();
        Emulator.tapItem(1, 3);
        assertTrue(Emulator.current() instanceof ResetScreen);
        Emulator.key(Game.KEY_RIGHT_SOFT);
        assertSame(options, Emulator.current());
        assertEquals("cancel changes nothing", 5, CareerData.getLevelsWon());

        // The left soft key confirms the reset, and afterwards the options screen is current
        // again.
        Emulator.tapItem(1, 3);
        Emulator.key(Game.KEY_LEFT_SOFT);
        assertSame(options, Emulator.current());
        assertEquals(0, CareerData.getLevelsWon());
        // a restart reads the stores again
        CareerData.load();
        Achievements.load();
        assertEquals(0, CareerData.getLevelsWon());
        assertEquals(0, CareerData.scores[0]);
        // A null store means the reset deleted the Achievements store rather than writing zeros
        // into it.
        assertNull(DataStore.openForReading("Achievements"));
    }

    @Test
    public void creditsOpenFromTheOptionsAndCloseBackToThem() {
        Strings options = openOptions();
        Emulator.tapItem(2, 3);
        assertTrue(Emulator.current() instanceof CreditsScreen);
        Emulator.key(Game.KEY_RIGHT_SOFT);
        assertSame(options, Emulator.current());
    }
}
