package dormerix.screens;

import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.util.Game;
import dormerix.util.TextLoader;

public final class LanguageScreen extends MenuBaseScreen {
    public final void resetLayout() {
        this.defaultHeight = 150;
        this.originY = Game.screenHeight - 40 - defaultHeight;
        this.originX = 0;
        this.viewHeight = this.defaultHeight;
        this.screenWidth = Game.screenWidth;
    }

    public LanguageScreen() {
        this.showTitle = false;
        this.addItem(Game.localization.getText(Strings.language, "TID_ENG"));
        this.addItem(Game.localization.getText(Strings.language, "TID_FRE"));
        this.addItem(Game.localization.getText(Strings.language, "TID_GER"));
        this.addItem(Game.localization.getText(Strings.language, "TID_ITA"));
        this.addItem(Game.localization.getText(Strings.language, "TID_SPA"));
        this.setSoftKeys(Resources.softLeftNormal, Resources.softLeftPressed, null, null);
        Game.localization.getText(Strings.language, "ID_SELECT_LANGUAGE");
        this.onItemSelected2(0);
    }

    public final void onItemSelected2(int language) {
        if (language != (0)) {
            Game.localization = TextLoader.load("/gameTexts.EEE", language);
        }

        Strings.language = language;
        Game.reloadResources();
    }

    public final boolean handleSelect(int id, boolean pressed) {
        if (id >= 1000) {
            this.onItemSelected2(id - 1000);
            return true;
        } else {
            return super.handleSelect(id, pressed);
        }
    }

    public final boolean canScrollDown() {
        return false;
    }

    public final boolean canScrollUp() {
        this.onItemSelected2(this.selectedIndex);
        return true;
    }
}
