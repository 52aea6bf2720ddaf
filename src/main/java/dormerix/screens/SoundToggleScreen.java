/*
 * Asks whether to play sound. The left soft key enables sound, restoring the saved volume if the
 * volume was zero. The right soft key disables sound and sets the volume to zero. Either choice
 * sets Strings.soundEnabled and replaces this screen with SplashScreen, and a tube image is drawn
 * centered over the message content.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;
import dormerix.util.Game;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.util.Sound;
import dormerix.system.Strings;
import dormerix.ui.Screen;

public final class SoundToggleScreen extends MessageScreen
{

    //-------------------------------------------------------------------------
    //  Local variables
    //-------------------------------------------------------------------------
    private Image2 tubeImage = null;


    public SoundToggleScreen(final String title, final String message, final int stringId, final String imageName, int isBanner, long id) {
        super(title, message, stringId, imageName, 1);

        // Sound stays flagged off until the player picks an option.
        Strings.soundEnabled = false;
        this.tubeImage = ImageLoader.load("/menu/sndTube0.png");
    }

    public final boolean onLeftSoftKey() {
        Game.sound.enable();
        if (Sound.volume == 0) {
            Sound.volume = Sound.savedVolume;
        }
        Strings.soundEnabled = true;

        showSplash();
        return true;
    }

    public final boolean onRightSoftKey() {
        Game.sound.disable();
        if (Sound.volume != 0) {
            Sound.volume = 0;
        }
        Strings.soundEnabled = false;
        showSplash();
        return true;
    }

    /**
     * Select shows the right soft key as pressed, and its release takes the right-key choice, so
     * confirming with select turns sound off.
     */
    public final boolean onSelectPressed() {
        return this.activateRightSoftKey();
    }

    public final boolean onSelectReleased() {
        return this.onRightSoftKey();
    }

    private static void showSplash() {
        
        Screen.setCurrent(new SplashScreen());
    }

    public final void paintContent() {
        super.paintContent();
        if (this.tubeImage != null) {
            Painter.drawImage(this.tubeImage, Game.screenWidth / 2, Game.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
    }
}
