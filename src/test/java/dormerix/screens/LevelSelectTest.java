/*
 * Checks how the mode menu leads into the tutorial or the level list, and how the list is browsed,
 * wraps round and locks levels. Tests set CareerData progress and Track.stage directly before
 * showing LevelSelectMenu. The menu reads these values to choose its starting level and which
 * levels are open.
 */
package dormerix.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.Emulator;
import dormerix.data.CareerData;
import dormerix.data.Track;
import dormerix.data.TutorialManager;
import dormerix.util.Game;

public class LevelSelectTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void modeSelectStartsTheTutorialOrOpensTheLevels() {
        Emulator.show(new ModeSelectMenu());
        Emulator.tapItem(0, 2);
        assertTrue(Emulator.current() instanceof IntroScreen);
        // Item 0 of 2 starts the tutorial at stage 1 and loads level 0; item 1 sets the tutorial
        // stage to -1 and opens the level list instead.
        assertEquals(1, TutorialManager.getStage());
        assertEquals(0, Track.stage);

        Emulator.show(new ModeSelectMenu());
        Emulator.tapItem(1, 2);
        assertTrue(Emulator.current() instanceof LevelSelectMenu);
        assertEquals(-1, TutorialManager.getStage());
        Emulator.key(Game.KEY_RIGHT_SOFT);
        assertTrue(Emulator.current() instanceof ModeSelectMenu);
    }

    @Test
    public void levelsAreBrowsedWithArrowsAndKeysRoundTheTen() {
        CareerData.setLevelsWon(9);
        Track.stage = 0;
        Emulator.show(new LevelSelectMenu());
        // From level 0, one right key and one tap at x = 216 each step one level right, so fire
        // starts level 2.
        Emulator.key(Canvas.RIGHT);
        Emulator.tap(216, 160);
        Emulator.key(Canvas.FIRE);
        assertTrue(Emulator.current() instanceof IntroScreen);
        assertEquals(2, Track.stage);

        Track.stage = 0;
        Emulator.show(new LevelSelectMenu());
        // With nine levels won all ten are open, so the level reached by wrapping left from level
        // 0 can be started.
        Emulator.tap(24, 160);
        Emulator.key(Game.KEY_LEFT_SOFT);
        assertEquals("left of the first level is the tenth", 9, Track.stage);
        Emulator.show(new LevelSelectMenu());
        Emulator.key(Canvas.RIGHT);
        Emulator.key(Canvas.FIRE);
        assertEquals("right of the tenth level is the first", 0, Track.stage);
    }

    @Test
    public void aLevelBeyondTheProgressIsLocked() {
        // With one level won, stage 1 can be played but the level to its right is locked.
        CareerData.setLevelsWon(1);
        Track.stage = 1;
        Emulator.show(new LevelSelectMenu());
        Emulator.key(Canvas.RIGHT);
        assertEquals("the padlock shows", 0x909090, Emulator.pixel(120, 200));
        Emulator.key(Canvas.FIRE);
        // Neither fire nor a tap near the bottom-left corner starts the locked level; the list
        // stays current.
        Emulator.tap(10, 310);
        assertTrue(Emulator.current() instanceof LevelSelectMenu);

        Emulator.key(Canvas.LEFT);
        Emulator.key(Canvas.FIRE);
        assertTrue(Emulator.current() instanceof IntroScreen);
        assertEquals(1, Track.stage);
    }
}
