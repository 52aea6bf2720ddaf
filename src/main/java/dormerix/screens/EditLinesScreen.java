/*
 * Route editor overlay: on opening it pauses the track, sets Route.current to the chosen route and
 * backs that route up. A back button removes the last edited node and is enabled only while there
 * are edited nodes. The left soft key accepts the edit and rebuilds the route, but only when at
 * least two nodes exist. The right soft key closes without rebuilding. Both ways of closing go
 * through closeEditor, which clears Route.current and restores the pause state that held on entry.
 */
package dormerix.screens;

import dormerix.util.Game;
import dormerix.data.GameState;
import dormerix.data.Route;
import dormerix.data.Track;
import dormerix.data.TutorialManager;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.Screen;
import dormerix.ui.ScrollList;
import dormerix.ui.Widget;

public final class EditLinesScreen extends Screen {

   /**
    * Whether the track was already paused on entry, so closing does not unpause a game that was
    * paused before.
    */
   private boolean wasPaused;

   public EditLinesScreen(int routeIndex) {
      this.visible = false;
      this.wasPaused = Track.paused;
      Track.paused = true;
      Route.current = GameState.getRoute(routeIndex);
      // The backup is taken before any node is edited.
      Route.backupRoute(Route.current);
      this.setSoftKeys(Resources.softLeftNormal, Resources.softLeftPressed, Resources.softRightNormal, Resources.softRightPressed);
      Image2 backImage = ImageLoader.load("/menu/back_last.png");
      Image2 backImageSelected = ImageLoader.load("/menu/back_last_s.png");
      Image2 backImageDisabled = ImageLoader.load("/menu/back_last_n.png");
      int x = Game.screenWidth - backImage.getWidth();
      Widget backButton = new Widget(x, 0, backImage, backImageSelected, backImageDisabled, 110);
      backButton.setOwner(this);
      this.addWidget(backButton);
      // Checked again on every addTime tick as well as after each removal, so the button follows
      // node changes made anywhere.
      this.findWidget(110).setEnabled(Route.editedNodeCount > 0);
   }

   public final void paintBackground() {
   }

   public final void paintContent() {
   }

   public final boolean onLeftSoftKey() {
      // With fewer than two nodes the route is refused: a TID_ROUTEFAIL dialog opens and the
      // editor stays open.
      if(Route.editedNodeCount < 2) {
         ScrollList dialog = new TrialExpiredDialog();
         String text = Game.localization.getText(Strings.language, "TID_ROUTEFAIL");
         dialog.setText(text);
         setPendingScreen(dialog);
         getPendingScreen().setParent(this);
         this.dirty = true;
         return true;
      } else {
         // The tutorial moves on from stage 18 only after a route is rebuilt.
         Route.rebuildRoute(Route.current);
         if(TutorialManager.getStage() == 18) {
            TutorialManager.advance(500);
         }

         this.closeEditor();
         return true;
      }
   }

   public final boolean onRightSoftKey() {
      this.closeEditor();
      return true;
   }

   private void closeEditor() {
      Route.current = null;
      // Unpauses only if the track was running when the editor opened.
      if(!this.wasPaused) {
         Track.paused = false;
      }

      // With no parent set, a new BusMenuScreen becomes the parent.
      if(this.getParent() == null) {
         this.setParent(new BusMenuScreen());
      }

      setPendingScreen(null);
      this.dirty = true;
   }

   public final boolean handleSelect(int id, boolean pressed) {
      // The superclass gets the event first; only release events on the back button are handled
      // here.
      if(super.handleSelect(id, pressed)) {
         return true;
      }
      if(!pressed && id == 110) {
         Route.removeEditedNode();
         this.findWidget(110).setEnabled(Route.editedNodeCount > 0);
         return true;
      }
      return false;
   }

   public final void addTime(float delta) {
      super.addTime(delta);
      this.findWidget(110).setEnabled(Route.editedNodeCount > 0);
   }
}
