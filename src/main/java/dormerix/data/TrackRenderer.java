/*
 * Draws buses, stops, pedestrians and sprites by mapping world positions to screen pixels with one
 * formula: originX or originY plus the offset from Track's camera, times Track.scale, and in any
 * viewMode above 0 also times zoom. In view mode 0 the camera scrolls, and passenger figures and
 * count labels are drawn; the other modes show the whole map fitted by Track.reset, which sets
 * zoom and the camera offsets here. Track.load sets the origin, and loadBusMarkers must run before
 * drawBusMarker.
 */
package dormerix.data;

import javax.microedition.lcdui.Graphics;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.util.Font;

public final class TrackRenderer {

    /**
     * 0 is the scrolling view with passenger details; drawSprite indexes images by 1 - viewMode,
     * so only 0 and 1 are valid there.
     */
    public static int viewMode = 0;
    /**
     * Map-view factor set by Track.reset so the whole route map fits into 480 x 800 units.
     */
    public static float zoom = 1.0F;
    public static float cameraOffsetX = 0.0F;
    public static float cameraOffsetY = 0.0F;
    /**
     * Screen position of the virtual area's top-left corner, set by Track.load.
     */
    public static float originX = 0.0F;
    public static float originY = 0.0F;

    private static Image2[] busMarkers;

    public static void loadBusMarkers() {
        // One marker per route, looked up by Route.indexInWorld, so that index must lie in 0..9.
        busMarkers = new Image2[10];
        busMarkers[0] = ImageLoader.load("/gameplay/1.png");
        busMarkers[1] = ImageLoader.load("/gameplay/2.png");
        busMarkers[2] = ImageLoader.load("/gameplay/3.png");
        busMarkers[3] = ImageLoader.load("/gameplay/4.png");
        busMarkers[4] = ImageLoader.load("/gameplay/5.png");
        busMarkers[5] = ImageLoader.load("/gameplay/6.png");
        busMarkers[6] = ImageLoader.load("/gameplay/7.png");
        busMarkers[7] = ImageLoader.load("/gameplay/8.png");
        busMarkers[8] = ImageLoader.load("/gameplay/9.png");
        busMarkers[9] = ImageLoader.load("/gameplay/10.png");
    }

    public static void drawBackdrop() {
        // The fill colour differs between view mode 0 and all other modes.
        if (viewMode == 0) {
            Painter.fillRectWithColor(227872, 0, 0, dormerix.util.Game.screenWidth, dormerix.util.Game.screenHeight);
        } else {
            Painter.fillRectWithColor(359732, 0, 0, dormerix.util.Game.screenWidth, dormerix.util.Game.screenHeight);
        }
    }

    public static void drawBusMarker(Bus bus) {
        float factor = 1.0F * Track.scale;
        if (viewMode > 0)
            factor = zoom * Track.scale;
        float dx = bus.x - Track.cameraX;
        float dy = bus.y - Track.cameraY;
        // The shift is subtracted after scaling and uses Track.scale only, so it keeps the same
        // size in pixels at any map zoom.
        float offset = 16.0F * Track.scale;
        Painter.drawRegionRotated(busMarkers[bus.route.indexInWorld()]
          , originX + dx * factor - offset
          , originY + dy * factor - offset
          , 0.0F, 0.0F, 1.0F, 1.0F, 0.0F);
    }

    public static void drawBus(Bus bus) {
        float factor = 1.0F * Track.scale;
        if (viewMode > 0)
            factor = zoom * Track.scale;
        float dx = bus.x - Track.cameraX;
        float dy = bus.y - Track.cameraY;
        // Cycles through four wheel frames, one per 100 ms of scaled time; e.g. totalTime 1350
        // gives 13 % 4 = frame 1.
        int frame = Track.totalTime / 100 % 4;
        // Only four headings are drawn: exactly 0, or within 2 degrees of 180, 90 or 270; a bus at
        // any other angle is skipped this frame. Heading 90 is drawn rotated by 270 and heading
        // 270 rotated by 90.
        if (bus.angle == 0.0F) {
            Painter.drawRegionRotated(bus.wheelFrames[frame]
              , originX + (dx - bus.drawOffsetX) * factor
              , originY + (dy - bus.drawOffsetY) * factor
              , 0.0F, 0.0F, 1.0F, 1.0F, 0.0F);
        } else if ((bus.angle >= 178.0F) && (bus.angle <= 182.0F)) {
            Painter.drawRegionRotated(bus.wheelFrames[frame]
              , originX + (dx - bus.drawOffsetX) * factor
              , originY + (dy - bus.drawOffsetY) * factor
              , 0.0F, 0.0F, 1.0F, 1.0F, 180.0F);
        } else if ((bus.angle >= 88.0F) && (bus.angle <= 92.0F)) {
            Painter.drawRegionRotated(bus.wheelFrames[frame]
              , originX + (dx - bus.drawOffsetX) * factor
              , originY + (dy - bus.drawOffsetY) * factor
              , 0.0F, 0.0F, 1.0F, 1.0F, 270.0F);
        } else if ((bus.angle >= 268.0F) && (bus.angle <= 272.0F))
            Painter.drawRegionRotated(bus.wheelFrames[frame]
              , originX + (dx - bus.drawOffsetX) * factor
              , originY + (dy - bus.drawOffsetY) * factor
              , 0.0F, 0.0F, 1.0F, 1.0F, 90.0F);
    }

    public static void drawBusStatus(Bus bus) {
        float factor = 1.0F * Track.scale;
        if (viewMode > 0)
            factor = zoom * Track.scale;
        float dx = bus.x - Track.cameraX;
        float dy = bus.y - Track.cameraY;
        // Two layers at the same spot: the first image in full, the second cut to condition / 100
        // of its width, so condition 40 shows 40 % of the bar.
        Painter.drawRegionScaled(bus.barImages[0]
          , originX + (dx - bus.drawOffsetX / 2.0F) * factor
          , originY + (dy - bus.drawOffsetY) * factor
          , 0.0F, 0.0F, 1.0F, 1.0F);
        Painter.drawRegionScaled(bus.barImages[1]
          , originX + (dx - bus.drawOffsetX / 2.0F) * factor
          , originY + (dy - bus.drawOffsetY) * factor
          , 0.0F, 0.0F, bus.condition / 100.0F, 1.0F);
        // The passenger count over capacity is labelled only in view mode 0, centred on the bus
        // position.
        if (viewMode == 0) {
            Font font = dormerix.util.Game.getFont(0);

            font.drawString
              (font.encode("" + bus.passengers.size() + "/" + bus.capacity),
                (int) (originX + dx * factor),
                (int) (originY + dy * factor),
                Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    public static void drawStopMarker(BusStop stop) {
        float factor = 1.0F * Track.scale;
        if (viewMode > 0) {
            factor = zoom * Track.scale;
        }
        // Centres on the stop's middle rather than its corner; horizontal stops use shelterImages
        // and others shelterImagesAlt, with index 3 when inactive and 2 when active.
        float dx = stop.x + stop.width / 2.0F - Track.cameraX;
        float dy = stop.y + stop.height / 2.0F - Track.cameraY;
        float offset = 16.0F * Track.scale;
        if (stop.horizontal) {
            if (!stop.active) {
                Painter.drawRegionScaled
                        (BusStop.shelterImages[3]
                                , originX + dx * factor - offset
                                , originY + dy * factor - offset
                                , 0.0F, 0.0F, 1.0F, 1.0F);
            } else {
                Painter.drawRegionScaled(BusStop.shelterImages[2]
                        , originX + dx * factor - offset
                        , originY + dy * factor - offset
                        , 0.0F, 0.0F, 1.0F, 1.0F);
            }
        } else if (!stop.active) {
            Painter.drawRegionScaled(BusStop.shelterImagesAlt[3]
                    , originX + dx * factor - offset
                    , originY + dy * factor - offset
                    , 0.0F, 0.0F, 1.0F, 1.0F);
        } else {
            Painter.drawRegionScaled(BusStop.shelterImagesAlt[2]
                    , originX + dx * factor - offset
                    , originY + dy * factor - offset
                    , 0.0F, 0.0F, 1.0F, 1.0F);
        }
    }

    public static void drawStop(BusStop stop) {
        float factor = 1.0F * Track.scale;
        if (viewMode > 0) {
            factor = zoom * Track.scale;
        }
        float dx = stop.x - Track.cameraX;
        float dy = stop.y - Track.cameraY;
        if (viewMode == 0) {
            // one waiting figure for every three passengers, laid out on a 4x4 grid
            int count = stop.passengers.size() / 3;
            // Integer division drops the remainder, so 7 passengers give 2 figures and 2
            // passengers give none; the 4 x 4 grid caps the figures at 16.
            if (count > 0) {
                // Spacing is 18 across and 9 down on horizontal stops and swapped on vertical
                // ones; starting 1.5 steps before the centre puts the four columns at -1.5, -0.5,
                // 0.5 and 1.5 steps, symmetric around it.
                float stepX = 18.0F;
                float stepY = 9.0F;
                if (!stop.horizontal) {
                    stepX = 9.0F;
                    stepY = 18.0F;
                }
                float startX = stop.centerX() - 1.5F * stepX;
                float startY = stop.centerY() - 1.5F * stepY;
                int drawn = 0;
                // Fills column by column; the two breaks end both loops once drawn reaches count.
                for (int col = 0; col < 4; ++col) {
                    for (int row = 0; row < 4; ++row) {
                        float personX = startX + col * stepX;
                        float personY = startY + row * stepY;

                        float personDx = personX - Track.cameraX;
                        float personDy = personY - Track.cameraY;

                        // Cycles through five person images and shifts each figure 20 world units
                        // up and left before scaling.
                        Painter.drawRegionScaled
                                (GameState.personImages[drawn % 5]
                                        , originX + (personDx - 20.0F) * factor
                                        , originY + (personDy - 20.0F) * factor
                                        , 0.0F, 0.0F, 1.0F, 1.0F);
                        ++drawn;
                        if (drawn >= count)
                            break;
                    }
                    if (drawn >= count)
                        break;
                }
            }
        }
        // Inactive stops use image 0; active ones use image 2 only when viewMode is exactly 1, and
        // image 1 in any other mode.
        if (stop.horizontal) {
            if (!stop.active) {
                Painter.drawRegionScaled(BusStop.shelterImages[0]
                        , originX + dx * factor
                        , originY + dy * factor
                        , 0.0F, 0.0F, 1.0F, 1.0F);
            } else if (viewMode == 1) {
                Painter.drawRegionScaled(BusStop.shelterImages[2]
                        , originX + dx * factor
                        , originY + dy * factor
                        , 0.0F, 0.0F, 1.0F, 1.0F);
            } else {
                Painter.drawRegionScaled(BusStop.shelterImages[1]
                        , originX + dx * factor
                        , originY + dy * factor
                        , 0.0F, 0.0F, 1.0F, 1.0F);
            }
        } else if (!stop.active) {
            Painter.drawRegionScaled(BusStop.shelterImagesAlt[0]
                    , originX + dx * factor
                    , originY + dy * factor
                    , 0.0F, 0.0F, 1.0F, 1.0F);
        } else if (viewMode == 1) {
            Painter.drawRegionScaled(BusStop.shelterImagesAlt[2]
                    , originX + dx * factor
                    , originY + dy * factor
                    , 0.0F, 0.0F, 1.0F, 1.0F);
        } else {
            Painter.drawRegionScaled(BusStop.shelterImagesAlt[1]
                    , originX + dx * factor
                    , originY + dy * factor
                    , 0.0F, 0.0F, 1.0F, 1.0F);
        }
    }

    public static void drawStopLabel(BusStop stop) {
        float factor = 1.0F * Track.scale;
        if (viewMode > 0) {
            factor = zoom * Track.scale;
        }
        float dx = stop.x - Track.cameraX;
        float dy = stop.y - Track.cameraY;
        // Labels only active stops in view mode 0, showing waiting passengers over capacity at the
        // stop's centre.
        if ((viewMode == 0) && (stop.active)) {
            Font font = dormerix.util.Game.getFont(0);

            font.drawString
              (font.encode("" + stop.passengers.size() + "/" + stop.capacity),
                (int) (originX + (dx + stop.width / 2.0F) * factor),
                (int) (originY + (dy + stop.height / 2.0F) * factor),
                Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    public static void drawPedestrian(Pedestrian pedestrian) {
        float factor = 1.0F * Track.scale;
        if (viewMode > 0) {
            factor = zoom * Track.scale;
        }
        // The sprite's corner is placed Pedestrian.radius world units up and left of the
        // pedestrian's position, scaled with the rest.
        float dx = pedestrian.posX - Track.cameraX;
        float dy = pedestrian.posY - Track.cameraY;
        // Facing comes from the velocity signs: with no horizontal speed it is 0 degrees for
        // positive speedY and 180 otherwise, standing still included; positive speedX gives 270
        // and negative gives 90.
        if (pedestrian.speedX == 0.0F) {
            if (pedestrian.speedY > 0.0F)
                Painter.drawRegionRotated(pedestrian.sprite
                  , originX + (dx - Pedestrian.radius) * factor
                  , originY + (dy - Pedestrian.radius) * factor
                  , 0.0F, 0.0F, 1.0F, 1.0F, 0.0F);
            else
                Painter.drawRegionRotated(pedestrian.sprite
                  , originX + (dx - Pedestrian.radius) * factor
                  , originY + (dy - Pedestrian.radius) * factor
                  , 0.0F, 0.0F, 1.0F, 1.0F, 180.0F);
        } else if (pedestrian.speedX > 0.0F)
            Painter.drawRegionRotated(pedestrian.sprite
              , originX + (dx - Pedestrian.radius) * factor
              , originY + (dy - Pedestrian.radius) * factor
              , 0.0F, 0.0F, 1.0F, 1.0F, 270.0F);
        else
            Painter.drawRegionRotated(pedestrian.sprite
              , originX + (dx - Pedestrian.radius) * factor
              , originY + (dy - Pedestrian.radius) * factor
              , 0.0F, 0.0F, 1.0F, 1.0F, 90.0F);
    }

    public static void drawSprite(Sprite sprite) {
        Image2 image;
        // View mode 0 reads images[1] and mode 1 reads images[0]; a null image means the sprite
        // has nothing to draw in the current view.
        if ((image = sprite.images[1 - viewMode]) == null)
        {
          return;
        }

      float factor = Track.scale;
      if (viewMode > 0)
        factor = zoom * Track.scale;
      float dx = sprite.x - Track.cameraX;
      float dy = sprite.y - Track.cameraY;

      // skip sprites that lie completely off screen
      float left = originX + dx * factor;
      // Each test returns early once the computed bounds lie wholly past one screen edge, so
      // nothing is drawn for that sprite.
      if (left > dormerix.util.Game.screenWidth)
        return;

      float right = originX + (dx + sprite.height) * factor;
      if (right < 0.0F) {
        return;
      }
      float top = originY + dy * factor;
      if (top > dormerix.util.Game.screenHeight) {
        return;
      }
      float bottom = originY + (dy + sprite.width) * factor;
      if (bottom < 0.0F) {
        return;
      }
      // Single-frame sprites use the whole texture; type 1 passes the horizontal range reversed,
      // type 2 the vertical range, type 3 both, and any other type the normal order.
      if (sprite.frameCount <= 1) {
        if (sprite.type == 1)
          Painter.drawRegionScaled(sprite.images[1 - viewMode]
              , originX + dx * factor
              , originY + dy * factor
              , 1.0F, 0.0F, 0.0F, 1.0F);
        else if (sprite.type == 2)
          Painter.drawRegionScaled(sprite.images[1 - viewMode]
              , originX + dx * factor
              , originY + dy * factor
              , 0.0F, 1.0F, 1.0F, 0.0F);
        else if (sprite.type == 3)
          Painter.drawRegionScaled(sprite.images[1 - viewMode]
              , originX + dx * factor
              , originY + dy * factor
              , 1.0F, 1.0F, 0.0F, 0.0F);
        else
          Painter.drawRegionScaled(sprite.images[1 - viewMode]
              , originX + dx * factor
              , originY + dy * factor, 0.0F, 0.0F, 1.0F, 1.0F);
        return;
      }
      float frac1 = 0.0F;
      float frac2 = 0.0F;
      float frac3 = 1.0F;
      float frac4 = 1.0F;
      if (sprite.frameCount > 1) {
        // texture coordinates of the current frame within the sheet
        int frame = sprite.frame;
        // Frames run left to right, then top to bottom; e.g. 4 columns, 2 rows and frame 5 give
        // column 1 and row 1, so u spans 0.25 to 0.5 and v spans 0.5 to 1.
        int column = frame % sprite.frameColumns;
        int row = frame / sprite.frameColumns;
        frac1 = (float) column / sprite.frameColumns;
        frac2 = (float) row / sprite.frameRows;
        frac3 = frac1 + 1.0F / sprite.frameColumns;
        frac4 = frac2 + 1.0F / sprite.frameRows;
      }
      // The same per-type reversal as in the single-frame case, applied to the current frame's
      // range instead of the whole texture.
      if (sprite.type == 1)
        Painter.drawRegionScaled(sprite.images[1 - viewMode]
          , originX + dx * factor
          , originY + dy * factor
          , frac3, frac2, frac1, frac4);
      else if (sprite.type == 2)
        Painter.drawRegionScaled(sprite.images[1 - viewMode]
          , originX + dx * factor
          , originY + dy * factor,
          frac1, frac4, frac3, frac2);
      else if (sprite.type == 3)
        Painter.drawRegionScaled(sprite.images[1 - viewMode]
          , originX + dx * factor
          , originY + dy * factor
          , frac3, frac4, frac1, frac2);
      else
        Painter.drawRegionScaled(sprite.images[1 - viewMode]
          , originX + dx * factor
          , originY + dy * factor
          , frac1, frac2, frac3, frac4);
    }
}
