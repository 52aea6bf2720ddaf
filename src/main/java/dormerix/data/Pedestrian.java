/*
 * Moves a walker back and forth along one axis around its start point. The constructor picks the
 * axis from dir (0 is x, anything else is y), a speed of (random value + 9) / 1000, and one of
 * five numbered sprites. move advances by speed times dt and reverses once the walker is more than
 * 100 units past its start in the current direction. draw hands the walker to TrackRenderer.
 */
package dormerix.data;

public final class Pedestrian
{
    public float posX;
    public float posY;
    public float speedX;
    public float speedY;
    public dormerix.graphics.Image2 sprite = null;
    public static float radius = 14.0F;
    private float startX;
    private float startY;

    public Pedestrian(float x, float y, int dir)
    {
        startX = x;
        startY = y;
        posX = x;
        posY = y;

        if (dir == 0)
        {
            int rnd = dormerix.util.Sound.random(4);
            // A roll of 3 gives 12 / 1000 = 0.012 units per unit of dt.
            speedX = (rnd + 9) / 1000.0F;
            speedY = 0.0F;
        }
        else
        {
            int rnd = dormerix.util.Sound.random(4);
            speedX = 0.0F;
            speedY = (rnd + 9) / 1000.0F;
        }

        int spriteIdx = dormerix.util.Sound.random(5) + 1;
        sprite = dormerix.graphics.ImageLoader.load(
      new StringBuffer().append("/gameplay/ludek_").append(spriteIdx).append(".png").toString());
    }

    public final void move(int dt)
    {
        // Walks back and forth along one axis, turning 100 units from the start
        if (speedX == 0.0F)
        {
            posY += speedY * dt;
            // Example: start 0, speedY 0.01, dt 50 adds 0.5 per move, so the walker turns at 100.5
            // and then heads for -100, giving a range of about 200 units.
            if (speedY > 0.0F && posY - startY > 100.0F)
            {
                speedY = -speedY;
            }
            else if (speedY < 0.0F && startY - posY > 100.0F)
            {
                speedY = -speedY;
            }
        }
        else
        {
            posX += speedX * dt;
            if (speedX > 0.0F && posX - startX > 100.0F)
            {
                speedX = -speedX;
            }
            else if (speedX < 0.0F && startX - posX > 100.0F)
            {
                speedX = -speedX;
            }
        }
    }

    public final void draw()
    {
        TrackRenderer.drawPedestrian(this);
    }
}
