/*
 * Screen base that fills the display with the repeated tile image and, when showBackground is true
 * and the overlay is loaded, draws the overlay at 1/20 of the screen height. IntroScreen clears
 * the flag to skip the overlay, and paintContent draws nothing unless overridden.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;
import dormerix.util.Game;
import dormerix.graphics.Painter;
import dormerix.system.Resources;
import dormerix.ui.Screen;

public class TiledScreen extends Screen
{

    //-------------------------------------------------------------------------
    //  Local variables
    //-------------------------------------------------------------------------
    protected boolean active = true;
    protected boolean animate = true;
    protected boolean showBackground = true;

    public void paintBackground() {
        int tileWidth = Resources.tileImage.getWidth();
        int tileHeight = Resources.tileImage.getHeight();
        int columns = Game.screenWidth / tileWidth;
        int rows = Game.screenHeight / tileHeight;
        // Looping to columns and rows inclusive adds one tile beyond the whole-tile count,
        // covering a partly visible edge.
        for (int col = 0; col <= columns; col++)
        {
            for (int row = 0; row <= rows; row++)
                Painter.drawImage(Resources.tileImage, col * tileWidth, row * tileHeight, Graphics.TOP | Graphics.LEFT);

        }

        if (showBackground && Resources.overlay != null)
            Painter.drawImage(Resources.overlay, 0, Game.screenHeight / 20, Graphics.TOP | Graphics.LEFT);
    }
    
    public void paintContent() {}
}
