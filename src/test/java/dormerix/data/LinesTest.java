/*
 * Works the line menus by taps and soft keys and checks Route's static edit state
 * (editedNodeCount, current) and the saved route's points. The tests cover drawing a line over
 * linked crossroads with undo, refusing a route of a single crossroads, and browsing a list that
 * stops growing at ten lines.
 */
package dormerix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.Emulator;
import dormerix.Play;
import dormerix.screens.BusMenuScreen;
import dormerix.screens.EditLinesScreen;
import dormerix.screens.GameBarScreen;
import dormerix.screens.TrialExpiredDialog;
import dormerix.util.Game;

public class LinesTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void aLineIsDrawnOverLinkedCrossroadsWithUndo() {
        Play.startLevel(0);
        Emulator.key(Game.KEY_RIGHT_SOFT);
        assertTrue(Emulator.current() instanceof BusMenuScreen);
        assertEquals("the line menu shows the map", 1, TrackRenderer.viewMode);
        // The tap at (180, 178) adds a line, (180, 68) picks the first row shown, and (165, 202)
        // opens the editor.
        Emulator.tap(180, 178);
        assertEquals(1, GameState.getRouteCount());
        Emulator.tap(180, 68);
        Emulator.tap(165, 202);
        assertTrue(Emulator.current() instanceof EditLinesScreen);
        Route line = GameState.getRoute(0);
        assertSame(line, Route.current);

        Play.tapNode(0);
        Play.tapNode(4);
        assertEquals("crossroads 4 is not linked to 0", 1, Route.editedNodeCount);
        Play.tapNode(1);
        Play.tapNode(0);
        assertEquals("a crossroads is taken once", 2, Route.editedNodeCount);
        Play.tapNode(2);
        // The tap at (220, 14) is the undo button; it drops crossroads 2, leaving 0 and 1.
        Emulator.tap(220, 14);
        assertEquals("undo forgets the last", 2, Route.editedNodeCount);
        Play.tapNode(4);
        // Crossroads 4 was refused after 0 but is taken after 1. The saved route is therefore 0,
        // 1, 4, with three points.
        Emulator.key(Game.KEY_LEFT_SOFT);
        assertTrue(Emulator.current() instanceof BusMenuScreen);
        assertEquals(3, line.pointCount);
        assertEquals(1, line.nodeIds[1]);
        assertEquals(4, line.nodeIds[2]);
        assertTrue("the line serves the stops beside it", line.crossingStop(1) != null);

        Emulator.key(Game.KEY_LEFT_SOFT);
        assertTrue(Emulator.current() instanceof GameBarScreen);
    }

    @Test
    public void aRouteOfOneCrossroadsIsRefused() {
        Play.startLevel(0);
        Emulator.key(Game.KEY_RIGHT_SOFT);
        Emulator.tap(180, 178);
        Emulator.tap(180, 68);
        Emulator.tap(165, 202);
        Play.tapNode(3);
        // Saving a single crossroads shows the dialog. The left key returns to the editor and the
        // right key leaves without saving, so the route keeps 0 points.
        Emulator.key(Game.KEY_LEFT_SOFT);
        assertTrue(Emulator.current() instanceof TrialExpiredDialog);
        Emulator.key(Game.KEY_LEFT_SOFT);
        assertTrue(Emulator.current() instanceof EditLinesScreen);
        Emulator.key(Game.KEY_RIGHT_SOFT);
        assertTrue(Emulator.current() instanceof BusMenuScreen);
        assertEquals(0, GameState.getRoute(0).pointCount);
    }

    @Test
    public void atMostTenLinesWhichTheArrowsBrowse() {
        Play.startLevel(0);
        // Eleven attempts, but the route count checked afterwards is ten.
        for (int i = 0; i < 11; i++) {
            Play.newLine(i % 2, i % 2 + 1);
        }
        assertEquals(10, GameState.getRouteCount());
        // the menu shows the lines 7, 8 and 9 (counted from 0); twice up shows 5, 6 and 7
        Emulator.tap(180, 42);
        Emulator.tap(180, 42);
        Emulator.tap(180, 68);
        Emulator.tap(165, 202);
        assertSame(GameState.getRoute(5), Route.current);
        Emulator.key(Game.KEY_RIGHT_SOFT);
        // The rows at y 68 and 124 are the first and third shown, so rows are (124 − 68) / 2 = 28
        // apart. The tap at y 150 moves the list down one.
        Emulator.tap(180, 150);
        Emulator.tap(180, 124);
        Emulator.tap(165, 202);
        assertSame("once down, the third shown is 8", GameState.getRoute(8), Route.current);
    }
}
