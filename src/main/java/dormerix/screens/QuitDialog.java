/*
 * Asks the player to confirm quitting. The left soft key ends the application through Game.exit,
 * and the right soft key replaces the dialog with a new main menu.
 */
package dormerix.screens;

import dormerix.system.Layout;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.Screen;
import dormerix.util.Game;

public final class QuitDialog extends BaseMenuScreen {
    public QuitDialog() {
        super(Layout.marginX, Layout.marginY, Game.screenWidth - 2 * Layout.marginX, Layout.dialogHeight, false);
        onEnter();
        Game.localization.getText(Strings.language, "TID_QUIT");
        String confirm = Game.localization.getText(Strings.language, "TID_SUREQUIT");
        setText(confirm);
        setSoftKeys(Resources.softLeftNormal, Resources.softLeftPressed, Resources.softRightNormal,
                Resources.softRightPressed);
    }

    public boolean onRightSoftKey() {
        // Declining opens a new MainMenuScreen instead of clearing a pending screen as the sell
        // dialogs do.
        Screen.setCurrent(new MainMenuScreen());
        return true;
    }

    public boolean onLeftSoftKey() {
        Game.exit();
        return true;
    }
}
