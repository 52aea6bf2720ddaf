package dormerix.data;

import java.io.DataInputStream;
import java.io.IOException;

/** 
 * This class represents a map loaded from a binary level file.
 * 
 */
public final class Map
{
    /* Each map consists of 10 layers */
    private static final int LAYER_COUNT = 10;
    
    /* Layers arranged by Z */
    protected Layer layers[] = null;

    /**
     * The file holds the object table first, then exactly LAYER_COUNT layers.
     */
    public final int load( DataInputStream dis ) throws IOException
    {
        if (layers != null)
        {
            for ( int i = 0; i < LAYER_COUNT; i ++)
            {
                if (layers[i] != null)
                {
                    layers[i].clear();
                    layers[i] = null;
                }
            }

            layers = null;
        }

        //Now clear the object manager
        ObjectTable.clear();

        //Read in the objects
        ObjectTable.readObjects( dis );

        layers = new Layer[ LAYER_COUNT ];
        layers[ 0 ] = new Layer();

        for ( int i = 0; i < LAYER_COUNT; i ++)
        {
            layers[ i ] = new Layer();
            layers[ i ].load( dis ); // Add the actual layer
        }

        //Clear the object manager again
        ObjectTable.clear();

        // Success
        return 1;
    }

    /**
     * Both layer bounds are inclusive and unchecked, so they must lie in 0..LAYER_COUNT-1.
     */
    public final void refresh(int firstLayer, int lastLayer, int minY, int maxY)
    {
        for (int i = firstLayer;  i <= lastLayer;  i ++ )
            layers[ i ].refreshRange(minY, maxY);
    }
}
