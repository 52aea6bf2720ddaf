/*
 * Shows a pause menu strip with six localized entries: resume, restart, objective, stats, options
 * and quit. Building it sets the static paused flag and Track.paused, first saving Track.paused's
 * earlier value so that resuming clears it only if the track was not already paused. A choice
 * arrives either from the left soft key, which uses selectedIndex, or from a released select id of
 * 1000 plus the index; both go to onItemSelected. The objective, stats, options and quit entries
 * queue a pending screen parented to this menu and mark it dirty.
 */
package dormerix.screens;

import dormerix.ui.Screen;
import dormerix.data.Track;
import dormerix.system.Resources;

public final class PauseMenu extends MenuBaseScreen {

    /**
     * Value of Track.paused before this menu opened; it must be read before the constructor
     * overwrites it.
     */
    private boolean wasPaused;
    /**
     * Set on construction and cleared only by the resume and restart choices, so it stays true
     * while a child dialog is open.
     */
    public static boolean paused = false;

    /**
     * Full-width strip 150 tall whose bottom sits 40 px above the screen bottom, e.g. screen
     * height 320 gives originY = 320 - 40 - 150 = 130.
     */
    public final void resetLayout() {
        defaultHeight = 150;
        final int y = dormerix.util.Game.screenHeight - 40 - defaultHeight;

        originX = 0;
        originY = y;
        screenWidth = dormerix.util.Game.screenWidth;
        viewHeight = defaultHeight;
    }

    public PauseMenu() {

	paused = true;
        showTitle = false;
        wasPaused = dormerix.data.Track.paused;
        Track.paused = true;
        
        // Insertion order fixes the indexes onItemSelected switches on: 0 resume through 5 quit.
        addItem(dormerix.util.Game.localization.getText(dormerix.system.Strings.language, "TID_RESUME"));
        addItem(dormerix.util.Game.localization.getText(dormerix.system.Strings.language, "TID_RESTART"));
        addItem(dormerix.util.Game.localization.getText(dormerix.system.Strings.language, "TID_OBJECTIVE"));
        addItem(dormerix.util.Game.localization.getText(dormerix.system.Strings.language, "TID_STATS"));
        addItem(dormerix.util.Game.localization.getText(dormerix.system.Strings.language, "TID_OPTIONS"));
        addItem(dormerix.util.Game.localization.getText(dormerix.system.Strings.language, "TID_QUIT"));

        setSoftKeys(Resources.softLeftNormal, Resources.softLeftPressed, null, null);

        dormerix.util.Game.localization.getText(dormerix.system.Strings.language, "TID_HEADER_PAUSE");
    }

    public final void resetState() {
        super.resetState();
        // A reset always highlights resume again.
        selectedIndex = 0;
    }

    public final void onItemSelected(final int index) {
        switch (index) {
        case 0:
            // Resume needs a parent to return to; without one a fresh GameBarScreen is attached
            // before the pending screen is cleared.
            if (getParent() == null) {
                setParent(new GameBarScreen());
            }
            Screen.setPendingScreen(null);
            dirty = true;

            if (wasPaused == false) {
                Track.paused = false;
            }
	    
    	    paused = false;
            break;
        case 1:
            // Restart swaps the current screen at once instead of queuing it, and leaves
            // Track.paused as it is.
            Screen.setCurrent(new IntroScreen());

    	    paused = false;

            break;
        case 2:
            Screen.setPendingScreen(new ObjectivesDialog());
            Screen.getPendingScreen().setParent(this);
            dirty = true;
            break;
        case 3:
            Screen.setPendingScreen(new StatsDialog());
            Screen.getPendingScreen().setParent(this);
            dirty = true;
            break;
        case 4:
            Screen.setPendingScreen(new dormerix.system.Strings());
            Screen.getPendingScreen().setParent(this);
            dirty = true;
            break;
        case 5:
            Screen.setPendingScreen(new BackToMenuDialog());
            Screen.getPendingScreen().setParent(this);
            dirty = true;
            break;
        }
    }

    public final boolean handleSelect(final int id, final boolean pressed) {
        // Presses go straight to the base class; only releases can trigger an item, e.g. releasing
        // id 1003 opens the stats dialog.
        if (pressed) {
            return super.handleSelect(id, pressed);
        }
        // id codes from 1000 up pick a menu item
        if (id >= 1000) {
            onItemSelected(id - 1000);
            return true;
        }
        return super.handleSelect(id, pressed);
    }

    /**
     * Activates whichever entry is highlighted.
     */
    public final boolean onLeftSoftKey() {
        onItemSelected(selectedIndex);
        return true;
    }
}
