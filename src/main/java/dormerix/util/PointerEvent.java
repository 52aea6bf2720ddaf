package dormerix.util;

/** A pointer event: type 1 press, 2 drag, 0 release, 3 double tap. */
public final class PointerEvent {

    /**
     * GameCanvas never queues type 3 directly; it replaces a press found to be a double tap.
     */
    public int type;
    public int x;
    public int y;

    public PointerEvent(int type, int x, int y) {
        this.type = type;
        this.x = x;
        this.y = y;
    }
}
