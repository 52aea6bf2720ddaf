/*
 * On the first startApp it stores itself and a new canvas in Application's statics, copies the
 * screen size and suite properties into Game, loads resources and the cursor, then shows the
 * language screen; pauseApp hides the canvas and destroyApp saves progress.
 */
package dormerix.system;

import javax.microedition.lcdui.Display;

import dormerix.screens.LanguageScreen;
import dormerix.ui.Screen;
import dormerix.util.Cursor;
import dormerix.util.Game;

/** The start: the MIDlet that the phone (or MicroEmulator) loads. */
public final class GameMidlet extends Application {

    public boolean musicEnabled = true;

    protected void startApp() {
        // canvas doubles as the first-start flag, because the MIDlet calls startApp again on every
        // resume.
        if (canvas == null) {
            instance = this;
            canvas = new GameCanvas();
            Game.screenWidth = canvas.getWidth();
            Game.screenHeight = canvas.getHeight();
            // the trial variant is told by the suite's application properties
            Game.trialMode = "true".equals(getAppProperty("Dormerix-Trial"));
            Game.upsellEnabled = "true".equals(getAppProperty("Dormerix-Upsell"));
            Game.reloadResources();
            Cursor.loadImage("/menu/cursor.png");
            Screen.setCurrent(new LanguageScreen());
            Display.getDisplay(this).setCurrent(canvas);
        } else {
            canvas.showNotify();
        }
    }

    protected void pauseApp() {
        canvas.hideNotify();
    }

    protected void destroyApp(boolean unconditional) {
        Game.saveProgress();
    }
}
