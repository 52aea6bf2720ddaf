/*
 * Holds the language and sound settings in static fields and, as a menu screen, lists three items:
 * the sound toggle, reset and credits. Choosing sound flips the setting and rebuilds the items so
 * the label shows the new state. Reset and credits set a pending screen and mark this screen
 * dirty, which the frame loop turns into a switch to that pending screen. The right soft key marks
 * it dirty with no pending screen, so the frame loop goes back to the parent.
 */
package dormerix.system;

import javax.microedition.rms.RecordStore;

import dormerix.screens.CreditsScreen;
import dormerix.screens.MenuBaseScreen;
import dormerix.screens.ResetScreen;
import dormerix.ui.Screen;
import dormerix.util.Game;
import dormerix.util.Sound;

/** The settings, and the Options menu that changes them. */
public final class Strings extends MenuBaseScreen {

    /** Index of the language every text is looked up in. */
    public static int language = 0;
    public static boolean soundEnabled = false;

    public Strings() {
        showTitle = true;
        addItems();
        setSoftKeys(Resources.softLeftNormal, Resources.softLeftPressed, Resources.softRightNormal, Resources.softRightPressed);
    }

    private void addItems() {
        // The order here fixes the indices 0, 1 and 2 that onItemSelected acts on.
        addItem(Game.localization.getText(language, soundEnabled ? "TID_SOUND_ON" : "TID_SOUND_OFF"));
        addItem(Game.localization.getText(language, "TID_RESET"));
        addItem(Game.localization.getText(language, "TID_CREDITS"));
    }

    /** Forgets the stored career and achievements. */
    public static void flush() {
        try {
            // Each deletion has its own try, so a missing career store does not keep the
            // achievements store from being deleted.
            RecordStore.deleteRecordStore("UserCareer");
        } catch (Exception e) {
        }
        try {
            RecordStore.deleteRecordStore("Achievements");
        } catch (Exception e) {
        }
    }

    public final void onItemSelected(int index) {
        if (index == 0) {
            soundEnabled = !soundEnabled;
            if (soundEnabled) {
                // The volume comes back from savedVolume, not a fixed value.
                Sound.volume = Sound.savedVolume;
                Game.sound.enable();
            } else {
                Sound.volume = 0;
                Game.sound.disable();
            }
            clearItems();
            addItems();
        } else if (index == 1) {
            Screen.setPendingScreen(new ResetScreen());
            // ResetScreen gets this screen as parent so leaving it comes back here; CreditsScreen
            // gets it through its constructor instead.
            Screen.getPendingScreen().setParent(this);
            dirty = true;
        } else if (index == 2) {
            Screen.setPendingScreen(new CreditsScreen(false, 0, false, this));
            dirty = true;
        }
    }

    public final boolean handleSelect(int id, boolean pressed) {
        // Ids of 1000 and up stand for item index plus 1000 and act on release; e.g. releasing id
        // 1002 opens the credits.
        if (!pressed && id >= 1000) {
            onItemSelected(id - 1000);
            return true;
        }
        return super.handleSelect(id, pressed);
    }

    public final boolean onLeftSoftKey() {
        // The left soft key acts on the highlighted item as a tap on it would.
        onItemSelected(selectedIndex);
        return true;
    }

    /** Back to the screen that opened the options. */
    public final boolean onRightSoftKey() {
        dirty = true;
        return true;
    }
}
