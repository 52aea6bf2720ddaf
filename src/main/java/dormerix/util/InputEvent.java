package dormerix.util;

/** A key pressed or released; keyCode is the game action where the key has one. */
public final class InputEvent {

    public int keyCode;
    public boolean pressed;
    public boolean handled = false;

    public InputEvent(int keyCode, boolean pressed) {
        this.keyCode = keyCode;
        this.pressed = pressed;
    }

    /** Arc cosine in radians (CLDC 1.1 has no Math.acos), to within 1e-4. */
    public static double arccos(double x) {
        double a = Math.abs(x);
        double r = Math.sqrt(1.0 - a) * (1.5707288 + a * (-0.2121144 + a * (0.0742610 - 0.0187293 * a)));
        return x < 0.0 ? Math.PI - r : r;
    }
}
