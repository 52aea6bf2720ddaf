/*
 * Shows one bus's capacity, running cost, condition and repair price, with upgrade, repair and
 * sell buttons. Opening it pauses the track and remembers the earlier pause flag so the left soft
 * key can restore it. Upgrade and sell open child screens with this screen as parent, and they
 * report back through onDialogResult: 1 completes a sale and 2 only refreshes. Every change to the
 * bus or balance is followed by refreshLines, which rebuilds all displayed strings and button
 * states.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;
import dormerix.util.Game;
import dormerix.util.TextUtil;
import dormerix.data.Bus;
import dormerix.data.GameState;
import dormerix.data.Track;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.Widget;

public final class BusDetailScreen extends TiledScreen {

	private Bus bus;
    private int busIndex;

    private Image2 background;
    private Image2 busIcon;

    private boolean wasPaused;
    
    private String capacityHeader;
    private String capacityLine;
    private String costLine;
    private String durabilityLine;
    private String repairLine;
    
    private int textTop;

    public BusDetailScreen( Bus b )
    {
    	bus = null;
        busIndex = 0;

        this.bus = b;

        active = false;
        showBackground = false;
        
    	// Finds this bus's position on its route by identity; the last match wins, and busIndex
    	// stays 0 if none matches.
    	for( int i = 0; i < bus.route.busCount(); i++ )
		{
		   	if( bus.route.getBus(i) == bus )
		   	{
		   		busIndex = i;
		   	}
		}

        // Saved so that onLeftSoftKey unpauses the track only if it was running when this screen
        // opened.
        wasPaused = Track.paused;
        Track.paused = true;

        background = ImageLoader.load( "/menu/upgrade_bg.png" );

        int Y = 0;
        int X = Game.screenWidth / 2 - Resources.buttonImage.getWidth() / 2;
        
        // Places the three stacked buttons 30 pixels apart near the bottom of the centered
        // background, e.g. screen height 320, background 200, button 20: 160 + 100 - 34 - 60 =
        // 166, so the buttons sit at 166, 196 and 226.
        Y = Game.screenHeight / 2 + background.getHeight() / 2 - 17 * Resources.buttonImage.getHeight() / 10 - 30 - 30;
        Widget btnUpg = new Widget( X, Y, Resources.buttonImage, Resources.buttonImageSelected, Resources.buttonFrames, 114 );
		btnUpg.setOwner( this );
        addWidget( btnUpg );

        // Reserves room for the five text lines painted one font height apart above the first
        // button; with font height 16 and Y 166, textTop is 166 - 8 - 80 = 78, so the last line
        // ends at 158, half a font height above the button.
        textTop = Y - Game.font.getHeight() / 2 - 5 * Game.font.getHeight();
		
		Y += 30;
        Widget btnRepair = new Widget( X, Y, Resources.buttonImage, Resources.buttonImageSelected, Resources.buttonFrames, 120 );
		btnRepair.setOwner( this );
        addWidget( btnRepair );

        Y += 30;
        Widget btn = new Widget( X, Y, Resources.buttonImage, Resources.buttonImageSelected, Resources.buttonFrames, 115 );
		btn.setOwner( this );
        addWidget( btn );

		busIcon = ImageLoader.loadCopy( "/menu/icon_bus_n.png" );

        this.setSoftKeys( Resources.softLeftNormal, Resources.softLeftPressed, null, null );

        refreshLines();
    }

    /**
     * Stats are read from busLevels at level minus one, so the upgradeLevels entries count from 1
     * here: capacity level 1 reads busLevels[0].
     */
    private void refreshLines()
    {
        capacityHeader = Game.font.encode( "" );

        capacityLine = Game.localization.getText( Strings.language, "TID_CAPACITY" ) +
        				Game.font.encode( ": " + GameState.busLevels[bus.upgradeLevels[1]-1].capacity + "" );

        costLine = Game.localization.getText( Strings.language, "TID_BUSCOST" ) + 
                   Game.font.encode( " " + (int)(GameState.busLevels[bus.upgradeLevels[0]-1].runningCost*100) + "$ / 10km" );
        
        durabilityLine = Game.localization.getText( Strings.language, "TID_DURA" ) +
        				 Game.font.encode( ": " + (int)(bus.condition) + "%" );

        repairLine =  Game.localization.getText( Strings.language, "TID_REPAIR" ) + 
        Game.font.encode( ": " + (int)(GameState.busLevels[bus.upgradeLevels[1]-1].repairPrice) + "$" );

        String tmp = Game.localization.getText( Strings.language, "TID_BUS" ) + Game.getFont(0).encode( " " + (busIndex + 1) );
        
        findWidget( 115 ).setText( Game.localization.getText( Strings.language, "TID_SELL" ) );
    	findWidget( 115 ).setVisible( true );
        
        findWidget( 120 ).setVisible( true );
        findWidget( 120 ).setText( Game.localization.getText( Strings.language, "TID_REPA" ) );

    	findWidget( 114 ).setText( Game.localization.getText( Strings.language, "TID_UPGRADE" ) );
    	// Once speed, capacity and comfort all reach level 5 nothing is left to buy, so the
    	// upgrade button is hidden and the running-cost line is blanked.
    	if( bus.upgradeLevels[0] >= 5 && bus.upgradeLevels[1] >= 5 && bus.upgradeLevels[2] >= 5 )
        {
    		findWidget( 114 ).setVisible( false );
    		costLine = "";
        }
        else
        {
        	findWidget( 114 ).setVisible( true );
        }

        busIcon = ImageLoader.loadCopy( "/menu/icon_bus_1.png" );
    }
    
    public final void paintContent()
    {
    }

    public final boolean handleSelect( int id, boolean pressed )
    {
    	// The base class gets the first chance at the event, and the buttons act only on release,
    	// when pressed is false.
    	if( super.handleSelect( id, pressed ) )
    		return true;

    	if( pressed == false )
        {
        	if( id == 120 )//repair
        	{
        		// The repair price comes from the capacity level's row; it is charged only when
        		// the balance covers it, which restores condition to 100 and adds the truncated
        		// price to repairSpending, and the lines are refreshed in both cases.
        		float price = GameState.busLevels[bus.upgradeLevels[1]-1].repairPrice;
        		if( GameState.getBalance() >= price )
        		{
        			GameState.addBalance( -price );
        			bus.condition = 100f;
        			GameState.repairSpending += (int) price;
        		}
        		else // not enough cash: show a message dialog
        		{
                    TrialExpiredDialog dialog = new TrialExpiredDialog();
                    dialog.setText( Game.localization.getText( Strings.language, "TID_NOTENOUGHCASH" ) );
                    setPendingScreen( dialog );
                    getPendingScreen().setParent( this );
 			        dirty = true;
        		}
        		refreshLines();
        		return true;
        	}
            if( id == 114 )
            {
                setPendingScreen( new BusUpgradeScreen( bus ) );
                getPendingScreen().setParent( this );
 			    dirty = true;
                return true;
            }
            else
            if( id == 115 )
            {
            			// a bus sells for 70% of the upgrades paid for it
            			float value = 0;
            			// Sums, for each category, the prices of entries 0 to level minus one;
            			// e.g. levels 2, 1, 1 with a total of 145.5 become (int)(0.7 × 145.5) =
            			// (int)101.85 = 101.
            			for(int i = 0; i < bus.upgradeLevels[0]; i++)
            				value += GameState.busLevels[i].speedPrice;
            			for(int i = 0; i < bus.upgradeLevels[1]; i++)
            				value += GameState.busLevels[i].capacityPrice;
            			for(int i = 0; i < bus.upgradeLevels[2]; i++)
            				value += GameState.busLevels[i].comfortPrice;
            			value  = (int)(0.7f*value);

                // Only the value is passed here; the balance and route change in onDialogResult,
                // which recomputes the same amount.
                setPendingScreen( new BusSellDialog( (int) value ) );
                getPendingScreen().setParent( this );
			    dirty = true;
                return true;
            }
        }
    	return false;
    }

    public final void onDialogResult( int selected )
    {
        // Result 1 completes the sale: the same 70 % value is credited and the bus is removed from
        // its route before the lines refresh. Result 2 comes from BusUpgradeScreen after each
        // purchase attempt and when it closes.
        if( selected == 1 ) // bus sold
        {
        	float value = 0;
			for(int i = 0; i < bus.upgradeLevels[0]; i++)
				value += GameState.busLevels[i].speedPrice;
			for(int i = 0; i < bus.upgradeLevels[1]; i++)
				value += GameState.busLevels[i].capacityPrice;
			for(int i = 0; i < bus.upgradeLevels[2]; i++)
				value += GameState.busLevels[i].comfortPrice;
			value  = (int)(0.7f*value);
            GameState.addBalance( value );
            bus.route.removeBus( bus );
            refreshLines();
        }
        else
        if( selected == 2 ) // bus upgraded
        {
        	refreshLines();
        }
    }

    public final boolean onLeftSoftKey()
    {
    	if( !wasPaused )
        {
            Track.paused = false;
        }

    	// Ensures a parent exists before the pending screen is cleared, creating a bus menu when
    	// this screen was opened without one.
    	if( this.getParent() == null )
    		this.setParent( new BusMenuScreen() );
        
        setPendingScreen( null );
        dirty = true;
        return true;
    }

    public final void addTime( float timeElapsed )
    {
    	super.addTime( timeElapsed );
    }


    /**
     * Draw order is the centered background, the bus icon at a third of the height, the balance in
     * the top-left corner, then the five lines from textTop, each one font height lower.
     */
    public final void paintBackground()
    {
    	super.paintBackground();
        if( background != null )
        	Painter.drawImage( background, Game.screenWidth/2, Game.screenHeight/2, Graphics.VCENTER | Graphics.HCENTER );
        if( busIcon != null )
        	Painter.drawImage( busIcon, Game.screenWidth/2, Game.screenHeight/3, Graphics.VCENTER | Graphics.HCENTER );

        TextUtil.drawText( GameState.balanceText, 1, 1, Graphics.TOP | Graphics.LEFT, 0 );
        TextUtil.drawText( capacityHeader, Game.screenWidth/2, textTop, Graphics.TOP | Graphics.HCENTER, 0 );
        TextUtil.drawText( capacityLine, Game.screenWidth/2, textTop + Game.font.getHeight(), Graphics.TOP | Graphics.HCENTER, 0 );
        TextUtil.drawText( costLine, Game.screenWidth/2, textTop + 2 * Game.font.getHeight(), Graphics.TOP | Graphics.HCENTER, 0 );
        TextUtil.drawText( durabilityLine, Game.screenWidth/2, textTop + 3 * Game.font.getHeight(), Graphics.TOP | Graphics.HCENTER, 0 );
        TextUtil.drawText( repairLine, Game.screenWidth/2, textTop + 4 * Game.font.getHeight(), Graphics.TOP | Graphics.HCENTER, 0 );
    }

}
