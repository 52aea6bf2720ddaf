/*
 * Shows a confirmation dialog for wiping saved progress. The left soft key flushes Strings, resets
 * career data and all achievements, then closes the dialog the same way the right soft key does.
 * Each key returns true only when the dialog has a parent.
 */
package dormerix.screens;

import dormerix.system.Layout;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.data.Achievements;
import dormerix.data.CareerData;
import dormerix.util.Game;

public final class ResetScreen extends BaseMenuScreen {

    public ResetScreen() {
        super(Layout.marginX, Layout.marginY, Game.screenWidth - 2 * Layout.marginX, Layout.dialogHeight, false);
        // enabled is false while onEnter runs and is set back to true afterwards.
        this.enabled = false;
        onEnter();
        this.enabled = true;
        Game.localization.getText(Strings.language, "TID_SURERESET");
        this.setText(Game.localization.getText(Strings.language, "TID_SURERESET"));
        this.setSoftKeys(Resources.softLeftNormal, Resources.softLeftPressed, Resources.softRightNormal, Resources.softRightPressed);
    }

    public final boolean onRightSoftKey() {
        if (this.parent != null) {
            this.dirty = true;
            return true;
        } else {
            return false;
        }
    }

    public final boolean onLeftSoftKey() {
        // Strings.flush runs before career data and achievements are reset.
        Strings.flush();
        CareerData.resetCareer();
        Achievements.resetAll();
        if (this.parent != null) {
            this.dirty = true;
            return true;
        } else {
            return false;
        }
    }
}
