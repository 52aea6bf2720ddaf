/*
 * Checks that career values and achievements survive a save and a reload through the game's own
 * load and save calls. The "Achievements" record is read back raw as seven booleans in order. The
 * second test checks that unlocking achievements 0 to 5 also sets the seventh.
 */
package dormerix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.Emulator;
import dormerix.system.DataStore;
import dormerix.util.Game;

public class ProgressTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void careerAndAchievementsAreStoredAndReadBackAtTheNextStart() throws Exception {
        Game.loadGame();
        CareerData.setLevelsWon(4);
        CareerData.scores[2] = 12345;
        Achievements.unlock(3);
        Game.saveProgress();
        // Clearing memory first means the values checked after loadGame can only come from
        // storage.
        CareerData.resetCareer();
        Achievements.resetAll();

        Game.loadGame();
        assertEquals(4, CareerData.getLevelsWon());
        assertEquals(12345, CareerData.scores[2]);
        // Saving again writes the loaded state to the record before it is read directly.
        Achievements.save();
        DataInputStream achievements = DataStore.openForReading("Achievements").getInputStream();
        for (int i = 0; i < 7; i++) {
            assertEquals("achievement " + i, i == 3, achievements.readBoolean());
        }
    }

    @Test
    public void unlockingTheFirstSixAchievementsUnlocksTheLast() throws Exception {
        Game.loadGame();
        Achievements.resetAll();
        for (int i = 0; i < 6; i++) {
            Achievements.unlock(i);
        }
        Achievements.save();
        DataInputStream achievements = DataStore.openForReading("Achievements").getInputStream();
        for (int i = 0; i < 7; i++) {
            assertTrue("achievement " + i, achievements.readBoolean());
        }
    }
}
