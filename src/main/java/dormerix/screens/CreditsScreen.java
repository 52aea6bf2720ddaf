/*
 * A dialog showing the localized credits text, with only the right soft key set and handled.
 */
package dormerix.screens;

import dormerix.util.Game;
import dormerix.system.Layout;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.Screen;

public final class CreditsScreen extends BaseMenuScreen
{
    public CreditsScreen( boolean drawNumbers, int stringId, boolean showTitle, Screen parent )
	{
        super( Layout.marginX, Layout.marginY, Game.screenWidth - 2 * Layout.marginX, Layout.dialogHeight, true, 0, false, parent );
        
        this.onEnter();
        
        Game.localization.getText( Strings.language, "TID_HEADER_CREDITS" );
        setText( Game.localization.getText( Strings.language, "TID_CREDITS_DESC" ) );
        
        this.setSoftKeys( null, null, Resources.softRightNormal, Resources.softRightPressed );
    }

    
    /**
     * The key is consumed and the screen marked dirty only when a parent exists; without one it
     * returns false.
     */
    public final boolean onRightSoftKey()
    {
        if( this.parent != null )
        {
        	dirty = true;
            return true;
        }
    	return false;
    }

  
    /**
     * No left soft key images are set, and this key is never consumed.
     */
    public final boolean onLeftSoftKey()
    {
        return false;
    }

}
