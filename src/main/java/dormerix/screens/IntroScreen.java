/*
 * Loading screen shown before a stage starts. The constructor stops all sound, picks one of four
 * localized info texts and wraps it to the screen width, and sets the shared game state to 3. Each
 * paintContent call draws a panel near the bottom with a bar that fills over 50 painted frames.
 * Once the bar is full, addTime loads the stage map through the level loader and sets the game
 * state to 4, so progress follows painted frames, not elapsed time.
 */
package dormerix.screens;

import java.util.Random;
import java.util.Vector;

import dormerix.util.Game;
import dormerix.util.TextUtil;
import dormerix.data.Track;
import dormerix.graphics.Painter;
import dormerix.system.Resources;
import dormerix.system.Strings;

public final class IntroScreen
    extends TiledScreen
{

    //-------------------------------------------------------------------------
    //  Class variables
    //-------------------------------------------------------------------------
    private static Random rnd = new Random();
    //-------------------------------------------------------------------------
    //  Local variables
    //-------------------------------------------------------------------------
    private int panelColor;
    private int panelHeight;
    private int barColor;
    private int barHeight;
    private int progress;
    private int spacing;


    private Vector lines;
    public IntroScreen()
    {
        panelColor = 0xff000000;
        panelHeight = 30;
        barColor = 0xffffffff;
        barHeight = 22;
        progress = 0;
        spacing = 0;
        lines = new Vector();
        active = false;
        // Clearing showBackground stops TiledScreen from drawing the overlay over the tiles.
        showBackground = false;
        Game.sound.stopAll();

        // Yields 0 to 3, selecting one of the keys TID_COSMO_INFO_0 through TID_COSMO_INFO_3.
        int index = Math.abs( Game.random.nextInt() ) % 4;
        String tmp = "TID_COSMO_INFO_" + index;
        String info = Game.localization.getText(Strings.language, tmp);
        lines = TextUtil.wrapTextLines( info, "+", Game.screenWidth,  0);
        
        Game.gameState = 3;

    }

    public final void resetLayout()
    {
    }

    public final void paintBackground()
    {
        super.paintBackground();
    }

    public final void paintContent()
    {
        // The panel top sits panelHeight plus half the soft-key image height above the bottom
        // edge.
        int h = Game.screenHeight - (Resources.softLeftNormal.getHeight() / 2) - panelHeight;
        Painter.setColor(panelColor);
        Painter.fillRect(0, h, Game.screenWidth, panelHeight);
        Painter.setColor(barColor);

        // the progress bar grows by one of 50 steps a frame
        int x = 0;
        // Centers the bar vertically in the panel: (30 - 22) / 2 leaves 4 px above and below.
        int y = h + ((panelHeight - barHeight) / 2);
        // Multiplying before dividing keeps integer precision: on a 240 px screen, progress 25
        // gives 25 * 240 / 50 = 120 px.
        int width = progress * Game.screenWidth / 50;
        Painter.fillRect(x, y, width, barHeight);

        lines.size();

        if (progress < 50)
            progress++;
    }

    public final void addTime(float time)
    {
        if (progress >= 50)
        {
            // Map files are numbered from 1, so stage 0 loads "/map_1.lrs".
            String file = new StringBuffer().append("/map_").append(Track.stage + 1).append(".lrs").toString();
            Game.getLevelLoader().begin();
            Game.getLevelLoader().load(file);
            Game.getLevelLoader().load(file);
            Game.getLevelLoader().load(file);
            Game.getLevelLoader().load(file);
            Game.getLevelLoader().end();
            Game.gameState = 4;
        }
    }
}
