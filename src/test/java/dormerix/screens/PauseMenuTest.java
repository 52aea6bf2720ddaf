/*
 * Checks the pause menu of a running level: how the game pauses, what its items open and that
 * leaving for the main menu saves the career. Each test starts level 0 through Play and opens the
 * menu with the left soft key in pause. pause casts the current screen to PauseMenu, so it throws
 * ClassCastException if that key leads elsewhere.
 */
package dormerix.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.Emulator;
import dormerix.Play;
import dormerix.data.CareerData;
import dormerix.data.GameState;
import dormerix.data.Track;
import dormerix.system.DataStore;
import dormerix.system.Strings;
import dormerix.util.Game;

public class PauseMenuTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    private static PauseMenu pause() {
        Emulator.key(Game.KEY_LEFT_SOFT);
        return (PauseMenu) Emulator.current();
    }

    @Test
    public void theLeftSoftKeyOrThePhonePausesAndResumeGoesOn() {
        Play.startLevel(0);
        pause();
        assertTrue(Track.paused);
        // The level time read while paused must not change over the next ten frames.
        int time = dormerix.ui.Counter.levelTime;
        Emulator.frames(10);
        assertEquals("the level stands still", time, dormerix.ui.Counter.levelTime);
        Emulator.tapItem(0, 6);
        assertTrue(Emulator.current() instanceof GameBarScreen);
        assertFalse(Track.paused);

        // hideNotify is the MIDP call made when the canvas leaves the display, as when the phone
        // takes over the screen; one frame lets the game pause in response.
        Emulator.canvas.hideNotify();
        Emulator.frames(1);
        assertTrue(Emulator.current() instanceof PauseMenu);
        assertTrue(Track.paused);
    }

    @Test
    public void restartLoadsTheLevelAgain() {
        Play.startLevel(0);
        // A route is built and play resumed first, so the level holds state for the restart to
        // discard.
        Play.newLine(0, 1);
        Play.backToTheGame();
        pause();
        Emulator.tapItem(1, 6);
        assertTrue(Emulator.current() instanceof IntroScreen);
        Emulator.frames(60);
        assertTrue(Emulator.current() instanceof GameBarScreen);
        // Zero routes and a balance of 120 show the reload discarded the route built above.
        assertEquals(0, GameState.getRouteCount());
        assertEquals(120, GameState.getBalance(), 0.01);
    }

    @Test
    public void objectivesStatisticsAndOptionsOpenOverThePauseMenu() {
        Play.startLevel(0);
        // Starting from 120, the balance becomes 120 + 100 = 220, which passes the 200 money goal;
        // the same 100 appears as income in the statistics.
        GameState.addBalance(100);
        PauseMenu menu = pause();
        Emulator.tapItem(2, 6);
        assertTrue(Emulator.current() instanceof ObjectivesDialog);
        String objectives = Emulator.text(Emulator.current());
        assertTrue("the money goal is met", objectives.indexOf("200$ [OK]") >= 0);
        assertTrue("the trips are not", objectives.indexOf("20 passengers on time [OK]") < 0);
        Emulator.key(Game.KEY_RIGHT_SOFT);
        // Closing each dialog must bring back the same PauseMenu instance, not a new one.
        assertSame(menu, Emulator.current());

        Emulator.tapItem(3, 6);
        assertTrue(Emulator.current() instanceof StatsDialog);
        assertTrue(Emulator.text(Emulator.current()).indexOf("Income: 100$") >= 0);
        Emulator.key(Game.KEY_RIGHT_SOFT);
        assertSame(menu, Emulator.current());

        Emulator.tapItem(4, 6);
        assertTrue(Emulator.current() instanceof Strings);
        Emulator.key(Game.KEY_RIGHT_SOFT);
        assertSame(menu, Emulator.current());
    }

    @Test
    public void backToTheMainMenuSavesTheProgress() throws Exception {
        Play.startLevel(0);
        CareerData.setLevelsWon(2);
        pause();
        // Up from the first item selects the item that asks about returning to the main menu.
        Emulator.key(Canvas.UP);
        Emulator.key(Canvas.FIRE);
        assertTrue(Emulator.current() instanceof BackToMenuDialog);
        // The right soft key declines and returns to the pause menu; the left one further down
        // confirms.
        Emulator.key(Game.KEY_RIGHT_SOFT);
        assertTrue(Emulator.current() instanceof PauseMenu);

        Emulator.key(Canvas.UP);
        Emulator.key(Canvas.FIRE);
        Emulator.key(Game.KEY_LEFT_SOFT);
        assertTrue(Emulator.current() instanceof MainMenuScreen);
        assertEquals(3, Game.gameState);
        assertNotNull(DataStore.openForReading("UserCareer"));
        // The levels-won count set after the level started must have been written to UserCareer
        // when the return was confirmed.
        assertEquals(2, DataStore.openForReading("UserCareer").getInputStream().readInt());
    }
}
