/*
 * Sets up a bottom-anchored menu that lists five languages and applies the chosen one. Choosing a
 * language sets Strings.language and reloads game resources, and for a nonzero index it first
 * reloads Game.localization from "/gameTexts.EEE". Selection reaches onItemSelected by three
 * paths: ids from handleSelect, the left soft key, and the constructor, which applies index 0 at
 * once.
 */
package dormerix.screens;

import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.util.Game;
import dormerix.util.TextLoader;

public final class LanguageScreen extends MenuBaseScreen {
    /**
     * Places the 150-pixel-high menu 40 pixels above the bottom edge, at full screen width; on a
     * 320-pixel-high screen originY is 320 - 40 - 150 = 130.
     */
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
        this.onItemSelected(0);
    }

    /**
     * Index 0 keeps the current Game.localization and only records the index and reloads
     * resources, which is also what the constructor's call does.
     */
    public final void onItemSelected(int language) {
        if (language != (0)) {
            Game.localization = TextLoader.load("/gameTexts.EEE", language);
        }

        Strings.language = language;
        Game.reloadResources();
    }

    public final boolean handleSelect(int id, boolean pressed) {
        // Ids from 1000 upward map to a language index, so id 1002 applies language 2; lower ids
        // fall through to the base menu.
        if (id >= 1000) {
            this.onItemSelected(id - 1000);
            return true;
        } else {
            return super.handleSelect(id, pressed);
        }
    }

    public final boolean onRightSoftKey() {
        return false;
    }

    public final boolean onLeftSoftKey() {
        this.onItemSelected(this.selectedIndex);
        return true;
    }
}
