package dormerix.screens;

import dormerix.system.Layout;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.data.Achievements;
import dormerix.data.CareerData;
import dormerix.util.Game;

public final class ResetScreen extends BaseMenuScreen {

    public ResetScreen() {
        super(Layout.panelMarginX, Layout.panelY, Game.screenWidth - 2 * Layout.panelMarginX, Layout.panelHeight, false);
        this.enabled = false;
        onEnter();
        this.enabled = true;
        Game.Localization.getText(Strings.language, "TID_SURERESET");
        this.setText(Game.Localization.getText(Strings.language, "TID_SURERESET"));
        this.setSoftKeys(Resources.softKeyLeft, Resources.softKeyRight, Resources.softKeyConfirm, Resources.softKeyBack);
    }

    public final boolean canScrollDown() {
        if (this.parent != null) {
            this.dirty = true;
            return true;
        } else {
            return false;
        }
    }

    public final boolean canScrollUp() {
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
