package dormerix.system;

/** Dialog geometry for a 240x320 screen. */
public final class Layout {

    public static int marginX = 16;
    public static int marginY = 40;
    public static int dialogHeight = 230;
}
