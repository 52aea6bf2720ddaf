package dormerix.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/** 
 * This class represents an ordered collection of sprites contained on
 * a single layer of the map.  Overall, a map is a series of Z ordered
 * object layers.  Each layer is composed of a series of object groups.
 */
public final class ObjectGroup
{
	private Vector items = new Vector();

    public final int load( DataInputStream dis ) throws IOException
    {
        ObjectGroup obj = this;
        Sprite spr;
        
        obj.items.removeAllElements();

        int count = dis.readInt();

        for (int i = 0; i < count; i++)
        {
            int obj_id = dis.readByte();
            ObjectDef obj_def = ObjectTable.get(obj_id);
            
            if (obj_def == null)
            {
                System.out.println("ERROR: Bad object ID (" + obj_id + ")");
                dis.readInt(); // skip the record's position
                dis.readInt();
                continue;
            }
            
            spr = new Sprite();

            int sx     = dis.readInt(); // also used further on
            int sy     = dis.readInt(); // same
            int height = obj_def.height;
            int width  = obj_def.width;
            int type   = obj_def.type; 

            int fc = obj_def.frameCount;
            int fd = obj_def.frameDelay;

            int fw = obj_def.frameWidth;
            int fh = obj_def.frameHeight;
            int fo = obj_def.frameOffset;
            int fr = obj_def.frameRandom;
            float sp = obj_def.speed;

            String img_1 = obj_def.imageName1;
            String img_2 = obj_def.imageName2;

            spr.x  = sx;
            spr.y  = sy;
            spr.imageNames = new String[2];
            spr.imageNames[0] = img_1;
            spr.imageNames[1] = img_2;
            spr.height = height;
            spr.width  = width;
            spr.type   = type;
            spr.frameCount  = fc;
            spr.frameDelay  = fd;
            spr.frameWidth  = fw;
            spr.frameHeight = fh;
            spr.frameOffset = fo;
            spr.frameRandom = 0;

            if (fr > 0)
                spr.frameRandom = dormerix.util.Sound.random( spr.frameCount );

            spr.speed      = sp;
            spr.startFrame = obj_def.startFrame;
            spr.loopMode   = obj_def.loopMode;


            spr.images = new dormerix.graphics.Image2[2];
            spr.images[0] = dormerix.graphics.ImageLoader.load( "/gameplay/" + spr.imageNames[0] );
            spr.images[1] = dormerix.graphics.ImageLoader.load( "/gameplay/" + spr.imageNames[1] );

            if (spr.type != 0)
            {
                if (spr.type == 1)
                    spr.type = 2;
                else if (spr.type == 2)
                    spr.type = 1;
                else
                    spr.type = 3;
            }
            else
                spr.type = 0;

            spr.timer = (dormerix.util.Sound.nextInt() % 1000); /* Start the timer at some random value */

            if (spr.images[0] != null)
            {
                spr.images[0].load();
                spr.images[0].prepare();
            }
            else if (spr.images[1] != null)
            {
                spr.images[1].load();
                spr.images[1].prepare();
            }

            if (spr.imageNames[0].equalsIgnoreCase("bus_stop_1.png") || spr.imageNames[1].equalsIgnoreCase("bus_stop_1.png") ||
                spr.imageNames[0].equalsIgnoreCase("bus_stop_1_s.png") || spr.imageNames[1].equalsIgnoreCase("bus_stop_1_s.png"))
                spr.busStop1Type = 1;

            if (spr.imageNames[0].equalsIgnoreCase("bus_stop_2.png") || spr.imageNames[1].equalsIgnoreCase("bus_stop_2.png") ||
                spr.imageNames[0].equalsIgnoreCase("bus_stop_2_s.png") || spr.imageNames[1].equalsIgnoreCase("bus_stop_2_s.png"))
                spr.busStop2Type = 1;

            if (spr.imageNames[0].equalsIgnoreCase("bus_stop_1_city.png") || spr.imageNames[1].equalsIgnoreCase("bus_stop_1_city.png"))
                spr.busStop1Type = 2;

            if (spr.imageNames[0].equalsIgnoreCase("bus_stop_2_city.png") || spr.imageNames[1].equalsIgnoreCase("bus_stop_2_city.png"))
                spr.busStop2Type = 2;

            this.items.addElement( spr );
        }

        return 1;
    }

	/**
	 * size
	 */
	public final int size()
	{
		return items.size();
	}

	/**
	 * get
	 */
	public final Sprite get( int index )
	{
		return (Sprite) items.elementAt( index );
	}

	/**
	 * removeAt
	 */
	public final void removeAt( int index )
	{
		items.removeElementAt( index );
	}

	/**
	 * clear
	 */
	public final void clear()
	{
		items.removeAllElements();
	}

	/**
	 * Update all objects inside the group
	 */
	public final void updateAll()
	{
		Sprite sprite;
		for (int obj = 0, limit = items.size();  obj < limit;  obj ++ )
		{
			(sprite = (Sprite) items.elementAt( obj )).update( );
		}
	}
}
