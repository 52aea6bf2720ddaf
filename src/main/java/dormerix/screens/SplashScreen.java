/*
 * Shows a sequence of full-screen frames, each an image centred on a colour fill. The frame
 * advances on any unhandled key, on a pointer event of type 1, or when more than 9 time units pass
 * without input. Once the index passes the last frame, the first image is released, the current
 * screen is cleared and Game.onSplashFinished takes over. With the single image loaded here, the
 * first advance ends the splash.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.ui.Screen;
import dormerix.util.Game;
import dormerix.util.InputEvent;
import dormerix.util.PointerEvent;

public final class SplashScreen extends Screen {
    private int frameIndex;
    private Image2[] splashImages = new Image2[1];
    private int[] splashColors = {-1, -1, -1};
    private float elapsedTime = 0.0F;

    public SplashScreen() {
        splashImages[0] = ImageLoader.load("/menu/splash_1.png");
        elapsedTime = 0.0F;
        frameIndex = 0;
    }

    /**
     * Left empty because paintContent fills the whole screen itself.
     */
    public void paintBackground() {
    }

    public void paintContent() {
        Painter.setColor(splashColors[frameIndex]);
        Painter.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        if (splashImages[frameIndex] != null) {
            Painter.drawImage(splashImages[frameIndex], Game.screenWidth / 2, Game.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    public boolean handleKeyEvent(InputEvent event) {
        // Events already handled elsewhere are consumed without advancing the frame.
        if (event.handled) {
            return true;
        }
        // Input resets the timer so that the next frame gets its full time.
        elapsedTime = 0.0F;
        frameIndex++;
        if (frameIndex >= splashImages.length) {
            dirty = true;
            if (splashImages[0] != null) {
                ImageLoader.release(splashImages[0]);
            }
            // The current screen is cleared before onSplashFinished, so that call decides what
            // comes next.
            Screen.setCurrent(null);
            Game.onSplashFinished();
        }
        return true;
    }

    public boolean handlePointerEvent(PointerEvent event) {
        if (event.type == 1) {
            elapsedTime = 0.0F;
            frameIndex++;
            if (frameIndex >= splashImages.length) {
                dirty = true;
                if (splashImages[0] != null) {
                    ImageLoader.release(splashImages[0]);
                }
                Screen.setCurrent(null);
                Game.onSplashFinished();
            }
            return true;
        }
        return false;
    }

    public void addTime(float dt) {
        elapsedTime += dt;
        // Once elapsedTime exceeds 9, it resets and the frame advances exactly as it does on a key
        // press.
        if (elapsedTime > 9.0F) {
            elapsedTime = 0.0F;
            frameIndex++;
            if (frameIndex >= splashImages.length) {
                dirty = true;
                if (splashImages[0] != null) {
                    ImageLoader.release(splashImages[0]);
                }
                Screen.setCurrent(null);
                Game.onSplashFinished();
            }
        }
    }
}
