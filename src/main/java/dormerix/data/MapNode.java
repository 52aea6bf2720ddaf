/*
 * A slot on the route map with an index, a world position and an ordered list of outgoing links,
 * which only grows through addLink.
 */
package dormerix.data;

import java.util.Vector;

public final class MapNode
{
    public int index = -1;
    public float posX;
    public float posY;
    private Vector links;

    public MapNode()
    {
        links = new Vector();
        // Unplaced nodes sit far outside the map
        posX = -1000000.0F;
        posY = -1000000.0F;
    }

    public final void addLink(MapNode n)
    {
        links.addElement(n);
    }

    public final MapNode getLink(int i)
    {
        // An index outside 0..size-1 gives null rather than an exception.
        if (i >= 0 && i < links.size())
        {
            return (MapNode) links.elementAt(i);
        }
        return null;
    }

    public final int getLinkCount()
    {
        return links.size();
    }

    /**
     * Returns 1 if any outgoing link's index equals targetIndex, else 0; links pointing back at
     * this node are not checked.
     */
    public final int hasLinkTo(int targetIndex)
    {
        for (int i = 0; i < links.size(); i++)
        {
            MapNode linked = (MapNode) links.elementAt(i);
            if (linked.index == targetIndex)
            {
                return 1;
            }
        }
        return 0;
    }
}
