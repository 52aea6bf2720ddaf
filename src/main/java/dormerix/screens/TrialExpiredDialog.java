/*
 * Shows a trial-expired notice that pauses the track while it is open. The left soft key, the only
 * one set, closes the notice and unpauses the track only if it was running when the dialog opened.
 */
package dormerix.screens;

import dormerix.data.Track;
import dormerix.system.Layout;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.Screen;
import dormerix.util.Game;

public final class TrialExpiredDialog extends BaseMenuScreen {
    private boolean wasPaused;

    public TrialExpiredDialog() {
        super(Layout.marginX, Layout.marginY, Game.screenWidth - 2 * Layout.marginX, Layout.dialogHeight, false);
        onEnter();
        Game.localization.getText(Strings.language, "ID_TRIAL_EXPIRED_HEADER");
        String confirm = Game.localization.getText(Strings.language, "ID_TRIAL_EXPIRED_TEXT");
        setText(confirm);
        setSoftKeys(Resources.softLeftNormal, Resources.softLeftPressed,
                null, null);
        // The earlier pause state is saved before the pause is forced, so dismissal restores that
        // state instead of always resuming.
        wasPaused = Track.paused;
        Track.paused = true;
    }

    public boolean onLeftSoftKey() {
        Screen.setPendingScreen(null);
        dirty = true;
        if (!wasPaused) {
            Track.paused = false;
        }
        return true;
    }
}
