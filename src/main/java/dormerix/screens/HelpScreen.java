/*
 * Shows seven help topics one page at a time: helpIndex picks a title and a description from two
 * parallel arrays of text ids. The description is set as the screen's scrolling text, while the
 * title is wrapped to 90% of the screen width and drawn at the top on every paint. The left and
 * right releases, and the two bottom arrow buttons, step helpIndex with wrap-around and reload
 * both texts. The right soft key returns to MainMenuScreen.
 */
package dormerix.screens;

import dormerix.util.Game;
import dormerix.util.TextUtil;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.system.Layout;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.Widget;
import java.util.Vector;

public final class HelpScreen extends BaseMenuScreen {

    /**
     * Titles and descriptions are matched by index, and the wrap bounds 0 and 6 in the step
     * methods assume both arrays have seven entries.
     */
    private String[] helpTitles = new String[]{
            "TID_HELP_PASS",
            "TID_HELP_SMILE",
            "TID_HELP_CITY",
            "TID_HELP_BUSUPG",
            "TID_HELP_BUSREP",
            "TID_HELP_STOPUPG",
            "TID_HELP_RANDOM"
    };

    private String[] helpDescriptions = new String[]{
            "TID_HELP_PASS_DESC",
            "TID_HELP_SMILE_DESC",
            "TID_HELP_CITY_DESC",
            "TID_HELP_BUSUPG_DESC",
            "TID_HELP_BUSREP_DESC",
            "TID_HELP_STOPUPG_DESC",
            "TID_HELP_RANDOM_DESC"
    };

    private int helpIndex = 0;
    private Vector helpText = null;

    public HelpScreen() {
        // The text area is inset by marginX on each side; its top sits half an arrow height below
        // marginY, and a full arrow height is taken off its height.
        super(
                Layout.marginX,
                Layout.marginY + Resources.arrowRight.getHeight() / 2,
                Game.screenWidth - 2 * Layout.marginX,
                Layout.dialogHeight - Resources.arrowRight.getHeight(),
                true, 0, false, null
        );

        this.onEnter();
        Game.localization.getText(Strings.language, "TID_HEADER_CREDITS");
        this.setSoftKeys(null, null, Resources.softRightNormal, Resources.softRightPressed);

        // The screen opens on topic 0.
        this.setText(Game.localization.getText(Strings.language, helpDescriptions[helpIndex]));
        this.addScrollArrows();

        Image2 leftArrow = ImageLoader.load("/menu/m_arrow_l.png");
        Image2 leftArrowSelected = ImageLoader.load("/menu/m_arrow_l_s.png");
        int y = Game.screenHeight - leftArrow.getHeight();
        Widget leftButton = new Widget(0, y, leftArrow, leftArrowSelected, leftArrow, 200);
        leftButton.setOwner(this);
        this.addWidget(leftButton);

        // The right arrow sits on the same bottom row, offset from the left edge by the width of
        // Resources.arrowLeft.
        int rightX = Resources.arrowLeft.getWidth();
        Image2 rightArrow = ImageLoader.load("/menu/m_arrow_r.png");
        Image2 rightArrowSelected = ImageLoader.load("/menu/m_arrow_r_s.png");
        Widget rightButton = new Widget(rightX, y, rightArrow, rightArrowSelected, rightArrow, 201);
        rightButton.setOwner(this);
        this.addWidget(rightButton);
    }

    public final boolean onLeftSoftKey() {
        return false;
    }

    public final boolean onRightSoftKey() {
        setCurrent(new MainMenuScreen());
        return true;
    }

    public final boolean onLeftReleased() {
        // Wraps from the first topic back to the last: index 0 becomes 6.
        this.helpIndex--;
        if (this.helpIndex < 0) {
            this.helpIndex = 6;
        }

        this.helpText = TextUtil.wrapText(Game.localization.getText(
                Strings.language, this.helpTitles[this.helpIndex]), "", Game.screenWidth * 9 / 10
        );
        // Scroll arrows are added again after each setText, as in the constructor.
        this.setText(Game.localization.getText(Strings.language, this.helpDescriptions[this.helpIndex]));
        this.addScrollArrows();
        return true;
    }

    public final boolean onRightReleased() {
        // Wraps from the last topic to the first: index 6 becomes 0.
        this.helpIndex++;
        if (this.helpIndex > 6) {
            this.helpIndex = 0;
        }

        this.helpText = TextUtil.wrapText(Game.localization.getText(
                Strings.language, this.helpTitles[this.helpIndex]), "", Game.screenWidth * 9 / 10
        );
        this.setText(Game.localization.getText(Strings.language, this.helpDescriptions[this.helpIndex]));
        this.addScrollArrows();
        return true;
    }

    /**
     * The bottom arrow buttons (200 and 201) run the same handlers as the left and right releases,
     * and only on release.
     */
    public final boolean handleSelect(int id, boolean pressed) {
        if (super.handleSelect(id, pressed)) {
            return true;
        } else {
            if (!pressed) {
                this.clearFocus();
                if (id == 200) {
                    this.onLeftReleased();
                    return true;
                }

                if (id == 201) {
                    this.onRightReleased();
                    return true;
                }
            }

            return false;
        }
    }

    public final void paintBackground() {
        super.paintBackground();

        // The title is wrapped again on every paint, so the one shown always follows the current
        // helpIndex.
        this.helpText = TextUtil.wrapText(Game.localization.getText(
                        Strings.language, this.helpTitles[this.helpIndex]), "", Game.screenWidth * 9 / 10
        );

        // 17 is Graphics.HCENTER | TOP, so the lines are centred on the screen and start one font
        // height from the top.
        TextUtil.drawLines(
                this.helpText,
                Game.screenWidth / 2,
                Game.font.getHeight(),
                17, 0
        );
    }
}
