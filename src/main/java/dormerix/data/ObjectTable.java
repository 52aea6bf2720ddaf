/*
 * Keeps the object definitions read from a level file in one shared list, indexed by read order,
 * so ObjectGroup can look them up while sprites are loaded. The list is cleared before and after
 * each map load.
 */
package dormerix.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/** 
 * This class is the main global table for the object manager
 */
public final class ObjectTable
{
    private static Vector objects = new Vector();

    static void clear()
    {
        objects.removeAllElements();
    }

    /**
     * Out-of-range indices, negative ones included, return null instead of throwing.
     */
    static ObjectDef get( int index )
    {
        if (index >= 0 && index < objects.size())
            return (ObjectDef)objects.elementAt(index);
        else
            return null;
    }

    /**
     * Appends to the list without clearing it, so the caller must clear first for indices to start
     * at 0. Each record holds two length-prefixed names stored one byte per char, then height,
     * width, a one-byte type, six ints, a float speed and three more ints.
     */
    public static int readObjects(DataInputStream stream) throws IOException
    {
        int count = stream.readInt();
        System.out.println("TmpObjects = " + count);
        for (int i = 0; i < count; i++)
        {
            int length1 = stream.readInt();
            String name1;
            // A length of 0 or below gives an empty name and reads no bytes.
            if (length1 > 0)
            {
                char[] chars1 = new char[length1]; // First image name
                for (int k = 0; k < length1; k++)
                    chars1[k] = (char) stream.readByte();
                name1 = new String(chars1);
            }
            else
                name1 = "";
            
            
            int length2 = stream.readInt();
            String name2;
            if (length2 > 0)
            {
                char[] chars2 = new char[length2]; // Second image name
                for (int k = 0; k < length2; k++)
                    chars2[k] = (char) stream.readByte();
                name2 = new String(chars2);
            }
            else
                name2 = "";
            ObjectDef obj = new ObjectDef();

            obj.imageName1 = name1;
            obj.imageName2 = name2;
            obj.height = stream.readInt();
            obj.width = stream.readInt();
            obj.type = stream.readByte();
            obj.frameCount = stream.readInt();
            obj.frameColumns = stream.readInt();
            obj.frameRows = stream.readInt();
            obj.frameTime = stream.readInt();
            obj.frameOffset = stream.readInt();
            obj.frameRandom = stream.readInt();
            obj.speed = stream.readFloat();
            obj.startFrame = stream.readInt();
            obj.loopMode = stream.readInt();
            obj.extra = stream.readInt();
            objects.addElement(obj);
        }

        return 1;
    }

}
