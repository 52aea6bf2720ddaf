/*
 * Base type for game parts whose hooks all do nothing, with each int-returning hook giving 0, so
 * subclasses override only what they need; static flags hold the sound, vibration and debug
 * settings.
 */
package dormerix.core;

import dormerix.util.PointerEvent;

public class Component {

    public static boolean sfxEnabled = false;
    public static boolean musicEnabled = false;
    public static boolean vibrationEnabled = false;
    public static boolean debugMode = false;

    public void update(long elapsedTime) {
    }

    public int loadCareer() {
        return 0;
    }

    public int begin() {
        return 0;
    }

    public void draw() {
    }

    public void handlePointerEvent(PointerEvent event) {
    }

    public int load(String path) {
        return 0;
    }

    public int end() {
        return 0;
    }
}
