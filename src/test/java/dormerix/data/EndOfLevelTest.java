/*
 * Plays levels in the emulator to their end and checks which screen follows and what CareerData
 * keeps. The first test resets the career and runs level 0 with one line for up to 900 simulated
 * seconds. It dismisses any dialog along the way and records the level time last seen before the
 * results appear. The other tests meet a level's goals, or empty the balance, by writing GameState
 * directly. They then step frames and check the results or failure screen and where its soft keys
 * lead. Only the first test resets CareerData, so career values can carry between the tests of
 * this class.
 */
package dormerix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.Emulator;
import dormerix.Play;
import dormerix.screens.IntroScreen;
import dormerix.screens.LevelSelectMenu;
import dormerix.screens.ResultsScreen;
import dormerix.screens.StatsMenu;
import dormerix.screens.TrialExpiredDialog;
import dormerix.ui.Counter;
import dormerix.util.Game;
import dormerix.util.Sound;

public class EndOfLevelTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void playingTheFirstLevelToItsGoalsOpensTheResultsAndTheNextLevel() {
        CareerData.resetCareer();
        Play.startLevel(0);
        Sound.setSeed(11);
        Play.openLine(4, 0, 1, 2);
        int time = 0;
        // 900 seconds is only a cap; the loop stops as soon as the results screen shows.
        for (int second = 0; second < 900 && !(Emulator.current() instanceof ResultsScreen); second++) {
            Emulator.frames(1, 1000);
            if (Emulator.current() instanceof TrialExpiredDialog) {
                Emulator.key(Game.KEY_LEFT_SOFT);
            }
            // The time is updated only while play continues, so it holds the level time of the
            // last second before the results.
            if (!(Emulator.current() instanceof ResultsScreen)) {
                time = Counter.levelTime;
            }
        }
        assertTrue(Emulator.current() instanceof ResultsScreen);
        assertTrue(GameState.getBalance() >= 200);
        assertTrue(GameState.tripCount >= 20);
        assertEquals("the next level is open", 1, CareerData.getLevelsWon());
        // The 5000 tolerance covers the up to one step of 1000 between the last sample and the
        // level's end.
        assertEquals("the time is kept", time, CareerData.scores[0], 5000);

        Emulator.key(Game.KEY_LEFT_SOFT);
        assertTrue(Emulator.current() instanceof IntroScreen);
        assertEquals(1, Track.stage);
    }

    @Test
    public void theResultsKeepTheBestTimeAndLeadToTheLevels() {
        Play.startLevel(0);
        // Each frame of 1000 ms adds 1000 to the level time, so this run takes about 7000. A
        // stored best of 1000 is therefore lower and must stay in place.
        CareerData.scores[0] = 1000;
        GameState.addBalance(100);
        for (int i = 0; i < 20; i++) {
            GameState.addTrip(1);
        }
        Emulator.frames(2, 1000);
        // The goals are already met, yet two seconds are not enough for the results to appear;
        // five more are.
        assertTrue("the results wait a few seconds", !(Emulator.current() instanceof ResultsScreen));
        Emulator.frames(5, 1000);
        assertTrue(Emulator.current() instanceof ResultsScreen);
        assertEquals(1000, CareerData.scores[0]);

        Emulator.key(Game.KEY_RIGHT_SOFT);
        assertTrue(Emulator.current() instanceof LevelSelectMenu);
        assertEquals(3, Game.gameState);
    }

    @Test
    public void theStopsGoalCountsOnlyOpenStops() {
        Play.startLevel(1);
        // Score and trips are set to exactly the level's minimums, so only the stops goal can hold
        // the results back.
        GameState.score = GameState.minScores[1];
        for (int i = 0; i < GameState.minTrips[1]; i++) {
            GameState.addTrip(1);
        }
        // Opens stops from index 0 upward until six count as waiting. Stops that are already open
        // add nothing, so more than six indices may be visited.
        for (int i = 0; GameState.countWaitingStops() < 6; i++) {
            GameState.getStop(i).setActive(true);
        }
        Emulator.frames(8, 1000);
        assertTrue("six open stops of seven", !(Emulator.current() instanceof ResultsScreen));

        for (int i = 0; GameState.countWaitingStops() < 7; i++) {
            GameState.getStop(i).setActive(true);
        }
        Emulator.frames(8, 1000);
        assertTrue(Emulator.current() instanceof ResultsScreen);
    }

    @Test
    public void runningOutOfMoneyEndsInTheFailureScreen() {
        Play.startLevel(2);
        // A zero balance leads to StatsMenu. There the left soft key retries the same stage and
        // the right one goes to level select.
        GameState.addBalance(-GameState.getBalance());
        Emulator.frames(4, 1000);
        assertTrue(Emulator.current() instanceof StatsMenu);
        Emulator.key(Game.KEY_LEFT_SOFT);
        assertTrue("retry", Emulator.current() instanceof IntroScreen);
        assertEquals(2, Track.stage);

        Play.startLevel(2);
        GameState.addBalance(-GameState.getBalance());
        Emulator.frames(4, 1000);
        Emulator.key(Game.KEY_RIGHT_SOFT);
        assertTrue(Emulator.current() instanceof LevelSelectMenu);
        assertEquals(3, Game.gameState);
    }
}
