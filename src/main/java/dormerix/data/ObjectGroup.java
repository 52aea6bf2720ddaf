/*
 * Holds one row's sprites for a map layer. load() reads sprite records from the level stream and
 * builds each sprite from the matching definition in ObjectTable, which must already be filled. It
 * copies the definition's size, type and animation settings, loads the sprite's images and tags
 * bus stop sprites. updateAll() then advances and draws every sprite in insertion order.
 */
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

    /**
     * Record layout: an int count, then for each sprite a one-byte definition index followed by
     * int x and int y. Returns 1; a stream error propagates as IOException.
     */
    public final int load( DataInputStream dis ) throws IOException
    {
        Sprite spr;
        
        items.removeAllElements();

        int count = dis.readInt();

        for (int i = 0; i < count; i++)
        {
            // readByte is signed, so only indices 0 to 127 can match a definition; any other index
            // gives null.
            int obj_id = dis.readByte();
            ObjectDef obj_def = ObjectTable.get(obj_id);
            
            if (obj_def == null)
            {
                System.out.println("ERROR: Bad object ID (" + obj_id + ")");
                // Both coordinates are still read so the stream stays aligned with the next
                // record.
                dis.readInt(); // skip the record's position
                dis.readInt();
                continue;
            }
            
            spr = new Sprite();

            spr.x  = dis.readInt();
            spr.y  = dis.readInt();
            spr.imageNames = new String[2];
            spr.imageNames[0] = obj_def.imageName1;
            spr.imageNames[1] = obj_def.imageName2;
            spr.height = obj_def.height;
            spr.width  = obj_def.width;
            spr.type   = obj_def.type;
            spr.frameCount   = obj_def.frameCount;
            spr.frameColumns = obj_def.frameColumns;
            spr.frameRows    = obj_def.frameRows;
            spr.frameTime    = obj_def.frameTime;
            spr.frameOffset  = obj_def.frameOffset;
            spr.frameRandom  = 0;

            // A positive frameRandom in the definition gives each sprite a random frame offset
            // below frameCount, so copies of the same object do not animate in step.
            if (obj_def.frameRandom > 0)
                spr.frameRandom = dormerix.util.Sound.random( spr.frameCount );

            spr.speed      = obj_def.speed;
            spr.startFrame = obj_def.startFrame;
            spr.loopMode   = obj_def.loopMode;


            spr.images = new dormerix.graphics.Image2[2];
            spr.images[0] = dormerix.graphics.ImageLoader.load( "/gameplay/" + spr.imageNames[0] );
            spr.images[1] = dormerix.graphics.ImageLoader.load( "/gameplay/" + spr.imageNames[1] );

            // The definition's type codes are remapped: 1 and 2 swap, 0 stays 0, and any other
            // value becomes 3.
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

            // Starting timers differ from sprite to sprite, so their timed animations do not start
            // together.
            spr.timer = (dormerix.util.Sound.nextInt() % 1000); /* Start the timer at some random value */

            // Only the first present image is loaded and prepared; the second is handled only when
            // the first is missing.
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

            // Bus stops are recognised by image file name in either image slot, ignoring case.
            // Names are never null, because ObjectTable stores an empty string for a missing name.
            if (spr.imageNames[0].equalsIgnoreCase("bus_stop_1.png") || spr.imageNames[1].equalsIgnoreCase("bus_stop_1.png") ||
                spr.imageNames[0].equalsIgnoreCase("bus_stop_1_s.png") || spr.imageNames[1].equalsIgnoreCase("bus_stop_1_s.png"))
                spr.horizontalStopType = 1;

            if (spr.imageNames[0].equalsIgnoreCase("bus_stop_2.png") || spr.imageNames[1].equalsIgnoreCase("bus_stop_2.png") ||
                spr.imageNames[0].equalsIgnoreCase("bus_stop_2_s.png") || spr.imageNames[1].equalsIgnoreCase("bus_stop_2_s.png"))
                spr.verticalStopType = 1;

            if (spr.imageNames[0].equalsIgnoreCase("bus_stop_1_city.png") || spr.imageNames[1].equalsIgnoreCase("bus_stop_1_city.png"))
                spr.horizontalStopType = 2;

            if (spr.imageNames[0].equalsIgnoreCase("bus_stop_2_city.png") || spr.imageNames[1].equalsIgnoreCase("bus_stop_2_city.png"))
                spr.verticalStopType = 2;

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
		// The size is read once, before the loop starts.
		for (int obj = 0, limit = items.size();  obj < limit;  obj ++ )
		{
			(sprite = (Sprite) items.elementAt( obj )).update( );
		}
	}
}
