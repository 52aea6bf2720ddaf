/*
 * Shows a list of text items as a scrollable window of centered buttons driven by keys or pointer.
 * Items sit both in the shared widget list and in a local vector, with ids 1000 plus their index;
 * the arrows use ids 100 and 101. Key releases move selectedIndex and slide the window
 * [scrollStart, scrollEnd), and each addTime call lays out only that window and shows or hides the
 * arrows. Subclasses receive the chosen index through onItemSelected.
 */
package dormerix.ui;

import dormerix.graphics.Image2;
import dormerix.system.Resources;
import dormerix.util.Game;

import java.util.Vector;

/**
 * Base UI class showing a list of buttons in a scrollable window and
 * providing keyboard controls over them.
 *
 */
public abstract class ListScreen extends Screen {

   /**
    * Position i holds the widget with id 1000 + i, which addTime and clearItems rely on.
    */
   private Vector items = new Vector();
   /**
    * Half-open window of item indices on screen; scrollEnd may run past the item count.
    */
   private int scrollStart = 0,
           scrollEnd = 0;
   private boolean controlsEnabled = true;
   /** Selected index on our list menu */
   protected int selectedIndex = 0;
   private int pageSize = 0;


   public ListScreen() {
      inputBlocked = false;
      // The Screen constructor has already run resetLayout, so with the default height of 150 the
      // window starts at 150 / 30 = 5 rows.
      viewLength = viewHeight;
      scrollStart = 0;
      selectedIndex = 0;

      // each item is 30 pixels high
      scrollEnd = viewLength / 30;
      pageSize = scrollEnd;

      int viewTop = originY - 30;

      int viewBottom = originY + viewHeight - 15 + 3;

      //give ourselves an up and down arrow button.

      removeWidget(100);
      // Removing ids 100 and 101 first keeps a single pair of arrows in the widget list.
      removeWidget(101);


      int midX = Game.screenWidth / 2 - Resources.arrowUp.getWidth() / 2;

      Button arrow = new Button(midX, viewTop, Resources.arrowUp, Resources.arrowUpPressed, 100);

      arrow.setOwner(this);

      arrow.setDirection(1.0f);

      addWidget(arrow);
      arrow.setVisible(true);


      arrow = new Button(midX, viewBottom, Resources.arrowDown, Resources.arrowDownPressed, 101);

      arrow.setOwner(this);

      arrow.setDirection(-1.0f);

      addWidget(arrow);
      arrow.setVisible(true);
   }

   @Override
   public final void paintContent() {
   }
   
   public final void addItem(String text) {
	   boolean even = items.size() % 2 == 0;
	   addItemWidget(text, even ? Resources.itemFrame : Resources.itemFrame,//unselected
               Resources.itemSelectedFrame,//selected
               Resources.itemFrame, false);//highlighted
   }
   
   public final void addHighlightedItem(String text, boolean blinking) {
	   boolean even = items.size() % 2 == 0;
	   addItemWidget(text, even ? Resources.itemFrame : Resources.itemFrame,//unselected
               Resources.itemSelectedFrame,//selected
               Resources.itemFrame, blinking);//highlighted
   }

   private void addItemWidget(String text, Image2 button, Image2 buttonSelected, Image2 buttonHighlighted, boolean blinking) {

      // The id encodes the item's index, which stays true only while items are appended and
      // cleared together through clearItems.
      int itemId = items.size() + 1000; //item ids start at 1000


      Widget w;

      int left = 0;

      // The top stays 0 here because addTime positions every shown item each frame.
      if (button != null) {
         left = (Game.screenWidth - button.getWidth()) / 2;
      }

      w = new ItemButton(left, 0,
              button,
              buttonSelected,
              buttonHighlighted,
              itemId);

      w.setText(text);
      w.resetTextFrame(0);
      w.setBlinking(blinking);

      addWidget(w);

      items.addElement(w);
   }

   public boolean handleSelect(int id, boolean pressed) {

      Widget w = null;


      // A press focuses the widget and, for items, moves selectedIndex to it; a release only
      // handles the arrows and returns false for anything else.
      if (pressed) {

         w = findWidget(id);

         clearFocus(); //clear focus on all except the new selected widget
         w.setSelected(true);


         if (id >= 1000) {

            selectedIndex = id - 1000;

         }


      } else {

         if (id == 100) {
            onUpReleased();
         } else if (id == 101) {
            onDownReleased();
         } else {
            return false;
         }
      }

      return true;
   }

   public final void addTime(float time) {

      super.addTime(time);

      // Every frame all highlights are cleared, only the selected item is made active, and all
      // items are hidden before the window is shown again.
      clearHighlights();

      Widget button = findWidget(1000 + selectedIndex);
      if (button != null) {
         button.setActive(true);
      }

      for (int i = 0, c = items.size(); i < c; ++i) {
         Widget w = (Widget) items.elementAt(i);
         w.setVisible(false);
      }

      Widget btn;

      // center the shown items in the view
      int ym = viewLength - items.size() * 30;
      // With a 150 pixel view, 3 items give ym = 60 and an offset of 30; 8 items give ym = -90, so
      // the window of 5 rows is centered instead with ym = 150 - 5 * 30 = 0.
      if (ym < 0) {
         ym = viewLength - (scrollEnd - scrollStart) * 30;
      }
      int yOffset = ym / 2;

      // The size check stops the loop when the window extends past the last item, as after
      // clearItems on a short list.
      for (int i = scrollStart; i < scrollEnd && i < items.size(); i++) {

         int btnTop = yOffset + (originY + scrollY) + (i - scrollStart) * 30;

         btn = (Widget) items.elementAt(i);

         btn.setVisible(true);

         btn.setTop(btnTop);


      }

      //update our arrows--
      if (scrollStart == 0) {  //means we should hide the arrow at the top of the screen

         // The up arrow shows only when rows are hidden above the window, the down arrow only when
         // rows remain after scrollEnd.
         findWidget(100).setVisible(false);

      } else {

         findWidget(100).setVisible(true);
      }

      if (scrollEnd >= items.size()) {  //means we should hide the arrow at the bottom of the screen

         findWidget(101).setVisible(false);

      } else {
         findWidget(101).setVisible(true);

      }

   }

   public final void onEnter() {
      scrollY = 0;
      viewLength = viewHeight;
   }

   public boolean onLeftSoftKey() {
      return false;
   }

   public boolean onRightSoftKey() {

      return false;

   }

   public abstract void onItemSelected(int index);

   /**
    * Removes all items from the list.
    */
   public final void clearItems() {
      items.removeAllElements();
      // Drops every widget with an id of 1000 or more, not only list items; the arrows stay.
      removeTransientWidgets(1000);
      selectedIndex = 0;
      scrollStart = 0;
      scrollEnd = pageSize;
   }

   public final void addItem(String text, boolean blinking) {
      addHighlightedItem(text, blinking);
   }

   public final boolean onUpPressed() {

      // Pressing an arrow key only shows the arrow as selected; the selection moves on release.
      Widget w = findWidget(100); //the up arrow button

      if (w != null) {
         w.setSelected(true);
      }

      return true;
   }

   public final boolean onDownPressed() {
      Widget w = findWidget(101); //the down arrow button
      if (w != null) {
         w.setSelected(true);
      }
      return true;
   }

   public final boolean onUpReleased() {

      if (controlsEnabled) {

         if (selectedIndex > 0) {
            selectedIndex--; //go up one button.

            if (selectedIndex < scrollStart) {
               scrollStart = scrollStart - 1;
               scrollEnd = scrollEnd - 1;

               if (scrollStart < 0) {
                  scrollEnd = scrollEnd + -1 * scrollStart;
                  scrollStart = 0;
               }
            }
         } else {

            // From the first item the selection wraps to the last; with 8 items and pageSize 5 the
            // window becomes 3 to 8. A shorter list clamps to 0 to pageSize, and an empty one
            // leaves selectedIndex at -1.
            selectedIndex = items.size() - 1;
            scrollEnd = selectedIndex + 1;
            scrollStart = scrollEnd - pageSize;
            if (scrollStart < 0) {
               scrollStart = 0;
               scrollEnd = pageSize;
            }
         }
      }

      return true;

   }

   public final boolean onDownReleased() {
      if (controlsEnabled) {
         int size = items.size();

         // Passing the window's bottom slides it down one row; from the last item the selection
         // wraps to the first page.
         if (selectedIndex < size - 1) {
            selectedIndex++;
            if (selectedIndex >= scrollEnd) {
               scrollStart = scrollStart + 1;
               scrollEnd = scrollEnd + 1;
            }
         } else {
            scrollStart = 0;
            selectedIndex = 0;
            scrollEnd = pageSize;
         }
      }

      return true;


   }

   public final boolean onSelectReleased() {
      if (controlsEnabled) {

         // -1 arises only from wrapping up on an empty list.
         if (selectedIndex != -1) {

            onItemSelected(selectedIndex);

         }
      }
      return true;
   }
}
