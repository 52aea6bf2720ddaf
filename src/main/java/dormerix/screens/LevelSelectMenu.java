/*
 * Lets the player step through levels 0 to 9, wrapping at both ends, using arrow buttons, arrow
 * keys or soft keys. Each level shows a preview icon, a looping four-frame animation, and a
 * padlock when it is locked. Every change to currentLevel goes through showLevel, which recomputes
 * the unlock state from CareerData, swaps the preview image and hides the confirm soft key for
 * locked levels. Confirming an unlocked level stores it in Track.stage and opens IntroScreen, and
 * the right soft key returns to ModeSelectMenu. Both transitions release the preview image first.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;
import dormerix.data.CareerData;
import dormerix.data.Track;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.Button;
import dormerix.ui.Screen;
import dormerix.ui.Widget;
import dormerix.util.Game;
import dormerix.util.TextUtil;

/**
 * Level selection menu screen. Lets the player browse the levels with arrow
 * buttons and start an unlocked one.
 */
public final class LevelSelectMenu extends TiledScreen {
    /** Index of the currently highlighted level (0-based). */
    private int currentLevel;
    /** True when the current level has been unlocked by the player's progress. */
    private boolean levelUnlocked = true;
    /** Thumbnail preview image for the currently selected level. */
    private Image2 levelIcon = null;
    /** Animated frames drawn beneath the level icon while the level is unlocked. */
    private Image2[] frameImages = null;
    /** Index of the currently displayed frame in frameImages. */
    private int frameIndex = 0;
    /** Padlock overlay drawn over locked levels. */
    private Image2 lockedIcon = null;

    public LevelSelectMenu() {
        active = false;
        showBackground = true;
        Game.localization.getText(Strings.language, "TID_LEVEL_SELECT");
        levelUnlocked = true;
        // Selection starts on the level already stored in Track.stage.
        currentLevel = Track.stage;
        levelIcon = null;
        frameImages = new Image2[4];
        frameImages[0] = ImageLoader.load("/menu/a_pasy_1.png");
        frameImages[1] = ImageLoader.load("/menu/a_pasy_2.png");
        frameImages[2] = ImageLoader.load("/menu/a_pasy_3.png");
        frameImages[3] = ImageLoader.load("/menu/a_pasy_4.png");
        lockedIcon = ImageLoader.load("/menu/level_ico_locked.png");
        setSoftKeys(Resources.softLeftNormal, Resources.softLeftPressed,
                Resources.softRightNormal, Resources.softRightPressed);
        // The right arrow is centred at 90% of the screen width and centred vertically. On a
        // 240x320 screen with a 20x30 arrow, that gives x=206 and y=145.
        int btnX = (9 * Game.screenWidth) / 10 - Resources.arrowRight.getWidth() / 2;
        int btnY = Game.screenHeight / 2 - Resources.arrowRight.getHeight() / 2;
        // Ids 100 (left) and 101 (right) are matched again in onLeftPressed, onRightPressed and
        // handleSelect.
        Button rightArrow = new Button(btnX, btnY, Resources.arrowRight, Resources.arrowRightPressed, 101);
        rightArrow.setOwner(this);
        rightArrow.setDirection(1.0F);
        addWidget(rightArrow);

        // The left arrow reuses btnY and is centred at 10% of the width, measured with the right
        // arrow's width.
        btnX = Game.screenWidth / 10 - Resources.arrowRight.getWidth() / 2;
        Button leftArrow = new Button(btnX, btnY, Resources.arrowLeft, Resources.arrowLeftPressed, 100);
        leftArrow.setOwner(this);
        leftArrow.setDirection(-1.0F);
        addWidget(leftArrow);

        // showLevel runs last, so the soft keys set above already exist when it looks up the left
        // one.
        showLevel();
    }

    /** Resets the scroll position. */
    public void onEnter() {
        scrollY = 0;
        viewLength = viewHeight;
    }

    /** Updates the unlock state, the preview icon and the confirm soft key for the current level. */
    private void showLevel() {
        // A level is unlocked when its 0-based index is no greater than the number of levels won.
        // With 3 won, levels 0 to 3 are open and level 4 is locked.
        levelUnlocked = CareerData.getLevelsWon() >= currentLevel;
        if (levelIcon != null) {
            // The old preview is released before the next one loads, so only one preview image is
            // held at a time.
            ImageLoader.release(levelIcon);
        }
        // Icon file names are 1-based, so index 0 loads level_ico_1.png.
        levelIcon = ImageLoader.load("/menu/level_ico_" + (currentLevel + 1) + ".png");
        Widget softLeft = findWidget(Screen.leftSoftKey);
        softLeft.setVisible(levelUnlocked);
    }

    /** Advances the animated frame counter and delegates to the superclass. */
    public void addTime(float dt) {
        super.addTime(dt);
        if (levelUnlocked) {
            // Frames change every 200 ms across four images. At 0.9 s elapsed the index is 900/200
            // = 4, and 4 % 4 = 0. The frame stays fixed while the level is locked.
            frameIndex = (int) (getElapsed() * 1000.0F) / 200;
            frameIndex %= 4;
        }
    }

    public void paintContent() {
        if (levelIcon != null) {
            // The animation's top sits at 80% of the screen height, and the icon is centred half a
            // frame height above that line.
            Painter.drawImage(frameImages[frameIndex], Game.screenWidth / 2, (80 * Game.screenHeight) / 100, Graphics.TOP | Graphics.HCENTER);
            Painter.drawImage(levelIcon, Game.screenWidth / 2,
                    ((80 * Game.screenHeight) / 100) - frameImages[0].getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            // Without a preview image, the localized level name is drawn at screen centre instead.
            String levelName = Game.localization.getText(Strings.language, "TID_LEVEL_" + currentLevel);
            TextUtil.drawText(levelName, Game.screenWidth / 2, Game.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER, 0);
        }
        if (!levelUnlocked) {
            // The padlock's top is placed at 60% of the screen height.
            Painter.drawImage(lockedIcon, Game.screenWidth / 2, (60 * Game.screenHeight) / 100, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public boolean onRightSoftKey() {
        ImageLoader.release(levelIcon);
        Screen.setCurrent(new ModeSelectMenu());
        return true;
    }

    public boolean onLeftSoftKey() {
        // Confirming a locked level does nothing but still reports the key as handled.
        if (levelUnlocked) {
            Track.stage = currentLevel;
            ImageLoader.release(levelIcon);
            Screen.setCurrent(new IntroScreen());
        }
        return true;
    }

    public boolean onRightReleased() {
        currentLevel++;
        // Moving right past 9 wraps to 0, and moving left below 0 wraps to 9.
        if (currentLevel > 9) {
            currentLevel = 0;
        }

        showLevel();
        return true;
    }

    public boolean onLeftReleased() {
        currentLevel--;
        if (currentLevel < 0) {
            currentLevel = 9;
        }

        showLevel();
        return true;
    }

    public boolean onSelectReleased() {
        // The select key behaves the same as the confirm soft key.
        return onLeftSoftKey();
    }

    public boolean onLeftPressed() {
        // Pressing an arrow key only highlights its button. The level changes when the key is
        // released.
        Widget w = findWidget(100);
        if (w != null) {
            w.setSelected(true);
            return true;
        } else {
            return false;
        }
    }

    public boolean onRightPressed() {
        Widget w = findWidget(101);
        if (w != null) {
            w.setSelected(true);
            return true;
        } else {
            return false;
        }
    }

    public boolean handleSelect(int id, boolean pressed) {
        // The base class handles the event first, and only unhandled releases of the arrow ids
        // step the level here.
        if (super.handleSelect(id, pressed)) {
            return true;
        }
        if (!pressed) {
            // Focus is cleared on release so that no arrow button stays selected.
            clearFocus();
            if (id == 100) {
                onLeftReleased();
                return true;
            }
            if (id == 101) {
                onRightReleased();
                return true;
            }
        }
        return false;
    }
}
