package dormerix.ui;

import dormerix.graphics.Image2;
import dormerix.graphics.Painter;
import dormerix.util.Game;
import dormerix.util.TextUtil;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for something which can be draw on the screen, either
 * a button, a label of visual UI element.
 *
 */
public class Widget {

   protected int top;
   protected int left;
   protected int bottom;
   protected int right;
   protected boolean blinking = false;
   protected String text = null;
   protected int textFrame = 0;
   protected int id;
   protected boolean enabled;
   protected boolean visible;
   protected boolean selected;
   protected boolean active;
   protected Screen owner = null;
   protected Image2[] frames = null; // Image [0] = unselected, Image[1] = selected,
   // Image[2] = disabled
   protected Image2 frame = null;


   public final void setOwner(Screen owner) {
      this.owner = owner;
   }

   /**
    * For blank buttons
    */
   public Widget() {
      selected = false;
      active = false;
      visible = true;
      enabled = true;
   }

   /**
    * For buttons which have different image frames for
    * selected/unselected.
    */
   public Widget(int left, int top, Image2 frame, Image2 selectedFrame, Image2 disableFrame, int id) {
      this.id = id;
      this.top = top;
      this.left = left;
      // Frames are kept only when all three images exist; otherwise the widget has no images and a
      // 10 by 10 hit area.
      if(frame != null && selectedFrame != null && disableFrame != null) {
         frames = new Image2[3];
         frames[0] = frame;
         frames[1] = selectedFrame;
         frames[2] = disableFrame;
         //determine the bottom eadge and right edge
         //based on the first frame
         bottom = top+frames[0].getHeight();
         right = this.left+frames[0].getWidth();
      } else {
         //no images, use a default size of 10 pixels
         frames = null;
         bottom = top + 10;
         right = this.left + 10;
      }
      this.id = id;
      selected = false;
      visible = true;
      enabled = true;
   }

   public final void setBlinking(boolean blinking) {
      this.blinking = blinking;
   }

   public void setTop(int top) {
      // Moves the widget vertically and keeps its height.
      int height = bottom - this.top;
      this.top = top;
      this.bottom = this.top + height;
   }

   public final void setFrames(Image2 frame, Image2 selectedFrame, Image2 disableFrame) {
      frames = new Image2[3];
      frames[0] = frame;
      frames[1] = selectedFrame;
      frames[2] = disableFrame;
      // Bounds come from the first frame and replace any 10 pixel default.
      bottom = top+frames[0].getHeight();
      right = left+frames[0].getWidth();
   }

   public final void setText(String text) {
      this.text = text;
   }

   public final void resetTextFrame(int whichFrame) {
      textFrame = 0;
   }

   public final int getId() {
      return id;
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   public boolean isSelected() {
      return selected;
   }

   /** A plain widget is never shown active. */
   public void setActive(boolean active) {
      this.active = false;
   }

   public boolean isActive() {
      return active;
   }

   public final void setVisible(boolean visible) {
      this.visible = visible;
   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }



   public void paint() {

      if (visible) {

         //draw either a normal, disabled, or selected frame for this widget.
         if (frames == null) {
            // no images: only the text is drawn
         } else if (!enabled) {
            // A disabled widget draws frame 2 whether or not it is selected.
            if(frames[2] != null) {
               Painter.drawImage(frames[2], left, top, Graphics.TOP|Graphics.LEFT);
            }
         } else if (!selected && frames[0] != null) {
            Painter.drawImage(frames[0], left, top, Graphics.TOP|Graphics.LEFT);
         } else if (selected && frames[1] != null) {
            Painter.drawImage(frames[1], left, top, Graphics.TOP|Graphics.LEFT);
         }

         //if this is a blinking widget, we skip over 350 ms on every pass of 700 ms
         if(text != null && text.length() > 0 &&
                 (!blinking || (Game.getTime()%700) < 350)) {
            // Text is centered within the widget's bounds and drawn over the frame.
            TextUtil.drawText(text, (left + right) / 2,
                    (top + bottom) / 2, Graphics.HCENTER|Graphics.VCENTER, 
                    textFrame);
         }
      }
   }

   public final boolean hitTest(int px, int py) {

      // A hidden or disabled widget never takes a pointer hit.
      if (visible && enabled) {
         // Bounds are inclusive, so the hit area is one pixel wider and taller than the frame.
         if (px >= left && px <= right && py >= top && py <= bottom) {
            return true;
         }
      }
      return false;
   }
}
