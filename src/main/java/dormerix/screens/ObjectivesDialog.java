/*
 * Builds a dialog that lists the current stage's objectives and marks those already met.
 * Thresholds come from the GameState arrays indexed by Track.stage, and the player's progress
 * comes from GameState counters. Each objective with a positive threshold becomes a numbered line
 * with " [OK]" appended once progress reaches the threshold, and the joined text is passed to
 * setText. The right soft key closes the dialog when it has a parent.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;
import dormerix.system.Layout;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.data.GameState;
import dormerix.data.Track;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.util.Game;

public final class ObjectivesDialog extends BaseMenuScreen {
    private Image2 background;

    public ObjectivesDialog() {
        // The dialog is inset by the layout margins on both sides, so its width is the screen
        // width minus twice Layout.marginX.
        super(Layout.marginX, Layout.marginY, Game.screenWidth - 2 * Layout.marginX, Layout.dialogHeight, true, (0), false, null);
        onEnter();
        String text = Game.localization.getText(Strings.language, "TID_HEADER_CREDITS");
        this.background = ImageLoader.load("/menu/bg_obj.png");
        // The text area is 80% of the background image's width, starting 35% of that width left of
        // the screen centre; with a 200-pixel image on a 240-pixel screen, originX is 120 - 70 =
        // 50 and the width is 160. Multiplying before dividing keeps integer precision.
        this.originX = Game.screenWidth / 2 - 70 * this.background.getWidth() / 200;
        this.screenWidth = 80 * this.background.getWidth() / 100;
        this.setAlignment(Graphics.TOP | Graphics.HCENTER);
        // The header text fetched above is discarded, so the objective list starts empty.
        text = "";
        // Numbering counts only objectives that are shown: if the balance threshold is 0 and the
        // trip threshold is 5, the trip line is numbered "1.".
        int index = 1;
        // A threshold of 0 or less means the stage has no such objective and its line is skipped.
        int required = GameState.minBalances[Track.stage];
        int current = 0;
        if (required > 0) {
            // The balance is narrowed to int before it is compared with the integer threshold.
            current = (int)GameState.getBalance();
            StringBuffer builder = new StringBuffer();
            // Literal pieces such as the number, '.', spaces, the amount, '$' and " [OK]" pass
            // through Game.font.encode, while localized strings from getText are appended as
            // returned.
            builder.append(Game.font.encode(index + "" + '.' + ' '));
            builder.append(Game.localization.getText(Strings.language, "TID_OBJ_0_1"));
            builder.append(Game.font.encode(' ' + "" + required + '$'));
            String line = builder.toString();
            // Met means at least the threshold: a required value of 5 with a current value of 5
            // gets " [OK]".
            if (current >= required) {
                line = line + Game.font.encode(" [OK]");
            }

            line = line + '\u00ff' + '\u00ff';
            text = text + line;
            ++index;
        }

        // The trip objective is built like the balance one, but localized text follows the number
        // and no '$' is added.
        if((required = GameState.minTrips[Track.stage]) > (0)) {
            current = GameState.tripCount;
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(Game.font.encode(index + "" + '.' + ' '));
            stringBuffer.append(Game.localization.getText(Strings.language, "TID_OBJ_2_1"));
            stringBuffer.append(Game.font.encode(' ' + "" + required + ' '));
            stringBuffer.append(Game.localization.getText(Strings.language, "TID_OBJ_2_2"));
            String line = stringBuffer.toString();
            if (current >= required) {
                line = line + Game.font.encode(" [OK]");
            }

            line = line + '\u00ff' + '\u00ff';
            text = text + line;
            ++index;
        }

        if ((required = GameState.minScores[Track.stage]) > (0)) {
            current = GameState.score;
            StringBuffer builder = new StringBuffer();
            builder.append(Game.font.encode(index + "" + '.' + ' '));
            builder.append(Game.localization.getText(Strings.language, "TID_OBJ_1_1"));
            builder.append(Game.font.encode(' ' + "" + required + ' '));
            builder.append(Game.localization.getText(Strings.language, "TID_OBJ_1_2"));
            String line = builder.toString();
            if (current >= required) {
                line = line + Game.font.encode(" [OK]");
            }

            line = line + '\u00ff' + '\u00ff';
            text = text + line;
            ++index;
        }

        if ((required = GameState.minRoutes[Track.stage]) > (0)) {
            // Progress here is the count returned by countActiveRoutes rather than a stored field.
            current = GameState.countActiveRoutes();
            StringBuffer builder = new StringBuffer();
            builder.append(Game.font.encode(index + "" + '.' + ' '));
            builder.append(Game.localization.getText(Strings.language, "TID_OBJ_4_1"));
            builder.append(Game.font.encode(' ' + "" + required + ' '));
            builder.append(Game.localization.getText(Strings.language, "TID_OBJ_4_2"));
            String line = builder.toString();
            if (current >= required) {
                line = line + Game.font.encode(" [OK]");
            }

            line = line + '\u00ff' + '\u00ff';
            text = text + line;
            ++index;
        }

        if ((required = GameState.minStops[Track.stage]) > (0)) {
            current = GameState.countWaitingStops();
            StringBuffer builder = new StringBuffer();
            builder.append(Game.font.encode(index + "" + '.' + ' '));
            builder.append(Game.localization.getText(Strings.language, "TID_OBJ_3_1"));
            builder.append(Game.font.encode(' ' + "" + required + ' '));
            builder.append(Game.localization.getText(Strings.language, "TID_OBJ_3_2"));
            String line = builder.toString();
            if (current >= required) {
                line = line + Game.font.encode(" [OK]");
            }

            line = line + '\u00ff' + '\u00ff';
            text = text + line;
            ++index;
        }

        if ((required = GameState.minStopsAtLevel2[Track.stage]) > (0)) {
            // The three stop-level objectives reuse countStopsAtLeast with thresholds 2, 3 and 4,
            // each against its own minimum array.
            current = GameState.countStopsAtLeast(2);
            StringBuffer builder = new StringBuffer();
            builder.append(Game.font.encode(index + "" + '.' + ' '));
            builder.append(Game.localization.getText(Strings.language, "TID_OBJ_5_1"));
            builder.append(Game.font.encode(' ' + "" + required + ' '));
            builder.append(Game.localization.getText(Strings.language, "TID_OBJ_5_2"));
            String line = builder.toString();
            if (current >= required) {
                line = line + Game.font.encode(" [OK]");
            }

            line = line + '\u00ff' + '\u00ff';
            text = text + line;
            ++index;
        }

        if ((required = GameState.minStopsAtLevel3[Track.stage]) > (0)) {
            current = GameState.countStopsAtLeast(3);
            StringBuffer builder = new StringBuffer();
            builder.append(Game.font.encode(index + "" + '.' + ' '));
            builder.append(Game.localization.getText(Strings.language, "TID_OBJ_6_1"));
            builder.append(Game.font.encode(' ' + "" + required + ' '));
            builder.append(Game.localization.getText(Strings.language, "TID_OBJ_6_2"));
            String line = builder.toString();
            if (current >= required) {
                line = line + Game.font.encode(" [OK]");
            }

            line = line + '\u00ff' + '\u00ff';
            text = text + line;
            ++index;
        }

        if ((required = GameState.minStopsAtLevel4[Track.stage]) > (0)) {
            current = GameState.countStopsAtLeast(4);
            StringBuffer builder = new StringBuffer();
            builder.append(Game.font.encode(index + "" + '.' + ' '));
            builder.append(Game.localization.getText(Strings.language, "TID_OBJ_7_1"));
            builder.append(Game.font.encode(' ' + "" + required + ' '));
            builder.append(Game.localization.getText(Strings.language, "TID_OBJ_7_2"));
            String line = builder.toString();
            if (current >= required) {
                line = line + Game.font.encode(" [OK]");
            }

            // As the final block it does not advance index, since no later entry needs a number.
            line = line + '\u00ff';
            line = line + '\u00ff';
            text = text + line;
        }

        this.setText(text);
        this.setSoftKeys(null, null, Resources.softRightNormal, Resources.softRightPressed);
    }

    /**
     * With a parent the dialog marks itself dirty and reports the key as handled; with no parent
     * it returns false.
     */
    public final boolean onRightSoftKey() {
        if (this.parent != null) {
            this.dirty = true;
            return true;
        } else {
            return false;
        }
    }

    public final boolean onLeftSoftKey() {
        return false;
    }

    public final void paintBackground() {
        // The base background is painted first, so the image is drawn over it, centred on the
        // screen.
        super.paintBackground();
        Painter.drawImage(this.background, (Game.screenWidth / 2), (Game.screenHeight / 2), Graphics.VCENTER | Graphics.HCENTER);
    }
}
