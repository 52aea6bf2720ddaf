package dormerix.screens;

import javax.microedition.lcdui.Graphics;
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
import dormerix.util.Game;
import dormerix.util.TextUtil;

/** Dialog listing the player's statistics. */
public final class StatsDialog extends BaseMenuScreen {
    private Image2 background;

    public StatsDialog() {
        super(Layout.marginX, Layout.marginY, Game.screenWidth - 2 * Layout.marginX, Layout.dialogHeight, true, 0, false,
                null);
        onEnter();
        Game.localization.getText(Strings.language, "TID_HEADER_CREDITS");
        background = ImageLoader.load("/menu/bg_obj.png");
        // This uses the same panel geometry as the tutorial dialog but with left alignment. For a
        // 300-pixel image, originX is centre minus 105 and the width is 240.
        originX = Game.screenWidth / 2 - (70 * background.getWidth()) / 200;
        screenWidth = (80 * background.getWidth()) / 100;
        setAlignment(Graphics.TOP | Graphics.LEFT);

        String text = "";
        int income = GameState.income;
        String label0 = Game.localization.getText(Strings.language, "TID_STAT_0");
        // Money values get a leading space and a trailing dollar sign before encoding, so an
        // income of 1200 becomes " 1200$".
        String formatted = Game.font.encode(" " + income + "$");
        text = text + (label0 + formatted) + '\u00ff';

        int expenses = GameState.expenses;
        String label1 = Game.localization.getText(Strings.language, "TID_STAT_1");
        String formatted2 = Game.font.encode(" " + expenses + "$");
        text = text + (label1 + formatted2) + '\u00ff';

        int levelTime = Counter.levelTime;
        String label2 = Game.localization.getText(Strings.language, "TID_STAT_2");
        // Times go through TextUtil.formatTime before they are encoded.
        String formatted3 = Game.font.encode(" " + TextUtil.formatTime(levelTime));
        text = text + (label2 + formatted3) + '\u00ff';

        String label3;
        // CareerData.scores is indexed by Track.stage, so the stage must lie within that array.
        int bestScore = CareerData.scores[Track.stage];
        // A stored value of 0 is shown as a dash instead of a formatted time.
        if (bestScore == 0) {
            String label = Game.localization.getText(Strings.language, "TID_STAT_3");
            String formatted4 = Game.font.encode(" -");
            label3 = label + formatted4;
        } else {
            String label = Game.localization.getText(Strings.language, "TID_STAT_3");
            String formatted4 = Game.font.encode(" " + TextUtil.formatTime(bestScore));
            label3 = label + formatted4;
        }
        text = text + label3 + '\u00ff';
        // A second separator right after a row starts a new group.
        text = text + '\u00ff';

        int activeRoutes = GameState.countActiveRoutes();
        String label14 = Game.localization.getText(Strings.language, "TID_STAT_14");
        String formatted5 = Game.font.encode(" " + activeRoutes);
        text = text + (label14 + formatted5) + '\u00ff';
        text = text + '\u00ff';

        String label6 = Game.localization.getText(Strings.language, "TID_STAT_6");
        // This row is a label with no value, and the spending rows follow it.
        text = text + label6 + '\u00ff';

        int repairSpending = GameState.repairSpending;
        String label11 = Game.localization.getText(Strings.language, "TID_STAT_11");
        String formatted6 = Game.font.encode(" " + repairSpending + "$");
        text = text + (label11 + formatted6) + '\u00ff';

        int repairAndUpgradeSpending = GameState.repairAndUpgradeSpending;
        String label12 = Game.localization.getText(Strings.language, "TID_STAT_12");
        String formatted7 = Game.font.encode(" " + repairAndUpgradeSpending + "$");
        text = text + (label12 + formatted7) + '\u00ff';

        int busPurchaseSpending = GameState.busPurchaseSpending;
        String label13 = Game.localization.getText(Strings.language, "TID_STAT_13");
        String formatted8 = Game.font.encode(" " + busPurchaseSpending + "$");
        text = text + (label13 + formatted8) + '\u00ff';
        text = text + '\u00ff';

        String label15 = Game.localization.getText(Strings.language, "TID_STAT_15");
        text = text + label15 + '\u00ff';

        // countStopsExactly is called with 1 through 4, giving one row for each count.
        int stopCount1 = GameState.countStopsExactly(1);
        String label16 = Game.localization.getText(Strings.language, "TID_STAT_16");
        String formatted9 = Game.font.encode(" " + stopCount1);
        text = text + (label16 + formatted9) + '\u00ff';

        int stopCount2 = GameState.countStopsExactly(2);
        String label17 = Game.localization.getText(Strings.language, "TID_STAT_17");
        String formatted10 = Game.font.encode(" " + stopCount2);
        text = text + (label17 + formatted10) + '\u00ff';

        int stopCount3 = GameState.countStopsExactly(3);
        String label18 = Game.localization.getText(Strings.language, "TID_STAT_18");
        String formatted11 = Game.font.encode(" " + stopCount3);
        text = text + (label18 + formatted11) + '\u00ff';

        int stopCount4 = GameState.countStopsExactly(4);
        String label19 = Game.localization.getText(Strings.language, "TID_STAT_19");
        String formatted12 = Game.font.encode(" " + stopCount4);
        text = text + (label19 + formatted12) + '\u00ff';

        int stopUpgradeSpending = GameState.stopUpgradeSpending;
        String label20 = Game.localization.getText(Strings.language, "TID_STAT_20");
        String formatted13 = Game.font.encode(" " + stopUpgradeSpending + "$");
        text = text + (label20 + formatted13) + '\u00ff';

        int stopPurchaseSpending = GameState.stopPurchaseSpending;
        String label21 = Game.localization.getText(Strings.language, "TID_STAT_21");
        String formatted14 = Game.font.encode(" " + stopPurchaseSpending + "$");
        text = text + (label21 + formatted14) + '\u00ff';
        text = text + '\u00ff';

        int score = GameState.score;
        String label22 = Game.localization.getText(Strings.language, "TID_STAT_22");
        String formatted15 = Game.font.encode(" " + score);
        text = text + (label22 + formatted15) + '\u00ff';

        int tripCount = GameState.tripCount;
        String label23 = Game.localization.getText(Strings.language, "TID_STAT_23");
        String formatted16 = Game.font.encode(" " + tripCount);
        text = text + (label23 + formatted16) + '\u00ff';
        text = text + '\u00ff';

        int jamEvents = GameState.jamEvents;
        String label24 = Game.localization.getText(Strings.language, "TID_STAT_24");
        String formatted17 = Game.font.encode(" " + jamEvents);
        text = text + (label24 + formatted17) + '\u00ff';

        int busLossEvents = GameState.busLossEvents;
        String label25 = Game.localization.getText(Strings.language, "TID_STAT_25");
        String formatted18 = Game.font.encode(" " + busLossEvents);
        text = text + (label25 + formatted18) + '\u00ff';

        int stopDamageEvents = GameState.stopDamageEvents;
        String label26 = Game.localization.getText(Strings.language, "TID_STAT_26");
        String formatted19 = Game.font.encode(" " + stopDamageEvents);
        // The last row gets no trailing separator.
        text = text + (label26 + formatted19);

        setText(text);
        setSoftKeys(null, null, Resources.softRightNormal, Resources.softRightPressed);
    }

    /** Closes the dialog when it was opened over a parent screen. */
    public boolean onRightSoftKey() {
        // Only when a parent exists does this set dirty and report the key handled. Without a
        // parent, the key is reported as unhandled.
        if (parent != null) {
            dirty = true;
            return true;
        }
        return false;
    }

    /** The stats dialog has nothing to confirm. */
    public boolean onLeftSoftKey() {
        return false;
    }

    public void paintBackground() {
        super.paintBackground();
        // The background image is drawn centred on the screen, on top of the base background.
        Painter.drawImage(background, Game.screenWidth / 2, Game.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
    }
}
