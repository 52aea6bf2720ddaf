package dormerix.data;

import java.io.DataInputStream;
import java.io.IOException;

/** 
 * This class represents a map layer, as loaded from a binary level file.
 * It basically just contains an array of object groups -> one per Y axis.
 */
public final class Layer
{
    protected ObjectGroup groups[] = null;

    private int count = 0;

    /**
     * Clears the layer, then reads an int count followed by that many object groups, one per Y
     * band. If a read throws, the layer is left empty or partly filled.
     */
    public final int load( DataInputStream dis ) throws IOException
    {
        clear();

        count = dis.readInt();
        groups = new ObjectGroup[ count ];

        for ( int i = 0; i < count; i ++ )
        {
            groups[ i ] = new ObjectGroup();
            groups[ i ].load( dis );
        }

        return 1;
    }

    public final void refreshRange(int minY, int maxY)
    {
        // The range is clamped to the groups that exist. With no groups, maxY becomes -1 and
        // nothing is refreshed.
        if (minY < 0) minY = 0;
        if (maxY >= count) maxY = count - 1;

        for (int i = minY; i <= maxY; i++)
            groups[i].updateAll();
    }

    public final void clear()
    {
        if ( groups != null )
        {
            for ( int i = 0; i < count; i ++ )
            {
                if ( groups[ i ] != null )
                {
                    groups[ i ].clear();
                    groups[ i ] = null;
                }
            }

            groups = null;
        }

        count = 0;
    }
}
