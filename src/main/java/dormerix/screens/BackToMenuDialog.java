package dormerix.screens;

import dormerix.util.Game;
import dormerix.system.Layout;
import dormerix.system.Resources;
import dormerix.system.Strings;

public final class BackToMenuDialog extends BaseMenuScreen {

    public BackToMenuDialog()
    {
    	super( Layout.marginX, Layout.marginY, Game.screenWidth - 2 * Layout.marginX, Layout.dialogHeight, false );
		  
		  prepare();

        Game.Localization.get( Strings.table, "TID_QUIT" );
        this.addItem( Game.Localization.get( Strings.table, "TID_BACKTOMENU" ) );
        this.setSoftKeys( Resources.softLeftImage, Resources.softLeftSelected, Resources.softRightImage, Resources.softRightSelected );
    }

 
    public final boolean canScrollUp()
    {
        setCurrent( null );
        Game.mode = 3;
        Game.saveProgress();
        PauseMenu.paused = false;
        Game.resetLevel();
        return true;
    }

}
