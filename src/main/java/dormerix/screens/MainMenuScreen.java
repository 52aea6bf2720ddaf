/*
 * Main menu. The constructor adds localized items in order, and the item id fields record the list
 * position each action ends up at, because the optional demo and upsell items shift the entries
 * after them. onItemSelected maps a position to its screen. It is reached from the left soft key,
 * using the current selection, or from select ids of 1000 and above.
 */
package dormerix.screens;

import dormerix.util.Game;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.Screen;

public final class MainMenuScreen extends MenuBaseScreen {

    //-------------------------------------------------------------------------
    //  Local variables
    //-------------------------------------------------------------------------
    private int demoItemId = -1;
    private int upsellItemId = -1;
    private int firstItemId = 0;
    private int secondItemId = 1;
    private int thirdItemId = 2;
    private int fourthItemId = 3;

    // Methods
    //-------------------------------------------------------------------------
    public MainMenuScreen() {
        super();
        String _text;
        showTitle = true;

        String tmpText;


        // In trial mode the demo entry takes position 0 and every later id moves up by one; with
        // trial only, the order is demo 0, trial header 1, help 2, options 3, exit 4.
        if (Game.trialMode) {
            _text = "ID_DEMO_VERSION";
            tmpText = Game.localization.getText(Strings.language, _text);
            addItem(tmpText);
            demoItemId = firstItemId;
            firstItemId++;
            secondItemId++;
            thirdItemId++;
            fourthItemId++;

        }

        if (Game.trialMode) {
            _text = "ID_TRIAL_INFO_HEADER";
            tmpText = Game.localization.getText(Strings.language, _text);
        } else {
            _text = "TID_PLAY";
                tmpText = Game.localization.getText(Strings.language, _text);
        }

        addItem(tmpText);

        // The upsell item sits directly after the play or trial entry, hence firstItemId + 1; with
        // upsell and no trial the order is play 0, upsell 1, help 2, options 3, exit 4.
        if ( Game.upsellEnabled ) {
            _text = "ID_UPSELL_GAME";
            tmpText = Game.localization.getText(Strings.language, _text);
            addHighlightedItem(tmpText, true);
            upsellItemId = firstItemId + 1;
            secondItemId++;
            thirdItemId++;
            fourthItemId++;

        }

        _text = "TID_HELP";
        tmpText = Game.localization.getText(Strings.language, _text);
        addItem(tmpText);


        _text = "TID_OPTIONS";
        tmpText = Game.localization.getText(Strings.language, _text);
        addItem(tmpText);

        _text = "TID_EXIT";
        tmpText = Game.localization.getText(Strings.language, _text);
        addItem(tmpText);





        setSoftKeys(Resources.softLeftNormal, Resources.softLeftPressed, null, null);
        
    }

    public final void resetState() {
        super.resetState();
        // Each reset puts the highlight back on the first item.
        selectedIndex = 0;
    }

    public final void onItemSelected(int itemId) {
        if (itemId == firstItemId) {
            Screen.setCurrent(new ModeSelectMenu());
        }
        if (itemId == secondItemId) {
            Screen.setCurrent(new HelpScreen());
        }
        if (itemId == thirdItemId) {
            // Unlike the other entries, this queues a pending screen whose parent is this menu and
            // marks the menu dirty, instead of switching at once.
            Screen.setPendingScreen(new Strings());
            Screen.getPendingScreen().setParent(this);
            dirty = true;
        }
        if (itemId == fourthItemId) {
            Screen.setCurrent(new QuitDialog());
        }
        if (itemId == demoItemId) {
            Screen.setCurrent(new TogglePanel());
        }
    }

    public final boolean handleSelect(int id, boolean pressed) {
        // Presses go to the base class; only releases are mapped here.
        if (pressed) {
            return super.handleSelect(id, pressed);
        }
        // Selections from 1000 upward map directly to item ids
        if (id >= 1000) {
            // e.g. id 1002 selects the item at position 2.
            onItemSelected(id - 1000);
            return true;
        } else {
            return super.handleSelect(id, pressed);
        }

    }

    public final boolean onLeftSoftKey() {
        // The selected list position is used directly as the item id.
        onItemSelected(selectedIndex);
        return true;
    }
}
