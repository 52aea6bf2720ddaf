package dormerix.core;

import dormerix.util.PointerEvent;

public class Component {

    public static boolean sfxEnabled = false;
    public static boolean musicEnabled = false;
    public static boolean vibrationEnabled = false;
    public static boolean debugMode = false;

    public void update(long elapsedTime) {
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public void reset() {
    }

    public void onCommand(PointerEvent event) {
    }

    public int lookupId(String s) {
        return 0;
    }

    public int getState() {
        return 0;
    }
}
