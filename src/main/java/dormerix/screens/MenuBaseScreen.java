/*
 * A ListScreen base for menus. It paints the tiled background and, when showTitle is set and the
 * overlay image is loaded, draws the overlay 1/20 of the screen height from the top.
 * onItemSelected is an empty hook that subclasses override.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;
import dormerix.util.Game;
import dormerix.graphics.Painter;
import dormerix.system.Resources;
import dormerix.ui.ListScreen;

public class MenuBaseScreen extends ListScreen
{

    //-------------------------------------------------------------------------
    //  Local variables
    //-------------------------------------------------------------------------
    private boolean needsRedraw;
    protected boolean showTitle;


    public MenuBaseScreen()
    {
        needsRedraw = true;
        showTitle = true;
    }

    public final void paintBackground()
    {
        // Cleared on every background paint; nothing in this class sets it again.
        needsRedraw = false;
        int tileWidth = Resources.tileImage.getWidth();
        int tileHeight = Resources.tileImage.getHeight();
        int columns = Game.screenWidth / tileWidth;
        int rows = Game.screenHeight / tileHeight;
        // Inclusive bounds add one extra row and column, covering any partial tile at the edges.
        for (int col = 0; col <= columns; col++)
        {
            for (int row = 0; row <= rows; row++)
                Painter.drawImage(Resources.tileImage, col * tileWidth, row * tileHeight, Graphics.TOP | Graphics.LEFT);

        }

        if (showTitle && Resources.overlay != null)
            Painter.drawImage(Resources.overlay, 0, Game.screenHeight / 20, Graphics.TOP | Graphics.LEFT);
    }

    public void onItemSelected(int i)
    {
    }

}
