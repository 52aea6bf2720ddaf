/*
 * Offers two modes. Item 0 turns the tutorial on, sets Track.stage to 0 and opens IntroScreen.
 * Item 1 turns the tutorial off and opens LevelSelectMenu. An item is chosen either with the left
 * soft key on the highlighted index or by releasing a widget whose id is 1000 plus the item index.
 * The right soft key returns to MainMenuScreen.
 */
package dormerix.screens;

import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.data.TutorialManager;
import dormerix.data.Track;
import dormerix.ui.Screen;
import dormerix.util.Game;

public final class ModeSelectMenu extends MenuBaseScreen {
    private int modeIndex = 0;
    private int levelIndex = 1;

    public ModeSelectMenu() {
        showTitle = true;
        Game.localization.getText(Strings.language, "TID_MODE_SELECT");
        addItem(Game.localization.getText(Strings.language, "TID_TUTORIAL"));
        addItem(Game.localization.getText(Strings.language, "TID_LEVELSELECT"));
        setSoftKeys(Resources.softLeftNormal, Resources.softLeftPressed,
                Resources.softRightNormal, Resources.softRightPressed);
    }

    public final void resetState() {
        super.resetState();
        // Every reset highlights the first item again.
        selectedIndex = 0;
    }

    public void onItemSelected(int index) {
        if (index == 0) {
            TutorialManager.setActive(true);
            Track.stage = 0;
            Screen.setCurrent(new IntroScreen());
        }
        // levelIndex is 1, which matches the second item added in the constructor.
        if (index == levelIndex) {
            TutorialManager.setActive(false);
            Screen.setCurrent(new LevelSelectMenu());
        }
    }

    public boolean handleSelect(int id, boolean pressed) {
        if (pressed) {
            return super.handleSelect(id, pressed);
        }
        // Released ids of 1000 and above map to item indices, so id 1001 opens level select.
        if (id >= 1000) {
            onItemSelected(id - 1000);
            return true;
        }
        return super.handleSelect(id, pressed);
    }

    public boolean onLeftSoftKey() {
        onItemSelected(selectedIndex);
        return true;
    }

    public boolean onRightSoftKey() {
        Screen.setCurrent(new MainMenuScreen());
        return true;
    }
}
