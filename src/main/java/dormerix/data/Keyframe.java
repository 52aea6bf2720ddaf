package dormerix.data;

public final class Keyframe {

    public int easing;
    public float time;
    public float fromValue;
    public float toValue;
}
