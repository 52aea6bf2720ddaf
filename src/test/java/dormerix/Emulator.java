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

    /**
     * Runs only once per JVM: later calls return at once, even with other options.
     */
    public static synchronized void start(String... options) throws Exception {
        if (canvas != null) {
            return;
        }
        // The options come first, followed by five fixed arguments.
        String[] args = new String[options.length + 5];
        System.arraycopy(options, 0, args, 0, options.length);
        System.arraycopy(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "dormerix.system.GameMidlet"}, 0, args, options.length, 5);
        org.microemu.app.Headless.main(args);
        // Waits up to two minutes for the first screen.
        long deadline = System.currentTimeMillis() + 120000;
        // wait until the frame loop has run a frame of the first screen
        while ((Application.canvas == null || Screen.getCurrent() == null || Screen.getCurrent().getElapsed() == 0)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        canvas = Application.canvas;
        // hideNotify clears the loop, so the frame thread stops and tests call frame themselves.
        canvas.hideNotify();
        firstScreen = Screen.getCurrent();
    }

    /**
     * A fixed ms per frame keeps game time the same from run to run.
     */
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
        // The first frame handles both events and any change of screen; the second draws the
        // result.
        frames(2);
    }

    public static void key(int keyCode) {
        canvas.keyPressed(keyCode);
        // Press and release come in separate frames, so the key is seen held for one frame.
        frames(1);
        canvas.keyReleased(keyCode);
        frames(2);
    }

    /** Taps item i of a menu list of count items (at most five on show). */
    public static void tapItem(int i, int count) {
        // For 3 items the list starts at 130 + (150 - 90) / 2 = 160, so item 0 is tapped at y =
        // 173. From 5 items on, item 0 is at 143.
        tap(120, 130 + (150 - Math.min(count, 5) * 30) / 2 + i * 30 + 13);
    }

    /** Types a cheat code such as "*100#" on the keypad. */
    public static void type(String keys) {
        for (int i = 0; i < keys.length(); i++) {
            // Each char is passed as its key code, which matches Canvas codes for '0'-'9', '*' and
            // '#'.
            key(keys.charAt(i));
        }
    }

    /** The colour of the pixel at (x, y) of the frame as last drawn. */
    public static int pixel(int x, int y) {
        int[] rgb = new int[1];
        buffer().getRGB(rgb, 0, 1, x, y, 1, 1);
        // The alpha byte is dropped.
        return rgb[0] & 0xFFFFFF;
    }

    /** The frame as last drawn. */
    public static int[] pixels() {
        // Assumes the 240 by 320 device that start asks for.
        int[] rgb = new int[240 * 320];
        buffer().getRGB(rgb, 0, 240, 0, 0, 240, 320);
        return rgb;
    }

    /** The canvas's buffer, which each frame is drawn into. */
    private static javax.microedition.lcdui.Image buffer() {
        try {
            java.lang.reflect.Field buffer = GameCanvas.class.getDeclaredField("buffer");
            buffer.setAccessible(true);
            return (javax.microedition.lcdui.Image) buffer.get(canvas);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The text a dialog shows, its lines joined by '\n'. */
    public static String text(Screen dialog) {
        try {
            // Reads the items of ScrollList, so dialog must be a ScrollList.
            java.lang.reflect.Field field = dormerix.ui.ScrollList.class.getDeclaredField("items");
            field.setAccessible(true);
            java.util.Vector lines = (java.util.Vector) field.get(dialog);
            StringBuffer text = new StringBuffer();
            for (int i = 0; i < lines.size(); i++) {
                text.append(lines.elementAt(i)).append('\n');
            }
            return text.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static Screen current() {
        return Screen.getCurrent();
    }

    /** Shows screen s as the game itself does, and draws it once. */
    public static Screen show(Screen s) {
        // Clearing the pending screen keeps a leftover one from replacing s.
        Screen.setPendingScreen(null);
        Screen.setCurrent(s);
        frames(1);
        return s;
    }
}
