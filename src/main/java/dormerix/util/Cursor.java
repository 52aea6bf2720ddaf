package dormerix.util;

import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.screens.PauseMenu;
import dormerix.system.Application;

/**
 * A static cursor moved by the direction keys; cursorImage must be loaded before update, draw or
 * the edge tests run.
 */
public final class Cursor {

	private static float cursorX = 20, 
	cursorY= 20;
	private static Image2 cursorImage;

	public static void update(float seconds) {

		// Down wins over up and right over left, and both axes move together, so diagonal movement
		// works.
		if(Game.isDownPressed()) {
			// The cursor moves 0.2 for each unit of time passed in.
			cursorY += 0.2f*seconds;
		} else if(Game.isUpPressed()) {
			cursorY -= 0.2f*seconds;
		}

		if(Game.isRightPressed()) {
			cursorX += 0.2f*seconds;
		} else if(Game.isLeftPressed()) {
			cursorX -= 0.2f*seconds;
		}

		if(cursorX < 0) {
			cursorX = 0;
		}
		if(cursorY < 0) {
			cursorY = 0;
		}
		// Clamping by half the image size lets up to half of the cursor leave the screen at the
		// right and bottom.
		if(cursorX > Game.screenWidth-cursorImage.getWidth()/2) {
			cursorX = Game.screenWidth-cursorImage.getWidth()/2;
		}

		if(cursorY > Game.screenHeight-cursorImage.getHeight()/2) {
			cursorY = Game.screenHeight-cursorImage.getHeight()/2;
		}
	}

	/**
	 * If pressed is true, simulate the press of one of the buttons
	 * at (cursorX, cursorY), otherwise simulate a release.
	 */
	public static void setPressed(boolean pressed) {
		if(pressed) {
			// Coordinates are truncated to ints before they go to the canvas pointer handlers.
			Application.canvas.pointerPressed((int)cursorX, (int)cursorY);
			return;
		}
		Application.canvas.pointerReleased((int)cursorX, (int)cursorY);
	}

	//load an image for use with the cursor.
	public static void loadImage(String name) {
		cursorImage = ImageLoader.load(name, true);
	}

	/**
	 * Returns true if the cursor is close to the left side of the screen.
	 */
	public static boolean atLeftEdge() {
		if(cursorX < 4) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the cursor is close to the right side of the screen.
	 */
	public static boolean atRightEdge() {
		// Uses the full image width plus 4, so this reports true before the clamp is reached.
		if(cursorX > Game.screenWidth - cursorImage.getWidth() - 4) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the cursor is close to the top of the screen.
	 */
	public static boolean atTopEdge() {
		if(cursorY < 4) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the cursor is close to the bottom of the screen.
	 */
	public static boolean atBottomEdge() {
		if(cursorY > Game.screenHeight - cursorImage.getHeight() - 4) {
			return true;
		}
		return false;
	}

	/**
	 * Draws the cursor unless it is hidden or the game is paused.
	 */
	public static void draw() {
		if(!Game.cursorHidden && !PauseMenu.paused) {
			Painter.setClip(0,0,Game.screenWidth,Game.screenHeight);
			Painter.drawImage(cursorImage, (int)cursorX, (int)cursorY, 0);	
		}

	}
}
