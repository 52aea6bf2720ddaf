/*
 * Shows a centred panel that pauses the track while it is open. When dismissed, it restores the
 * earlier pause state and advances the tutorial by the delay given to the constructor. The
 * constructor saves Track.paused before forcing it to true, and the right soft key, the only one
 * set, reads that saved value back.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;
import dormerix.data.TutorialManager;
import dormerix.data.Track;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.Layout;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.Screen;
import dormerix.util.Game;

/** Dialog that pauses the game while shown and advances the tutorial when dismissed. */
public final class CreditsDialog extends BaseMenuScreen {
    private boolean wasPaused;
    private boolean advancesTutorial = false;
    private int advanceDelay = -1000;
    private Image2 background;

    public CreditsDialog(boolean pauseAfterDismiss, int advanceDelay) {
        super(Layout.marginX, Layout.marginY, Game.screenWidth - 2 * Layout.marginX, Layout.dialogHeight, true, 0, false,
                null);
        onEnter();
        Game.localization.getText(Strings.language, "TID_HEADER_CREDITS");
        background = ImageLoader.load("/menu/bg_obj.png");
        // The text starts 35% of the background width left of screen centre and spans 80% of that
        // width. For a 200-pixel image, originX is centre minus 70 and the width is 160.
        originX = Game.screenWidth / 2 - (70 * background.getWidth()) / 200;
        screenWidth = (80 * background.getWidth()) / 100;
        setAlignment(Graphics.TOP | Graphics.HCENTER);

        advancesTutorial = true;
        this.advanceDelay = advanceDelay;
        // Saving the earlier state means dismissal unpauses only if the track was running before
        // the dialog opened.
        wasPaused = Track.paused;
        Track.paused = true;
        setSoftKeys(null, null, Resources.softRightNormal, Resources.softRightPressed);
    }

    public boolean onRightSoftKey() {
        if (!wasPaused) {
            Track.paused = false;
        }
        Screen.setPendingScreen(null);
        dirty = true;
        // The constructor always sets advancesTutorial to true, so every dismissal advances the
        // tutorial with the stored delay.
        if (advancesTutorial) {
            TutorialManager.advance(advanceDelay);
        }
        return true;
    }

    public void paintBackground() {
        super.paintBackground();
        // The background image is drawn centred on the screen, on top of the base background.
        Painter.drawImage(background, Game.screenWidth / 2, Game.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
    }
}
