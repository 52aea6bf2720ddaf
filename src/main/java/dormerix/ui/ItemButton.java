package dormerix.ui;

import dormerix.graphics.Image2;

/** A list item or line button; while active it shows its selected frame. */
public class ItemButton extends Widget {

    public ItemButton(int x, int y, Image2 image, Image2 selected, Image2 highlighted, int id) {
        super(x, y, image, selected, highlighted, id);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void paint() {
        boolean pressed = selected;
        // active shows as selected during paint only; the real selected state is restored after.
        selected = pressed || active;
        super.paint();
        selected = pressed;
    }
}
