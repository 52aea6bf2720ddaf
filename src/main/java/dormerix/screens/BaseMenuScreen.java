/*
 * A ScrollList-based screen whose background is the shared tile image repeated over the whole
 * display; ResultsScreen builds on it and draws its own image on top.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;
import dormerix.util.Game;
import dormerix.graphics.Painter;
import dormerix.system.Resources;
import dormerix.ui.Screen;
import dormerix.ui.ScrollList;

public class BaseMenuScreen extends ScrollList
{

    //-------------------------------------------------------------------------
    //  Local variables
    //-------------------------------------------------------------------------
    private boolean ready = true;
    protected boolean enabled = true;

    
    public BaseMenuScreen(int x, int y, int width, int height, boolean scrollable, int fontIndex, boolean layoutLocked, Screen parent)
    {
        super( x, y, width, height, scrollable, fontIndex, layoutLocked, parent);
    }

    public BaseMenuScreen(int x, int y, int width, int height, boolean scrollable)
    {
        super(x, y, width, height, false);
    }

    public void paintBackground()
    {
        int tileWidth = Resources.tileImage.getWidth();
        int tileHeight = Resources.tileImage.getHeight();
        // The loops run to columns and rows inclusive, one tile past the whole-tile count, so a
        // partly visible edge is still covered; e.g. 240 px wide with 32 px tiles gives 7, and
        // columns 0..7 reach 256 px.
        int columns = Game.screenWidth / tileWidth;
        int rows = Game.screenHeight / tileHeight;
        for (int col = 0; col <= columns; col++)
        {
            for (int row = 0; row <= rows; row++)
                Painter.drawImage(Resources.tileImage, col * tileWidth, row * tileHeight, Graphics.TOP | Graphics.LEFT);

        }

    }
}
