/*
 * Holds one bus's sprites, place on a route, stop timing, passengers and upgrade levels. The
 * constructor loads the wheel and bar images and starts every upgrade at level 1. refreshStats
 * maps each level to GameState.busLevels for speed, capacity and running cost, and upgrade raises
 * one level, at most to 5, before recomputing.
 */
package dormerix.data;

import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;

import java.util.Vector;

public final class Bus {

    public Image2[] wheelFrames = null;
    public Image2[] barImages = null;
    public float distance; // along the route; below 0 while not placed
    public float drawOffsetX;
    public float drawOffsetY;
    public int nextStop; // index of the next stop crossing on the route
    public int stopTimer = 0; // ms left to wait at a stop
    public int waitingAtStart = 1; // 1 while waiting at the route start for room
    public Vector passengers;
    public float condition;
    public float speed;
    public int capacity;
    public float x;
    public float drain;
    public float angle;
    public float y;
    public int[] upgradeLevels; // speed, capacity, comfort
    public Route route = null;

    public Bus() {
        wheelFrames = new Image2[4];
        wheelFrames[0] = ImageLoader.load("/gameplay/a_1.png");
        wheelFrames[1] = ImageLoader.load("/gameplay/a_2.png");
        wheelFrames[2] = ImageLoader.load("/gameplay/a_3.png");
        wheelFrames[3] = ImageLoader.load("/gameplay/a_4.png");

        barImages = new Image2[2];
        barImages[0] = ImageLoader.load("/gameplay/bus_bar_bg.png");
        barImages[1] = ImageLoader.load("/gameplay/bus_bar_fg.png");

        drawOffsetX = 73.0f;
        drawOffsetY = drawOffsetX;
        condition = 100;

        passengers = new Vector();

        upgradeLevels = new int[3];
        upgradeLevels[0] = 1;
        upgradeLevels[1] = 1;
        upgradeLevels[2] = 1;
        refreshStats();

        // A negative distance marks the bus as not yet on a route; reset later puts it at the
        // start, waiting for room.
        distance = -1.0f;
    }

    public final void reset() {
        distance = 0;
        nextStop = 0;
        stopTimer = 0;
        waitingAtStart = 1;
    }

    public final void upgrade(int index) {
        // Index 0 drives speed, 1 capacity and 2 the running cost; level 5 is the cap, and the
        // stats are recomputed either way.
        if (upgradeLevels[index] < 5) {
            upgradeLevels[index]++;
        }
        refreshStats();
    }

    private void refreshStats() {
        // Level n reads entry n - 1, so busLevels needs at least five entries for fully upgraded
        // buses.
        speed = GameState.busLevels[upgradeLevels[0] - 1].speed;
        capacity = GameState.busLevels[upgradeLevels[1] - 1].capacity;
        drain = GameState.busLevels[upgradeLevels[2] - 1].runningCost;
    }

    public final int removePassenger(Counter n) {
        // The ride goes back to GameState before it leaves the list; the result is always 0.
        GameState.recycleRide(n);
        passengers.removeElement(n);
        return 0;
    }

    public final Counter getPassenger(int i) {
        // An index out of range gives null instead of throwing.
        return ((i >= 0 && i < passengers.size()) ? ((Counter) passengers.elementAt(i)) : null);
    }
}
