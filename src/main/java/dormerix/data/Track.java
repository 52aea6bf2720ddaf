/*
 * Runs one level on shared static state. load reads the route map and sets the screen placement,
 * and reset must follow it because it reads the map's bounds to fit the map view; update is then
 * called each frame. update scales the frame time by speedMultiplier and cuts it into slices for
 * step, which scrolls the camera, advances GameState and counts down the end of the level. In map
 * view the draw methods first copy TrackRenderer's fitted camera offsets into cameraX and cameraY,
 * so GameState, the route map and the renderer all use one camera.
 */
package dormerix.data;

import dormerix.screens.ObjectivesDialog;
import dormerix.screens.ResultsScreen;
import dormerix.screens.StatsMenu;

import java.io.DataInputStream;

public final class Track
{
  public static RouteMap routeMap;
  /**
   * Stage counter; advanceStage raises it by one and never past 9.
   */
  public static int stage = 0;
  public static float cameraX = 0.0F;
  public static float cameraY = 0.0F;
  public static boolean pointerDown = false;
  public static float scrollX = 0.0F;
  public static float scrollY = 0.0F;
  /**
   * Applied to each frame's delta in update, so a value of 2 runs the simulation at twice real
   * time.
   */
  public static int speedMultiplier = 1;
  public static float scale = 1.0F;
  public static boolean paused = false;
  /**
   * Set once by update when the level is lost or won; endTimer and endResult are then fixed for
   * that level, with endResult -1 for a loss and 1 for a win.
   */
  public static boolean levelEnding = false;
  private static int endTimer = 0;
  private static int endResult = 0;
  protected static int frameDelta = 0;
  /**
   * Sum of the scaled frame deltas since reset, in ms; it also paces the bus wheel animation and
   * the delay before the objectives dialog.
   */
  public static int totalTime = 0;
  private static boolean endTriggered = false;

  public static void advanceStage()
  {
    if (stage < 9)
    {
      ++stage;
    }
  }

  public static void load(DataInputStream stream)
  {
    try
    {
      // A fresh RouteMap is made on each call; a failed read is only logged, and the placement
      // code below still runs.
      routeMap = new RouteMap();
      Track.routeMap.load(stream);
    }
    catch (Exception ex)
    {
      dormerix.util.Log.log(16, "CGTrack loading error!!!");
    }
    float scaleX = dormerix.util.Game.screenWidth / 480.0F;
    float scaleY = dormerix.util.Game.screenHeight / 800.0F;
    if (scaleX < scaleY)
    {
      scale = scaleX;
    }
    else
    {
      scale = scaleY;
    }

    scale = 0.4f;

    // Centres the 480 x 800 virtual area on the screen; e.g. a 480-wide screen with scale 0.4
    // gives originX = (480 - 192) / 2 = 144.
    TrackRenderer.originX = (dormerix.util.Game.screenWidth - scale * 480.0F) / 2.0F;
    TrackRenderer.originY = (dormerix.util.Game.screenHeight - scale * 800.0F) / 2.0F;
  }

  public static void reset()
  {
    dormerix.ui.Counter.levelTime = 0;
    paused = false;
    totalTime = 0;
    levelEnding = false;
    endTimer = 0;
    endResult = 0;
    // Fits the map's bounding box into 480 x 800 by the smaller ratio; e.g. a map 960 wide and 800
    // high gives zoomX 0.5 and zoomY 1, so zoom is 0.5.
    float zoomX = 480.0F / (routeMap.maxX() - routeMap.minX());
    float zoomY = 800.0F / (routeMap.maxY() - routeMap.minY());
    if (zoomX < zoomY)
      TrackRenderer.zoom = zoomX;
    else
      TrackRenderer.zoom = zoomY;
    float centerX = (routeMap.minX() + routeMap.maxX()) / 2.0F;
    // Puts the map's centre in the middle of the 480-wide view: with min 0 and max 960 at zoom
    // 0.5, centerX is 480 and the offset is 480 - 240 / 0.5 = 0.
    TrackRenderer.cameraOffsetX = (centerX - 240.0F / TrackRenderer.zoom);
    float centerY = (routeMap.minY() + routeMap.maxY()) / 2.0F;
    TrackRenderer.cameraOffsetY = (centerY - 400.0F / TrackRenderer.zoom);
    GameState.initLevelTables();
    GameState.resetGame();
    endTriggered = false;
    speedMultiplier = 1;
    frameDelta = 0;
    TrackRenderer.viewMode = 1;
  }

  public static void update(int delta)
  {
    frameDelta = (speedMultiplier * delta);
    totalTime += frameDelta;
    // With a negative tutorial stage the objectives dialog opens once after 1000 ms of scaled
    // time; endTriggered keeps it from reopening until the next reset.
    if (TutorialManager.getStage() < 0)
    {
      if ((!endTriggered) && (totalTime > 1000))
      {
        dormerix.ui.Screen.setPendingScreen(new ObjectivesDialog());
        dormerix.ui.Screen.getPendingScreen().setParent(dormerix.ui.Screen.getCurrent());
        dormerix.ui.Screen.getCurrent().dirty = true;
        endTriggered = true;
      }
    }
    else
    {
      TutorialManager.tick(delta);
    }
    // advance the simulation in slices of at most 30 ms
    if (frameDelta <= 30)
    {
      step(frameDelta);
    }
    else
    {
      // E.g. a frameDelta of 75 runs two 30 ms steps in the loop and then a 15 ms step for the
      // remainder, so the slices always add up to frameDelta.
      for (int t = 30; t <= frameDelta; t += 30)
      {
        step(30);
      }
      int rest = frameDelta % 30;
      if (rest > 0)
      {
        step(rest);
      }
    }
    // A balance of 0.5 or less ends the level as lost after 3000 ms; the early return keeps a win
    // from being checked on the same frame, and levelEnding stops the timer from being restarted.
    if (GameState.getBalance() <= 0.5F)
    {
      if (!levelEnding)
      {
        levelEnding = true;
        endTimer = 3000;
        endResult = -1;
      }
      return;
    }
    if ((GameState.checkLevelGoal() > 0) && (!levelEnding))
    {
      levelEnding = true;
      endTimer = 5000;
      endResult = 1;
    }
  }

  private static void step(int delta)
  {
    // While paused nothing advances, including levelTime and the end countdown.
    if (paused)
    {
      return;
    }
    if (TrackRenderer.viewMode == 0)
    {
      // Scroll speed is 200 units per second, so a 30 ms slice moves the camera 6 units.
      float distance = 200.0F * delta / 1000.0F;
      float moveX = 0.0F;
      float moveY = 0.0F;
      if (!dormerix.util.Game.inputDisabled)
      {
        if (dormerix.util.Cursor.atLeftEdge())
        {
          moveX = 0.0F - distance;
        }
        else if (dormerix.util.Cursor.atRightEdge())
        {
          moveX = distance;
        }
        if (dormerix.util.Cursor.atTopEdge())
        {
          moveY = 0.0F - distance;
        }
        else if (dormerix.util.Cursor.atBottomEdge())
        {
          moveY = distance;
        }
      }
      cameraX += moveX;
      cameraY += moveY;
      // Clamps the camera so that the middle of the 480 x 800 view stays inside the map bounds.
      if (cameraX < routeMap.minX() - 240.0F)
        cameraX = (routeMap.minX() - 240.0F);
      else if (cameraX > routeMap.maxX() - 240.0F)
        cameraX = (routeMap.maxX() - 240.0F);
      if (cameraY < routeMap.minY() - 400.0F)
        cameraY = (routeMap.minY() - 400.0F);
      else if (cameraY > routeMap.maxY() - 400.0F)
        cameraY = (routeMap.maxY() - 400.0F);
    }
    GameState.updateGame(delta);
    dormerix.ui.Counter.levelTime += delta;
    if (levelEnding)
    {
      // The countdown runs in simulation slices, so it speeds up with speedMultiplier and stops
      // while paused; at zero the screens are cleared, then StatsMenu follows a loss and
      // ResultsScreen a win.
      if (endTimer > 0)
      {
        endTimer -= delta;
        if (endTimer <= 0)
        {
          endTimer = 0;
          dormerix.ui.Screen.setCurrent(null);
          dormerix.ui.Screen.setPendingScreen(null);
          if (endResult < 0)
            dormerix.ui.Screen.setCurrent(new StatsMenu());
          else
            dormerix.ui.Screen.setCurrent(new ResultsScreen());
        }
      }
    }
  }

  public static void drawStreetObjects() {
    if (TrackRenderer.viewMode > 0) {
      cameraX = TrackRenderer.cameraOffsetX;
      cameraY = TrackRenderer.cameraOffsetY;
    }
    GameState.drawStreetObjects();
    // Route nodes and the edited route are drawn only while Route.current is non-null.
    if (Route.current != null) {
      routeMap.drawNodes();
      routeMap.drawEditedRoute();
    }
  }

  public static void drawMapObjects() {
    if (TrackRenderer.viewMode > 0) {
      cameraX = TrackRenderer.cameraOffsetX;
      cameraY = TrackRenderer.cameraOffsetY;
    }
    GameState.drawMapObjects();
    if (Route.current != null) {
      routeMap.drawNodes();
      routeMap.drawEditedRoute();
    }
  }
}
