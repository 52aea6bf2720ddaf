package dormerix;

import dormerix.data.BusStop;
import dormerix.data.GameState;
import dormerix.data.MapNode;
import dormerix.data.Route;
import dormerix.data.Track;
import dormerix.data.TrackRenderer;
import dormerix.data.TutorialManager;
import dormerix.screens.ObjectivesDialog;
import dormerix.screens.GameBarScreen;
import dormerix.screens.IntroScreen;
import dormerix.util.Game;

/** Plays a level as a player does: taps on the world and the game's screens. */
public final class Play {

    /** Starts level stage (0-based) from its loading screen and closes its objectives. */
    public static void startLevel(int stage) {
        // The tutorial is turned off so it opens no screens of its own.
        TutorialManager.setActive(false);
        Track.stage = stage;
        Emulator.show(new IntroScreen());
        // 60 frames of 33 ms, about two seconds, for the level to load. Then 35 more frames before
        // the objectives appear.
        Emulator.frames(60);
        if (!(Emulator.current() instanceof GameBarScreen)) {
            throw new IllegalStateException("level " + stage + " did not load: " + Emulator.current());
        }
        Emulator.frames(35);
        if (!(Emulator.current() instanceof ObjectivesDialog)) {
            throw new IllegalStateException("no objectives: " + Emulator.current());
        }
        // The right soft key closes the objectives dialog.
        Emulator.key(Game.KEY_RIGHT_SOFT);
    }

    private static float scale() {
        // Zoom applies only in view modes above 0.
        return TrackRenderer.viewMode > 0 ? TrackRenderer.zoom * Track.scale : Track.scale;
    }

    /** Where world point (x, y) is drawn in the current view. */
    public static int screenX(float x) {
        return Math.round(TrackRenderer.originX + (x - Track.cameraX) * scale());
    }

    public static int screenY(float y) {
        return Math.round(TrackRenderer.originY + (y - Track.cameraY) * scale());
    }

    public static void doubleTap(int x, int y) {
        // Both taps are queued before one frame, so they share the same clock and the second press
        // counts as a double tap.
        Emulator.canvas.pointerPressed(x, y);
        Emulator.canvas.pointerReleased(x, y);
        Emulator.canvas.pointerPressed(x, y);
        Emulator.canvas.pointerReleased(x, y);
        Emulator.frames(2);
    }

    /** Shows the street view around world point (x, y), by a double tap on the map. */
    public static void streetViewAt(float x, float y) {
        if (TrackRenderer.viewMode == 0) {
            // a double tap is two taps: away from stops and buses
            int free = 40;
            while (GameState.findStopAt(120, free) >= 0 || GameState.findBusAt(120, free) != null) {
                free += 20;
            }
            doubleTap(120, free);
        }
        doubleTap(screenX(x), screenY(y));
    }

    /** Opens the dialog of stop i from the street view. */
    public static void openStop(int i) {
        BusStop stop = GameState.getStop(i);
        streetViewAt(stop.centerX(), stop.centerY());
        Emulator.tap(screenX(stop.centerX()), screenY(stop.centerY()));
    }

    /** Buys every stop that line serves. */
    public static void buyStopsOf(Route line) {
        // crossingStop returns null past the last stop.
        for (int n = 0; line.crossingStop(n) != null; n++) {
            BusStop stop = line.crossingStop(n);
            if (!stop.active) {
                openStop(stop.id);
                // Taps (120, 239) in the stop dialog, then presses the left soft key.
                Emulator.tap(120, 239);
                Emulator.key(Game.KEY_LEFT_SOFT);
            }
        }
    }

    /** The slot of line n in the line menu, once it is the newest line. */
    private static int slotY(int n) {
        return 68 + 28 * Math.min(n, 2);
    }

    public static void tapNode(int i) {
        MapNode node = Track.routeMap.getNode(i);
        Emulator.tap(screenX(node.posX), screenY(node.posY));
    }

    /** Creates a line through the given crossroads from the line menu; the menu stays open. */
    public static Route newLine(int... nodes) {
        if (!(Emulator.current() instanceof dormerix.screens.BusMenuScreen)) {
            Emulator.key(Game.KEY_RIGHT_SOFT);
        }
        Emulator.tap(180, 178);
        // After the tap that adds a line, the new line is the last one.
        int n = GameState.getRouteCount() - 1;
        Emulator.tap(180, slotY(n));
        Emulator.tap(165, 202);
        for (int i = 0; i < nodes.length; i++) {
            tapNode(nodes[i]);
        }
        Emulator.key(Game.KEY_LEFT_SOFT);
        return GameState.getRoute(n);
    }

    /** Buys count buses for the newest line n from the line menu, whose info stays open. */
    public static void buyBuses(int n, int count) {
        Emulator.tap(180, slotY(n));
        Emulator.tap(195, 202);
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                // Every bus after the first needs a tap at (216, 105) first.
                Emulator.tap(216, 105);
            }
            Emulator.tap(120, 209);
        }
    }

    /** Opens a line through the given crossroads with its buses and its stops, back in the game. */
    public static Route openLine(int buses, int... nodes) {
        Route line = newLine(nodes);
        buyBuses(GameState.getRouteCount() - 1, buses);
        backToTheGame();
        buyStopsOf(line);
        return line;
    }

    /** Closes the screens over the game bar with the left soft key. */
    public static void backToTheGame() {
        // At most three presses, stopping once the game bar is showing.
        for (int i = 0; i < 3 && !(Emulator.current() instanceof GameBarScreen); i++) {
            Emulator.key(Game.KEY_LEFT_SOFT);
        }
    }
}
