/*
 * In-game HUD bar: a button that switches game speed, a button that cycles the selected route, and
 * the balance and trip counters drawn over a score panel. Both buttons act on release and swap
 * their own icons to match the new state. The left soft key pauses the track and opens PauseMenu;
 * the right one opens BusMenuScreen in map view mode 1 and sets GameState.busMenuOpen. Hiding the
 * screen also queues PauseMenu.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;
import dormerix.util.Game;
import dormerix.util.InputEvent;
import dormerix.util.TextUtil;
import dormerix.data.GameState;
import dormerix.data.Track;
import dormerix.data.TrackRenderer;
import dormerix.data.TutorialManager;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.Resources;
import dormerix.ui.Screen;
import dormerix.ui.Widget;

public final class GameBarScreen extends Screen {

   private Image2 infoImage = null;
   private Image2 smileImage = null;

   public GameBarScreen() {
      this.visible = false;
      Resources.panelImage.getWidth();
      Image2 speedImage;
      // Only a multiplier of exactly 1 shows the x1 icon; any other value shows x2.
      if(Track.speedMultiplier == 1) {
         speedImage = ImageLoader.load("/menu/time_x1.png");
      } else {
         speedImage = ImageLoader.load("/menu/time_x2.png");
      }

      // The speed button starts half an icon width to the right of the panel image, with its top
      // one and a half icon heights above the bottom of the screen.
      int x = Resources.panelImage.getWidth() + speedImage.getWidth() / 2;
      int y = Game.screenHeight - 3 * speedImage.getHeight() / 2;
      Widget speedButton = new Widget(x, y, speedImage, speedImage, speedImage, 11);
      speedButton.setOwner(this);
      this.addWidget(speedButton);

      // The route icon is centred vertically on the speed icon, and its x is 1.6 speed-icon widths
      // past the speed button's x: with a 40-pixel icon that is x + 64.
      int centerY = y + speedImage.getHeight() / 2;
      int routeX = x + speedImage.getWidth() / 2 + speedImage.getWidth() + speedImage.getWidth() / 10;
      Image2 routeIcon;
      // The icon file number is selectedRoute + 1, so route 0 shows ico_line_1.png.
      if(GameState.selectedRoute >= 0) {
         routeIcon = ImageLoader.load("/menu/ico_line_" + (GameState.selectedRoute + 1) + ".png");
      } else {
         routeIcon = ImageLoader.load("/menu/ico_line_" + (GameState.selectedRoute + 1) + ".png");
      }

      int routeY = centerY - routeIcon.getHeight() / 2;
      Widget routeButton = new Widget(routeX, routeY, routeIcon, routeIcon, routeIcon, 13);
      routeButton.setOwner(this);
      this.addWidget(routeButton);
      this.setSoftKeys(Resources.panelImage, Resources.panelImagePressed, ImageLoader.load("/menu/button_panel_n.png", true), ImageLoader.load("/menu/button_panel_s.png", true));
      this.smileImage = ImageLoader.load("/menu/smile_ico.png");
      this.infoImage = ImageLoader.load("/menu/score.png");
   }

   public final void paintContent() {
   }

   public final void paintBackground() {
      if(this.infoImage != null) {
         int x = 0;
         // Raised by 30% of its height, so the top part of the score panel is off-screen.
         int y = -30 * this.infoImage.getHeight() / 100;
         Painter.drawImage(this.infoImage, x, y, Graphics.TOP | Graphics.LEFT);
         if(this.smileImage != null) {
            // The smile icon starts 1.5 smile widths in from the right edge of the score panel, at
            // the same height as the text row.
            x = this.infoImage.getWidth() - 6 * this.smileImage.getWidth() / 4;
            y = Resources.panelImage.getHeight() / 5;
            Painter.drawImage(this.smileImage, x, y, Graphics.VCENTER | Graphics.LEFT);
         }
      }

      TextUtil.drawText(GameState.balanceText, Resources.panelImage.getWidth() / 10, Resources.panelImage.getHeight() / 5, Graphics.VCENTER | Graphics.LEFT, 0);
      // The trip text is right-aligned at 1.75 smile widths from the panel's right edge, which
      // ends it just before the smile icon starting at 1.5 widths.
      TextUtil.drawText(GameState.tripText, this.infoImage.getWidth() - 7 * this.smileImage.getWidth() / 4, Resources.panelImage.getHeight() / 5, Graphics.VCENTER | Graphics.RIGHT, 0);
   }

   public final boolean onRightSoftKey() {
      // Sets map view mode 1 and the bus-menu flag before the menu is queued, and moves the
      // tutorial on from stage 12.
      TrackRenderer.viewMode = 1;
      GameState.busMenuOpen = true;
      setPendingScreen(new BusMenuScreen());
      getPendingScreen().setParent(this);
      this.dirty = true;
      if(TutorialManager.getStage() == 12) {
         TutorialManager.advance(500);
      }

      return true;
   }

   public final boolean onLeftSoftKey() {
      setPendingScreen(new PauseMenu());
      // The track is paused before the pause menu takes over.
      Track.paused = true;
      getPendingScreen().setParent(this);
      this.dirty = true;
      return true;
   }

   public final boolean handleKeyEvent(InputEvent event) {
      boolean handled = false;
      if(super.handleKeyEvent(event)) {
         handled = true;
      }

      return event.handled?true:handled;
   }

   public final void onHide() {
      // Unlike onLeftSoftKey, this does not set Track.paused itself.
      setPendingScreen(new PauseMenu());
      getPendingScreen().setParent(this);
      this.dirty = true;
   }

   public final boolean handleSelect(int id, boolean pressed) {
      if(super.handleSelect(id, pressed)) {
         return true;
      } else {
         if(!pressed) {
            this.clearFocus();
            Widget button;
            if(id == 11) {
               // Switches the multiplier between 1 and 2; any other value becomes 1.
               if(Track.speedMultiplier == 1) {
                  Track.speedMultiplier = 2;
               } else {
                  Track.speedMultiplier = 1;
               }

               button = this.findWidget(11);
               if(button != null) {
                  Image2 speedImage;
                  if(Track.speedMultiplier == 1) {
                     speedImage = ImageLoader.load("/menu/time_x1.png");
                  } else {
                     speedImage = ImageLoader.load("/menu/time_x2.png");
                  }

                  button.setFrames(speedImage, speedImage, speedImage);
               }

               return true;
            }

            if(id == 13) {
               // After the selection moves on, the icon is reloaded so the button shows the new
               // route's number.
               GameState.nextRoute();
               Image2 routeIcon;
               if(GameState.selectedRoute >= 0) {
                  routeIcon = ImageLoader.load("/menu/ico_line_" + (GameState.selectedRoute + 1) + ".png");
               } else {
                  routeIcon = ImageLoader.load("/menu/ico_line_" + (GameState.selectedRoute + 1) + ".png");
               }

               button = this.findWidget(13);
               if(button != null) {
                  button.setFrames(routeIcon, routeIcon, routeIcon);
               }

               return true;
            }
         }

         return false;
      }
   }

   public final void addTime(float delta) {
   }
}
