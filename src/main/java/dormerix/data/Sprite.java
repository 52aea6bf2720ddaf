/*
 * A placed map object. update() moves it horizontally with wrap-around, advances its animation
 * frame and draws it through TrackRenderer. It skips the draw when the frame falls in a hidden
 * part of the cycle.
 */
package dormerix.data;

/** 
 * This class represents an object loaded into the level.
 * 
 */
public final class Sprite
{
    public int x;
    public int y;
    public int width;
    public int height;
    public int type;
    public int frameCount  = 1;
    public int frameColumns = 1;
    public int frameRows = 1;
    public int frameTime = 40;
    public int frameOffset = 0;
    public int frameRandom = 0;
    public char horizontalStopType = 0; //0 = not a bus stop, 1 = a bus stop, 2 = a city bus stop
    public char verticalStopType = 0; //0 = not a bus stop, 1 = a bus stop, 2 = a city bus stop
    
    public dormerix.graphics.Image2[] images;
    public String[] imageNames;
    
    public int timer = 0;
    public int frame = 0;
    public int loopMode = 0;
    public float speed = 0;
    public int startFrame = -1;
    /**
     * -1 means a one-shot animation restarts at frame 0 on the next update.
     */
    private int frameTimer = -1;
    private float moveRest = 0; // the part of a pixel moved but not yet shown

    public Sprite()
    {
    }

    public final void update()
    {
        if (speed != 0)
        {
            // Speed is per 1000 time units, and fractions carry over in moveRest. Example: speed
            // 30 and frameDelta 20 give 0.6 per update, so x moves 0 and then 1, with 0.2 left
            // over.
            float dx = (speed * Track.frameDelta) / 1000.0f;

            moveRest += dx;
            x += (int) moveRest;
            moveRest -= (int) moveRest;

            // Objects that pass 580 moving right reappear at -height, and those that pass -height
            // - 100 moving left reappear at 580.
            if (dx > 0 && x > 580)
                x = -height;
            else if (dx < 0 && x < -height - 100)
                x = 580;
        }

        /* Animation handling */
        if (this.frameCount > 1)
        {
            // A startFrame of 0 or more plays the frames from the start using frameTimer; loopMode
            // 0 restarts the animation, and any other value holds the last frame.
            if ( startFrame >= 0 )
            {
            	if ( frameTimer < 0 )
            	{
            		frame = 0;
            		frameTimer = 0;
            	}
            	else
            	{
            		frameTimer += Track.frameDelta;
            		frame = (frameTimer / this.frameTime);

                    if ( frame >= frameCount )
                	{
                		if ( loopMode == 0 )
                		{
                			frame = 0;
                			frameTimer = -1;
                		}
                		else
                    	{
	                        frame = frameCount - 1;
                    	}
                    }
            	}
            }

            else
            {
	            this.timer += Track.frameDelta;
	            this.frame = (timer / this.frameTime);
	
	            this.frame += frameRandom;
	            // frameOffset adds hidden steps. With 4 frames and an offset of 2 the cycle has 6
	            // steps, and steps 4 and 5 return before drawing.
	            this.frame %= this.frameCount + frameOffset;
	            
	            if (this.frame >= this.frameCount)
	                return;
            }
        }

        TrackRenderer.drawSprite( this );
    }
}
