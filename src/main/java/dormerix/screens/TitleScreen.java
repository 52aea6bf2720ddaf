/*
 * Splash screen. Each paint draws the splash image, the localized loading text near the bottom
 * and, in trial mode, a trial notice, and counts the painted frames. Game.loadGame runs once, on
 * the second painted frame. addTime adds up elapsed time; once it passes 4 and more than two
 * frames have been painted, it clears the current screen, starts or stops music and calls
 * Game.onSplashDone.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;
import dormerix.util.Game;
import dormerix.util.TextUtil;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.Application;
import dormerix.system.GameMidlet;
import dormerix.system.Strings;
import dormerix.ui.Screen;

public final class TitleScreen
    extends Screen
{

    //-------------------------------------------------------------------------
    //  Local variables
    //-------------------------------------------------------------------------
    private Image2 splashImage;
    private float shownTime;
    private int frames;



    public TitleScreen()
    {
        splashImage = null;
        shownTime = 0.0F;
        frames = 0;
        splashImage = ImageLoader.load("/menu/splash.png");
        shownTime = 0.0F;
    }

    public final void paintBackground()
    {
    }

    public final void paintContent()
    {
        if( splashImage != null )
            Painter.drawImage(splashImage, Game.screenWidth / 2, Game.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

        int tmpFont = Game.font.getHeight();
        String _text = "TID_LOAD";        
        String tmpText = Game.localization.getText(Strings.language, _text ) ;
        
        // The top of the loading text sits one and a half font heights above the bottom edge; with
        // a 16 px font that is 24 px up.
        TextUtil.drawText(tmpText, screenWidth >> 1, Game.screenHeight - tmpFont * 3 / 2, Graphics.TOP | Graphics.HCENTER, 0);
        if (Game.trialMode)
        {
            _text = "ID_FREE_TRIAL";        
            tmpText = Game.localization.getText(Strings.language, _text ) ;
            // 17 equals Graphics.TOP | Graphics.HCENTER, placing the notice five font heights from
            // the top.
            TextUtil.drawText(tmpText, screenWidth >> 1, tmpFont * 5, 17, 0);
        }
        frames++;
        // Load the game data once the splash has been drawn
        if( frames == 2)
            Game.loadGame();


    }

    public final void addTime(float time)
    {
        shownTime += time;
        // Requiring frames > 2 means loadGame has already run before the splash is left.
        if (shownTime > 4F && frames > 2) {

            Screen.setCurrent(null);
            
            // Music stops when the midlet has music turned off. Otherwise it plays only if sound
            // is enabled: the main menu track when Game.hasProgress returns true, the other track
            // if not.
            if( !((GameMidlet) Application.instance).musicEnabled )
                Game.sound.stopMusic();
            else if(Strings.soundEnabled)
            {
                if ( Game.hasProgress() )
                    Game.sound.playMusic("/mainmenu.mid");
                else
                    Game.sound.playMusic("/galaxy_3.mid");
            }

            Game.onSplashDone();
        }
    }
}
