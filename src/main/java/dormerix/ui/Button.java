package dormerix.ui;

import dormerix.graphics.Image2;

/** An arrow button: its image, its pressed image and the direction it scrolls in. */
public class Button extends Widget {

    protected float direction = 0;

    public Button(int x, int y, Image2 image, Image2 pressedImage, int id) {
        super(x, y, image, pressedImage, image, id);
    }

    public final void setDirection(float direction) {
        this.direction = direction;
    }
}
