/*
 * Collects key and pointer callbacks into a queue and runs a thread that, about every 33 ms, calls
 * frame() with the elapsed milliseconds and then repaints. frame() drains the queue into the
 * current screen or the world, advances time, redraws everything into an off-screen image that
 * paint() copies to the display, and finally swaps in the next screen. The loop field both starts
 * and ends the thread: showNotify sets it, hideNotify clears it, and the thread returns once it no
 * longer matches. frame() and the notify methods share the canvas lock, so a frame never runs
 * alongside a show or hide.
 */
package dormerix.system;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import dormerix.graphics.Painter;
import dormerix.screens.DebugCheats;
import dormerix.ui.Screen;
import dormerix.util.Cursor;
import dormerix.util.Game;
import dormerix.util.InputEvent;
import dormerix.util.PointerEvent;

/**
 * The full-screen canvas: it queues key and pointer events and runs the frame
 * loop, which hands them to the game, steps it and draws it into a buffer.
 */
public final class GameCanvas extends Canvas implements Runnable {

    private final Image buffer;
    private final Vector events = new Vector();
    private Thread loop = null;
    /** Game time in milliseconds, advanced by each frame. */
    private long clock = 0;
    /**
     * Starting at -1000 keeps the first press from counting as the second of a double tap, since
     * clock minus -1000 is at least 1000, past the 400 ms window.
     */
    private long lastPress = -1000;
    private int pressX, pressY;

    public GameCanvas() {
        setFullScreenMode(true);
        buffer = Image.createImage(getWidth(), getHeight());
    }

    protected void paint(Graphics g) {
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /** Repaints now. */
    public void refresh() {
        repaint();
        // serviceRepaints waits until paint has run, so the buffer is copied out before the next
        // frame draws over it.
        serviceRepaints();
    }

    /** The game is shown: the frame loop runs. */
    public synchronized void showNotify() {
        if (loop == null) {
            loop = new Thread(this);
            loop.start();
        }
    }

    /** The phone hides the game: the loop stops and the current screen is told. */
    public synchronized void hideNotify() {
        // Clearing loop makes the running thread return at its next check; a later showNotify
        // starts a fresh thread.
        loop = null;
        if (Screen.getCurrent() != null) {
            Screen.getCurrent().onHide();
        }
    }

    public void run() {
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            synchronized (this) {
                // A thread replaced by a newer one after a hide and show also exits here, so only
                // one loop runs frames.
                if (loop != Thread.currentThread()) {
                    return;
                }
                frame((int) (now - last));
            }
            last = now;
            refresh();
            // Sleeps the rest of a 33 ms frame: a frame that took 10 ms sleeps 23 ms, one that
            // took 40 ms still sleeps 1 ms.
            long rest = 33 - (System.currentTimeMillis() - now);
            try {
                Thread.sleep(rest > 1 ? rest : 1);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** One frame of ms milliseconds: input, time, drawing, then the change of screen. */
    public synchronized void frame(int ms) {
        // clock adds up the ms passed in rather than wall time, so the double-tap window follows
        // the frames given, as tests step them.
        clock += ms;
        // Events are handled in arrival order, all before time advances and the frame is drawn.
        while (events.size() > 0) {
            Object event = events.elementAt(0);
            events.removeElementAt(0);
            if (event instanceof InputEvent) {
                dispatch((InputEvent) event);
            } else {
                dispatch((PointerEvent) event);
            }
        }
        Screen screen = Screen.getCurrent();
        if (screen != null) {
            screen.addTime(ms / 1000.0f);
        }
        if (Game.gameState == 4) {
            Game.levelLoader.update(ms);
            Cursor.update(ms);
        }

        Painter.setGraphics(buffer.getGraphics());
        Painter.fillRectWithColor(0, 0, 0, Game.screenWidth, Game.screenHeight);
        if (Game.gameState == 4) {
            Game.levelLoader.draw();
        }
        screen = Screen.getCurrent();
        if (screen != null) {
            // The parent is drawn first, so a screen shown over another appears on top of it.
            if (screen.getParent() != null) {
                screen.getParent().render();
            }
            screen.render();
        }
        if (Game.gameState == 4) {
            Cursor.draw();
        }
        DebugCheats.drawDebug();

        // a dirty screen gives way to the pending screen, or else to its parent
        screen = Screen.getCurrent();
        if (screen != null && screen.isDirty()) {
            Screen next = Screen.getPendingScreen();
            Screen.setPendingScreen(null);
            Screen.setCurrent(next != null ? next : screen.getParent());
        }
        // With ms = 33 this gives 30; ms = 0 gives 0 instead of dividing by zero.
        Game.fps = ms > 0 ? 1000 / ms : 0;
    }

    private void dispatch(InputEvent key) {
        Screen screen = Screen.getCurrent();
        // in play, over the world, the fire key taps where the cursor stands
        if (Game.gameState == 4 && screen != null && !screen.visible && (key.keyCode == FIRE || key.keyCode == KEY_NUM5)) {
            Cursor.setPressed(key.pressed);
            key.handled = true;
        }
        if (screen != null && !key.handled) {
            screen.handleKeyEvent(key);
        }
    }

    private void dispatch(PointerEvent pointer) {
        boolean doubleTap = false;
        if (pointer.type == 1) {
            // A press within 400 ms of the last one and less than 20 pixels away on each axis is a
            // double tap, e.g. presses at clock 1000 and 1300 at (100, 100) and (110, 95).
            doubleTap = clock - lastPress < 400 && Math.abs(pointer.x - pressX) < 20 && Math.abs(pointer.y - pressY) < 20;
            // Resetting after a double tap makes a third quick press start a new pair rather than
            // form another double tap.
            lastPress = doubleTap ? -1000 : clock;
            pressX = pointer.x;
            pressY = pointer.y;
        }
        Screen screen = Screen.getCurrent();
        // The world gets the pointer only when the screen did not handle it and is not visible;
        // only then is a double tap turned into type 3.
        if (screen != null && !screen.handlePointerEvent(pointer) && !screen.visible) {
            if (doubleTap) {
                pointer.type = 3;
            }
            Game.levelLoader.handlePointerEvent(pointer);
        }
    }

    public void keyPressed(int keyCode) {
        if (keyCode == KEY_STAR || keyCode == KEY_POUND || (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)) {
            DebugCheats.onKey(keyCode);
        }
        int action = getGameAction(keyCode);
        // A key with no game action gives action 0 and so sets bit 0.
        Game.keyStates |= 1 << action;
        events.addElement(new InputEvent(action != 0 ? action : keyCode, true));
    }

    public void keyReleased(int keyCode) {
        int action = getGameAction(keyCode);
        Game.keyStates &= ~(1 << action);
        events.addElement(new InputEvent(action != 0 ? action : keyCode, false));
    }

    public void pointerPressed(int x, int y) {
        events.addElement(new PointerEvent(1, x, y));
    }

    public void pointerDragged(int x, int y) {
        events.addElement(new PointerEvent(2, x, y));
    }

    public void pointerReleased(int x, int y) {
        events.addElement(new PointerEvent(0, x, y));
    }
}
