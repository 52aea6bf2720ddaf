package dormerix.graphics;

import javax.microedition.lcdui.Image;

/** An image of the game, as ImageLoader hands it out. */
public final class Image2 {

    public Image image;

    public Image2(Image image) {
        this.image = image;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    /** Level sprites are loaded when the level is read; on MIDP the image is decoded already. */
    public void load() {
    }

    /** Nothing to prepare: MIDP draws the decoded image as it is. */
    public void prepare() {
    }
}
