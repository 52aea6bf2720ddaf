/*
 * Holds the game-wide state as static fields shared with the canvas and screens: screen size,
 * font, texts, sound, random source, the level component, the play state and the held-key bits.
 * The canvas sets keyStates and reads gameState each frame, and state 4 makes it update and draw
 * the level and the cursor. The other methods move between parts of the game by setting a new
 * current screen, saving career and achievements, or leaving play. Static fields initialize in
 * declaration order, so the texts load in the language Strings.language holds when Game is first
 * used.
 */
package dormerix.util;

import java.util.Random;

import dormerix.core.Component;
import dormerix.data.Achievements;
import dormerix.data.CareerData;
import dormerix.data.LevelLoader;
import dormerix.graphics.ImageLoader;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.SoundToggleScreen;
import dormerix.screens.TitleScreen;
import dormerix.system.Application;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.Screen;

/**
 * The game's core: the screen size, the shared services and the steps that
 * lead from one part of the game to the next.
 */
public final class Game {

    /**
     * Raw key codes, which InputEvent carries for keys that have no game action.
     */
    public static final int KEY_LEFT_SOFT = -6;
    public static final int KEY_RIGHT_SOFT = -7;

    public static int screenWidth = 240;
    public static int screenHeight = 320;

    public static Font font = new Font();
    /**
     * The texts are read once, in the language set at this point; getText ignores its language
     * argument, so a later change of Strings.language does not reload them.
     */
    public static TextLoader localization = TextLoader.load("/gameTexts.EEE", Strings.language);
    public static Sound sound = new Sound();
    public static Random random = new Random();
    public static Component levelLoader = new LevelLoader();

    public static boolean trialMode = false;
    public static boolean upsellEnabled = false;

    /** 3 = loading and menus, 4 = playing */
    public static int gameState = 3;
    /**
     * nextState only takes effect when applyState() copies it into gameState.
     */
    public static int nextState = 3;

    public static boolean cursorHidden = false;
    public static boolean inputDisabled = false;
    public static int fps = 0;
    /** One bit per game action (Canvas.UP, LEFT, ...) that is held down. */
    public static int keyStates = 0;

    /**
     * Every n gives the same font.
     */
    public static Font getFont(int n) {
        return font;
    }

    public static Component getLevelLoader() {
        return levelLoader;
    }

    public static void applyState() {
        gameState = nextState;
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }

    public static boolean isUpPressed() {
        // Bit n is set for game action n by GameCanvas.keyPressed; Canvas.UP is 1, so this tests
        // bit value 1 << 1 = 2.
        return (keyStates & (1 << javax.microedition.lcdui.Canvas.UP)) != 0;
    }

    public static boolean isDownPressed() {
        return (keyStates & (1 << javax.microedition.lcdui.Canvas.DOWN)) != 0;
    }

    public static boolean isLeftPressed() {
        return (keyStates & (1 << javax.microedition.lcdui.Canvas.LEFT)) != 0;
    }

    public static boolean isRightPressed() {
        return (keyStates & (1 << javax.microedition.lcdui.Canvas.RIGHT)) != 0;
    }

    /** Loads the menu images; once the language list is on show, goes on to the sound question. */
    public static void reloadResources() {
        // true puts each image in the kept table, so ImageLoader.release() does not drop it; a
        // file that is not there leaves its field null.
        Resources.tileImage = ImageLoader.load("/menu/bg_tile.png", true);
        Resources.overlay = ImageLoader.load("/menu/title.png", true);
        Resources.arrowUp = ImageLoader.load("/menu/arrow_up.png", true);
        Resources.arrowUpPressed = ImageLoader.load("/menu/arrow_up_s.png", true);
        Resources.arrowDown = ImageLoader.load("/menu/arrow_down.png", true);
        Resources.arrowDownPressed = ImageLoader.load("/menu/arrow_down_s.png", true);
        Resources.arrowLeft = ImageLoader.load("/menu/m_arrow_l.png", true);
        Resources.arrowLeftPressed = ImageLoader.load("/menu/m_arrow_l_s.png", true);
        Resources.arrowRight = ImageLoader.load("/menu/m_arrow_r.png", true);
        Resources.arrowRightPressed = ImageLoader.load("/menu/m_arrow_r_s.png", true);
        Resources.itemFrame = ImageLoader.load("/menu/item.png", true);
        Resources.itemSelectedFrame = ImageLoader.load("/menu/item_s.png", true);
        Resources.buttonImage = ImageLoader.load("/menu/button.png", true);
        Resources.buttonImageSelected = ImageLoader.load("/menu/button_s.png", true);
        Resources.buttonFrames = ImageLoader.load("/menu/button_n.png", true);
        Resources.softLeftNormal = ImageLoader.load("/menu/soft_l.png", true);
        Resources.softLeftPressed = ImageLoader.load("/menu/soft_l_s.png", true);
        Resources.softRightNormal = ImageLoader.load("/menu/soft_r.png", true);
        Resources.softRightPressed = ImageLoader.load("/menu/soft_r_s.png", true);
        Resources.panelImage = ImageLoader.load("/menu/button_pause.png", true);
        Resources.panelImagePressed = ImageLoader.load("/menu/button_pause_s.png", true);
        // With no current screen the images load and the shown screen is left as it is.
        if (Screen.getCurrent() != null) {
            Screen.setCurrent(new SoundToggleScreen("", localization.getText(Strings.language, "TID_ENABLE_SOUND"), 0, "", 0, 0));
        }
    }

    public static void onSplashFinished() {
        Screen.setCurrent(new TitleScreen());
    }

    /** Loads career, achievements and the random seed. */
    public static void loadGame() {
        levelLoader.loadCareer();
    }

    public static void onSplashDone() {
        Screen.setCurrent(new MainMenuScreen());
    }

    public static boolean hasProgress() {
        // Progress means at least one level won.
        return CareerData.getLevelsWon() > 0;
    }

    public static void saveProgress() {
        CareerData.save();
        Achievements.save();
    }

    public static void exit() {
        // Progress is saved before notifyDestroyed ends the MIDlet.
        saveProgress();
        Application.instance.notifyDestroyed();
    }

    /** Leaves the level for the main menu. */
    public static void resetLevel() {
        Screen.setCurrent(new MainMenuScreen());
    }

    /** Leaves the level: the world is no longer updated nor drawn. */
    public static void endGame() {
        // Only gameState changes; nextState keeps its value, so a later applyState() can put the
        // game back into play.
        gameState = 3;
    }
}
