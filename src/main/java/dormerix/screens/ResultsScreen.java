/*
 * Stage results screen. The constructor pauses the track, keeps the level time as the stage's best
 * time if it beats the stored one, and raises the count of levels won. It then sizes the text view
 * from the background image and builds one text of statistic entries from GameState, Counter and
 * CareerData. The left soft key, or releasing select, advances to the next stage through
 * IntroScreen, or returns to LevelSelectMenu once Track.stage is 9 or more. The right soft key
 * ends the game and returns to LevelSelectMenu.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;
import dormerix.util.Game;
import dormerix.util.TextUtil;
import dormerix.data.CareerData;
import dormerix.data.GameState;
import dormerix.data.Track;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.Layout;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.Counter;
import dormerix.ui.Screen;

public final class ResultsScreen
    extends BaseMenuScreen
{

    //-------------------------------------------------------------------------
    //  Local variables
    //-------------------------------------------------------------------------
    private Image2 background;

    public ResultsScreen()
    {
        // Placed inside the layout margins with the dialog height and no parent; the origin and
        // size are replaced below once the background image is loaded.
        super( Layout.marginX, Layout.marginY, Game.screenWidth - (2* Layout.marginX), Layout.dialogHeight, true, 0, false, null);

        String _text = "TID_HEADER_CREDITS";
        Game.localization.getText(Strings.language, _text);
        onEnter();

        _text = "TID_JAVAWIN";
        Game.localization.getText( Strings.language, _text );

        Track.paused = true;

        int tmpCounter = Counter.levelTime;

        // Keep the best (lowest, non-zero) time for this stage
        if ((CareerData.scores[Track.stage] == 0) || (CareerData.scores[Track.stage] >  tmpCounter) )
            CareerData.scores[Track.stage] = tmpCounter;

        // Clearing stage s counts as s + 1 levels won; e.g. finishing stage 2 raises a lower count
        // to 3 and never lowers a higher one.
        if (CareerData.getLevelsWon() < Track.stage + 1) {
            CareerData.setLevelsWon(Track.stage + 1);
        }

        this.background = ImageLoader.load("/menu/bg_obj.png");

        // The text window comes from the background image, not the margins: left edge 35% of the
        // image width left of center, width 80% of it, top 20% of the image height above center,
        // visible height 50%. For a 200x300 image on a 240x320 screen this gives originX 50, width
        // 160, originY 100 and viewHeight 150.
        originX = Game.screenWidth / 2 - (70 * background.getWidth()) / 200;
        this.screenWidth = (80 * background.getWidth()) / 100;
        originY = Game.screenHeight / 2 - (40 * background.getHeight()) / 200;
        viewHeight = (50 * background.getHeight()) / 100;

        addScrollArrows();
        setAlignment( Graphics.TOP | Graphics.LEFT );

        String tmpText;
        String text = "";

        int tmpScore = GameState.income;

        tmpText = Game.localization.getText(Strings.language, "TID_STAT_0") + Game.font.encode(" " + tmpScore + "$");
        tmpText += '\u00ff';
        text += tmpText;

        tmpScore = GameState.expenses;
        tmpText = Game.localization.getText(Strings.language, "TID_STAT_1") + Game.font.encode(" " + tmpScore + "$");
        tmpText += '\u00ff';
        text += tmpText;

        tmpScore = Counter.levelTime;
        
        tmpText = Game.localization.getText(Strings.language, "TID_STAT_2") + Game.font.encode(" " +  TextUtil.formatTime(tmpScore));
        tmpText += '\u00ff';
        text += tmpText;

        tmpScore =   CareerData.scores[Track.stage];
        // A stored best of 0 means no time is recorded, so a dash replaces the time.
        if( tmpScore == 0 )
            tmpText = Game.localization.getText(Strings.language, "TID_STAT_3") + Game.font.encode(" -" );
        else
            tmpText = Game.localization.getText(Strings.language, "TID_STAT_3") + Game.font.encode(" " + TextUtil.formatTime(tmpScore));

        tmpText += '\u00ff';
        tmpText += '\u00ff';
        text += tmpText;

        tmpScore = GameState.countActiveRoutes();
        tmpText = Game.localization.getText(Strings.language, "TID_STAT_14") + Game.font.encode(" " + tmpScore);
        tmpText += '\u00ff';
        tmpText += '\u00ff';
        text += tmpText;

        // TID_STAT_6 and TID_STAT_15 are entries with no value appended.
        tmpText = Game.localization.getText(Strings.language, "TID_STAT_6");
        tmpText += '\u00ff';
        text += tmpText;

        tmpScore = GameState.repairSpending;
        tmpText = Game.localization.getText(Strings.language, "TID_STAT_11") + Game.font.encode(" " + tmpScore + "$");
        tmpText += '\u00ff';
        text += tmpText;

        tmpScore = GameState.repairAndUpgradeSpending;
        tmpText= Game.localization.getText(Strings.language, "TID_STAT_12") + Game.font.encode(" " + tmpScore + "$");
        tmpText += '\u00ff';
        text += tmpText;

        tmpScore = GameState.busPurchaseSpending;
        tmpText = Game.localization.getText(Strings.language, "TID_STAT_13") + Game.font.encode(" " + tmpScore + "$");
        tmpText += '\u00ff';
        tmpText += '\u00ff';
        text += tmpText;

        tmpText = Game.localization.getText(Strings.language, "TID_STAT_15");
        tmpText += '\u00ff';
        text += tmpText;

        // countStopsExactly is called with 1, 2, 3 and 4, one entry per argument.
        tmpScore = GameState.countStopsExactly(1);
        tmpText = Game.localization.getText(Strings.language, "TID_STAT_16") + Game.font.encode(" " + tmpScore);
        tmpText += '\u00ff';
        text += tmpText;

        tmpScore = GameState.countStopsExactly(2);
        tmpText = Game.localization.getText(Strings.language, "TID_STAT_17") + Game.font.encode(" " +  tmpScore);
        tmpText += '\u00ff';
        text += tmpText;

        tmpScore = GameState.countStopsExactly(3);
        tmpText = Game.localization.getText(Strings.language, "TID_STAT_18") + Game.font.encode(" " + tmpScore);
        tmpText += '\u00ff';
        text += tmpText;

        tmpScore = GameState.countStopsExactly(4);
        tmpText = Game.localization.getText(Strings.language, "TID_STAT_19") + Game.font.encode(" " + tmpScore);
        tmpText += '\u00ff';
        text += tmpText;

        tmpScore = GameState.stopUpgradeSpending;
        tmpText = Game.localization.getText(Strings.language, "TID_STAT_20") + Game.font.encode(" " + tmpScore + "$");
        tmpText += '\u00ff';
        text += tmpText;

        tmpScore = GameState.stopPurchaseSpending;
        tmpText = Game.localization.getText(Strings.language, "TID_STAT_21") + Game.font.encode(" "+ tmpScore + "$");
        tmpText += '\u00ff';
        tmpText += '\u00ff';
        text += tmpText;

        tmpScore = GameState.score ;
        tmpText = Game.localization.getText(Strings.language, "TID_STAT_22") + Game.font.encode(" " +  tmpScore );
        tmpText += '\u00ff';
        text += tmpText;

        tmpScore = GameState.tripCount ;
        tmpText = Game.localization.getText(Strings.language, "TID_STAT_23") + Game.font.encode(" " +  tmpScore );
        tmpText += '\u00ff';
        tmpText += '\u00ff';
        text += tmpText;

        tmpScore = GameState.jamEvents ;
        tmpText = Game.localization.getText(Strings.language, "TID_STAT_24") + Game.font.encode(" " +  tmpScore );
        tmpText += '\u00ff';
        text += tmpText;

        tmpScore = GameState.busLossEvents ;
        tmpText = Game.localization.getText(Strings.language, "TID_STAT_25") + Game.font.encode(" " +  tmpScore );
        tmpText += '\u00ff';
        text += tmpText;

        tmpScore = GameState.stopDamageEvents ;
        tmpText = Game.localization.getText(Strings.language, "TID_STAT_26") + Game.font.encode(" " +  tmpScore );
        // The final entry gets no terminator.
        text += tmpText;

        setText( text );

        setSoftKeys(Resources.softLeftNormal, Resources.softLeftPressed, Resources.softRightNormal, Resources.softRightPressed);
    }

    /**
     * Starts the view at the top, with the scrollable length equal to the visible height.
     */
    public final void onEnter()
    {
        scrollY = 0;
        viewLength = viewHeight;
    }

    public final void addTime(float time)
    {
        super.addTime(time);
     }

    public final void paintBackground()
    {
        super.paintBackground();
        // Tiles are drawn first, then the results background centered on the screen.
        Painter.drawImage(background, Game.screenWidth / 2, Game.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        
    }

    public final boolean onRightSoftKey()
    {
        // Marks the screen dirty, ends the game and releases loaded images before queuing the
        // level select menu.
        dirty = true;
        Game.endGame();
        ImageLoader.release();
        Screen.setPendingScreen(new LevelSelectMenu());
        return true;
    }

    public final boolean onLeftSoftKey()
    {
        // At Track.stage 9 or above it does not advance; it acts like the right soft key and also
        // clears the parent.
        if (Track.stage >= 9)
        {
            setParent(null);
            Game.endGame();
            ImageLoader.release();
            Screen.setPendingScreen(new LevelSelectMenu());
            dirty = true;
            return true;
        }
        // After advancing, levelsWon is raised to at least the new Track.stage, and IntroScreen
        // then loads that stage's map; Game.endGame is not called on this path.
        Track.advanceStage();
        if (CareerData.getLevelsWon() < Track.stage) {
            CareerData.setLevelsWon( Track.stage);
        }
        setParent(null);
        Screen.setPendingScreen(new IntroScreen());
        dirty = true;
        return true;
    }


    public final boolean onSelectReleased()
    {
        // Releasing select acts exactly like the left soft key.
        return onLeftSoftKey();
    }

}
