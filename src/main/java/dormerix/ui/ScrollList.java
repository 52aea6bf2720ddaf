/*
 * Shows wrapped text in a clipped area, with up and down arrow buttons with ids 100 and 101 when
 * it is scrollable. setText wraps the string and decides whether scrolling is needed. addTime
 * moves scrollOffset while an arrow is selected and hides or shows each arrow at its limit, and
 * paintContent draws the lines shifted by that offset. Key presses only select the arrows, so the
 * scrolling itself happens over time in addTime.
 */
package dormerix.ui;

import javax.microedition.lcdui.Graphics;

import dormerix.system.Resources;
import dormerix.graphics.Painter;
import dormerix.util.Game;
import dormerix.util.TextUtil;

import java.util.Vector;

public class ScrollList extends Screen {
    private int fontIndex = 0;
    private boolean layoutLocked = false;
    private int alignment = Graphics.TOP | Graphics.HCENTER;
    private boolean scrollable = false;
    private float scrollOffset = 0;
    private Vector items = new Vector();
    private int textHeight = 0;

    public ScrollList(int x, int y, int width, int height, boolean scrollable, int fontIndex, boolean layoutLocked, Screen parent) {
        this.scrollable = scrollable;
        // Input is blocked exactly when the list is scrollable, the same rule setText applies.
        setInputBlocked(scrollable);
        this.fontIndex = fontIndex;
        this.layoutLocked = layoutLocked;
        menuX = x;
        menuY = y;
        menuWidth = width;
        menuHeight = height;
        // Runs after layoutLocked is set, since a locked layout skips the copy; the arrows are
        // placed from originY, so they come after it.
        copyBounds();
        if (scrollable) addScrollArrows();
        this.parent = parent;
    }
    
    /**
     * This form keeps fontIndex 0, an unlocked layout and no parent, so its soft-key handlers
     * return false.
     */
    public ScrollList(int x, int y, int width, int height, boolean scrollable) {
        this.scrollable = scrollable;
        setInputBlocked(scrollable);
        menuX = x;
        menuY = y;
        menuWidth = width;
        menuHeight = height;
        copyBounds();
        if (scrollable) addScrollArrows();
    }

    // Copies the menu bounds into the drawing area unless the layout is locked.
    private void copyBounds() {
        if (!layoutLocked) {
            originX = menuX;
            originY = menuY;
            screenWidth = menuWidth;
            viewHeight = menuHeight;
        }
    }

    public final void resetState() {
        super.resetState();
    }

    public void paintBackground() {}

    public final void setAlignment(int index) {
        alignment = index;
    }

    public void addTime(float t) {
        super.addTime(t);

        if (scrollable) {
            Widget wuparrow = findWidget(100);
            // An arrow hidden at its limit comes back once the offset moves away from that limit.
            if (wuparrow != null && !wuparrow.visible) {
                if (scrollOffset < 0) wuparrow.setVisible(true);
            }
            if (wuparrow != null && wuparrow.enabled && wuparrow.visible) {
                if (wuparrow.selected) {
                    if (scrollOffset < 0) {
                        // Moves 60 units per unit of t and is clamped at 0, the top; at the top
                        // the up arrow is hidden and deselected.
                        scrollOffset += t * 60.0f;
                        if (scrollOffset > 0) scrollOffset = 0;
                    } else {
                        wuparrow.setVisible(false);
                        wuparrow.setSelected(false);
                    }
                }
            }
            // Lowest offset: with 20-pixel lines, 10 items and a 100-pixel view, 5 lines fit and
            // lasty = -20 * (10 - 5) = -100; with fewer items than fit it is 0 or more, and the
            // down arrow stays hidden.
            int lasty = -Game.getFont(fontIndex).getHeight() * (items.size() - (viewHeight / Game.getFont(fontIndex).getHeight()));
            Widget wdownarrow = findWidget(101);
            if (wdownarrow != null && !wdownarrow.visible) {
                if (scrollOffset > lasty) wdownarrow.setVisible(true);
            }
            if (wdownarrow != null && wdownarrow.enabled && wdownarrow.visible) {
                if (wdownarrow.selected) {
                    if (scrollOffset > lasty) {
                        scrollOffset -= t * 60.0f;
                        if (scrollOffset < lasty) scrollOffset = lasty;
                    } else {
                        wdownarrow.setVisible(false);
                        wdownarrow.setSelected(false);
                    }
                }
            }
        }
    }

    public final void setText(String s) {
        // The fit test takes the font baseline off the total height; a scrollable list is wrapped
        // again and keeps the full height of all lines.
        items = TextUtil.wrapText(s, "+", screenWidth);
        textHeight = items.size() * Game.getFont(fontIndex).getHeight() - Game.getFont(fontIndex).getBaseline();
        scrollable = textHeight > viewHeight;
        inputBlocked = scrollable;
        if (inputBlocked) {
            items = TextUtil.wrapText(s, "+", screenWidth);
            textHeight = items.size() * Game.getFont(fontIndex).getHeight();
            addScrollArrows();
        }
        scrollOffset = 0;
    }

    public final void paintContent() {
        int height = Game.getFont(fontIndex).getHeight();
        int border = 0;
        // Text that does not scroll is centred vertically: a 100-pixel view with 3 lines of 20
        // pixels gets a 20-pixel top border.
        if (!scrollable) border = (viewHeight - (height * items.size())) / 2;
        Painter.setClip(originX, originY, screenWidth, viewHeight);
        int th = originX + screenWidth / 2;
        // The horizontal bits of the alignment pick the x anchor: left edge, right edge, or the
        // centre by default.
        if ((alignment & Graphics.LEFT) > 0) th = originX;
        else if ((alignment & Graphics.RIGHT) > 0) th = originX + screenWidth;
        for (int i = 0; i < items.size(); i++) {
            int dy = originY + i * height + (int) scrollOffset + border;
            // Lines that start above the screen or below its bottom are skipped; the clip hides
            // any partial overlap.
            if (dy < 0 || dy > Game.screenHeight) continue;
            TextUtil.drawText((String) items.elementAt(i), th, dy, alignment, fontIndex);
        }
        // The clip goes back to the full screen so later drawing is not cut to this list.
        Painter.setClip(0, 0, Game.screenWidth, Game.screenHeight);
    }

    public final void resetLayout() {}

    public void onEnter() {}

    public final void addScrollArrows() {
        // Old arrows are removed first so that repeated calls from setText add no duplicates; the
        // up arrow sits just above the view and the down arrow just below it, both hidden until
        // addTime shows them.
        removeWidget(100);
        removeWidget(101);
        int ux = Game.screenWidth / 2 - Resources.arrowUp.getWidth() / 2;
        int uy = originY - Resources.arrowUp.getHeight();
        Button upArrow = new Button(ux, uy, Resources.arrowUp, Resources.arrowUpPressed, 100);
        upArrow.setOwner(this);
        upArrow.setDirection(1.0f);
        addWidget(upArrow);
        upArrow.setVisible(false);
        int ly = originY + viewHeight;
        Button downArrow = new Button(ux, ly, Resources.arrowDown, Resources.arrowDownPressed, 101);
        downArrow.setOwner(this);
        downArrow.setDirection(-1.0f);
        addWidget(downArrow);
        downArrow.setVisible(false);
    }

    public boolean onSelectReleased() {
        return onLeftSoftKey();
    }

    public final boolean onUpPressed() {
        // Pressing only selects the arrow, and addTime scrolls while it stays selected; a
        // scrollable list reports the key as handled.
        if (scrollable) {
            Widget wuparrow = findWidget(100);
            if (wuparrow != null) {
                wuparrow.setSelected(true);
            }
            return true;
        }
        return false;
    }

    public final boolean onDownPressed() {
        if (scrollable) {
            Widget wdownarrow = findWidget(101);
            if (wdownarrow != null) {
                wdownarrow.setSelected(true);
            }
            return true;
        }
        return false;
    }

    public final boolean onUpReleased() {
        if (scrollable) return true;
        return false;
    }

    public final boolean onDownReleased() {
        if (scrollable) return true;
        return false;
    }

    public boolean onRightSoftKey() {
        // The screen is marked dirty only when both the soft-key widget and a parent exist.
        if (findWidget(rightSoftKey) != null && parent != null) {
            dirty = true;
            return true;
        }
        return false;
    }

    public boolean onLeftSoftKey() {
        if (findWidget(leftSoftKey) != null && parent != null) {
            dirty = true;
            return true;
        }
        return false;
    }
}
