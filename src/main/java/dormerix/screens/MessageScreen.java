/*
 * A full-screen message with wrapped text lines and an icon below them, over a tiled background.
 * The constructor loads imgCount numbered frames and falls back to frame 0 alone if any frame is
 * missing. paintContent always shows the first frame.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;
import java.util.Vector;

import dormerix.util.Game;
import dormerix.util.TextUtil;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.Resources;

public class MessageScreen extends TiledScreen
{
	
	private Vector lines = new Vector();
	private Image2 icon;
	private Image2[] icons;
	private int iconIndex;

	
	public MessageScreen( String title, String msg, int stringId, String imgName, int imgCount )
	{
        iconIndex = 0;
	    this.active = false;
	    this.showBackground = false;
	    
	    screenWidth = Game.screenWidth;
        viewHeight = Game.screenHeight;
        
        // Splits the message into lines that fit the full screen width; paintContent centers each
        // of them.
        lines = TextUtil.wrapTextLines( msg, "+", this.screenWidth, 0 );
        this.setSoftKeys( Resources.softLeftNormal, Resources.softLeftPressed, Resources.softRightNormal, Resources.softRightPressed );
        
        icons = new Image2[imgCount];
        // A load that throws ends the loop and leaves the later entries null, and the check below
        // detects that gap.
        try
        {
        	for( int i = 0; i < imgCount; ++i )
        	{
        		icons[i] = ImageLoader.load( imgName + i + ".png" );
        	}
        }
        catch( Exception e ) {}
        
        boolean bAllOk = true;
        for( int i = 0; i < imgCount; ++i )
        {
        	if( icons[i] == null )
        	{
        		bAllOk = false;
        		break;
        	}
        }

        // fall back to the first image when the animation frames are incomplete
        if( bAllOk == false )
        {
        	icons = new Image2[1];
        	icons[0] = ImageLoader.load( imgName + "0.png" );
        }
	}

	
    public final void resetLayout()
    {
    }

    public final void paintBackground()
    {
    	this.animate = false;
        int tileSizeX = Resources.tileImage.getWidth();
        int tileSizeY = Resources.tileImage.getHeight();
        int tilesX = Game.screenWidth / tileSizeX;
        int tilesY = Game.screenHeight / tileSizeY;
        int i = 0;
		// The <= bounds draw one extra column and row to cover any remainder: width 240 with
		// 32-pixel tiles gives tilesX 7 and draws columns 0 to 7, reaching 256.
		for( i = 0; i <= tilesX; ++i )
            for( int j = 0; j <= tilesY; ++j )
            	Painter.drawImage( Resources.tileImage, i * tileSizeX, j * tileSizeY, Graphics.TOP | Graphics.LEFT );
    }
 
    public void paintContent()
    {
    	if(icons != null)
    		icon = icons[0];
    	int h = Game.font.getHeight();
    	int y = 0;
    	// Centers the text block and the icon together, e.g. viewHeight 320, font 16, three lines
    	// and icon 48: (320 - 48 - 48) / 2 = 112, so the lines sit at 112, 128 and 144 and the
    	// icon at 160, just below the last line.
    	int ypos = ( viewHeight - ( h * lines.size() ) - ( icon != null ? icon.getHeight() : 0 ) ) / 2;
        for( int i = 0; i < lines.size(); ++i )
        {
            y = i * h + ypos;
            
            TextUtil.drawText( (String)lines.elementAt( i ), screenWidth >> 1, y, Graphics.TOP | Graphics.HCENTER, 0 );
        }
        
        if( icon != null )
        {
        	Painter.drawImage( icon, screenWidth >> 1, y + h, Graphics.TOP | Graphics.HCENTER );
        }
    }        

}
