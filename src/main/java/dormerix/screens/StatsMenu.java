package dormerix.screens;

import javax.microedition.lcdui.Graphics;

import dormerix.ui.Counter;
import dormerix.ui.Screen;
import dormerix.data.CareerData;
import dormerix.data.Track;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.Layout;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.util.Game;

public final class StatsMenu extends BaseMenuScreen {
    /**
     * Loaded once in the constructor; its size drives the text area and it is drawn centred on
     * every background paint.
     */
    private Image2 background;

    public StatsMenu() {
        super(Layout.marginX, Layout.marginY,
	      Game.screenWidth - (Layout.marginX * 2),
              Layout.dialogHeight, true, 0, false, null);

        // Runs before the viewport is resized from the background image, so viewLength takes the
        // viewHeight in effect at this point.
        onEnter();

        Game.localization.getText(Strings.language, "TID_JAVAFAIL");

	Track.paused = true;

        final int levelTime = Counter.levelTime;
        
        // Zero means no best time is stored and lower is better, e.g. stored 95 with levelTime 80
        // becomes 80, while stored 70 is kept.
        if (CareerData.scores[Track.stage] == 0 || CareerData.scores[Track.stage] > levelTime) {
            CareerData.scores[Track.stage] = levelTime;
        }
        
        // Only ever raises the count, e.g. stage 2 with 2 levels won becomes 3, while 5 won stays
        // 5.
        if (CareerData.getLevelsWon() < Track.stage + 1) {
            CareerData.setLevelsWon(Track.stage + 1);
        }

        background = ImageLoader.load("/menu/bg_obj.png");

        // The text area starts 35% of the image width left of centre and spans 80% of it;
        // vertically it starts 20% of the image height above centre and spans 50%. For a 240-wide
        // screen and a 200-wide image, originX = 120 - 70 = 50 and screenWidth = 160.
        originX = (Game.screenWidth / 2) - ((70 * background.getWidth()) / 200);
        screenWidth = (80 * background.getWidth()) / 100;
        originY = (Game.screenHeight / 2) - ((40 * background.getHeight()) / 200);
        viewHeight = (50 * background.getHeight()) / 100;
        addScrollArrows();

        setAlignment(Graphics.TOP | Graphics.LEFT);

        // entries are joined with a separator character
	String stats = "";

        // Each entry is a localized label plus a value passed through Game.font.encode with a
        // leading space; the plain label is left unencoded.
        stats += (Game.localization.getText(Strings.language, "TID_STAT_0") + Game.font.encode(" " + dormerix.data.GameState.income + "$")
        ) + '\u00ff';
        stats += (Game.localization.getText(Strings.language, "TID_STAT_1") + Game.font.encode(" " + dormerix.data.GameState.expenses + "$")
        ) + '\u00ff';
        stats += (Game.localization.getText(Strings.language, "TID_STAT_2") + Game.font.encode(" " + dormerix.util.TextUtil.formatTime(Counter.levelTime)
        )) + '\u00ff';

        // The best time was just set from levelTime, so a dash appears only when that time was
        // itself 0.
        if (CareerData.scores[Track.stage] == 0) {
            stats += (Game.localization.getText(Strings.language, "TID_STAT_3") + Game.font.encode(" -")
            );
        } else {
            stats += (Game.localization.getText(Strings.language, "TID_STAT_3") + Game.font.encode(" " +
            dormerix.util.TextUtil.formatTime(CareerData.scores[Track.stage])));
        }
        // Two separators in a row leave an empty entry between groups.
        stats += '\u00ff';
        stats += '\u00ff';

        stats += (Game.localization.getText(Strings.language, "TID_STAT_14") + Game.font.encode(" " + dormerix.data.GameState.countActiveRoutes())
        ) + '\u00ff';
        stats += '\u00ff';
        // This label is added without any value.
        stats += (Game.localization.getText(Strings.language, "TID_STAT_6"));
        stats += '\u00ff';
        stats += (Game.localization.getText(Strings.language, "TID_STAT_11") + Game.font.encode(" " + dormerix.data.GameState.repairSpending + "$")
        ) + '\u00ff';
        stats += (Game.localization.getText(Strings.language, "TID_STAT_12") + Game.font.encode(" " + dormerix.data.GameState.repairAndUpgradeSpending + "$")
        ) + '\u00ff';
        stats += (Game.localization.getText(Strings.language, "TID_STAT_13") + Game.font.encode(" " + dormerix.data.GameState.busPurchaseSpending + "$")
        ) + '\u00ff';
        stats += '\u00ff';

        stats += (Game.localization.getText(Strings.language, "TID_STAT_15"));
        stats += '\u00ff';
        // Counts of stops at levels 1 to 4, one entry each.
        stats += (Game.localization.getText(Strings.language, "TID_STAT_16") + Game.font.encode(" " + dormerix.data.GameState.countStopsExactly(1))
        ) + '\u00ff';
        stats += (Game.localization.getText(Strings.language, "TID_STAT_17") + Game.font.encode(" " + dormerix.data.GameState.countStopsExactly(2))
        ) + '\u00ff';
        stats += (Game.localization.getText(Strings.language, "TID_STAT_18") + Game.font.encode(" " + dormerix.data.GameState.countStopsExactly(3))
        ) + '\u00ff';
        stats += (Game.localization.getText(Strings.language, "TID_STAT_19") + Game.font.encode(" " + dormerix.data.GameState.countStopsExactly(4))
        ) + '\u00ff';
        stats += (Game.localization.getText(Strings.language, "TID_STAT_20") + Game.font.encode(" " + dormerix.data.GameState.stopUpgradeSpending + "$")
        ) + '\u00ff';
        stats += (Game.localization.getText(Strings.language, "TID_STAT_21") + Game.font.encode(" " + dormerix.data.GameState.stopPurchaseSpending + "$")
        ) + '\u00ff';
        stats += '\u00ff';

        stats += (Game.localization.getText(Strings.language, "TID_STAT_22") + Game.font.encode(" " + dormerix.data.GameState.score)
        ) + '\u00ff';
        stats += (Game.localization.getText(Strings.language, "TID_STAT_23") + Game.font.encode(" " + dormerix.data.GameState.tripCount)
        ) + '\u00ff';
        stats += '\u00ff';
        stats += (Game.localization.getText(Strings.language, "TID_STAT_24") + Game.font.encode(" " + dormerix.data.GameState.jamEvents)
        ) + '\u00ff';
        stats += (Game.localization.getText(Strings.language, "TID_STAT_25") + Game.font.encode(" " + dormerix.data.GameState.busLossEvents)
        ) + '\u00ff';
        // The last entry has no trailing separator.
        stats += (Game.localization.getText(Strings.language, "TID_STAT_26") + Game.font.encode(" " + dormerix.data.GameState.stopDamageEvents));

        setText(stats);

        setSoftKeys(Resources.softLeftNormal, Resources.softLeftPressed,
                    Resources.softRightNormal, Resources.softRightPressed);
    }

    public final void onEnter() {
        // Entering the dialog always scrolls back to the top.
        scrollY = 0;
        viewLength = viewHeight;
    }

    public final void addTime(final float delta) {
        super.addTime(delta);
    }

    public final void paintBackground() {
        
        // The base background is painted first, then the image centred over it.
        super.paintBackground();

        Painter.drawImage(background, Game.screenWidth / 2,
                          Game.screenHeight / 2,
                          (Graphics.VCENTER | Graphics.HCENTER));
    }

    public final boolean onRightSoftKey() {

        dirty = true;

        // Order matters: the game ends, images are released, and only then is LevelSelectMenu
        // created and queued.
        Game.endGame();

        dormerix.graphics.ImageLoader.release();

        Screen.setPendingScreen(new LevelSelectMenu());
        
        return true;
    }      
    
    public final boolean onLeftSoftKey() {

        // Detaches the parent before queuing IntroScreen so nothing points back to this dialog.
        setParent(null);
        Screen.setPendingScreen(new IntroScreen());
        dirty = true;

        return true;
    }

    /**
     * Releasing select behaves exactly like the left soft key.
     */
    public final boolean onSelectReleased() {
        return onLeftSoftKey();
    }
}
