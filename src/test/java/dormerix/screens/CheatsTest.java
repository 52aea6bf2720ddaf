/*
 * Types cheat codes of the form *number# into a shown screen and checks their effects on career
 * progress, stored achievements and debug overlays. Each test shows its screen first, because the
 * codes go to whichever screen is current.
 */
package dormerix.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.Emulator;
import dormerix.data.Achievements;
import dormerix.data.CareerData;
import dormerix.system.DataStore;
import dormerix.util.Game;

public class CheatsTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void codeHundredUnlocksEveryLevel() {
        // Starting from zero levels won, a rise to at least 9 can only come from the code.
        CareerData.setLevelsWon(0);
        Emulator.show(new LevelSelectMenu());
        Emulator.type("*100#");
        assertTrue(CareerData.getLevelsWon() >= 9);
    }

    @Test
    public void codesTwoHundredToTwoHundredSixUnlockAchievementsAndNoOthers() throws Exception {
        Game.loadGame();
        Achievements.resetAll();
        Emulator.show(new CreditsDialog(false, 0));
        Emulator.type("*202#");
        Emulator.type("*206#");
        Emulator.type("*207#"); // beyond the seven achievements: no effect
        // Saving writes the store, which is read back as seven booleans in order; only entries 2
        // and 6, from codes 202 and 206, may be true.
        Achievements.save();
        DataInputStream achievements = DataStore.openForReading("Achievements").getInputStream();
        for (int i = 0; i < 7; i++) {
            assertEquals("achievement " + i, i == 2 || i == 6, achievements.readBoolean());
        }
    }

    @Test
    public void codesNineNineEightAndNineNineNineShowMemoryAndFrameRate() {
        Emulator.show(new CreditsDialog(false, 0));
        // The bottom-left 60 by 20 px area must hold no white before the code, so any white
        // afterwards comes from the frame-rate text.
        assertFalse(whiteIn(0, 300, 60, 320));
        Emulator.type("*999#");
        assertTrue("the frame rate is written bottom left", whiteIn(0, 300, 60, 320));

        // This is the background colour at the top-left before the memory code; the bar then
        // repaints that pixel.
        assertEquals(0x1A2A4A, Emulator.pixel(0, 2));
        Emulator.type("*998#");
        assertEquals("the memory bar fills the top", 0xFF4040, Emulator.pixel(0, 2));
    }

    /**
     * Scans the half-open rectangle from x0, y0 up to x1, y1 and returns at the first pure white
     * pixel.
     */
    private static boolean whiteIn(int x0, int y0, int x1, int y1) {
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                if (Emulator.pixel(x, y) == 0xFFFFFF) {
                    return true;
                }
            }
        }
        return false;
    }
}
