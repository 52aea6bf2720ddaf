/*
 * Owns twenty map nodes of a route network. It loads their positions, links and pedestrians from a
 * stream, reports the bounding box of placed nodes, maps world to screen coordinates and back, and
 * draws nodes, link areas and routes. A slot counts as unplaced when its posX is not above
 * -100000, and every loop except updateConnections skips such slots. Screen positions use
 * Track.cameraX/Y and Track.scale, multiplied by TrackRenderer.zoom only while viewMode is above
 * zero. Route lines are tiled only between consecutive nodes that share an exact screen x or y.
 */
package dormerix.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class RouteMap
{
    /**
     * Always 20 entries, entry i holding a node whose index is i; load replaces the whole array.
     */
    private MapNode[] nodes;
    private dormerix.graphics.Image2 buslineImage;
    private dormerix.graphics.Image2[] nodeImages;
    /**
     * Slot that drawNodes shows with the selected image; -1 matches no slot.
     */
    private int selectedNode = -1;

    public RouteMap()
    {
        nodes = new MapNode[20];
        for (int i = 0; i < 20; i++)
        {
            nodes[i] = new MapNode();
            nodes[i].index = i;
        }

        // drawNodes uses entry 0 for plain markers and entry 1 for the selected slot;
        // drawEditedRoute uses entry 2 for nodes the last pick links to.
        nodeImages = new dormerix.graphics.Image2[3];
        nodeImages[0] = dormerix.graphics.ImageLoader.load("/menu/tp.png");
        nodeImages[1] = dormerix.graphics.ImageLoader.load("/menu/tp_select.png");
        nodeImages[2] = dormerix.graphics.ImageLoader.load("/menu/tp_neighbour.png");
        buslineImage = dormerix.graphics.ImageLoader.load("/menu/busline_line.png");
    }

    public final MapNode getNode(int i)
    {
        // No bounds check, so i outside 0..19 throws ArrayIndexOutOfBoundsException.
        return nodes[i];
    }

    /**
     * Reads 20 float pairs (x, y), then for each node an int count and that many 1-based target
     * slots, then a pedestrian count and, per pedestrian, two floats and an int direction. Always
     * returns 1, and a stream that ends early surfaces as an IOException.
     */
    public final int load(DataInputStream dis) throws IOException
    {
        // Fresh nodes are needed here because addLink only appends, so links from an earlier load
        // would otherwise pile up.
        nodes = new MapNode[20];
        for (int i = 0; i < 20; i++)
        {
            nodes[i] = new MapNode();
            nodes[i].index = i;
        }

        for (int i = 0; i < 20; i++)
        {
            nodes[i].posX = dis.readFloat();
            nodes[i].posY = dis.readFloat();
        }

        for (int i = 0; i < 20; i++)
        {
            MapNode node = nodes[i];
            int linkCount = dis.readInt();
            for (int j = 0; j < linkCount; j++)
            {
                // Link targets are stored 1-based
                int idx = dis.readInt();
                // A stored 1 becomes slot 0, and a stored 0 or a value above 20 throws
                // ArrayIndexOutOfBoundsException.
                MapNode targetNode = nodes[idx - 1];
                node.addLink(targetNode);
            }
        }

        GameState.initPedestrians();
        int pedestrianCount = dis.readInt();
        for (int i = 0; i < pedestrianCount; i++)
        {
            float px = dis.readFloat();
            float py = dis.readFloat();
            int direction = dis.readInt();
            // Stored positions are shifted before use, so (300, 200) becomes a pedestrian at (220,
            // 150).
            GameState.addPedestrian(px - 80.0F, py - 50.0F, direction);
        }
        return 1;
    }

    /**
     * Smallest placed x minus a 400-unit margin. Nodes at x 100 and 500 give -300, and with no
     * placed node the start value yields 999600.
     */
    public final float minX()
    {
        float best = 1000000.0F;
        for (int i = 0; i < 20; i++)
        {
            if (nodes[i].posX > -100000.0F && nodes[i].posX < best)
            {
                best = nodes[i].posX;
            }
        }
        return best - 400.0F;
    }

    /**
     * Largest placed x plus 400; with no placed node it returns -999600.
     */
    public final float maxX()
    {
        float best = -1000000.0F;
        for (int i = 0; i < 20; i++)
        {
            if (nodes[i].posX > -100000.0F && nodes[i].posX > best)
            {
                best = nodes[i].posX;
            }
        }
        return best + 400.0F;
    }

    public final float minY()
    {
        float best = 1000000.0F;
        for (int i = 0; i < 20; i++)
        {
            if (nodes[i].posY > -100000.0F && nodes[i].posY < best)
            {
                best = nodes[i].posY;
            }
        }
        return best - 400.0F;
    }

    public final float maxY()
    {
        float best = -1000000.0F;
        for (int i = 0; i < 20; i++)
        {
            if (nodes[i].posY > -100000.0F && nodes[i].posY > best)
            {
                best = nodes[i].posY;
            }
        }
        return best + 400.0F;
    }

    /**
     * originX + (posX - cameraX) * scale. Example: posX 500, cameraX 300, scale 2, originX 120
     * gives 520.
     */
    private float screenX(int i)
    {
        float scale = 1.0F * dormerix.data.Track.scale;
        if (dormerix.data.TrackRenderer.viewMode > 0)
        {
            scale = dormerix.data.TrackRenderer.zoom * dormerix.data.Track.scale;
        }
        float cx = nodes[i].posX - dormerix.data.Track.cameraX;
        return dormerix.data.TrackRenderer.originX + cx * scale;
    }

    private float screenY(int i)
    {
        float scale = 1.0F * dormerix.data.Track.scale;
        if (dormerix.data.TrackRenderer.viewMode > 0)
        {
            scale = dormerix.data.TrackRenderer.zoom * dormerix.data.Track.scale;
        }
        float cy = nodes[i].posY - dormerix.data.Track.cameraY;
        return dormerix.data.TrackRenderer.originY + cy * scale;
    }

    /**
     * Inverts screenX/screenY, so (520 - 120 + 300 * 2) / 2 = 500 recovers the world x. It then
     * accepts a node whose box reaches 42 world units each way, or 42/zoom when zoomed. The first
     * matching slot in index order wins, and -1 means no hit.
     */
    public final int findNodeAt(float mx, float my)
    {
        float scale = 1.0F * dormerix.data.Track.scale;
        if (dormerix.data.TrackRenderer.viewMode > 0)
        {
            scale = dormerix.data.TrackRenderer.zoom * dormerix.data.Track.scale;
        }
        float wx = (mx - dormerix.data.TrackRenderer.originX + dormerix.data.Track.cameraX * scale) / scale;
        float wy = (my - dormerix.data.TrackRenderer.originY + dormerix.data.Track.cameraY * scale) / scale;
        float tolerance = 1.0F;
        if (dormerix.data.TrackRenderer.viewMode > 0)
        {
            tolerance = 1.0F / dormerix.data.TrackRenderer.zoom;
        }
        for (int i = 0; i < 20; i++)
        {
            if (nodes[i].posX > -100000.0F)
            {
                float gx = nodes[i].posX;
                float gy = nodes[i].posY;
                if (Math.abs(gx - wx) < tolerance * 42.0F &&
         Math.abs(gy - wy) < tolerance * 42.0F)
                {
                    return i;
                }
            }
        }
        return -1;
    }

    public final void drawNodes()
    {
        // The offset scales with Track.scale only, not with zoom.
        float halfSize = 28.0F * dormerix.data.Track.scale;
        for (int i = 0; i < 20; i++)
        {
            if (nodes[i].posX > -100000.0F)
            {
                float sx = screenX(i);
                float sy = screenY(i);
                if (selectedNode == i)
                {
                    dormerix.graphics.Painter.drawRegionScaled(
            nodeImages[1], sx - halfSize, sy - halfSize,
            0.0F, 0.0F, 1.0F, 1.0F);
                }
                else
                {
                    dormerix.graphics.Painter.drawRegionScaled(
            nodeImages[0], sx - halfSize, sy - halfSize,
            0.0F, 0.0F, 1.0F, 1.0F);
                }
            }
        }
    }

    /**
     * Fills one rectangle for each link of a placed source node, spanning both screen endpoints
     * plus a margin of 60 * zoom * Track.scale on every side. A link stored in both directions is
     * filled twice.
     */
    public final void drawLinks()
    {
        for (int i = 0; i < 20; i++)
        {
            if (!(nodes[i].posX > -100000.0F)) continue;

            MapNode node = nodes[i];
            int linkCount = node.getLinkCount();
            for (int j = 0; j < linkCount; j++)
            {
                MapNode linked = node.getLink(j);
                int fromIdx = node.index;
                int toIdx = linked.index;

                float margin = 60.0F * dormerix.data.TrackRenderer.zoom * dormerix.data.Track.scale;
                float fx = screenX(fromIdx);
                float fy = screenY(fromIdx);
                float tx = screenX(toIdx);
                float ty = screenY(toIdx);

                float left = fx - margin;
                float right = tx + margin;
                // The swaps keep left <= right and top <= bottom, so width and height stay
                // non-negative. Example: from (100, 100) to (300, 100) with margin 10 fills from
                // (90, 90) at 220 by 20.
                if (tx < fx)
                {
                    left = tx - margin;
                    right = fx + margin;
                }
                float top = fy - margin;
                float bottom = ty + margin;
                if (ty < fy)
                {
                    top = ty - margin;
                    bottom = fy + margin;
                }
                dormerix.graphics.Painter.fillRectWithColor(
          5592405, (int) left, (int) top,
          (int) (right - left), (int) (bottom - top));
            }
        }
    }

    /**
     * Draws in two passes. First every placed node is drawn, using the neighbour image for nodes
     * the last picked node links to. Then it walks Route.editedNodeIds, tiling a line to each next
     * pick and drawing the selected image on every pick.
     */
    public final void drawEditedRoute()
    {
        int selCount = dormerix.data.Route.editedNodeCount;
        float tileW = 28.0F * dormerix.data.Track.scale;
        float lineSize = 4.0F * dormerix.data.Track.scale;
        // Keeps line tiles offset by at least one unit at very small scales.
        if (lineSize < 1.0F) lineSize = 1.0F;

        int lastSelected = -1;
        if (selCount > 0)
        {
            // With no picks lastSelected stays -1, and no node gets the neighbour image.
            lastSelected = dormerix.data.Route.editedNodeIds[selCount - 1];
        }

        for (int i = 0; i < 20; i++)
        {
            if (!(nodes[i].posX > -100000.0F)) continue;

            if (lastSelected >= 0 && nodes[lastSelected].hasLinkTo(i) > 0)
            {
                float px = screenX(i);
                float py = screenY(i);
                dormerix.graphics.Painter.drawRegionScaled(
          nodeImages[2], px - tileW, py - tileW,
          0.0F, 0.0F, 1.0F, 1.0F);
            }
            else
            {
                float px = screenX(i);
                float py = screenY(i);
                dormerix.graphics.Painter.drawRegionScaled(
          nodeImages[0], px - tileW, py - tileW,
          0.0F, 0.0F, 1.0F, 1.0F);
            }
        }

        for (int i = 0; i < selCount; i++)
        {
            int nodeIdx = dormerix.data.Route.editedNodeIds[i];
            float sx = screenX(nodeIdx);
            float sy = screenY(nodeIdx);

            if (i < selCount - 1)
            {
                int nextNodeIdx = dormerix.data.Route.editedNodeIds[i + 1];
                float nx = screenX(nextNodeIdx);
                float ny = screenY(nextNodeIdx);

                // Only pairs with an exactly equal screen x or y get a line; a diagonal pair shows
                // only its markers.
                if (nx == sx)
                {
                    if (ny < sy)
                    {
                        // Tiles step from the smaller coordinate by the image height until they
                        // reach the larger one. Example: 100 to 250 with height 64 places tiles at
                        // 100, 164 and 228.
                        float startY = ny;
                        while (startY < sy)
                        {
                            dormerix.graphics.Painter.drawRegionScaled(
                buslineImage, sx - lineSize, startY - lineSize,
                0.0F, 0.0F, 1.0F, 1.0F);
                            startY += buslineImage.getHeight();
                        }
                    }
                    else
                    {
                        float startY = sy;
                        while (startY < ny)
                        {
                            dormerix.graphics.Painter.drawRegionScaled(
                buslineImage, sx - lineSize, startY - lineSize,
                0.0F, 0.0F, 1.0F, 1.0F);
                            startY += buslineImage.getHeight();
                        }
                    }
                }
                else if (ny == sy)
                {
                    if (nx < sx)
                    {
                        float startX = nx;
                        while (startX < sx)
                        {
                            dormerix.graphics.Painter.drawRegionScaled(
                buslineImage, startX - lineSize, sy - lineSize,
                0.0F, 0.0F, 1.0F, 1.0F);
                            startX += buslineImage.getWidth();
                        }
                    }
                    else
                    {
                        float startX = sx;
                        while (startX < nx)
                        {
                            dormerix.graphics.Painter.drawRegionScaled(
                buslineImage, startX - lineSize, sy - lineSize,
                0.0F, 0.0F, 1.0F, 1.0F);
                            startX += buslineImage.getWidth();
                        }
                    }
                }
            }

            // Drawn after the segment so the pick marker sits over the line tiles.
            dormerix.graphics.Painter.drawRegionScaled(
        nodeImages[1], sx - tileW, sy - tileW,
        0.0F, 0.0F, 1.0F, 1.0F);
        }
    }

    /**
     * Tiles lines between consecutive nodeIds of a finished route, the same way drawEditedRoute
     * does, but draws no node markers. After each loop it adds one tile at the larger-coordinate
     * end, which the loop stops short of. Example: 100 to 250 with height 64 gives tiles at 100,
     * 164, 228 and 250.
     */
    public final void drawRoute(dormerix.data.Route route)
    {
        int count = route.pointCount;
        float lineSize = 4.0F * dormerix.data.Track.scale;
        if (lineSize < 1.0F) lineSize = 1.0F;

        for (int i = 0; i < count; i++)
        {
            int nodeIdx = route.nodeIds[i];
            float sx = screenX(nodeIdx);
            float sy = screenY(nodeIdx);

            if (i < count - 1)
            {
                int nextIdx = route.nodeIds[i + 1];
                float nx = screenX(nextIdx);
                float ny = screenY(nextIdx);

                if (nx == sx)
                {
                    if (ny < sy)
                    {
                        float startY = ny;
                        while (startY < sy)
                        {
                            dormerix.graphics.Painter.drawRegionScaled(
                buslineImage, sx - lineSize, startY - lineSize,
                0.0F, 0.0F, 1.0F, 1.0F);
                            startY += buslineImage.getHeight();
                        }
                        dormerix.graphics.Painter.drawRegionScaled(
              buslineImage, sx - lineSize, sy - lineSize,
              0.0F, 0.0F, 1.0F, 1.0F);
                    }
                    else
                    {
                        float startY = sy;
                        while (startY < ny)
                        {
                            dormerix.graphics.Painter.drawRegionScaled(
                buslineImage, sx - lineSize, startY - lineSize,
                0.0F, 0.0F, 1.0F, 1.0F);
                            startY += buslineImage.getHeight();
                        }
                        dormerix.graphics.Painter.drawRegionScaled(
              buslineImage, sx - lineSize, ny - lineSize,
              0.0F, 0.0F, 1.0F, 1.0F);
                    }
                }
                else if (ny == sy)
                {
                    if (nx < sx)
                    {
                        float startX = nx;
                        while (startX < sx)
                        {
                            dormerix.graphics.Painter.drawRegionScaled(
                buslineImage, startX - lineSize, sy - lineSize,
                0.0F, 0.0F, 1.0F, 1.0F);
                            startX += buslineImage.getWidth();
                        }
                        dormerix.graphics.Painter.drawRegionScaled(
              buslineImage, sx - lineSize, sy - lineSize,
              0.0F, 0.0F, 1.0F, 1.0F);
                    }
                    else
                    {
                        float startX = sx;
                        while (startX < nx)
                        {
                            dormerix.graphics.Painter.drawRegionScaled(
                buslineImage, startX - lineSize, sy - lineSize,
                0.0F, 0.0F, 1.0F, 1.0F);
                            startX += buslineImage.getWidth();
                        }
                        dormerix.graphics.Painter.drawRegionScaled(
              buslineImage, nx - lineSize, sy - lineSize,
              0.0F, 0.0F, 1.0F, 1.0F);
                    }
                }
            }
        }
    }

    public final void updateConnections()
    {
        for (int i = 0; i < 20; i++)
        {
            MapNode node = nodes[i];
            for (int j = 0; j < node.getLinkCount(); j++)
            {
                MapNode linked = node.getLink(j);
                float x1 = node.posX;
                float y1 = node.posY;
                float x2 = linked.posX;
                float y2 = linked.posY;

                int stops = dormerix.data.GameState.getStopCount();
                if (Math.abs(x1 - x2) < 5.0F)
                {
                    for (int s = 0; s < stops; s++)
                    {
                        dormerix.data.GameState.getStop(s);
                    }
                }
                else if (Math.abs(y1 - y2) < 5.0F)
                {
                    for (int s = 0; s < stops; s++)
                    {
                        dormerix.data.GameState.getStop(s);
                    }
                }
            }
        }
    }
}
