package dormerix.data;

import java.util.Vector;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.util.Game;

/** Maps to object or graphical element that represent a bus stop. */
public final class BusStop {
   /** Number of passengers the bus stop can handle. */
   public int capacity;

   public Vector passengers;

   public int id;
   public float patienceFactor;
   public int level;
   public float x;
   public float y;
   public boolean horizontal;
   public boolean active;

   public boolean express = false;
   public float width = 65.0f;
   public float height = 65.0f;

   public static Image2[] shelterImages;
   public static Image2[] shelterImagesAlt;

   public static void loadStopImages() {
      shelterImages = new Image2[4];
      shelterImages[0] = ImageLoader.load("/" + "gameplay/bus_stop_1_s.png");
      shelterImages[1] = ImageLoader.load("/" + "gameplay/bus_stop_1.png");
      shelterImages[2] = ImageLoader.load("/" + "gameplay/bus_stop_view_1.png");
      shelterImages[3] = ImageLoader.load("/" + "gameplay/bus_stop_view_1_s.png");

      shelterImagesAlt = new Image2[4];
      shelterImagesAlt[0] = ImageLoader.load("/" + "gameplay/bus_stop_2_s.png");
      shelterImagesAlt[1] = ImageLoader.load("/" + "gameplay/bus_stop_2.png");
      shelterImagesAlt[2] = ImageLoader.load("/" + "gameplay/bus_stop2_view_1.png");
      shelterImagesAlt[3] = ImageLoader.load("/" + "gameplay/bus_stop2_view_1_s.png");

      Map map = ((LevelLoader) Game.levelLoader).map;
      if (map.layers != null && map.layers[3] != null) {
         for (int i1 = 0, length = map.layers[3].groups.length; i1 < length; i1++) {
            ObjectGroup group = map.layers[3].groups[i1];

            for (int i4 = group.size() - 1; i4 >= 0; i4--) {
               Sprite sprite;
               if ((sprite = group.get(i4)).horizontalStopType == '\u0001'
                   || sprite.horizontalStopType == '\u0002') {
                  BusStop busStop = new BusStop();
                  busStop.x = sprite.x;
                  busStop.y = sprite.y;
                  busStop.horizontal = true;
                  if (sprite.horizontalStopType == '\u0002') {
                     busStop.express = true;
                  }
                  busStop.id = GameState.getStopCount();
                  GameState.addStop(busStop);
                  group.removeAt(i4);
               } else if (sprite.verticalStopType == '\u0001'
                          || sprite.verticalStopType == '\u0002') {
                  BusStop busStop = new BusStop();
                  busStop.x = sprite.x;
                  busStop.y = sprite.y;
                  busStop.horizontal = false;
                  if (sprite.verticalStopType == '\u0002') {
                     busStop.express = true;
                  }
                  busStop.id = GameState.getStopCount();
                  GameState.addStop(busStop);
                  group.removeAt(i4);
               }
            }
         }
      }
   }

   public BusStop() {
      passengers = new Vector();
      active = false;
      level = 1;
      applyLevel();
   }

   /** Reads capacity and patience factor from {@link GameState#stopLevels}. */
   public final void applyLevel() {
      this.capacity = GameState.stopLevels[this.level - 1].capacity;
      this.patienceFactor = GameState.stopLevels[this.level - 1].patienceFactor;
   }

   public final boolean canAcceptPassenger() {
      if (this.passengers.size() < this.capacity) {
         return true;
      } else {
         return false;
      }
   }

   public final void setLevel(int n) {
      this.level = n;
      applyLevel();
   }

   public final void setActive(boolean n) {
      this.active = n;
      if (n) {
         setLevel(1);
      }
   }

   public final float centerX() {
      return this.x + this.width / 2.0f;
   }

   public final float centerY() {
      return this.y + this.height / 2.0f;
   }
}
