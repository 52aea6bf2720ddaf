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
    private Image2 background;

    public StatsMenu() {
        super(Layout.dialogX, Layout.dialogY,
	      Game.screenWidth - (Layout.dialogX * 2),
              Layout.dialogHeight, true, 0, false, null);

        onEnter();

        Game.Localization.getText(Strings.language, "TID_JAVAFAIL");

	Track.paused = true;

        final int score = Counter.count;
        
        if (CareerData.scores[Track.stage] == 0 || CareerData.scores[Track.stage] > score) {
            CareerData.scores[Track.stage] = score;
        }
        
        if (CareerData.getMoney() < Track.stage + 1) {
            CareerData.setMoney(Track.stage + 1);
        }

        background = ImageLoader.load("/menu/bg_obj.png");

        originX = (Game.screenWidth / 2) - ((70 * background.getWidth()) / 200);
        screenWidth = (80 * background.getWidth()) / 100;
        originY = (Game.screenHeight / 2) - ((40 * background.getHeight()) / 200);
        viewHeight = (50 * background.getHeight()) / 100;
        initLayout();

        setItemSpacing(20);

        // entries are joined with a separator character
	String stats = "";

        stats += (Game.Localization.getText(Strings.language, "TID_STAT_0") + Game.Font.formatValue(" " + dormerix.data.GameState.moneyStat0 + "$")
        ) + '\u00ff';
        stats += (Game.Localization.getText(Strings.language, "TID_STAT_1") + Game.Font.formatValue(" " + dormerix.data.GameState.moneyStat1 + "$")
        ) + '\u00ff';
        stats += (Game.Localization.getText(Strings.language, "TID_STAT_2") + Game.Font.formatValue(" " + dormerix.util.TextUtil.formatCount(Counter.count)
        )) + '\u00ff';

        if (CareerData.scores[Track.stage] == 0) {
            stats += (Game.Localization.getText(Strings.language, "TID_STAT_3") + Game.Font.formatValue(" -")
            );
        } else {
            stats += (Game.Localization.getText(Strings.language, "TID_STAT_3") + Game.Font.formatValue(" " +
            dormerix.util.TextUtil.formatCount(CareerData.scores[Track.stage])));
        }
        stats += '\u00ff';
        stats += '\u00ff';

        stats += (Game.Localization.getText(Strings.language, "TID_STAT_14") + Game.Font.formatValue(" " + dormerix.data.GameState.getCountStat14())
        ) + '\u00ff';
        stats += '\u00ff';
        stats += (Game.Localization.getText(Strings.language, "TID_STAT_6"));
        stats += '\u00ff';
        stats += (Game.Localization.getText(Strings.language, "TID_STAT_11") + Game.Font.formatValue(" " + dormerix.data.GameState.moneyStat11 + "$")
        ) + '\u00ff';
        stats += (Game.Localization.getText(Strings.language, "TID_STAT_12") + Game.Font.formatValue(" " + dormerix.data.GameState.moneyStat12 + "$")
        ) + '\u00ff';
        stats += (Game.Localization.getText(Strings.language, "TID_STAT_13") + Game.Font.formatValue(" " + dormerix.data.GameState.moneyStat13 + "$")
        ) + '\u00ff';
        stats += '\u00ff';

        stats += (Game.Localization.getText(Strings.language, "TID_STAT_15"));
        stats += '\u00ff';
        stats += (Game.Localization.getText(Strings.language, "TID_STAT_16") + Game.Font.formatValue(" " + dormerix.data.GameState.getCountStat(1))
        ) + '\u00ff';
        stats += (Game.Localization.getText(Strings.language, "TID_STAT_17") + Game.Font.formatValue(" " + dormerix.data.GameState.getCountStat(2))
        ) + '\u00ff';
        stats += (Game.Localization.getText(Strings.language, "TID_STAT_18") + Game.Font.formatValue(" " + dormerix.data.GameState.getCountStat(3))
        ) + '\u00ff';
        stats += (Game.Localization.getText(Strings.language, "TID_STAT_19") + Game.Font.formatValue(" " + dormerix.data.GameState.getCountStat(4))
        ) + '\u00ff';
        stats += (Game.Localization.getText(Strings.language, "TID_STAT_20") + Game.Font.formatValue(" " + dormerix.data.GameState.moneyStat20 + "$")
        ) + '\u00ff';
        stats += (Game.Localization.getText(Strings.language, "TID_STAT_21") + Game.Font.formatValue(" " + dormerix.data.GameState.moneyStat21 + "$")
        ) + '\u00ff';
        stats += '\u00ff';

        stats += (Game.Localization.getText(Strings.language, "TID_STAT_22") + Game.Font.formatValue(" " + dormerix.data.GameState.countStat22)
        ) + '\u00ff';
        stats += (Game.Localization.getText(Strings.language, "TID_STAT_23") + Game.Font.formatValue(" " + dormerix.data.GameState.countStat23)
        ) + '\u00ff';
        stats += '\u00ff';
        stats += (Game.Localization.getText(Strings.language, "TID_STAT_24") + Game.Font.formatValue(" " + dormerix.data.GameState.countStat24)
        ) + '\u00ff';
        stats += (Game.Localization.getText(Strings.language, "TID_STAT_25") + Game.Font.formatValue(" " + dormerix.data.GameState.countStat25)
        ) + '\u00ff';
        stats += (Game.Localization.getText(Strings.language, "TID_STAT_26") + Game.Font.formatValue(" " + dormerix.data.GameState.countStat26));

        addItem(stats);

        setSoftKeys(Resources.primaryKeyIcon, dormerix.system.Resources.primaryKeyLabel,
                    Resources.secondaryKeyIcon, dormerix.system.Resources.secondaryKeyLabel);
    }

    public final void onEnter() {
        scrollY = 0;
        viewLength = viewHeight;
    }

    public final void addTime(final float delta) {
        super.addTime(delta);
    }

    public final void build() {
        
        super.build();

        Painter.drawImage(background, Game.screenWidth / 2,
                          Game.screenHeight / 2,
                          (Graphics.VCENTER | Graphics.HCENTER));
    }

    public final boolean canScrollDown() {

        dirty = true;

        Game.reset();

        dormerix.graphics.ImageLoader.clear();

        Screen.setPendingScreen(new LevelSelectMenu());
        
        return true;
    }      
    
    public final boolean canScrollUp() {

        setParent(null);
        Screen.setPendingScreen(new IntroScreen());
        dirty = true;

        return true;
    }

    public final boolean onSelectKey() {
        return canScrollUp();
    }
}
