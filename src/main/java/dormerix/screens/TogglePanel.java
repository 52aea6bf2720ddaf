/*
 * Shows a wrapped header with two stacked buttons, id 200 labelled "no" and id 201 labelled "yes".
 * The selection field holds 0 or 1, and the highlighted widget is always 200 + selection. Up and
 * down flip it, and touch selection syncs it from whichever button the base class marks selected.
 * Confirming while selection is 0 goes to the main menu, while selection 1 is consumed without any
 * action.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;
import java.util.Vector;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.ItemButton;
import dormerix.ui.Screen;
import dormerix.util.Game;
import dormerix.util.TextUtil;
import dormerix.graphics.Image2;
import dormerix.graphics.Painter;

public final class TogglePanel extends TiledScreen {
    /**
     * 0 stands for the "no" button (id 200) and 1 for the "yes" button (id 201).
     */
    private int selection = 0;

    public TogglePanel() {
        this.setSoftKeys(Resources.softLeftNormal, Resources.softLeftPressed, Resources.softRightNormal, Resources.softRightPressed);
        Image2 yesImage = Resources.buttonImage;
        Game.localization.getText(Strings.language, "ID_GET_FULL_VERSION_HEADER");
        int baseY = 0;
        // Both buttons are centred horizontally; "no" sits one button height below mid-screen and
        // "yes" two heights below. With a 320-pixel screen and 30-pixel buttons, they are at y 190
        // and 220.
        int noX = (Game.screenWidth / 2) - Resources.buttonImage.getWidth() / 2;
        int noY = baseY + Game.screenHeight / 2 + Resources.buttonImage.getHeight();
        ItemButton noButton = new ItemButton(noX, noY, Resources.buttonImage, Resources.buttonImageSelected, Resources.buttonImage, 200);
        noButton.setText(Game.localization.getText(Strings.language, "ID_NO"));
        this.addWidget(noButton);
        // baseY is still 0 here, so yesX is simply the centred position.
        int yesX = baseY + (Game.screenWidth / 2) - yesImage.getWidth() / 2;
        baseY += (Game.screenHeight / 2) + 4 * yesImage.getHeight() / 2;
        ItemButton yesButton = new ItemButton(yesX, baseY, Resources.buttonImage, Resources.buttonImageSelected, Resources.buttonImage, 201);
        yesButton.setText(Game.localization.getText(Strings.language, "ID_YES"));
        this.addWidget(yesButton);
        this.selection = 0;
        // Starts with "no" highlighted, to match selection 0.
        this.findWidget(200).setSelected(true);
    }

    public final void onEnter() {
        this.scrollY = 0;
        // Scrolling is reset and the scrollable length equals the visible height, so the view does
        // not scroll.
        this.viewLength = this.viewHeight;
    }

    public final void paintContent() {
        // The header is wrapped to screen width, using "+" as the separator argument.
        Vector lines = TextUtil.wrapText(Game.localization.getText(Strings.language, "ID_GET_FULL_VERSION_HEADER"), "+", Game.screenWidth);
        int lineHeight = Game.getFont(0).getHeight();
        int top = Game.screenHeight / 3;
        // The block is centred on one third of the screen height; 3 lines of 20 pixels on a
        // 320-pixel screen give top 106 and startY -30, so lines are drawn at 76, 96 and 116.
        int startY = (0 - lineHeight * lines.size()) / 2;
        Painter.setClip((0), (0), Game.screenWidth, Game.screenHeight);
        Painter.setClip((0), (0), Game.screenWidth, Game.screenHeight);

        for(int i = 0; i < lines.size(); i++) {
            int y = startY + top + i * lineHeight;
            // Lines that fall above the top or below the bottom of the screen are skipped.
            if (y >= 0 && y <= Game.screenHeight) {
                TextUtil.drawText((String)lines.elementAt(i), Game.screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER, (0));
            }
        }

        Painter.setClip((0), (0), Game.screenWidth, Game.screenHeight);
    }

    public final boolean onRightSoftKey() {
        Screen.setCurrent(new MainMenuScreen());
        return true;
    }

    public final boolean onLeftSoftKey() {
        // Only selection 0 ("no") acts, by going to the main menu; with "yes" selected the key is
        // consumed and nothing happens.
        if (this.selection == 0) this.onRightSoftKey();

        return true;
    }

    public final boolean onDownReleased() {
        // With two buttons, 1 - selection flips between 0 and 1, so up and down act the same.
        this.selection = 1 - this.selection;
        this.clearHighlights();
        this.findWidget(200 + this.selection).setSelected(true);
        return true;
    }

    public final boolean onUpReleased() {
        this.selection = 1 - this.selection;
        this.clearHighlights();
        this.findWidget(200 + this.selection).setSelected(true);
        return true;
    }

    public final boolean onSelectReleased() {
        return this.onLeftSoftKey();
    }

    public final boolean handleSelect(int id, boolean pressed) {
        // On press, highlights are cleared so the base handler can set the new one.
        if (pressed) this.clearHighlights();

        if (super.handleSelect(id, pressed)) {
            // After the base class handles the event, selection is read back from the selected
            // button so later key presses act on the correct button.
            if (this.findWidget(200).isSelected()) {
                this.selection = 0;
            } else if (this.findWidget(201).isSelected()) {
                this.selection = 1;
            }

            return true;
        } else {
            if (!pressed) {
                this.clearFocus();
                // On release of an unhandled button id, the action follows the current selection
                // field rather than the id.
                if (id >= 200 && id <= 201) return this.onLeftSoftKey();
            }

            return false;
        }
    }
}
