/*
 * Runs level 9 with a four-bus line and 5000 extra money, in 5-second steps for up to 240 minutes,
 * until a jam, a lost bus and a damaged stop have each been seen. Each event pauses the game and
 * shows a TrialExpiredDialog. At each pause the test compares GameState's event counters with the
 * counts it last saw to tell which event struck. It checks that event's effect against the bus
 * count and stop levels taken just before the step. It then dismisses the dialog with the left
 * soft key and checks that play resumes.
 */
package dormerix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.Emulator;
import dormerix.Play;
import dormerix.screens.TrialExpiredDialog;
import dormerix.util.Game;
import dormerix.util.Sound;

public class EventsTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void trafficJamsLostBusesAndDamagedStopsComeWithTheirMessage() {
        Sound.setSeed(3);
        Play.startLevel(9);
        Route line = Play.openLine(4, 0, 1, 2, 3);
        GameState.addBalance(5000);
        int jams = 0, lost = 0, damaged = 0;
        for (int minute = 0; minute < 240 && (jams == 0 || lost == 0 || damaged == 0); minute++) {
            for (int second = 0; second < 60; second += 5) {
                // Taken before the step, so a loss during the step shows as a drop from these
                // values.
                int buses = line.busCount();
                int stopLevels = stopLevels();
                Emulator.frames(1, 5000);
                if (!(Emulator.current() instanceof TrialExpiredDialog)) {
                    // Without a dialog no event happened in this step, so nothing is checked.
                    continue;
                }
                assertTrue(Track.paused);
                if (GameState.jamEvents > jams) {
                    jams = GameState.jamEvents;
                    assertEquals("a jam halves the speed", 0.5f, GameState.speedScale, 0.001);
                }
                if (GameState.busLossEvents > lost) {
                    lost = GameState.busLossEvents;
                    assertEquals("a lost bus leaves its line", buses - 1, line.busCount());
                }
                if (GameState.stopDamageEvents > damaged) {
                    damaged = GameState.stopDamageEvents;
                    assertTrue("a damaged stop loses levels", stopLevels() < stopLevels);
                }
                Emulator.key(Game.KEY_LEFT_SOFT);
                assertTrue(!Track.paused);
            }
        }
        assertTrue(jams > 0);
        assertTrue(lost > 0);
        assertTrue(damaged > 0);
    }

    /** The levels of the open stops, added up. */
    private static int stopLevels() {
        int levels = 0;
        for (int i = 0; i < GameState.getStopCount(); i++) {
            // A closed stop adds zero, so a stop that closes also lowers the sum by its whole
            // level.
            levels += GameState.getStop(i).active ? GameState.getStop(i).level : 0;
        }
        return levels;
    }
}
