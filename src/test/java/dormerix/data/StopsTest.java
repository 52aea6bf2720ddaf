/*
 * Buys, upgrades and sells one stop through its menu, checks the running cost per second at levels
 * one and four, and checks that a stop stays closed when money is short. Opening costs 5, and the
 * three upgrades cost 10, 20 and 40, with capacities 8, 12, 20 and 30 at levels 1 to 4.
 */
package dormerix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.Emulator;
import dormerix.Play;
import dormerix.screens.BusPurchaseMenu;
import dormerix.screens.GameBarScreen;
import dormerix.screens.StopSellDialog;
import dormerix.screens.TrialExpiredDialog;
import dormerix.util.Game;

public class StopsTest {

    /**
     * BUY opens a closed stop and upgrades an open one, all from the same button row.
     */
    private static final int BUY = 239;
    private static final int SELL = 269;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void aStopIsBoughtUpgradedToLevelFourAndSoldForSeventyPercent() {
        Play.startLevel(3);
        BusStop stop = GameState.getStop(5);
        Play.openStop(5);
        BusPurchaseMenu menu = (BusPurchaseMenu) Emulator.current();
        float money = GameState.getBalance();
        Emulator.tap(120, BUY);
        assertTrue(stop.active);
        assertEquals(money - 5, GameState.getBalance(), 0.01);

        // capacities[level − 1] is the capacity at that level, and prices[level − 1] is the cost
        // of raising it to level + 1.
        int[] capacities = {8, 12, 20, 30};
        int[] prices = {10, 20, 40};
        for (int level = 1; level < 4; level++) {
            assertEquals(capacities[level - 1], stop.capacity);
            money = GameState.getBalance();
            Emulator.tap(120, BUY);
            assertEquals(level + 1, stop.level);
            assertEquals(money - prices[level - 1], GameState.getBalance(), 0.01);
        }
        assertEquals(30, stop.capacity);
        Emulator.tap(120, BUY);
        assertEquals("level four is the last", 4, stop.level);

        Emulator.tap(120, SELL);
        assertTrue(Emulator.current() instanceof StopSellDialog);
        // The right soft key cancels the sale and returns to the same menu with the stop still
        // open.
        Emulator.key(Game.KEY_RIGHT_SOFT);
        assertSame(menu, Emulator.current());
        assertTrue(stop.active);
        money = GameState.getBalance();
        Emulator.tap(120, SELL);
        Emulator.key(Game.KEY_LEFT_SOFT);
        assertSame(menu, Emulator.current());
        assertFalse(stop.active);
        // 5 + 10 + 20 + 40 = 75 was paid. 70 % of that is 52.5, but the expected refund is the
        // whole amount 52.
        assertEquals("70 % of 75$", money + 52, GameState.getBalance(), 0.01);
        Emulator.key(Game.KEY_LEFT_SOFT);
        assertTrue(Emulator.current() instanceof GameBarScreen);
    }

    @Test
    public void aStopCostsMoreToRunAtEachLevel() {
        Play.startLevel(0);
        Play.openStop(0);
        Emulator.tap(120, BUY);
        Emulator.key(Game.KEY_LEFT_SOFT);
        float money = GameState.getBalance();
        Emulator.frames(100, 1000);
        // One stop at level 1 for 100 seconds at 0.01 a second costs 1, within 0.05.
        assertEquals("0.01$ a second", money - 1, GameState.getBalance(), 0.05);

        Play.openStop(0);
        // Three BUY taps raise the stop from level 1 to 4. At 0.06 a second, 10 seconds cost 0.6.
        Emulator.tap(120, BUY);
        Emulator.tap(120, BUY);
        Emulator.tap(120, BUY);
        Emulator.key(Game.KEY_LEFT_SOFT);
        money = GameState.getBalance();
        Emulator.frames(10, 1000);
        assertEquals("0.06$ a second at level four", money - 0.6, GameState.getBalance(), 0.05);
    }

    @Test
    public void withoutEnoughMoneyTheStopStaysClosed() {
        Play.startLevel(0);
        // Leaves exactly 4, one below the 5 that opening a stop costs.
        GameState.addBalance(-(GameState.getBalance() - 4));
        Play.openStop(1);
        Emulator.tap(120, BUY);
        assertTrue(Emulator.current() instanceof TrialExpiredDialog);
        assertFalse(GameState.getStop(1).active);
        Emulator.key(Game.KEY_LEFT_SOFT);
        assertTrue(Emulator.current() instanceof BusPurchaseMenu);
    }
}
