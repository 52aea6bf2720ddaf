/*
 * Drives the emulated game through its bus screens with taps and soft keys, then checks the line's
 * bus count, the balance and the bus a screen holds after each step. One test fills a line with
 * four buses and browses them with the arrows. Another wears a bus by driving, repairs it, raises
 * all three upgrades to their top level and sells it. A third taps a moving bus in the street
 * view, and the last tries to buy with too little money. The private bus helper reads the bus a
 * screen shows, so a test can compare it by identity with the line's buses.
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
import dormerix.screens.BusDetailScreen;
import dormerix.screens.BusSellDialog;
import dormerix.screens.BusUpgradeMenu;
import dormerix.screens.BusUpgradeScreen;
import dormerix.screens.TrialExpiredDialog;
import dormerix.util.Game;

public class BusesTest {

    /**
     * Screen y coordinates of buttons tapped at x 120. The same row buys on the line screen and,
     * on a full line, opens a bus's upgrade screen.
     */
    private static final int BUY_OR_UPGRADE = 209;
    private static final int REPAIR = 239;
    private static final int SELL = 269;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void aLineTakesFourBusesBrowsedWithTheArrows() {
        Play.startLevel(0);
        Route line = Play.newLine(0, 1, 2);
        float money = GameState.getBalance();
        Play.buyBuses(0, 4);
        assertEquals(4, line.busCount());
        // Four buses cost 40 in all, so each costs 10.
        assertEquals(money - 40, GameState.getBalance(), 0.01);
        // The taps at x 216 and x 24 pick which bus the button row acts on. After the tap at x
        // 216, the button opens bus index 3. Later, two taps at x 24 step from index 3 back to
        // index 1.
        Emulator.tap(216, 105);
        Emulator.tap(120, BUY_OR_UPGRADE);
        assertEquals("no fifth bus", 4, line.busCount());
        assertTrue("the fourth bus shows", Emulator.current() instanceof BusUpgradeScreen);
        assertSame(line.getBus(3), bus(Emulator.current()));
        Emulator.key(Game.KEY_LEFT_SOFT);
        Emulator.tap(24, 105);
        Emulator.tap(24, 105);
        Emulator.tap(120, BUY_OR_UPGRADE);
        assertSame(line.getBus(1), bus(Emulator.current()));
    }

    @Test
    public void aBusIsRepairedUpgradedInThreeWaysAndSold() {
        Play.startLevel(1);
        Route line = Play.newLine(0, 1, 2);
        Play.buyBuses(0, 1);
        Bus bus = line.getBus(0);
        Play.backToTheGame();
        // Thirty steps of 1000 ms each let the bus drive long enough to lose condition.
        Emulator.frames(30, 1000);
        assertTrue("driving wears the bus", bus.condition < 95);

        // Opens the line menu, picks the first row and opens its bus, which puts the repair button
        // under the tap at REPAIR.
        Emulator.key(Game.KEY_RIGHT_SOFT);
        Emulator.tap(180, 68);
        Emulator.tap(195, 202);
        float money = GameState.getBalance();
        Emulator.tap(120, REPAIR);
        assertEquals(100, bus.condition, 0.01);
        assertEquals(money - 5, GameState.getBalance(), 0.01);

        // The twelve upgrades cost 5+10+15+20 = 50, 10+15+20+25 = 70 and another 70, so 190 in
        // all. The extra 500 makes sure all of them are affordable.
        GameState.addBalance(500);
        Emulator.tap(120, BUY_OR_UPGRADE);
        assertTrue(Emulator.current() instanceof BusUpgradeScreen);
        // Rows on the upgrade screen are spaced by the font height plus 12. The plus button of row
        // kind sits at 126 + fontHeight + kind × rowHeight. With a font height of 10, row 2 is at
        // 126 + 10 + 44 = 180.
        int rowHeight = Game.font.getHeight() + 12;
        // prices[kind][level - 1] is what raising that kind from level to level + 1 costs. Levels
        // start at 1.
        float[][] prices = {{5, 10, 15, 20}, {10, 15, 20, 25}, {10, 15, 20, 25}};
        for (int kind = 0; kind < 3; kind++) {
            int plusY = 126 + Game.font.getHeight() + kind * rowHeight;
            for (int level = 1; level < 5; level++) {
                money = GameState.getBalance();
                Emulator.tap(180, plusY);
                assertEquals(level + 1, bus.upgradeLevels[kind]);
                assertEquals(money - prices[kind][level - 1], GameState.getBalance(), 0.01);
            }
            // A tap on the plus button at level five must change neither the level nor the
            // balance.
            money = GameState.getBalance();
            Emulator.tap(180, plusY);
            assertEquals("level five is the last", 5, bus.upgradeLevels[kind]);
            assertEquals(money, GameState.getBalance(), 0.01);
        }
        assertEquals(140, bus.speed, 0.01);
        assertEquals(30, bus.capacity);
        Emulator.key(Game.KEY_LEFT_SOFT);
        assertTrue(Emulator.current() instanceof BusUpgradeMenu);

        Emulator.tap(120, SELL);
        assertTrue(Emulator.current() instanceof BusSellDialog);
        money = GameState.getBalance();
        Emulator.key(Game.KEY_LEFT_SOFT);
        assertEquals(0, line.busCount());
        // The bus's 10 plus its 50 of kind-0 upgrades makes the 60 in the message. With 70 and 70
        // that totals 200, and 70 % of 200 is the 140 refund.
        assertEquals("70 % of 60 + 70 + 70$", money + 140, GameState.getBalance(), 0.01);
    }

    @Test
    public void tappingABusInTheStreetOpensItsScreen() {
        Play.startLevel(2);
        Route line = Play.newLine(4, 5, 6);
        Play.buyBuses(0, 1);
        Play.backToTheGame();
        // Three seconds of driving before the bus's position is read and tapped.
        Emulator.frames(3, 1000);
        Bus bus = line.getBus(0);
        // Centres the street view on the bus so that Play.screenX and screenY map its map position
        // onto the display.
        Play.streetViewAt(bus.x, bus.y);
        Emulator.tap(Play.screenX(bus.x), Play.screenY(bus.y));
        assertTrue(Emulator.current() instanceof BusDetailScreen);
        assertSame(bus, bus(Emulator.current()));
        // Button on the detail screen at y 256 + 13; the dialog check shows it is the sell button.
        Emulator.tap(120, 256 + 13);
        assertTrue(Emulator.current() instanceof BusSellDialog);
    }

    @Test
    public void withoutEnoughMoneyNoBusIsBought() {
        Play.startLevel(0);
        Route line = Play.newLine(0, 1);
        // Adding −(balance − 9) leaves exactly 9, one below the 10 a bus costs.
        GameState.addBalance(-(GameState.getBalance() - 9));
        Play.buyBuses(0, 1);
        assertTrue(Emulator.current() instanceof TrialExpiredDialog);
        assertFalse(line.busCount() > 0);
    }

    /**
     * getDeclaredField only looks at fields declared on the screen's own class. Any failure here,
     * including a missing field or a value that is not a Bus, becomes an AssertionError, so the
     * calling test fails at this point.
     */
    private static Bus bus(Object screen) {
        try {
            java.lang.reflect.Field field = screen.getClass().getDeclaredField("bus");
            field.setAccessible(true);
            return (Bus) field.get(screen);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
