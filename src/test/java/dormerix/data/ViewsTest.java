/*
 * Checks the level views in the emulator: the loading screen and its progress bar, map parsing
 * from a hand-built binary stream, sprite animation and movement, switching between map and street
 * view, and keyboard cursor control. Most tests start a level through Play or set static fields
 * such as Track.stage, Track.frameDelta or the tutorial flag directly. These tests therefore rely
 * on static game state that persists between tests rather than on fresh objects.
 */
package dormerix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.Emulator;
import dormerix.Play;
import dormerix.screens.BusPurchaseMenu;
import dormerix.screens.ObjectivesDialog;
import dormerix.screens.GameBarScreen;
import dormerix.screens.IntroScreen;
import dormerix.util.Game;

public class ViewsTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void theLoadingScreenLoadsTheMapThenTheObjectivesShow() {
        // Turning the tutorial off means no tutorial message appears over the level, so the
        // objectives dialog is the next screen to check.
        TutorialManager.setActive(false);
        Track.stage = 4;
        Emulator.show(new IntroScreen());
        // Row of the progress bar: 320 - 28 / 2 - 30 + 4 = 320 - 14 - 30 + 4 = 280.
        int bar = 320 - 28 / 2 - 30 + 4;
        Emulator.frames(10);
        // After ten frames the bar's left end at x = 20 is already white while x = 200 is still
        // black, so the bar has started but not finished.
        assertEquals("the progress bar grows", 0xFFFFFF, Emulator.pixel(20, bar));
        assertEquals(0x000000, Emulator.pixel(200, bar));
        Emulator.frames(45);
        assertTrue(Emulator.current() instanceof GameBarScreen);
        assertEquals(4, Game.gameState);
        assertEquals(24, GameState.getStopCount());
        Emulator.frames(35);
        assertTrue(Emulator.current() instanceof ObjectivesDialog);
        Emulator.key(Game.KEY_RIGHT_SOFT);
        assertTrue(Emulator.current() instanceof GameBarScreen);
    }

    @Test
    public void aRecordOfAnUnknownObjectIsSkippedWithItsPosition() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The bytes follow the order Map.load reads them: the object definitions, then layer 0
        // with its record groups.
        out.writeInt(1); // one object: the road
        out.writeInt(0);
        out.writeInt(8);
        out.writeBytes("road.png");
        out.writeInt(100);
        out.writeInt(100);
        out.writeByte(0);
        // Writes six ints, 1, 1, 1, 40, 0, 0 for i = 0 to 5.
        for (int i = 0; i < 6; i++) {
            out.writeInt(i == 3 ? 40 : i < 3 ? 1 : 0);
        }
        out.writeFloat(0);
        out.writeInt(-1);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(1); // layer 0: one group of two records, the first of an unknown object
        out.writeInt(2);
        // The first record refers to object 7, beyond the single object defined, so load has to
        // read past its position 11, 12 and drop it.
        out.writeByte(7);
        out.writeInt(11);
        out.writeInt(12);
        // The second record refers to object 0, the road, at 30, 40; it is the one the group must
        // keep.
        out.writeByte(0);
        out.writeInt(30);
        out.writeInt(40);
        for (int i = 1; i < 10; i++) {
            out.writeInt(0);
        }
        Map map = new Map();
        map.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        // One record at exactly 30, 40 shows the unknown record's bytes were consumed without
        // shifting the fields of the next one.
        assertEquals(1, map.layers[0].groups[0].size());
        assertEquals(30, map.layers[0].groups[0].get(0).x);
        assertEquals(40, map.layers[0].groups[0].get(0).y);
    }

    @Test
    public void streetSpritesAnimateFromTheStartAndMoveByPartsOfAPixel() {
        Sprite sprite = new Sprite();
        sprite.images = new dormerix.graphics.Image2[2];
        sprite.frameCount = 3;
        sprite.startFrame = 0;
        sprite.loopMode = 1;
        sprite.speed = 20;
        // Speed 20 at 33 ms a frame gives 20 * 33 / 1000 = 0.66 px per update. Ten updates add
        // 6.6, which x shows as 6, so fractions carry between calls; if they were dropped each
        // update, x would stay 0.
        Track.frameDelta = 33;
        for (int i = 0; i < 10; i++) {
            sprite.update();
        }
        // Ten updates bring the frame to 2, the last index of frameCount 3.
        assertEquals("the animation plays to its last frame", 2, sprite.frame);
        assertEquals("0.66 px a frame", 6, sprite.x);
    }

    @Test
    public void doubleTapsSwitchTheViewsAndDraggingScrolls() {
        Play.startLevel(0);
        assertEquals("a level opens on the map", 1, TrackRenderer.viewMode);
        MapNode node = Track.routeMap.getNode(4);
        // Double-tapping node 4's screen position switches to street view centred on that node.
        Play.doubleTap(Play.screenX(node.posX), Play.screenY(node.posY));
        assertEquals(0, TrackRenderer.viewMode);
        // On the 240 by 320 screen the centre is 120, 160; a delta of 2 px allows for rounding.
        assertEquals("the street view shows the tapped place", 120, Play.screenX(node.posX), 2);
        assertEquals(160, Play.screenY(node.posY), 2);

        float cameraX = Track.cameraX;
        // Dragging from x = 200 to x = 150 moves the content 50 px left and cameraX 50 to the
        // right. A frame after each pointer event lets the game handle it before the next one.
        Emulator.canvas.pointerPressed(200, 60);
        Emulator.frames(1);
        Emulator.canvas.pointerDragged(150, 60);
        Emulator.frames(1);
        Emulator.canvas.pointerReleased(150, 60);
        Emulator.frames(1);
        assertEquals(cameraX + 50, Track.cameraX, 0.01);

        Play.doubleTap(120, 40);
        assertEquals(1, TrackRenderer.viewMode);
    }

    @Test
    public void theCursorMovesWithTheArrowsScrollsAtTheEdgeAndTaps() {
        Play.startLevel(0);
        BusStop stop = GameState.getStop(0);
        Play.streetViewAt(stop.centerX(), stop.centerY());
        int x = Play.screenX(stop.centerX());
        int y = Play.screenY(stop.centerY());
        // hold runs 10 ms frames, so (x - 20) * 5 ms is (x - 20) / 2 frames; for x = 120 that is
        // 500 ms in 50 frames.
        hold(-4, (x - 20) * 5);
        hold(-2, (y - 20) * 5);
        Emulator.key(Canvas.FIRE);
        assertTrue("fire taps where the cursor stands", Emulator.current() instanceof BusPurchaseMenu);
        Emulator.key(Game.KEY_LEFT_SOFT);

        float cameraX = Track.cameraX;
        hold(-4, 1000);
        // Holding the same key for a further second drives the cursor to the screen edge, and the
        // camera must then have moved more than 50 px.
        assertTrue("at the right edge the view scrolls", Track.cameraX > cameraX + 50);
        hold(-3, 500);
    }

    /** Holds a key down for ms milliseconds of game time. */
    private static void hold(int keyCode, int ms) {
        // The canvas is called directly instead of Emulator.key so the key stays down across
        // frames. ms / 10 frames of 10 ms each give ms of game time; 1000 ms, for example, is 100
        // frames.
        Emulator.canvas.keyPressed(keyCode);
        Emulator.frames(ms / 10, 10);
        Emulator.canvas.keyReleased(keyCode);
        // One more 1 ms frame lets the game process the release before the next step.
        Emulator.frames(1, 1);
    }
}
