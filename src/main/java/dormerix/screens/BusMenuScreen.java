/*
 * Builds the bus-line menu: a column of three route slots between up and down arrows, then a
 * new-line button and side-by-side edit and info buttons, all centred near three quarters of the
 * screen width. selectedIndex is the route shown in the top slot, and showLines refreshes the slot
 * icons, arrow visibility and button states from GameState each time that index or the route count
 * changes. Pressing a slot makes it the only active one and enables edit and info. Releasing a
 * button does the action: the arrows scroll, new-line adds a route, and edit or info open
 * EditLinesScreen or BusUpgradeMenu for the route in the active slot.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;
import dormerix.util.Game;
import dormerix.util.InputEvent;
import dormerix.data.GameState;
import dormerix.data.TutorialManager;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.ItemButton;
import dormerix.ui.Screen;
import dormerix.ui.ScrollList;
import dormerix.ui.Widget;

public final class BusMenuScreen extends Screen {

   /**
    * Index of the route in the top slot; scrolling and adding keep it between 0 and routeCount -
    * 3, or at 0 when there are fewer than three routes.
    */
   private int selectedIndex = 0;
   private Image2 backgroundImage = null;

   public BusMenuScreen() {
      this.backgroundImage = ImageLoader.load("/menu/bg_obj.png");
      this.selectedIndex = 0;

      // The up arrow's top lines up with the top of the vertically centred background image, so
      // the column starts there.
      int x = 3 * Game.screenWidth / 4 - Resources.arrowLeft.getWidth() / 2;
      int y = Game.screenHeight / 2 - this.backgroundImage.getHeight() / 2;
      Widget upButton = new Widget(x, y, Resources.arrowLeft, Resources.arrowLeftPressed, Resources.arrowLeft, 107);
      upButton.setOwner(this);
      this.addWidget(upButton);

      // This icon only sets the slot sizes and first frames; showLines replaces the frames with
      // each route's own icon.
      Image2 lineIcon = ImageLoader.load("/menu/ico_line_1.png");
      x = 3 * Game.screenWidth / 4 - lineIcon.getWidth() / 2;
      y += Resources.arrowLeft.getHeight();
      // Slot ids 180, 181 and 182 stand for visible slots 0, 1 and 2, and showLines and
      // handleSelect rely on the slot number being id - 180.
      ItemButton firstLine = new ItemButton(x, y, lineIcon, lineIcon, lineIcon, 180);
      firstLine.setOwner(this);
      this.addWidget(firstLine);

      y += lineIcon.getHeight();
      ItemButton secondLine = new ItemButton(x, y, lineIcon, lineIcon, lineIcon, 181);
      secondLine.setOwner(this);
      this.addWidget(secondLine);

      y += lineIcon.getHeight();
      ItemButton thirdLine = new ItemButton(x, y, lineIcon, lineIcon, lineIcon, 182);
      thirdLine.setOwner(this);
      this.addWidget(thirdLine);

      x = 3 * Game.screenWidth / 4 - Resources.arrowLeft.getWidth() / 2;
      y += lineIcon.getHeight();
      Widget downButton = new Widget(x, y, Resources.arrowRight, Resources.arrowRightPressed, Resources.arrowRight, 109);
      downButton.setOwner(this);
      this.addWidget(downButton);

      Image2 newLineImage = ImageLoader.load("/menu/new_line.png");
      Image2 newLineSelected = ImageLoader.load("/menu/new_line_s.png");
      Image2 newLineDisabled = ImageLoader.load("/menu/new_line_n.png");
      x = 3 * Game.screenWidth / 4 - newLineImage.getWidth() / 2;
      y += lineIcon.getHeight();
      Widget newLineButton = new Widget(x, y, newLineImage, newLineSelected, newLineDisabled, 130);
      newLineButton.setOwner(this);
      this.addWidget(newLineButton);

      y += newLineImage.getHeight();
      Image2 editImage = ImageLoader.load("/menu/edit.png");
      Image2 editSelected = ImageLoader.load("/menu/edit_s.png");
      Image2 editDisabled = ImageLoader.load("/menu/edit_n.png");
      // The edit button ends at three quarters of the screen width and the info button starts
      // there, so the two sit side by side on one row.
      x = 3 * Game.screenWidth / 4 - editImage.getWidth();
      Widget editButton = new Widget(x, y, editImage, editSelected, editDisabled, 105);
      editButton.setOwner(this);
      this.addWidget(editButton);

      Image2 infoImage = ImageLoader.load("/menu/info.png");
      Image2 infoSelected = ImageLoader.load("/menu/info_s.png");
      Image2 infoDisabled = ImageLoader.load("/menu/info_n.png");
      x = 3 * Game.screenWidth / 4;
      Widget infoButton = new Widget(x, y, infoImage, infoSelected, infoDisabled, 106);
      infoButton.setOwner(this);
      this.addWidget(infoButton);

      this.setSoftKeys(Resources.softLeftNormal, Resources.softLeftPressed, null, null);
      // Must run after every widget is added, because showLines looks each one up by id.
      this.showLines();
   }

   public final void paintContent() {
   }

   public final void paintBackground() {
      // Vertically centred and placed so that 70% of the image's width shows, measured in from the
      // right edge of the screen.
      int x = Game.screenWidth - 70 * this.backgroundImage.getWidth() / 100;
      int y = Game.screenHeight / 2;
      Painter.drawImage(this.backgroundImage, x, y, Graphics.VCENTER | Graphics.LEFT);
   }

   public final boolean onLeftSoftKey() {
      this.dirty = true;
      GameState.busMenuOpen = false;
      return true;
   }

   private void showLines() {
      // The ten-route limit here matches the check in handleSelect, so the button greys out
      // exactly when adding would fail.
      this.findWidget(130).setEnabled(GameState.getRouteCount() < 10);
      if(this.selectedIndex == 0) {
         this.findWidget(107).setVisible(false);
      } else {
         this.findWidget(107).setVisible(true);
      }

      // Hides the down arrow once the last route is in the bottom slot: with 5 routes and
      // selectedIndex 2 the slots show routes 2, 3 and 4, and 2 + 3 >= 5.
      if(this.selectedIndex + 3 >= GameState.getRouteCount()) {
         this.findWidget(109).setVisible(false);
      } else {
         this.findWidget(109).setVisible(true);
      }

      // Clears any slot selection and disables edit and info, so after a scroll or an add nothing
      // stays selected until a slot is pressed again.
      this.findWidget(180).setActive(false);
      this.findWidget(181).setActive(false);
      this.findWidget(182).setActive(false);
      this.findWidget(105).setEnabled(false);
      this.findWidget(106).setEnabled(false);

      // Show the icons of the three routes visible from the current scroll position
      for(int slot = 0; slot < 3; ++slot) {
         int route = this.selectedIndex + slot;
         if(route < GameState.getRouteCount()) {
            Widget lineButton = this.findWidget(180 + slot);
            // Icon files are numbered from 1, so route 0 uses ico_line_1.png and has
            // ico_line_1_s.png as its selected frame.
            Image2 icon = ImageLoader.load("/menu/ico_line_" + (route + 1) + ".png");
            lineButton.setFrames(icon, ImageLoader.load("/menu/ico_line_" + (route + 1) + "_s.png"), icon);
            lineButton.setVisible(true);
         } else {
            Widget lineButton = this.findWidget(180 + slot);
            lineButton.setVisible(false);
         }
      }

   }

   public final boolean handleKeyEvent(InputEvent event) {
      boolean handled = false;
      if(super.handleKeyEvent(event)) {
         handled = true;
      }

      // Counts the key as handled if either the superclass or the event itself reports it.
      return event.handled?true:handled;
   }

   public final boolean handleSelect(int id, boolean pressed) {
      // Press events only change the selection; every action below happens on release.
      if(pressed) {
         if(id == 180) {
            this.findWidget(105).setEnabled(true);
            this.findWidget(106).setEnabled(true);
            this.findWidget(180).setActive(true);
            this.findWidget(181).setActive(false);
            this.findWidget(182).setActive(false);
            return true;
         } else if(id == 181) {
            this.findWidget(105).setEnabled(true);
            this.findWidget(106).setEnabled(true);
            this.findWidget(180).setActive(false);
            this.findWidget(181).setActive(true);
            this.findWidget(182).setActive(false);
            return true;
         } else if(id == 182) {
            this.findWidget(105).setEnabled(true);
            this.findWidget(106).setEnabled(true);
            this.findWidget(180).setActive(false);
            this.findWidget(181).setActive(false);
            this.findWidget(182).setActive(true);
            return true;
         } else {
            // Any other id gets focus moved to it: all focus is cleared first, then that widget is
            // marked selected and active.
            Widget widget = this.findWidget(id);
            this.clearFocus();
            widget.setSelected(true);
            widget.setActive(true);
            return true;
         }
      } else if(!pressed) {
         if(id == 107) {
            // At the top of the list a release on the up arrow does nothing and falls through to
            // return false.
            if(this.selectedIndex > 0) {
               --this.selectedIndex;
               this.showLines();
               return true;
            }
         } else if(id == 109) {
            if(this.selectedIndex + 3 < GameState.getRouteCount()) {
               ++this.selectedIndex;
               this.showLines();
               return true;
            }
         } else if(id == 130) {
            if(GameState.getRouteCount() < 10) {
               GameState.addRoute();
               // Scrolls so the new route lands in the bottom slot: after adding a fourth route
               // selectedIndex becomes 1 and shows routes 1 to 3; with only two routes the result,
               // -1, is clamped to 0.
               this.selectedIndex = GameState.getRouteCount() - 3;
               if(this.selectedIndex < 0) {
                  this.selectedIndex = 0;
               }

               this.showLines();
               // The tutorial moves on from stage 14 only when a line is actually added.
               if(TutorialManager.getStage() == 14) {
                  TutorialManager.advance(500);
               }
            } else {
               // At the limit, a dialog with the TID_BUSLINE_LIMIT_INFO text becomes the pending
               // screen, with this menu as its parent.
               ScrollList dialog = new TrialExpiredDialog();
               String text = Game.localization.getText(Strings.language, "TID_BUSLINE_LIMIT_INFO");
               dialog.setText(text);
               setPendingScreen(dialog);
               getPendingScreen().setParent(this);
               this.dirty = true;
            }

            return true;
         } else if(id == 106) {
            // The route is selectedIndex plus the offset of the active slot: with selectedIndex 3
            // and slot 182 active the route is 5.
            int route = this.selectedIndex;
            if(!this.findWidget(180).isActive() && this.findWidget(181).isActive()) {
               ++route;
            }

            if(this.findWidget(182).isActive()) {
               route += 2;
            }

            setPendingScreen(new BusUpgradeMenu(route));
            getPendingScreen().setParent(this);
            this.dirty = true;
            // Opening the upgrade menu moves the tutorial on from stage 20.
            if(TutorialManager.getStage() == 20) {
               TutorialManager.advance(500);
            }

            return true;
         } else if(id == 105) {
            // Uses the same slot-offset rule as the info button, so edit and info always act on
            // the same route.
            int route = this.selectedIndex;
            if(!this.findWidget(180).isActive() && this.findWidget(181).isActive()) {
               ++route;
            }

            if(this.findWidget(182).isActive()) {
               route += 2;
            }

            setPendingScreen(new EditLinesScreen(route));
            getPendingScreen().setParent(this);
            this.dirty = true;
            // Opening the editor moves the tutorial on from stage 16.
            if(TutorialManager.getStage() == 16) {
               TutorialManager.advance(500);
            }

            return true;
         }
      }

      // Unhandled releases, including arrows at either end of the list, return false.
      return false;
   }

   public final void addTime(float delta) {
      super.addTime(delta);
   }
}
