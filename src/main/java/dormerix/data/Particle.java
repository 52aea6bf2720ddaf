package dormerix.data;

public final class Particle {
    public float size;
    public float angle;
    public float alpha;
    public float posX;
    public float posY;
    public float velocityX;
    public float velocityY;
    public float acceleration;
    public int frame;
    public int flags;
}
