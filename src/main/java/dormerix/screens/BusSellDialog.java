/*
 * Asks the player to confirm a bus sale. The constructor builds the prompt from a localized string
 * followed by the encoded sale price. The left soft key reports result 1 to the parent and closes
 * the dialog, and the right soft key closes it without reporting anything.
 */
package dormerix.screens;

import dormerix.system.Layout;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.Screen;
import dormerix.util.Game;

/** Confirmation dialog shown when selling a bus. */
public final class BusSellDialog extends BaseMenuScreen {
    public BusSellDialog(int sellPrice) {
        super(Layout.marginX, Layout.marginY, Game.screenWidth - 2 * Layout.marginX, Layout.dialogHeight, false);
        onEnter();
        Game.localization.getText(Strings.language, "TID_QUIT");
        String confirm = Game.localization.getText(Strings.language, "TID_SUREBUSSELL");
        String moneyStr = " " + sellPrice + "$";
        // The price comes after the localized text, so a sellPrice of 250 appends the encoded "
        // 250$".
        confirm += Game.font.encode(moneyStr);
        setText(confirm);
        setSoftKeys(Resources.softLeftNormal, Resources.softLeftPressed, Resources.softRightNormal,
                Resources.softRightPressed);
    }

    public boolean onRightSoftKey() {
        Screen.setPendingScreen(null);
        dirty = true;
        return true;
    }

    public boolean onLeftSoftKey() {
        // The parent receives 1 before the pending screen is cleared, so getParent() must not be
        // null when the player confirms.
        getParent().onDialogResult(1);
        Screen.setPendingScreen(null);
        dirty = true;
        return true;
    }
}
