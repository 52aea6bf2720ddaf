/*
 * Plays all ten stages with a scripted player that writes game data directly instead of tapping.
 * For each stage, search finds the four-crossroads path that serves the most stops, and the main
 * line is built from it. The level then runs one simulated second at a time for up to 1200
 * seconds, dismissing dialogs and calling play whenever the game bar shows. play spends only
 * through pay, which keeps at least 5 back. The fields best and bestValue are shared across the
 * recursion of search and are reset for each stage.
 */
package dormerix.data;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.Emulator;
import dormerix.Play;
import dormerix.screens.GameBarScreen;
import dormerix.screens.ResultsScreen;
import dormerix.screens.StatsMenu;
import dormerix.screens.TrialExpiredDialog;
import dormerix.util.Game;
import dormerix.util.Sound;

/**
 * Every level's map can be won against its goals: a plain strategy, paying
 * the prices the game's screens charge, reaches the results screen.
 */
public class LevelsTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    /**
     * Fills Route's static edit buffer with the first count nodes and rebuilds a fresh Route from
     * it. Resetting editedNodeCount first discards any earlier edit.
     */
    private static Route line(int[] nodes, int count) {
        Route line = new Route();
        Route.editedNodeCount = 0;
        for (int i = 0; i < count; i++) {
            Route.addEditedNode(nodes[i]);
        }
        Route.rebuildRoute(line);
        return line;
    }

    /** A line of four linked crossroads that serves the most stops, express ones counted thrice. */
    private static int[] best;
    private static int bestValue;

    /**
     * Depth-first search over paths of distinct nodes among ids 0 to 19, where each node after the
     * first must be linked from the one before (hasLinkTo > 0). Each complete path is scored by
     * building a probe route and counting the stops it crosses, with express stops worth 3. Only a
     * strictly greater score replaces best, so the first of equal paths wins. The path is cloned
     * because the array is overwritten as the search goes on.
     */
    private static void search(int[] path, int length) {
        if (length == path.length) {
            Route probe = line(path, length);
            int value = 0;
            for (int n = 0; probe.crossingStop(n) != null; n++) {
                value += probe.crossingStop(n).express ? 3 : 1;
            }
            if (value > bestValue) {
                bestValue = value;
                best = (int[]) path.clone();
            }
            return;
        }
        for (int node = 0; node < 20; node++) {
            // A node with posX below −100000 is skipped, just like one already in the path.
            boolean used = Track.routeMap.getNode(node).posX < -100000;
            for (int i = 0; i < length; i++) {
                used |= path[i] == node;
            }
            if (!used && (length == 0 || Track.routeMap.getNode(path[length - 1]).hasLinkTo(node) > 0)) {
                path[length] = node;
                search(path, length + 1);
            }
        }
    }

    private static boolean pay(float price) {
        // Refuses unless at least 5 remains after paying. With a balance of 14 and a price of 10,
        // 14 < 15, so nothing is paid.
        if (GameState.getBalance() < price + 5) {
            return false;
        }
        GameState.addBalance(-price);
        return true;
    }

    @Test
    public void everyLevelCanBeWon() {
        for (int stage = 0; stage < 10; stage++) {
            Play.startLevel(stage);
            Sound.setSeed(100 + stage);
            // Starting at −1 lets even a path that serves no stop (value 0) become best.
            bestValue = -1;
            search(new int[4], 0);
            GameState.addRoute();
            Route.editedNodeCount = 0;
            Route main = GameState.getRoute(0);
            for (int i = 0; i < 4; i++) {
                Route.addEditedNode(best[i]);
            }
            Route.rebuildRoute(main);
            // Stops at the results, at the failure screen StatsMenu, or after 1200 seconds. The
            // assertion then requires the results.
            for (int second = 0; second < 1200 && !(Emulator.current() instanceof ResultsScreen) && !(Emulator.current() instanceof StatsMenu); second++) {
                Emulator.frames(1, 1000);
                if (Emulator.current() instanceof TrialExpiredDialog) {
                    Emulator.key(Game.KEY_LEFT_SOFT);
                }
                if (Emulator.current() instanceof GameBarScreen) {
                    play(stage, main);
                }
            }
            assertTrue("level " + (stage + 1) + " is won", Emulator.current() instanceof ResultsScreen);
        }
    }

    /** One second of the player's work: keep the main line running, then meet the other goals at once. */
    private static void play(int stage, Route main) {
        // Opens every closed stop on the main line at 5 each, then keeps up to four buses on it at
        // 10 each.
        for (int n = 0; main.crossingStop(n) != null; n++) {
            if (!main.crossingStop(n).active && pay(5)) {
                main.crossingStop(n).setActive(true);
            }
        }
        while (main.busCount() < 4 && pay(10)) {
            main.addBus();
        }
        for (int b = 0; b < main.busCount(); b++) {
            Bus bus = main.getBus(b);
            // Each bus gets at most one action per second: a repair below condition 40, else a
            // comfort upgrade (kind 2, up to 5), else a speed upgrade (kind 0, up to 4). The
            // repair price is looked up at index level − 1 of kind 1. Upgrade prices are looked up
            // at the current level, because levels start at 1.
            if (bus.condition < 40) {
                if (pay(GameState.busLevels[bus.upgradeLevels[1] - 1].repairPrice)) {
                    bus.condition = 100;
                }
            } else if (bus.upgradeLevels[2] < 5 && GameState.getBalance() > 80 && pay(GameState.busLevels[bus.upgradeLevels[2]].comfortPrice)) {
                bus.upgrade(2);
            } else if (bus.upgradeLevels[0] < 4 && GameState.getBalance() > 120 && pay(GameState.busLevels[bus.upgradeLevels[0]].speedPrice)) {
                bus.upgrade(0);
            }
        }
        // The target stop level is 4 if the stage asks for stops at level 4, else 3 if it asks for
        // stops at level 3, else 2. upgraded is the larger of the two minimum counts.
        int level = GameState.minStopsAtLevel4[stage] > 0 ? 4 : GameState.minStopsAtLevel3[stage] > 0 ? 3 : 2;
        int upgraded = Math.max(0, Math.max(GameState.minStopsAtLevel4[stage], GameState.minStopsAtLevel3[stage]));
        int lines = Math.max(0, GameState.minRoutes[stage] - GameState.countActiveRoutes());
        int stops = Math.max(0, Math.max(GameState.minStops[stage], upgraded) - GameState.countWaitingStops());
        // Estimated cost of the remaining goals: 10 per missing line for its bus, 5 per stop still
        // to open, 70 per stop below the target level. For example, 1 line, 2 stops and 1 short
        // stop give 10 + 10 + 70 = 90.
        float cost = lines * 10 + stops * 5 + Math.max(0, upgraded - GameState.countStopsAtLeast(level)) * 70;
        // Nothing is spent until the balance covers the goal plus the estimate plus 60, and score
        // and trips already meet their minimums. The remaining goals are then met in one go.
        if (GameState.getBalance() < GameState.minBalances[stage] + cost + 60
                || GameState.score < GameState.minScores[stage] || GameState.tripCount < GameState.minTrips[stage]) {
            return;
        }
        // Each extra line spans crossroads 0 and 1 and gets one bus if pay allows.
        for (int k = 0; k < lines; k++) {
            GameState.addRoute();
            Route.editedNodeCount = 0;
            Route.addEditedNode(0);
            Route.addEditedNode(1);
            Route extra = GameState.getRoute(GameState.getRouteCount() - 1);
            Route.rebuildRoute(extra);
            if (pay(10)) {
                extra.addBus();
            }
        }
        for (int i = 0; i < GameState.getStopCount() && GameState.countWaitingStops() < Math.max(GameState.minStops[stage], upgraded); i++) {
            if (!GameState.getStop(i).active && pay(5)) {
                GameState.getStop(i).setActive(true);
            }
        }
        for (int i = 0; i < GameState.getStopCount() && GameState.countStopsAtLeast(level) < upgraded; i++) {
            BusStop stop = GameState.getStop(i);
            // Raises a stop one level at a time, with the price indexed by its current level,
            // until it reaches the target or money runs short.
            while (stop.active && stop.level < level && pay(GameState.stopLevels[stop.level].price)) {
                stop.setLevel(stop.level + 1);
            }
        }
    }
}
