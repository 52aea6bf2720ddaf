package dormerix.ui;

import javax.microedition.lcdui.Canvas;

import dormerix.graphics.Image2;
import dormerix.graphics.Painter;
import dormerix.util.Game;
import dormerix.util.InputEvent;
import dormerix.util.PointerEvent;

import java.util.Vector;

/**
 * Base class for a UI screen
 */
public abstract class Screen {

	// ids of the soft key widgets
	public static int leftSoftKey = 1;
	/**
	 * Soft key ids 1 and 2 are checked by render and handlePointerEvent, so other widgets must not
	 * reuse them.
	 */
	public static int rightSoftKey = 2;
	
	
	// current screen
	private static Screen current = null;
	// screen waiting to follow the current screen
	private static Screen pendingScreen = null;
	public boolean visible = true;
	private float elapsed = 0;
	public boolean dirty = false;
	// layout values; origin, width and view height are set by resetLayout()
	protected int menuX, menuY,
			menuWidth, menuHeight,
			originX, originY,
			screenWidth, viewHeight,
			scrollY,
			viewLength;
	protected boolean inputBlocked = false;
	protected Screen parent = null;
	/**
	 * Widgets are kept in insertion order: lookups return the first match, and later widgets paint
	 * over earlier ones.
	 */
	private Vector widgets = null;
	private boolean dragging = false;
	/** Default height is 150 */
	public int defaultHeight = 150;

	public void onHide() {
	}

	public static void setCurrent(Screen c) {
		current = c;
		// addTime(0) lets the screen lay out its widgets before its first render.
		if (current != null) {
			current.resetState();
			current.addTime(0);
		}
	}

	public static Screen getCurrent() {
		return current;
	}

	public static void setPendingScreen(Screen pendingScreen) {
		Screen.pendingScreen = pendingScreen;
	}

	public static Screen getPendingScreen() {
		return pendingScreen;
	}

	public final void clearDirty() {
		dirty = false;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final float getElapsed() {
		return elapsed;
	}

	public final boolean isDirty() {
		return dirty;
	}

	protected final void addWidget(Widget w) {
		widgets.addElement(w);
	}

	/**
	 * Returns null when no widget has this id.
	 */
	protected final Widget findWidget(int id) {
		Widget w;

		for (int i = 0, c = widgets.size(); i < c; ++i) {
			w = (Widget) widgets.elementAt(i);
			if (w.getId() == id) {
				return w;
			}
		}
		return null;
	}

	protected final boolean removeWidget(int id) {
		Widget w;
		for (int i = 0, c = widgets.size(); i < c; ++i) {
			w = (Widget) widgets.elementAt(i);
			if (w.getId() == id) {
				// Only the first widget with this id is removed.
				widgets.removeElementAt(i);
				return true;
			}
		}
		return false;
	}

	/*
	 * Removes all widgets with an id of 1000 or more, 
	 * always returns true.
	 */
	protected final boolean removeTransientWidgets(int defaultId) {
		Widget n = null;

		// Walks backwards so that removing an element does not skip the one after it.
		for (int i = (widgets.size() - 1); i >= 0; --i) {
			n = (Widget) widgets.elementAt(i);
			if (n.getId() >= 1000) {
				widgets.removeElementAt(i);
			}
		}

		return true;
	}

	private Widget findWidgetAt(int x, int y) {
		Widget w;

		// Where widgets overlap, the one added earliest takes the hit.
		for (int i = 0, c = widgets.size(); i < c; ++i) {
			w = (Widget) widgets.elementAt(i);
			if (w.hitTest(x, y)) {
				return w;
			}
		}
		return null;
	}

	protected final void clearFocus() {
		Widget w;
		for (int i = 0, c = widgets.size(); i < c; ++i) {
			w = (Widget) widgets.elementAt(i);
			w.setSelected(false);
		}
	}

	protected final void clearHighlights() {
		Widget w;
		for (int i = 0, c = widgets.size(); i < c; ++i) {
			w = (Widget) widgets.elementAt(i);
			w.setActive(false);
		}
	}

	public final void setParent(Screen parent) {
		this.parent = parent;
	}

	public final Screen getParent() {
		return parent;
	}

	public final void setInputBlocked(boolean block) {
		inputBlocked = block;
	}

	/**
	 * Sets the content of the soft keys for this screen.
	 */
	public final void setSoftKeys(Image2 left, Image2 selectedLeft, Image2 right, Image2 selectedRight) {
		//the left soft key sits in the lower left corner of the screen
		//and the right one in the lower right corner.
		removeWidget(leftSoftKey);

		// Each soft key image is anchored to its own bottom corner; a null image leaves that key
		// out.
		if (left != null) {
			int width = left.getWidth();
			int height = left.getHeight();
			int top = Game.screenHeight - height;
			addWidget(new Widget(0, top, left, selectedLeft, left, leftSoftKey));
		}

		removeWidget(rightSoftKey);
		if (right != null) {
			int width = right.getWidth();
			int height = right.getHeight();
			int left2 = Game.screenWidth - width;
			int top = Game.screenHeight - height;
			addWidget(new Widget(left2, top, right, selectedRight, right, rightSoftKey));
		}
	}

	public abstract void paintContent();

	public abstract void paintBackground();

	public void onEnter() {
	}

	/* Resets the dirty flag and clears the focus. */
	public void resetState() {
		dirty = false;
		clearFocus();
	}

	private boolean activateLeftSoftKey() {
		// activate the left soft key button if we have one on show
		Widget w = findWidget(leftSoftKey);
		// Focus is cleared even when there is no left soft key to activate.
		clearFocus();
		if (w != null) {
			w.setSelected(true);
			w.setActive(true);
			return true;
		}
		return false;
	}

	public final boolean activateRightSoftKey() {

		// activate the right soft key button if we have one on show
		Widget w = findWidget(rightSoftKey);
		clearFocus();
		if (w != null) {
			w.setSelected(true);
			w.setActive(true);
			return true;
		}
		return false;
	}

	public boolean onSelectPressed() {
		return(activateLeftSoftKey());
	}

	public boolean onLeftPressed() {
		return false;
	}

	public boolean onRightPressed() {
		return false;
	}

	public boolean onUpPressed() {
		return false;
	}

	public boolean onDownPressed() {
		return false;
	}

	public boolean onLeftSoftKey() {
		return false;
	}

	public boolean onRightSoftKey() {
		return false;
	}

	// by default, selects the widget based on which one is active
	public boolean handleSelect(int id, boolean pressed) {

		Widget w;

		// Only presses are handled here; a release returns false.
		if (pressed) {

			w = findWidget(id);

			clearFocus(); //clear focus on all except the new selected widget
			w.setSelected(true);
			w.setActive(true);
		} else {
			return false;
		}

		return true;
	}

	public void onDialogResult(int index) {
	}

	public boolean onUpReleased() {
		return false;
	}

	public boolean onDownReleased() {
		return false;
	}

	public boolean onLeftReleased() {
		return false;
	}

	public boolean onRightReleased() {
		return false;
	}

	public boolean onSelectReleased() {
		return(onLeftSoftKey());
	}

	public boolean handleKeyEvent(InputEvent key) {

		if (key.pressed) {

			// Presses only select or activate a widget; the actions themselves run on release.
			if (key.keyCode == Game.KEY_LEFT_SOFT) {
				// activate the left soft key button if we have one on show
				return activateLeftSoftKey();
			} else if (key.keyCode == Game.KEY_RIGHT_SOFT) {
				// activate the right soft key button if we have one on show
				return activateRightSoftKey();
			} else if (key.keyCode == Canvas.FIRE || key.keyCode == Canvas.KEY_NUM5) {
				return onSelectPressed();
			} else if (key.keyCode == Canvas.LEFT || key.keyCode == Canvas.KEY_NUM4) {
				return onLeftPressed();
			} else if (key.keyCode == Canvas.RIGHT || key.keyCode == Canvas.KEY_NUM6) {
				return onRightPressed();
			} else if (key.keyCode == Canvas.DOWN || key.keyCode == Canvas.KEY_NUM8) {
				return onDownPressed();
			} else if (key.keyCode == Canvas.UP || key.keyCode == Canvas.KEY_NUM2) {
				return onUpPressed();
			}
		} else {

			// Every key release drops focus first, so a selection never outlasts its key.
			clearFocus();

			if (key.keyCode == Game.KEY_LEFT_SOFT) {
				return onLeftSoftKey();
			} else if (key.keyCode == Game.KEY_RIGHT_SOFT) {
				return onRightSoftKey();
			} else if (key.keyCode == Canvas.FIRE || key.keyCode == Canvas.KEY_NUM5) {
				return onSelectReleased();
			} else if (key.keyCode == Canvas.UP || key.keyCode == Canvas.KEY_NUM2) {
				return onUpReleased();
			} else if (key.keyCode == Canvas.DOWN || key.keyCode == Canvas.KEY_NUM8) {
				return onDownReleased();
			} else if (key.keyCode == Canvas.LEFT || key.keyCode == Canvas.KEY_NUM4) {
				return onLeftReleased();
			} else if (key.keyCode == Canvas.RIGHT || key.keyCode == Canvas.KEY_NUM6) {
				return onRightReleased();
			}
		}
		return false;
	}

	/**
	 * A press selects the widget under the pointer, a release over a selected
	 * or active widget triggers it.
	 */
	public boolean handlePointerEvent(PointerEvent pd) {

		Widget w;

		// Type 1 is treated as a press and every other type as a release.
		if (pd.type == 1) {

			w = findWidgetAt(pd.x, pd.y);

			if (w != null) {
				handleSelect(w.getId(), true); //select the widget.
				return true;
			} 

		} else {
			w = findWidgetAt(pd.x, pd.y);

			// A release only triggers a widget that is still selected or active, so a release over
			// a widget the press did not select does nothing.
			if (w != null && (w.isSelected() || w.isActive())) {

				clearFocus();

				int hr = w.getId();

				// Soft keys go to their own handlers rather than to handleSelect.
				if (hr == leftSoftKey) {
					return onLeftSoftKey();
				} else if (hr == rightSoftKey) {
					return onRightSoftKey();
				}

				return handleSelect(hr, false);
			} 
		}

		return false;
	}

	// paint ourself using the state that has up until now been computed
	public final void render() {
		Widget w;

		paintBackground();
		// Layout is recomputed on every render, so a changed defaultHeight takes effect on the
		// next frame.
		resetLayout();
		paintContent();

		// Only the current screen paints its soft keys; any other screen paints all of its widgets
		// except those two.
		if (current == this) {
			// the current screen paints all of its widgets
			Painter.setClip(0, 0, Game.screenWidth, Game.screenHeight);
			for (int i = 0, c = widgets.size(); i < c; ++i) {
				w = (Widget) widgets.elementAt(i);
				w.paint();
			}
			return;
		}
		Painter.setClip(0, 0, Game.screenWidth, Game.screenHeight);
		for (int i = 0, c = widgets.size(); i < c; ++i) {
			w = (Widget) widgets.elementAt(i);
			if (w != null && w.getId() != leftSoftKey && w.getId() != rightSoftKey) {
				// painting everything but the soft keys
				w.paint();
			}
		}
	}

	public void addTime(float seconds) {
		// Accumulates whatever time unit callers pass; nothing here resets it.
		elapsed += seconds;
	}

	public Screen() {
		dirty = false;
		parent = null;
		widgets = new Vector();
		// This runs before any subclass constructor body, so layout here uses a defaultHeight of
		// 150.
		resetLayout();
	}

	public void resetLayout() {
		// Example: a screen height of 320 with a height of 150 puts the view top at 130 and leaves
		// 40 pixels below the view.
		int y = Game.screenHeight - 40 - defaultHeight;
		originX = 0;
		originY = y;
		screenWidth = Game.screenWidth;
		viewHeight = defaultHeight;
	}
}
