package dormerix.data;

/** One entry of the level file's object table, as ObjectTable reads it. */
public final class ObjectDef {

    /**
     * The fields are public and filled in by ObjectTable; nothing in this class checks their
     * ranges.
     */
    public String imageName1;
    public String imageName2;
    public int height;
    public int width;
    public int type;
    public int frameCount;
    public int frameColumns;
    public int frameRows;
    public int frameTime;
    public int frameOffset;
    public int frameRandom;
    public float speed;
    public int startFrame;
    public int loopMode;
    public int extra;
}
