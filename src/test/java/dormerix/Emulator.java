package dormerix;

import dormerix.system.Application;
import dormerix.system.GameCanvas;
import dormerix.ui.Screen;

/**
 * Starts the game once per JVM in headless MicroEmulator, as a phone would,
 * then stops its frame loop (the phone hides the canvas) so that the tests
 * step the frames themselves.
 */
public final class Emulator {

    public static GameCanvas canvas;
    /** The screen the game showed when it started. */
    public static Screen firstScreen;

    public static synchronized void start() throws Exception {
        if (canvas != null) {
            return;
        }
        org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "dormerix.system.GameMidlet"});
        long deadline = System.currentTimeMillis() + 120000;
        // wait until the frame loop has run a frame of the first screen
        while ((Application.canvas == null || Screen.getCurrent() == null || Screen.getCurrent().getElapsed() == 0)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        canvas = Application.canvas;
        canvas.hideNotify();
        firstScreen = Screen.getCurrent();
    }

    public static void frames(int count, int ms) {
        for (int i = 0; i < count; i++) {
            canvas.frame(ms);
        }
    }

    public static void frames(int count) {
        frames(count, 33);
    }

    public static void tap(int x, int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        frames(2);
    }

    public static void key(int keyCode) {
        canvas.keyPressed(keyCode);
        frames(1);
        canvas.keyReleased(keyCode);
        frames(2);
    }

    public static Screen current() {
        return Screen.getCurrent();
    }

    /** Shows screen s as the game itself does, and draws it once. */
    public static Screen show(Screen s) {
        Screen.setPendingScreen(null);
        Screen.setCurrent(s);
        frames(1);
        return s;
    }
}
