/*
 * Reads debug codes typed as three digits and draws optional overlays for frame rate and memory
 * use. onKey builds the code in static fields, with '*' clearing it and '#' applying it; applying
 * either runs a one-off action or flips one of two visibility flags. drawDebug reads those flags
 * whenever it is called.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;
import dormerix.util.Game;
import dormerix.util.TextUtil;
import dormerix.data.Achievements;
import dormerix.data.CareerData;
import dormerix.graphics.Painter;

public final class DebugCheats {

    /**
     * The code typed so far, and how many of its three digits have been entered (0 to 3).
     */
    private static int inputValue = 0;
    private static int digitIndex = 0;
    private static boolean fpsVisible = false;
    private static boolean memoryVisible = false;

    // Codes are typed as three digits, '*' clears the input and '#' applies the code.
    public static void onKey(int key) {
        switch (key) {
            case '*':
                inputValue = 0;
                digitIndex = 0;
                break;

            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                int digit = key - '0';
                // A fourth digit starts a new code: typing 9, 9, 9, 1 leaves inputValue at 100.
                if (digitIndex == 3) {
                    inputValue = 0;
                    digitIndex = 0;
                }

                // Each digit is weighted by its position: typing 2, 0, 3 gives 200 + 0 + 3 = 203.
                if (digitIndex == 0) {
                    inputValue += digit * 100;
                }

                if (digitIndex == 1) {
                    inputValue += digit * 10;
                }

                if (digitIndex == 2) {
                    inputValue += digit;
                }

                digitIndex++;
                break;

            case '#':
                // The code is not cleared after '#', so pressing '#' again applies it again; for
                // 998 and 999 that flips the overlay straight back.
                if (inputValue == 100) {
                    CareerData.unlockAllLevels();
                }
                else if (inputValue == 101 || inputValue == 103 || inputValue == 104) {
                    // These codes have no effect
                }
                else if (inputValue >= 200 && inputValue <= 206) {
                    // Codes 200 to 206 map to achievement indices 0 to 6.
                    Achievements.unlock(inputValue - 200);
                }
                else if (inputValue == 998) {
                    memoryVisible = !memoryVisible;
                }
                else if (inputValue == 999) {
                    fpsVisible = !fpsVisible;
                }
                break;
        }
    }

    public static void drawDebug() {
        int filledWidth;

        if (fpsVisible) {
            Painter.setColor(16740464);
            // The frame rate is drawn in the bottom-left corner.
            TextUtil.drawText(Game.font.encode("FPS: " + Game.fps), 0, Game.screenHeight, Graphics.BOTTOM | Graphics.LEFT, 0);
        }

        if (memoryVisible) {
            // The used share is 1 minus free over total, both in KiB: with 300 free of 1200, 0.75
            // is used and the bar fills three quarters of the width.
            float percentUsed = 1.0F - (float) (Runtime.getRuntime().freeMemory() / 1024L)
                    / (float) (Runtime.getRuntime().totalMemory() / 1024L);
            filledWidth = (int) (percentUsed * (float) Game.screenWidth);
            Painter.setColor(4255808);
            // An 8-pixel bar is drawn across the full width first, and then the used part is
            // painted over it from the left in a second colour.
            Painter.fillRect(0, 0, Game.screenWidth, 8);
            Painter.setColor(16728128);
            Painter.fillRect(0, 0, filledWidth, 8);
        }
    }
}
