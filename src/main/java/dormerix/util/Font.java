package dormerix.util;

import javax.microedition.lcdui.Graphics;

import dormerix.graphics.Painter;

/** Draws text with the device font. */
public final class Font {

    private final javax.microedition.lcdui.Font face = javax.microedition.lcdui.Font.getDefaultFont();

    /** Draws text; unlike lcdui, VCENTER anchors are accepted and centre the line on y. */
    public void drawString(String text, int x, int y, int anchor) {
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= face.getHeight() / 2;
            anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
        }
        Painter.drawString(text, x, y, anchor, face);
    }

    public int measure(String text) {
        return face.stringWidth(text);
    }

    public int getHeight() {
        return face.getHeight();
    }

    public int getBaseline() {
        return face.getBaselinePosition();
    }

    /** Turns a plain string into drawable text: the device font draws it as it is. */
    public String encode(String text) {
        return text;
    }
}
