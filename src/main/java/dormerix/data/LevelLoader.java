/*
 * Drives level loading and the level's input and drawing. begin() resets the loader, then load()
 * is called repeatedly and does one step per call: open the file, read the map, read the track
 * data, then reset the track and close the stream. end() queues the game bar screen and moves the
 * game state on. During play, update() advances the track, draw() renders either the route map or
 * the street view depending on TrackRenderer.viewMode, and handlePointerEvent() turns press, drag
 * and release events into camera moves, view switches and screen openings. The press and drag
 * fields are shared between pointer events and are reset to -1 when a gesture ends.
 */
package dormerix.data;

import java.io.DataInputStream;
import java.io.InputStream;

/** 
 * This class loads a level in several steps and handles the input on the level view
 */
public final class LevelLoader extends dormerix.core.Component {

    public Map map = null;
    private DataInputStream stream = null;
    /**
     * Step reached by load(): 0 opens the file, 1 reads the map, 2 reads the track data, 3 resets
     * the track and closes the stream, 4 means done.
     */
    private int loadState = 0;

    /**
     * Where the current gesture started; a release within 10 pixels of this point on both axes
     * counts as a tap. -1 means no gesture is active.
     */
    private int pressX = -1;
    private int pressY = -1;
    /**
     * Last pointer position seen, so each drag event moves the camera only by the distance since
     * the previous event.
     */
    private int dragX = -1;
    private int dragY = -1;

    public LevelLoader() {
    }

    public final int loadCareer() {
        dormerix.data.CareerData.resetCareer();
        dormerix.data.CareerData.load();
        dormerix.data.Achievements.load();
        dormerix.util.Sound.reset();

        // The cast applies before the remainder, so the seed lies in -999..999 rather than 0..999.
        dormerix.util.Sound.setSeed((int) System.currentTimeMillis() % 1000);

        return 1;
    }

    /**
     * Must be called before the first load() call, since it puts the step counter back to 0 and
     * drops any earlier stream.
     */
    public final int begin() {
        dormerix.graphics.ImageLoader.release();

        TrackRenderer.loadBusMarkers();

        stream = null;
        loadState = 0;
        return 1;
    }

    /**
     * Returns 1 after each successful step and also once all steps are done, and 0 when the file
     * cannot be opened or a step throws. The caller keeps calling; four successful calls take the
     * state from 0 to 4.
     */
    public final int load( String sGamePath )
    {
        try
        {
            // Open the game file for loading
        	if ( loadState == 0 )
            {
                InputStream input = null;
                // On a missing resource the state stays 0, so the next call tries to open the file
                // again.
                if ((input = dormerix.system.Resources.openStream(sGamePath)) == null) return 0;

                stream = new DataInputStream(input);
                loadState = 1;
                return 1;
            }
            else if (loadState == 1)
            {
                // Load the map data
                if (stream != null)
                {
                    // The map is read first because the track data follows it in the same stream.
                    map = new Map();
                    map.load( stream );
                }

                loadState = 2;
                return 1;
            }
            else if (loadState == 2)
            {
                if (stream != null)
                {
                	Track.load( stream );
                }

                loadState = 3;
                return 1;
            }
            else if (loadState == 3)
            {
                if (stream != null)
                {
                	Track.reset();
                	stream.close();
                }

                loadState = 4;
                return 1;
            }

            // All done
            return 1;
        }
        catch (Exception e)
        {
            // On any failure the stream is closed and 0 is returned; the step counter stays at the
            // step that failed.
            dormerix.util.Log.log(16, "Engine " + sGamePath + " loading error!!!");
            try { if (stream != null) stream.close(); } catch (Exception ex) { }
            return 0;
        }
    }

	public final int end()
	{
	    // The new screen is only queued; marking the current screen dirty gets it redrawn.
	    dormerix.ui.Screen.setPendingScreen(new dormerix.screens.GameBarScreen());
	    dormerix.ui.Screen.getCurrent().dirty = true;

	    dormerix.util.Game.nextState = 4;
	    dormerix.util.Game.applyState();

		return 1;
	}

	public final void update( long delta )
	{
        // The delta is narrowed to int for Track.update.
        Track.update( (int)delta );
    }

    // TrackRenderer.viewMode == 1 is the state map rendering
    public final void draw()
    {
	    TrackRenderer.drawBackdrop(); // always

        //Draw only the route to the map layer
        if (TrackRenderer.viewMode == 1)
        {
            Track.routeMap.drawLinks();

            // The stored selected route is drawn only while no route is being edited and its index
            // points to an existing route.
            if( Route.current == null && GameState.selectedRoute >= 0 && GameState.getRoute( GameState.selectedRoute ) != null )
            {
            	Track.routeMap.drawRoute( GameState.getRoute( GameState.selectedRoute ) );
            }

            Track.drawMapObjects();
        }

        //Draw everything
        else
        {
            // Only map rows near the camera are refreshed. Rows are 200 units tall, and the range
            // runs from four rows above the camera's row to four below it; the lower end is
            // clamped at 0 and the upper end by Layer.refreshRange. Example: cameraY 1000 gives
            // row 5, so rows 1 to 9 are drawn.
            int startY = (int)Track.cameraY / 200;
            int endY = startY + 4;
            startY -= 4;
            if (startY < 0) startY = 0;

            // Layers 0 and 1 are drawn under the selected route and the street objects, and layers
            // 2 to 8 on top of them.
            map.refresh(0, 1, startY, endY);

            if( Route.current == null && GameState.selectedRoute >= 0 && GameState.getRoute( GameState.selectedRoute ) != null )
            {
            	Track.routeMap.drawRoute( GameState.getRoute( GameState.selectedRoute ) );
            }

            Track.drawStreetObjects();

            map.refresh(2, 8, startY, endY );

            GameState.drawLabels();
        }
    }

	public final void handlePointerEvent( dormerix.util.PointerEvent event )
	{
        try
        {
            // Type 3 toggles between the street view and the route map, unless the bus menu is
            // open or the track is paused; either way the gesture state is cleared.
            if (event.type == 3)
            {
                if (!GameState.busMenuOpen && !Track.paused)
                {
                    if (TrackRenderer.viewMode == 1)
                    {
                        // Centre the camera on the tapped point of the map view
                        float scaleX = 1.0f * Track.scale;
                        // Inside this branch viewMode is 1, so the zoomed scale is always used.
                        // Example: tap x 300, originX 0, cameraX 100, zoom 0.5 and scale 1 give a
                        // scale of 0.5 and viewX (300 + 50) / 0.5 = 700, which becomes 460 after
                        // the 240 offset.
                        if (TrackRenderer.viewMode > 0) scaleX = TrackRenderer.zoom * Track.scale;
                        float viewX = ((float) event.x - TrackRenderer.originX + Track.cameraX * scaleX) / scaleX;

                        float scaleY = 1.0f * Track.scale;
                        if (TrackRenderer.viewMode > 0) scaleY = TrackRenderer.zoom * Track.scale;
                        float viewY = ((float) event.y - TrackRenderer.originY + Track.cameraY * scaleY) / scaleY;

                        // The camera position sits 240 and 400 units before the point it shows,
                        // the same offsets used by the clamps here and in drag handling, so the
                        // tapped point ends up at that offset within the view.
                        viewX -= 240.0f;
                        viewY -= 400.0f;

                        if (viewX < Track.routeMap.minX() - 240.0f) viewX = Track.routeMap.minX() - 240.0f;
                        else if (viewX > Track.routeMap.maxX() - 240.0f) viewX = Track.routeMap.maxX() - 240.0f;
                        if (viewY < Track.routeMap.minY() - 400.0f) viewY = Track.routeMap.minY() - 400.0f;
                        else if (viewY > Track.routeMap.maxY() - 400.0f) viewY = Track.routeMap.maxY() - 400.0f;

                        Track.cameraX = viewX;
                        Track.cameraY = viewY;

                        // Switches back to the street view after moving the camera.
                        TrackRenderer.viewMode = 0;

                        // Tutorial tick
                        if ( TutorialManager.getStage() == 6 )
                            TutorialManager.advance( 500 );
                    }

                    else
                    {
                        // From the street view this gives 1, which opens the route map.
                        TrackRenderer.viewMode = 1 - TrackRenderer.viewMode;

                        // Tutorial tick
                        if (TutorialManager.getStage() == 4)
                            TutorialManager.advance(500);
                    }
                }

                Track.pointerDown = false;
                pressX = -1;
                pressY = -1;
                dragX = -1;
                dragY = -1;
            }

            else if (event.type == 1)
            {
                // Type 1 starts a gesture and records its start point for both tap detection and
                // drag deltas.
                Track.pointerDown = true;
                pressX = event.x;
                pressY = event.y;
                dragX = event.x;
                dragY = event.y;
            }

            else if (event.type == 2)
            {
                // Type 2 drags. The scroll is the movement since the last event, and the camera
                // moves against it so the scene follows the pointer. Only the street view moves
                // the camera, and it is kept within the route map's bounds minus the view offsets.
                if (Track.pointerDown && dragX >= 0 && dragY >= 0)
                {
                    Track.scrollX = event.x - dragX;
                    Track.scrollY = event.y - dragY;

                    if (TrackRenderer.viewMode == 0)
                    {
                        Track.cameraX -= Track.scrollX;
                        Track.cameraY -= Track.scrollY;

                        if (Track.cameraX < Track.routeMap.minX() - 240.0f) Track.cameraX = Track.routeMap.minX() - 240.0f;
                        else if (Track.cameraX > Track.routeMap.maxX() - 240.0f) Track.cameraX = Track.routeMap.maxX() - 240.0f;
                        if (Track.cameraY < Track.routeMap.minY() - 400.0f) Track.cameraY = Track.routeMap.minY() - 400.0f;
                        else if (Track.cameraY > Track.routeMap.maxY() - 400.0f) Track.cameraY = Track.routeMap.maxY() - 400.0f;
                    }
                }

                // The last position is updated even if no drag was applied, so a drag that arrives
                // without a press starts tracking from here.
                Track.pointerDown = true;
                dragX = event.x;
                dragY = event.y;
            }

            // A tap-up
            else if (event.type == 0)
            {
                // In the route map, a tap while a route is being edited adds the node under the
                // pointer, if there is one.
                if (TrackRenderer.viewMode == 1)
                {
                    if (Route.current != null)
                    {
                        // Both axes must stay under 10 pixels from the press point for the release
                        // to count as a tap rather than the end of a drag.
                        if (!(Math.abs(event.x - pressX) >= 10) && Math.abs(event.y - pressY) < 10)
                        {
                            int nodeIndex = Track.routeMap.findNodeAt(event.x, event.y);
                            if (nodeIndex >= 0)
                            {
                                Route.addEditedNode(nodeIndex);
                            }
                        }
                    }
                }

                else if (TrackRenderer.viewMode == 0)
                {
                    if (!GameState.busMenuOpen)
                    {
                        if (!(Math.abs(event.x - pressX) >= 10) && Math.abs(event.y - pressY) < 10)
                        {
                            int stopIndex;
                            // Stops take priority over buses at the same point; each opens its
                            // screen as a pending child of the current one.
                            if ((stopIndex = GameState.findStopAt(event.x, event.y)) >= 0)
                            {
                                dormerix.ui.Screen.setPendingScreen(new dormerix.screens.BusPurchaseMenu(stopIndex));
                                dormerix.ui.Screen.getPendingScreen().setParent(dormerix.ui.Screen.getCurrent());
                                dormerix.ui.Screen.getCurrent().dirty = true;
                            }
                            else
                            {
                                Bus bus;
                                if ((bus = GameState.findBusAt(event.x, event.y)) != null)
                                {
                                    dormerix.ui.Screen.setPendingScreen(new dormerix.screens.BusDetailScreen( bus ));
                                    dormerix.ui.Screen.getPendingScreen().setParent(dormerix.ui.Screen.getCurrent());
                                    dormerix.ui.Screen.getCurrent().dirty = true;
                                }
                            }
                        }
                    }
                }

                // Every release ends the gesture, whether or not it was a tap.
                Track.pointerDown = false;
                pressX = -1;
                pressY = -1;
                dragX = -1;
                dragY = -1;
            }
        }
        catch (Exception e)
        {
            // Input errors are ignored
        }
    }
}
