/*
 * Static drawing front end over one MIDP Graphics object, which setGraphics must supply before any
 * draw call because every drawing method uses it directly. Besides thin wrappers for colour,
 * rectangles, clipping, images and text, it draws images turned by right angles, draws a
 * fractional sub-rectangle of an image, and resizes an image bilinearly into a new RGB image with
 * alpha.
 */
package dormerix.graphics;

import dormerix.system.Application;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Painter {

    private static Graphics graphics = null;

    public static void setGraphics(Graphics g) {
        graphics = g;
    }

    public static void refresh() {
        // Repainting goes to the application canvas, not to the stored Graphics.
        Application.canvas.refresh();
    }

    public static void setColor(int color) {
        graphics.setColor(color);
    }

    public static void fillRect(int x, int y, int w, int h) {
        graphics.fillRect(x, y, w, h);
    }

    public static void fillRectWithColor(int color, int x, int y, int w, int h) {
        graphics.setColor(color);
        graphics.fillRect(x, y, w, h);
    }

    public static void setClip(int x, int y, int w, int h) {
        graphics.setClip(x, y, w, h);
    }

    public static void drawImage(Image2 image, int x, int y, int a) {
        graphics.drawImage(image.image, x, y, a);
    }

    /** Draws a line of text in the game's text colour. */
    public static void drawString(String text, int x, int y, int anchor, javax.microedition.lcdui.Font font) {
        graphics.setFont(font);
        graphics.setColor(0xFFFFFF);
        graphics.drawString(text, x, y, anchor);
    }

    public static void drawRegion(Image2 image, int x, int y, int w, int h, int tr, int dx, int dy, int a) {
        graphics.drawRegion(image.image, x, y, w, h, tr, dx, dy, a);
    }

    public static Image scaleImage(Image image, int width, int height) {
        // Gives back the same image when the size already matches, and null when its pixels cannot
        // be read.
        return resampleImage(image, width, height, true);
    }

    public static void drawRegionRotated(Image2 Im, float x, float y, float Cx, float Cy, float scW, float scH, float deg) {
        // The source region is always the whole image, since both start offsets are multiplied by
        // 0; angles other than exactly 0, 90, 180 or 270 draw nothing.
        if (Im == null) {
            return;
        }
        float srcx = (float) Im.getWidth() * 0.0f;
        float wd = (float) Im.getWidth() - srcx;
        float srcy = (float) Im.getHeight() * 0.0f;
        float ht = (float) Im.getHeight() - srcy;
        if (deg == 0.0f) {
            graphics.drawRegion(Im.image, (int) srcx, (int) srcy, (int) wd, (int) ht, Sprite.TRANS_NONE, (int) x, (int) y, 0);
            return;
        }
        if (deg == 90.0f) {
            graphics.drawRegion(Im.image, (int) srcx, (int) srcy, (int) wd, (int) ht, Sprite.TRANS_ROT90, (int) x, (int) y, 0);
            return;
        }
        if (deg == 180.0f) {
            graphics.drawRegion(Im.image, (int) srcx, (int) srcy, (int) wd, (int) ht, Sprite.TRANS_MIRROR_ROT180, (int) x, (int) y, 0);
            return;
        }
        if (deg == 270.0f) {
            graphics.drawRegion(Im.image, (int) srcx, (int) srcy, (int) wd, (int) ht, Sprite.TRANS_ROT270, (int) x, (int) y, 0);
            return;
        }
    }

    public static void drawRegionScaled(Image2 Im, float x, float y, float u, float v, float U, float V) {
        if (Im == null) {
            return;
        }
        // u, v, U and V are fractions of the image size: for a 200-pixel-wide image, u = 0.25 and
        // U = 0.75 copy columns 50 to 149, a 100-pixel region drawn at x, y with a top-left
        // anchor.
        float srcx = (float) Im.getWidth() * u;
        float wd = ((float) Im.getWidth() * U) - srcx;
        float srcy = (float) Im.getHeight() * v;
        float ht = ((float) Im.getHeight() * V) - srcy;
        graphics.drawRegion(Im.image, (int) srcx, (int) srcy, (int) wd, (int) ht, 0, (int) x, (int) y, 0);
    }

    // Resamples the pixels in 12-bit fixed point.
    private static Image resampleImage(Image image, int width, int height, boolean x) {
        int[] newRGBs = new int[width * height];
        int[] iw = new int[image.getWidth() * image.getHeight()];
        if (image.getWidth() == width && image.getHeight() == height) {
            return image;
        }
        try {
            image.getRGB(iw, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        } catch (Exception ex) {
            return null;
        }
        int[] xCoords = iw;
        int[] rgbs = newRGBs;
        int iw1 = image.getWidth();
        int ih = image.getHeight();
        int nw = width;
        int nh = height;
        // Source step per output pixel in 12-bit fixed point: shrinking 100 pixels to 50 gives
        // 409600 / 50 = 8192, so each output pixel advances two source pixels.
        long dx = ((long) (iw1 * 4096) / (long) nw);
        long dy = ((long) (ih * 4096) / (long) nh);
        for (int newX = 0; newX < nw; newX++) {
            for (int newY = 0; newY < nh; newY++) {
                long tx = ((long) newX * dx);
                long ty = ((long) newY * dy);
                // Dropping the fraction leaves the whole pixel index, still scaled by 4096; dx1
                // and dy1 weight the next pixel, dx0 and dy0 this one.
                long txi = ((tx / 4096) << 12);
                long tyi = ((ty / 4096) << 12);
                long dx1 = tx - txi;
                long dy1 = ty - tyi;
                long dx0 = 4096 - dx1;
                long dy0 = 4096 - dy1;
                long iwh = iw1 * 4096;
                long ihh = ih * 4096;
                long txn;
                // At the last column or row the neighbour is the pixel itself, so reads never pass
                // the edge.
                if ((txi + 4096) >= iwh) {
                    txn = txi;
                } else {
                    txn = txi + 4096;
                }
                long tyn;
                if ((tyi + 4096) >= ihh) {
                    tyn = tyi;
                } else {
                    tyn = tyi + 4096;
                }
                // Because txi and tyi are whole multiples of 4096, the sum over 4096 is x + y *
                // width, the flat index of the top-left sample; the three masks read blue, green
                // and red.
                long aa = (xCoords[(int) ((txi + (tyi * iw1)) / 4096)] & 0xFF);
                long ab = ((xCoords[(int) ((txi + (tyi * iw1)) / 4096)] >> 8) & 0xFF);
                long ab2 = ((xCoords[(int) ((txi + (tyi * iw1)) / 4096)] >> 16) & 0xFF);
                // Alpha comes from the top-left sample only and is not blended.
                long ab3 = (xCoords[(int) ((txi + (tyi * iw1)) / 4096)] >> 24);
                long ba = (xCoords[(int) (txn + (tyi * iw1)) / 4096] & 0xFF);
                long bb = ((xCoords[(int) (txn + (tyi * iw1)) / 4096] >> 8) & 0xFF);
                long bb2 = ((xCoords[(int) (txn + (tyi * iw1)) / 4096] >> 16) & 0xFF);
                long ca = (xCoords[(int) (txn + (tyn * iw1)) / 4096] & 0xFF);
                long cb = ((xCoords[(int) (txn + (tyn * iw1)) / 4096] >> 8) & 0xFF);
                long cb2 = ((xCoords[(int) (txn + (tyn * iw1)) / 4096] >> 16) & 0xFF);
                long da = (xCoords[(int) (txi + (tyn * iw1)) / 4096] & 0xFF);
                long db = ((xCoords[(int) (txi + (tyn * iw1)) / 4096] >> 8) & 0xFF);
                long db2 = ((xCoords[(int) (txi + (tyn * iw1)) / 4096] >> 16) & 0xFF);
                // Each channel mixes the two upper samples by dx0 and dx1, then the two lower
                // ones, then blends those rows by dy0 and dy1, dividing by 4096 after each step.
                long ta = (((((aa * dx0) + (ba * dx1)) / 4096) * dy0) + (((da * dx0) + (ca * dx1)) / 4096) * dy1) / 4096;
                long tb = (((((ab * dx0) + (bb * dx1)) / 4096) * dy0) + (((db * dx0) + (cb * dx1)) / 4096) * dy1) / 4096;
                long tb2 = (((((ab2 * dx0) + (bb2 * dx1)) / 4096) * dy0) + (((db2 * dx0) + (cb2 * dx1)) / 4096) * dy1) / 4096;
                rgbs[newX + (newY * nw)] = (int) (ta + (tb << 8) + (tb2 << 16) + (ab3 << 24));
            }
        }
        // The true flag keeps the alpha channel in the new image.
        return Image.createRGBImage(newRGBs, width, height, true);
    }
}
