/*
 * Runs level 0 for 180 simulated seconds with one line over two open stops and checks waiting
 * riders, their destinations, fares, running costs and the texts shown for balance and trips. A
 * second test checks the game bar's speed button by the level time elapsed, and its line button by
 * which line is selected.
 */
package dormerix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.Emulator;
import dormerix.Play;
import dormerix.screens.TrialExpiredDialog;
import dormerix.ui.Counter;
import dormerix.util.Game;
import dormerix.util.Sound;

public class SimulationTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void busesCarryPassengersAlongTheirLineForFares() {
        Play.startLevel(0);
        Sound.setSeed(7);
        Route line = Play.openLine(2, 0, 1, 2);
        assertEquals(2, GameState.countWaitingStops());
        float money = GameState.getBalance();
        int waiting = 0;
        float driven = 0;
        for (int second = 0; second < 180; second++) {
            Emulator.frames(1, 1000);
            if (Emulator.current() instanceof TrialExpiredDialog) {
                Emulator.key(Game.KEY_LEFT_SOFT);
            }
            for (int i = 0; i < GameState.getStopCount(); i++) {
                // The count adds up over all samples, so one waiting passenger at any second is
                // enough.
                waiting += GameState.getStop(i).passengers.size();
            }
            // Keeps the furthest distance seen for bus 0.
            driven = Math.max(driven, line.getBus(0).distance);
            for (int b = 0; b < line.busCount(); b++) {
                for (int p = 0; p < line.getBus(b).passengers.size(); p++) {
                    BusStop destination = GameState.getStop(line.getBus(b).getPassenger(p).destination);
                    // The line crosses only two stops, so every rider's destination must be one of
                    // them.
                    assertTrue("a rider goes to a stop of the line", destination == line.crossingStop(0) || destination == line.crossingStop(1));
                }
            }
        }
        assertTrue("passengers wait at the stops", waiting > 0);
        assertTrue("the buses drive along the line", driven > 800);
        assertTrue("passengers were carried", GameState.score > 0);
        // Income must be exactly 5 per scored rider.
        assertEquals("each pays its fare", 5 * GameState.score, GameState.income);
        // The balance staying more than 2 below the start plus all fares shows that running costs
        // were charged.
        assertTrue("stops and buses cost money to run", GameState.getBalance() < money + 5 * GameState.score - 2);
        // Adding 0.5 before the int cast rounds a positive balance to the nearest whole, so 12.5
        // is shown as 13$.
        assertEquals(Game.font.encode((int) (GameState.getBalance() + 0.5f) + "$"), GameState.balanceText);
        assertEquals(Game.font.encode(GameState.tripCount + ""), GameState.tripText);
    }

    @Test
    public void theGameBarDoublesTheSpeedAndCyclesTheLineShown() {
        Play.startLevel(0);
        Play.newLine(0, 1);
        Play.newLine(1, 2);
        Play.backToTheGame();
        int time = Counter.levelTime;
        // Ten frames of 100 ms advance the level time by 1000. After the speed tap, the same
        // frames advance it by 2000.
        Emulator.frames(10, 100);
        assertEquals(1000, Counter.levelTime - time);
        Emulator.tap(72, 292);
        assertEquals(2, Track.speedMultiplier);
        time = Counter.levelTime;
        Emulator.frames(10, 100);
        assertEquals("twice as fast", 2000, Counter.levelTime - time);

        // −1 means no line is selected. Each tap at (121, 292) steps to 0, then 1, then back to −1
        // after the last line.
        assertEquals(-1, GameState.selectedRoute);
        Emulator.tap(121, 292);
        assertEquals(0, GameState.selectedRoute);
        Emulator.tap(121, 292);
        Emulator.tap(121, 292);
        assertEquals("after the last line, none", -1, GameState.selectedRoute);
    }
}
