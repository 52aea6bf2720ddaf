/*
 * A confirmation dialog whose left soft key leaves the running game: it clears the current screen,
 * sets game state 3, saves progress, clears the pause flag and resets the level.
 */
package dormerix.screens;

import dormerix.util.Game;
import dormerix.system.Layout;
import dormerix.system.Resources;
import dormerix.system.Strings;

public final class BackToMenuDialog extends BaseMenuScreen {

    public BackToMenuDialog()
    {
    	// Spans the screen width minus one horizontal margin on each side, at the layout's fixed
    	// dialog height.
    	super( Layout.marginX, Layout.marginY, Game.screenWidth - 2 * Layout.marginX, Layout.dialogHeight, false );
		  
		  onEnter();

        Game.localization.getText( Strings.language, "TID_QUIT" );
        this.setText( Game.localization.getText( Strings.language, "TID_BACKTOMENU" ) );
        this.setSoftKeys( Resources.softLeftNormal, Resources.softLeftPressed, Resources.softRightNormal, Resources.softRightPressed );
    }

 
    public final boolean onLeftSoftKey()
    {
        setCurrent( null );
        Game.gameState = 3;
        Game.saveProgress();
        PauseMenu.paused = false;
        Game.resetLevel();
        return true;
    }

}
