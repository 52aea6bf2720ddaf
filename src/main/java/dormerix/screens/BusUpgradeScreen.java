/*
 * Lets the player buy speed, capacity and comfort levels for one bus, up to level 5 each. The plus
 * buttons with ids 110, 111 and 112 map to upgradeLevels indices 0, 1 and 2. After every purchase
 * attempt, refreshLabels rebuilds each row's level icon, next-level price and button state. Every
 * plus press and the left soft key also call the parent's onDialogResult with 2, which makes a
 * BusDetailScreen parent refresh its stats. The button positions in the constructor and the row
 * positions in paintBackground use the same arithmetic, so they must change together.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;
import dormerix.util.Game;
import dormerix.util.TextUtil;
import dormerix.data.Bus;
import dormerix.data.GameState;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.Widget;

public final class BusUpgradeScreen extends TiledScreen {

    private Bus bus;

    private String speedTitle;
    private String speedValue;

    private String capacityTitle;
    private String capacityValue;

    private String comfortTitle;
    private String comfortValue;

	private Image2 background;
    private Image2 busIcon;
    private Image2 scaleBar;
    private Image2[] upgradeIcons;
    
    private int rowsTop;

    public BusUpgradeScreen( Bus b )
    {
        bus = null;

        this.bus = b;
        
        active = false;
        showBackground = false;
        
        speedTitle = Game.localization.getText( Strings.language, "TID_SPEED" );
        capacityTitle = Game.localization.getText( Strings.language, "TID_CAPACITY" );
        comfortTitle = Game.localization.getText( Strings.language, "TID_COMFORT" );
        
        background = ImageLoader.load( "/menu/upgrade_bg.png" );
        busIcon = ImageLoader.loadCopy( "/menu/icon_bus_1.png" );
        
        setSoftKeys( Resources.softLeftNormal, Resources.softLeftPressed, null, null );
        
		scaleBar = ImageLoader.load( "/menu/upgr_scale.png" );

        upgradeIcons = new Image2[3];
        
        // Each row is a title one font height tall followed by a scale bar, so row k's bar starts
        // at rowsTop + (k+1)·fh + k·barHeight before the shared 40-pixel upward shift.
        int fh = Game.font.getHeight();
        rowsTop = Game.screenHeight / 2;

        Image2 plusImage = ImageLoader.load( "/menu/plus.png" );
        Image2 plusSelImage = ImageLoader.load( "/menu/plus_s.png" );
        Image2 plusIdleImage = ImageLoader.load( "/menu/plus_n.png" );

        // paintBackground draws the bars 20 pixels left of center, so this x leaves a 20-pixel gap
        // between each bar's right end and its plus button.
        int xbtn = Game.screenWidth / 2 + scaleBar.getWidth() / 2;
        int ytmp = rowsTop + fh + scaleBar.getHeight() / 2;
        // Centers the plus image vertically on the first bar and subtracts 40 to match the rows,
        // which start at rowsTop - 40; e.g. rowsTop 160, fh 16, bar 20, plus 24: 160 + 16 + 10 -
        // 12 - 40 = 134, giving a center of 146, the same as the bar drawn from 136 to 156.
        Widget btn1 = new Widget( xbtn, ytmp - plusImage.getHeight() / 2 - 40, plusImage, plusSelImage, plusIdleImage, 110 );
        btn1.setOwner( this );
        addWidget( btn1 );

        // The second row adds one more bar height and font height; the third adds them twice.
        ytmp = rowsTop + fh + scaleBar.getHeight() + fh + scaleBar.getHeight() / 2;
        Widget btn2 = new Widget( xbtn, ytmp - plusImage.getHeight() / 2 - 40, plusImage, plusSelImage, plusIdleImage, 111 );
        btn2.setOwner( this );
        addWidget( btn2 );

        ytmp = rowsTop + fh + scaleBar.getHeight() + fh + scaleBar.getHeight() + fh + scaleBar.getHeight() / 2;
        Widget btn3 = new Widget( xbtn, ytmp - plusImage.getHeight() / 2 - 40, plusImage, plusSelImage, plusIdleImage, 112 );
        btn3.setOwner( this );
        addWidget( btn3 );

		refreshLabels();
    }

    /**
     * For each category, the icon file name carries the current level. Below level 5 the shown
     * price is busLevels[level], the next level's row, since levels count from 1 (speed level 2
     * shows busLevels[2].speedPrice). At level 5 the price is blank and the button is disabled.
     */
    private void refreshLabels()
    {
        int level = bus.upgradeLevels[0];
        upgradeIcons[0] = ImageLoader.loadCopy( "/menu/upg_" + level + ".png" );

        if( level < 5 )
        {
        	float price = GameState.busLevels[level].speedPrice;
        	speedValue = Game.font.encode( "" + (int)price + "$" );
        	findWidget( 110 ).setEnabled( true );
        }
        else
        {
        	speedValue = "";
            findWidget( 110 ).setEnabled( false );
        }

	    level = bus.upgradeLevels[1];
        upgradeIcons[1] = ImageLoader.loadCopy( "/menu/upg_" + level + ".png" );
   		if( level < 5 )
        {
        	float price = GameState.busLevels[level].capacityPrice;
        	capacityValue = Game.font.encode( "" + (int)price + "$" );
        	findWidget( 111 ).setEnabled( true );
        }
        else
        {
        	capacityValue = "";
            findWidget( 111 ).setEnabled( false );
        }
   		level = bus.upgradeLevels[2];
        upgradeIcons[2] = ImageLoader.loadCopy( "/menu/upg_" + level + ".png" );
   		if( level < 5 )
        {
        	float price = GameState.busLevels[level].comfortPrice;
        	comfortValue = Game.font.encode( "" + (int)price + "$" );
   	   		findWidget( 112 ).setEnabled( true );
        }
        else
        {
        	comfortValue = "";
            findWidget( 112 ).setEnabled( false );
        }	
    }

    public final void paintContent()
    {
    }

    public final boolean handleSelect( int id, boolean pressed )
    {
    	if( super.handleSelect( id, pressed ) )
    		return true;
    	
    	if( pressed == false )
        {
            if( id == 110 )
            {
            	// Buying needs a balance that covers the full price; the level is raised, the
            	// price charged and its truncated value added to repairAndUpgradeSpending,
            	// otherwise a not-enough-cash message becomes the pending screen. This level check
            	// also guards a button already disabled at 5.
            	int levelMax = 5;
            	if( bus.upgradeLevels[0] < levelMax )
            	{
            		float price = GameState.busLevels[bus.upgradeLevels[0]].speedPrice;
            		if( GameState.getBalance() >= price )
            		{
            			bus.upgrade( 0 );
            			GameState.addBalance( -price );
            			GameState.repairAndUpgradeSpending += (int) price;
            		}
            		else // not enough cash: show a message dialog
            		{
                        TrialExpiredDialog dialog = new TrialExpiredDialog();
                        dialog.setText( Game.localization.getText( Strings.language, "TID_NOTENOUGHCASH" ) );
                        setPendingScreen( dialog );
                        getPendingScreen().setParent( this );
     			        dirty = true;
            		}
            	}
            	// Runs whether or not anything was bought, so these labels and the parent's lines
            	// always match the current levels and balance.
            	refreshLabels();
            	getParent().onDialogResult( 2 );
                return true;
            }
            else
            if( id == 111 )
            {
            	// Same purchase flow as speed, using index 1 and capacityPrice.
            	int levelMax = 5;
            	if( bus.upgradeLevels[1] < levelMax )
            	{
                    float price = GameState.busLevels[bus.upgradeLevels[1]].capacityPrice;
            		if( GameState.getBalance() >= price )
            		{
            			bus.upgrade( 1 );
            			GameState.addBalance( -price );
            			GameState.repairAndUpgradeSpending += (int) price;
            		}
            		else // not enough cash: show a message dialog
            		{
                        TrialExpiredDialog dialog = new TrialExpiredDialog();
                        dialog.setText( Game.localization.getText( Strings.language, "TID_NOTENOUGHCASH" ) );
                        setPendingScreen( dialog );
                        getPendingScreen().setParent( this );
     			        dirty = true;
            		}
            	}
            	refreshLabels();
            	getParent().onDialogResult( 2 );
                return true;
            }
            else
            if( id == 112 )
            {
            	// Same purchase flow as speed, using index 2 and comfortPrice.
            	int levelMax = 5;
            	if( bus.upgradeLevels[2] < levelMax )
            	{
                    float price = GameState.busLevels[bus.upgradeLevels[2]].comfortPrice;
            		if( GameState.getBalance() >= price )
            		{
            			bus.upgrade( 2 );
            			GameState.addBalance( -price );
            			GameState.repairAndUpgradeSpending += (int) price;
            		}
            		else // not enough cash: show a message dialog
            		{
                        TrialExpiredDialog dialog = new TrialExpiredDialog();
                        dialog.setText( Game.localization.getText( Strings.language, "TID_NOTENOUGHCASH" ) );
                        setPendingScreen( dialog );
                        getPendingScreen().setParent( this );
     			        dirty = true;
            		}
            	}
            	refreshLabels();
            	getParent().onDialogResult( 2 );
                return true;
            }
        }
    	return false;
    }

    public final boolean onLeftSoftKey()
    {
        	// Closing also reports 2, so the parent refreshes before the pending screen is
        	// cleared.
        	getParent().onDialogResult( 2 );
            setPendingScreen( null );
            dirty = true;
            return true;
    }

    public final void addTime( float timeElapsed )
    {
    	super.addTime( timeElapsed );
    }


    public final void paintBackground()
    {
    	super.paintBackground();
        if( background != null )
        	Painter.drawImage( background, Game.screenWidth/2, Game.screenHeight/2, Graphics.VCENTER | Graphics.HCENTER );
        if( busIcon != null )
        	Painter.drawImage( busIcon, Game.screenWidth/2, Game.screenHeight/3, Graphics.VCENTER | Graphics.HCENTER );

		// Titles start at the left end of the bar, which is drawn 20 pixels left of its centered
		// position, and prices end 20 pixels past the bar's centered right edge.
		int xLeft = Game.screenWidth / 2 - scaleBar.getWidth() / 2 - 20;
		int xRight = Game.screenWidth / 2 + scaleBar.getWidth() / 2 + 20;
		
		int ytmp = rowsTop - 40;
        
		//Speed Text
		TextUtil.drawText( speedTitle, xLeft, ytmp, Graphics.TOP | Graphics.LEFT, 0 );
		// Anchor 24 is Graphics.TOP | Graphics.RIGHT, so the price text ends at xRight.
		TextUtil.drawText( speedValue, xRight, ytmp, 24, 0 );
        
		ytmp += Game.font.getHeight();
        Painter.drawImage( scaleBar, xLeft, ytmp, Graphics.TOP | Graphics.LEFT );
        // The level icon is drawn at the same origin as the bar, over it.
        Painter.drawImage( upgradeIcons[0], xLeft, ytmp, Graphics.TOP | Graphics.LEFT );

        ytmp += scaleBar.getHeight();
		TextUtil.drawText( capacityTitle, xLeft, ytmp, Graphics.TOP | Graphics.LEFT, 0 );
		TextUtil.drawText( capacityValue, xRight, ytmp, 24, 0 );

		ytmp += Game.font.getHeight();
        Painter.drawImage( scaleBar, xLeft, ytmp, Graphics.TOP | Graphics.LEFT );
        Painter.drawImage( upgradeIcons[1], xLeft, ytmp, Graphics.TOP | Graphics.LEFT );

        ytmp += scaleBar.getHeight();
		TextUtil.drawText( comfortTitle, xLeft, ytmp, Graphics.TOP | Graphics.LEFT, 0 );
		TextUtil.drawText( comfortValue, xRight, ytmp, 24, 0 );

		ytmp += Game.font.getHeight();
        Painter.drawImage( scaleBar, xLeft, ytmp, Graphics.TOP | Graphics.LEFT );
        Painter.drawImage( upgradeIcons[2], xLeft, ytmp, Graphics.TOP | Graphics.LEFT );

        TextUtil.drawText( GameState.balanceText, 1, 1, Graphics.TOP | Graphics.LEFT, 0 );
    }

}
