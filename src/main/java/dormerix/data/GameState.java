/*
 * Holds the whole state of one play session in static fields: bus stops, routes, a pool of
 * reusable ride objects, pedestrians, money and statistics, plus tuning and goal tables indexed by
 * Track.stage. initLevelTables must run before resetGame, which reads startBalances, and
 * initPedestrians must run before updateGame or drawStreetObjects, which both walk the pedestrian
 * list. Each frame updateGame rolls random events, spawns a ride at some stop, charges stop
 * running costs, expires rides that waited too long, and then moves buses and pedestrians.
 * checkLevelGoal reads the counters that updateGame and addBalance keep, and the hit tests map
 * screen points to world points using the Track camera and TrackRenderer view values.
 */
package dormerix.data;

import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.screens.TrialExpiredDialog;
import dormerix.system.Strings;
import dormerix.ui.Screen;
import dormerix.util.Game;
import dormerix.util.Sound;

import java.util.Vector;

/**
 * All members are static, so every caller shares one session; each stage-indexed array has ten
 * entries, read with Track.stage, which must therefore lie in 0..9.
 */
public final class GameState {
	/**
	 * -1 means no route is selected; nextRoute steps through the route indexes and wraps back to
	 * -1.
	 */
	public static int selectedRoute = -1;
	public static Image2[] personImages;
	private static Image2[] backgroundImages;
	private static Vector stops;
	private static Vector routes;
	/**
	 * Spare ride objects, filled by resetGame and by recycleRide and drained by the spawn step of
	 * updateGame.
	 */
	private static Vector ridePool;
	private static Vector pedestrians;
	private static int spawnTimer;
	/**
	 * Counts up toward the jam threshold while non-negative; a negative value is the time left in
	 * a running jam, counting back up to zero.
	 */
	private static int jamTimer;
	private static int busLossTimer;
	private static int stopDamageTimer;
	/**
	 * Milliseconds of updateGame time since checkLevelGoal last ran its checks.
	 */
	private static int elapsed;
	public static boolean busMenuOpen;
	/**
	 * 1.0 normally; updateGame sets it to the stage's jam scale when a jam starts and back to 1.0
	 * when it ends.
	 */
	public static float speedScale = 1.0f;
	/**
	 * Kept at zero or above by addBalance; shownBalance caches its rounded value so the balance
	 * text is only encoded again when the whole number changes.
	 */
	private static float balance;
	public static String balanceText;
	private static int shownBalance;
	public static String tripText;
	public static int score;
	public static int tripCount;
	public static int income;
	public static int expenses;
	public static int busPurchaseSpending;
	public static int repairSpending;
	public static int repairAndUpgradeSpending;
	public static int stopPurchaseSpending;
	public static int stopUpgradeSpending;
	public static int jamEvents;
	public static int busLossEvents;
	public static int stopDamageEvents;
	/**
	 * Per-stage tuning, filled by initLevelTables; times are in milliseconds except
	 * rideTimeLimits, which is in seconds, and the chance values are compared with
	 * Sound.random(100).
	 */
	private static float[] startBalances;
	private static int[] spawnIntervals;
	private static int[] activeDestinationChances;
	private static int[] expressChances;
	private static int[] rideTimeLimits;
	private static float[] jamSpeedScales;
	private static int[] jamThresholds;
	private static int[] jamChances;
	private static int[] jamDurations;
	private static int[] stopDamageThresholds;
	private static int[] stopDamageChances;
	private static int[] busLossThresholds;
	private static int[] busLossChances;
	/**
	 * Indexed by stop level minus one, so a stop level must lie in 1..4 when updateGame charges
	 * running costs.
	 */
	public static Keyframe[] stopLevels;
	public static Particle[] busLevels;
	/**
	 * Per-stage goals read by checkLevelGoal; a value of 0 can never block, because the counts and
	 * the clamped balance are never negative.
	 */
	public static int[] minBalances;
	public static int[] minTrips;
	public static int[] minStops;
	public static int[] minRoutes;
	private static int[] minStopsAtLevel1;
	public static int[] minStopsAtLevel2;
	public static int[] minStopsAtLevel3;
	public static int[] minStopsAtLevel4;
	private static int[] spareLimitA;
	private static int[] spareLimitB;
	private static int[] spareLimitC;
	private static int[] spareLimitD;
	public static int[] minScores;
	
	public static float getBalance() {
		return balance;
	}
	
	/**
	 * Clamps the balance at zero and books v as income or expense; the (int) cast truncates toward
	 * zero, so v of -0.02 adds 0 to expenses and v of 7.9 adds 7 to income.
	 */
	public static void addBalance(final float v) {
		GameState.balance += v;
		if (GameState.balance < 0.0f) {
			GameState.balance = 0.0f;
		}
		// Adding 0.5 before truncating rounds to nearest because the balance is never negative
		// here: 10.28 becomes (int)10.78 = 10, so the text stays unchanged.
		final int rounded = (int)(GameState.balance + 0.5f);
		if (GameState.shownBalance != rounded) {
			GameState.shownBalance = rounded;
			GameState.balanceText = Game.getFont(0).encode(GameState.shownBalance + "$");
		}
		if (v < 0.0f) {
			GameState.expenses -= (int)v;
		}
		else {
			GameState.income += (int)v;
		}
	}
	
	/**
	 * Bumps the trip counter and encodes its text again for display.
	 */
	public static void addTrip(final int amount) {
		++GameState.tripCount;
		GameState.tripText = Game.getFont(0).encode(GameState.tripCount + "");
	}

	/**
	 * Routes are capped at ten; calls beyond that add nothing and report nothing.
	 */
	public static void addRoute() {
		if (GameState.routes.size() < 10) {
			final Route route = new Route();
			GameState.routes.addElement(route);
		}
	}
	public static int getRouteCount() {
		return GameState.routes.size();
	}
	/**
	 * Indexes past the end give null, while a negative index reaches Vector.elementAt and throws.
	 */
	public static Route getRoute(final int index) {
		if (index >= GameState.routes.size()) {
			return null;
		}
		return (Route)GameState.routes.elementAt(index);
	}
	/**
	 * Counts only routes that have at least one bus, which is what the minRoutes goal checks.
	 */
	public static int countActiveRoutes() {
		int count = 0;
		for (int i = 0; i < GameState.routes.size(); ++i) {
			if (getRoute(i).buses.size() > 0) {
				++count;
			}
		}
		return count;
	}
	/**
	 * Inverts screen = (world - camera) * scale + origin; for example with scale 1, originX 120,
	 * cameraX 300 and screenX 130 the world x is 310. The hit box is 32 world units either side of
	 * a bus, or 160 when the view mode is zoomed, and the first bus found in route order wins.
	 */
	public static Bus findBusAt(final float screenX, final float screenY) {
		float scale = 1.0f * Track.scale;
		if (TrackRenderer.viewMode > 0) {
			scale = TrackRenderer.zoom * Track.scale;
		}
		final float x = (screenX - TrackRenderer.originX + Track.cameraX * scale) / scale;
		final float y = (screenY - TrackRenderer.originY + Track.cameraY * scale) / scale;
		float range = 1.0f;
		if (TrackRenderer.viewMode > 0) {
			range = 5.0f;
		}
		for (int i = 0; i < GameState.routes.size(); ++i) {
			final Route route = getRoute(i);
			for (int j = 0; j < route.busCount(); ++j) {
				if (Math.abs(route.getBus(j).x - x) < range * 32.0f && Math.abs(route.getBus(j).y - y) < range * 32.0f) {
					return route.getBus(j);
				}
			}
		}
		return null;
	}
	
	public static void addStop(final BusStop busStop) {
		GameState.stops.addElement(busStop);
	}
	
	public static int getStopCount() {
		return GameState.stops.size();
	}
	
	public static BusStop getStop(final int index) {
		if (index >= GameState.stops.size()) {
			return null;
		}
		return (BusStop)GameState.stops.elementAt(index);
	}
	
	/**
	 * Same screen-to-world mapping as findBusAt, with a hit box of 50 units either side of the
	 * stop centre, or 250 when zoomed; returns the first matching stop index, or -1 when none is
	 * hit.
	 */
	public static int findStopAt(final float screenX, final float screenY) {
		float scale = 1.0f * Track.scale;
		if (TrackRenderer.viewMode > 0) {
			scale = TrackRenderer.zoom * Track.scale;
		}
		final float x = (screenX - TrackRenderer.originX + Track.cameraX * scale) / scale;
		final float y = (screenY - TrackRenderer.originY + Track.cameraY * scale) / scale;
		float range = 1.0f;
		if (TrackRenderer.viewMode > 0) {
			range = 5.0f;
		}
		for (int i = 0; i < GameState.stops.size(); ++i) {
			if (Math.abs(getStop(i).centerX() - x) < range * 50.0f && Math.abs(getStop(i).centerY() - y) < range * 50.0f) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Builds four stop levels, five bus levels, then the ten-stage tuning and goal tables; prices,
	 * capacities and costs rise with each level.
	 */
	public static void initLevelTables() {
		(GameState.stopLevels = new Keyframe[4])[0] = new Keyframe();
		stopLevels[0].price = 5.0f;
		GameState.stopLevels[0].capacity = 8;
		GameState.stopLevels[0].patienceFactor = 0.0f;
		GameState.stopLevels[0].costPerSecond = 0.01f;
		(GameState.stopLevels[1] = new Keyframe()).price = 10.0f;
		GameState.stopLevels[1].capacity = 12;
		GameState.stopLevels[1].patienceFactor = 5.0f;
		GameState.stopLevels[1].costPerSecond = 0.02f;
		(GameState.stopLevels[2] = new Keyframe()).price = 20.0f;
		GameState.stopLevels[2].capacity = 20;
		GameState.stopLevels[2].patienceFactor = 10.0f;
		GameState.stopLevels[2].costPerSecond = 0.04f;
		(GameState.stopLevels[3] = new Keyframe()).price = 40.0f;
		GameState.stopLevels[3].capacity = 30;
		GameState.stopLevels[3].patienceFactor = 15.0f;
		GameState.stopLevels[3].costPerSecond = 0.06f;
		(GameState.busLevels = new Particle[5])[0] = new Particle();
		GameState.busLevels[0].speedPrice = 10.0f;
		GameState.busLevels[0].capacityPrice = 0.0f;
		GameState.busLevels[0].comfortPrice = 0.0f;
		GameState.busLevels[0].capacity = 10;
		GameState.busLevels[0].runningCost = 0.02f;
		GameState.busLevels[0].speed = 60.0f;
		GameState.busLevels[0].fare = 5.0f;
		GameState.busLevels[0].wearRate = 0.3f;
		GameState.busLevels[0].repairPrice = 5.0f;
		GameState.busLevels[0].extraSeconds = 0;
		(GameState.busLevels[1] = new Particle()).speedPrice = 5.0f;
		GameState.busLevels[1].capacityPrice = 10.0f;
		GameState.busLevels[1].comfortPrice = 10.0f;
		GameState.busLevels[1].capacity = 15;
		GameState.busLevels[1].runningCost = 0.06f;
		GameState.busLevels[1].speed = 70.0f;
		GameState.busLevels[1].fare = 7.0f;
		GameState.busLevels[1].wearRate = 0.35f;
		GameState.busLevels[1].repairPrice = 10.0f;
		GameState.busLevels[1].extraSeconds = 2;
		(GameState.busLevels[2] = new Particle()).speedPrice = 10.0f;
		GameState.busLevels[2].capacityPrice = 15.0f;
		GameState.busLevels[2].comfortPrice = 15.0f;
		GameState.busLevels[2].capacity = 20;
		GameState.busLevels[2].runningCost = 0.12f;
		GameState.busLevels[2].speed = 100.0f;
		GameState.busLevels[2].fare = 9.0f;
		GameState.busLevels[2].wearRate = 0.4f;
		GameState.busLevels[2].repairPrice = 15.0f;
		GameState.busLevels[2].extraSeconds = 4;
		(GameState.busLevels[3] = new Particle()).speedPrice = 15.0f;
		GameState.busLevels[3].capacityPrice = 20.0f;
		GameState.busLevels[3].comfortPrice = 20.0f;
		GameState.busLevels[3].capacity = 25;
		GameState.busLevels[3].runningCost = 0.15f;
		GameState.busLevels[3].speed = 120.0f;
		GameState.busLevels[3].fare = 12.0f;
		GameState.busLevels[3].wearRate = 0.45f;
		GameState.busLevels[3].repairPrice = 25.0f;
		GameState.busLevels[3].extraSeconds = 6;
		(GameState.busLevels[4] = new Particle()).speedPrice = 20.0f;
		GameState.busLevels[4].capacityPrice = 25.0f;
		GameState.busLevels[4].comfortPrice = 25.0f;
		GameState.busLevels[4].capacity = 30;
		GameState.busLevels[4].runningCost = 0.2f;
		GameState.busLevels[4].speed = 140.0f;
		GameState.busLevels[4].fare = 14.0f;
		GameState.busLevels[4].wearRate = 0.45f;
		GameState.busLevels[4].repairPrice = 30.0f;
		GameState.busLevels[4].extraSeconds = 8;
		GameState.startBalances = new float[10];
		GameState.spawnIntervals = new int[10];
		GameState.activeDestinationChances = new int[10];
		GameState.expressChances = new int[10];
		GameState.rideTimeLimits = new int[10];
		GameState.jamSpeedScales = new float[10];
		GameState.jamThresholds = new int[10];
		GameState.jamChances = new int[10];
		GameState.jamDurations = new int[10];
		GameState.stopDamageThresholds = new int[10];
		GameState.stopDamageChances = new int[10];
		GameState.busLossThresholds = new int[10];
		GameState.busLossChances = new int[10];
		// Sets defaults for all ten stages; every entry is then overwritten by the explicit
		// per-stage lines that follow.
		for (int i = 0; i < 10; ++i) {
			GameState.startBalances[i] = 100.0f;
			GameState.spawnIntervals[i] = 1500;
			GameState.activeDestinationChances[i] = 0;
			GameState.expressChances[i] = 65;
			GameState.jamSpeedScales[i] = 0.4f;
			GameState.jamThresholds[i] = 120000;
			GameState.jamChances[i] = 30;
			GameState.jamDurations[i] = 60000;
			GameState.stopDamageThresholds[i] = 180000;
			GameState.stopDamageChances[i] = 50;
			GameState.busLossThresholds[i] = 240000;
			GameState.busLossChances[i] = 60;
			GameState.rideTimeLimits[i] = 120;
		}
		// Stage 0 example: 120 money to start, a ride spawn attempt every 450 ms, 16 s of patience
		// per ride, and a 15% jam roll once 120000 ms have built up.
		GameState.startBalances[0] = 120.0f;
		GameState.spawnIntervals[0] = 450;
		GameState.expressChances[0] = 50;
		GameState.activeDestinationChances[0] = 50;
		GameState.rideTimeLimits[0] = 16;
		GameState.jamSpeedScales[0] = 0.5f;
		GameState.jamThresholds[0] = 120000;
		GameState.jamChances[0] = 15;
		GameState.jamDurations[0] = 25000;
		GameState.stopDamageThresholds[0] = 240000;
		GameState.stopDamageChances[0] = 8;
		GameState.busLossThresholds[0] = 480000;
		GameState.busLossChances[0] = 8;
		GameState.startBalances[1] = 150.0f;
		GameState.spawnIntervals[1] = 400;
		GameState.expressChances[1] = 60;
		GameState.activeDestinationChances[1] = 50;
		GameState.rideTimeLimits[1] = 22;
		GameState.jamSpeedScales[1] = 0.5f;
		GameState.jamThresholds[1] = 120000;
		GameState.jamChances[1] = 15;
		GameState.jamDurations[1] = 25000;
		GameState.stopDamageThresholds[1] = 240000;
		GameState.stopDamageChances[1] = 8;
		GameState.busLossThresholds[1] = 480000;
		GameState.busLossChances[1] = 8;
		GameState.startBalances[2] = 160.0f;
		GameState.spawnIntervals[2] = 380;
		GameState.expressChances[2] = 60;
		GameState.activeDestinationChances[2] = 50;
		GameState.rideTimeLimits[2] = 25;
		GameState.jamSpeedScales[2] = 0.5f;
		GameState.jamThresholds[2] = 120000;
		GameState.jamChances[2] = 15;
		GameState.jamDurations[2] = 25000;
		GameState.stopDamageThresholds[2] = 240000;
		GameState.stopDamageChances[2] = 10;
		GameState.busLossThresholds[2] = 480000;
		GameState.busLossChances[2] = 10;
		GameState.startBalances[3] = 200.0f;
		GameState.spawnIntervals[3] = 350;
		GameState.expressChances[3] = 65;
		GameState.activeDestinationChances[3] = 50;
		GameState.rideTimeLimits[3] = 25;
		GameState.jamSpeedScales[3] = 0.5f;
		GameState.jamThresholds[3] = 120000;
		GameState.jamChances[3] = 15;
		GameState.jamDurations[3] = 25000;
		GameState.stopDamageThresholds[3] = 240000;
		GameState.stopDamageChances[3] = 12;
		GameState.busLossThresholds[3] = 480000;
		GameState.busLossChances[3] = 12;
		GameState.startBalances[4] = 220.0f;
		GameState.spawnIntervals[4] = 350;
		GameState.expressChances[4] = 65;
		GameState.activeDestinationChances[4] = 50;
		GameState.rideTimeLimits[4] = 25;
		GameState.jamSpeedScales[4] = 0.5f;
		GameState.jamThresholds[4] = 120000;
		GameState.jamChances[4] = 15;
		GameState.jamDurations[4] = 25000;
		GameState.stopDamageThresholds[4] = 240000;
		GameState.stopDamageChances[4] = 14;
		GameState.busLossThresholds[4] = 480000;
		GameState.busLossChances[4] = 14;
		GameState.startBalances[5] = 260.0f;
		GameState.spawnIntervals[5] = 320;
		GameState.expressChances[5] = 65;
		GameState.activeDestinationChances[5] = 55;
		GameState.rideTimeLimits[5] = 30;
		GameState.jamSpeedScales[5] = 0.5f;
		GameState.jamThresholds[5] = 120000;
		GameState.jamChances[5] = 15;
		GameState.jamDurations[5] = 25000;
		GameState.stopDamageThresholds[5] = 240000;
		GameState.stopDamageChances[5] = 16;
		GameState.busLossThresholds[5] = 480000;
		GameState.busLossChances[5] = 16;
		GameState.startBalances[6] = 300.0f;
		GameState.spawnIntervals[6] = 320;
		GameState.expressChances[6] = 68;
		GameState.activeDestinationChances[6] = 55;
		GameState.rideTimeLimits[6] = 30;
		GameState.jamSpeedScales[6] = 0.5f;
		GameState.jamThresholds[6] = 120000;
		GameState.jamChances[6] = 15;
		GameState.jamDurations[6] = 25000;
		GameState.stopDamageThresholds[6] = 240000;
		GameState.stopDamageChances[6] = 18;
		GameState.busLossThresholds[6] = 480000;
		GameState.busLossChances[6] = 18;
		GameState.startBalances[7] = 320.0f;
		GameState.spawnIntervals[7] = 320;
		GameState.expressChances[7] = 68;
		GameState.activeDestinationChances[7] = 55;
		GameState.rideTimeLimits[7] = 35;
		GameState.jamSpeedScales[7] = 0.5f;
		GameState.jamThresholds[7] = 120000;
		GameState.jamChances[7] = 15;
		GameState.jamDurations[7] = 25000;
		GameState.stopDamageThresholds[7] = 240000;
		GameState.stopDamageChances[7] = 20;
		GameState.busLossThresholds[7] = 480000;
		GameState.busLossChances[7] = 20;
		GameState.startBalances[8] = 400.0f;
		GameState.spawnIntervals[8] = 300;
		GameState.expressChances[8] = 68;
		GameState.activeDestinationChances[8] = 60;
		GameState.rideTimeLimits[8] = 40;
		GameState.jamSpeedScales[8] = 0.5f;
		GameState.jamThresholds[8] = 120000;
		GameState.jamChances[8] = 12;
		GameState.jamDurations[8] = 25000;
		GameState.stopDamageThresholds[8] = 240000;
		GameState.stopDamageChances[8] = 22;
		GameState.busLossThresholds[8] = 480000;
		GameState.busLossChances[8] = 22;
		GameState.startBalances[9] = 550.0f;
		GameState.spawnIntervals[9] = 300;
		GameState.expressChances[9] = 70;
		GameState.activeDestinationChances[9] = 70;
		GameState.rideTimeLimits[9] = 40;
		GameState.jamSpeedScales[9] = 0.5f;
		GameState.jamThresholds[9] = 120000;
		GameState.jamChances[9] = 12;
		GameState.jamDurations[9] = 25000;
		GameState.stopDamageThresholds[9] = 240000;
		GameState.stopDamageChances[9] = 25;
		GameState.busLossThresholds[9] = 480000;
		GameState.busLossChances[9] = 25;
		GameState.minBalances = new int[10];
		GameState.minTrips = new int[10];
		GameState.minStops = new int[10];
		GameState.minRoutes = new int[10];
		GameState.minStopsAtLevel1 = new int[10];
		GameState.minStopsAtLevel2 = new int[10];
		GameState.minStopsAtLevel3 = new int[10];
		GameState.minStopsAtLevel4 = new int[10];
		GameState.spareLimitA = new int[10];
		GameState.spareLimitB = new int[10];
		GameState.spareLimitC = new int[10];
		GameState.spareLimitD = new int[10];
		GameState.minScores = new int[10];
		// Fills goal defaults of -1; minBalances, minScores, minTrips, minStops, minRoutes and the
		// four level goals are then set for every stage below.
		for (int j = 0; j < 10; ++j) {
			GameState.minBalances[j] = 300;
			GameState.minTrips[j] = -1;
			GameState.minStops[j] = -1;
			GameState.minRoutes[j] = -1;
			GameState.minStopsAtLevel1[j] = -1;
			GameState.minStopsAtLevel2[j] = -1;
			GameState.minStopsAtLevel3[j] = -1;
			GameState.minStopsAtLevel4[j] = -1;
			GameState.spareLimitA[j] = -1;
			GameState.spareLimitB[j] = -1;
			GameState.spareLimitC[j] = -1;
			GameState.spareLimitD[j] = -1;
			GameState.minScores[j] = -1;
		}
		// Stage 0 is won with a balance of 200 or more and 20 trips; its other goals are 0 and so
		// never block.
		GameState.minBalances[0] = 200;
		GameState.minScores[0] = 0;
		GameState.minTrips[0] = 20;
		GameState.minStops[0] = 0;
		GameState.minRoutes[0] = 0;
		GameState.minStopsAtLevel1[0] = 0;
		GameState.minStopsAtLevel2[0] = 0;
		GameState.minStopsAtLevel3[0] = 0;
		GameState.minStopsAtLevel4[0] = 0;
		GameState.minBalances[1] = 0;
		GameState.minScores[1] = 40;
		GameState.minTrips[1] = 10;
		GameState.minStops[1] = 7;
		GameState.minRoutes[1] = 0;
		GameState.minStopsAtLevel1[1] = 0;
		GameState.minStopsAtLevel2[1] = 0;
		GameState.minStopsAtLevel3[1] = 0;
		GameState.minStopsAtLevel4[1] = 0;
		// Stage 2 also needs 13 active stops, 2 routes with buses and 3 stops at level 3 or above.
		GameState.minBalances[2] = 220;
		GameState.minScores[2] = 0;
		GameState.minTrips[2] = 25;
		GameState.minStops[2] = 13;
		GameState.minRoutes[2] = 2;
		GameState.minStopsAtLevel1[2] = 0;
		GameState.minStopsAtLevel2[2] = 0;
		GameState.minStopsAtLevel3[2] = 3;
		GameState.minStopsAtLevel4[2] = 0;
		GameState.minBalances[3] = 0;
		GameState.minScores[3] = 80;
		GameState.minTrips[3] = 30;
		GameState.minStops[3] = 0;
		GameState.minRoutes[3] = 3;
		GameState.minStopsAtLevel1[3] = 0;
		GameState.minStopsAtLevel2[3] = 0;
		GameState.minStopsAtLevel3[3] = 4;
		GameState.minStopsAtLevel4[3] = 0;
		GameState.minBalances[4] = 300;
		GameState.minScores[4] = 0;
		GameState.minTrips[4] = 50;
		GameState.minStops[4] = 16;
		GameState.minRoutes[4] = 4;
		GameState.minStopsAtLevel1[4] = 0;
		GameState.minStopsAtLevel2[4] = 0;
		GameState.minStopsAtLevel3[4] = 6;
		GameState.minStopsAtLevel4[4] = 0;
		GameState.minBalances[5] = 350;
		GameState.minScores[5] = 0;
		GameState.minTrips[5] = 60;
		GameState.minStops[5] = 20;
		GameState.minRoutes[5] = 6;
		GameState.minStopsAtLevel1[5] = 0;
		GameState.minStopsAtLevel2[5] = 0;
		GameState.minStopsAtLevel3[5] = 7;
		GameState.minStopsAtLevel4[5] = 0;
		GameState.minBalances[6] = 0;
		GameState.minScores[6] = 150;
		GameState.minTrips[6] = 70;
		GameState.minStops[6] = 0;
		GameState.minRoutes[6] = 6;
		GameState.minStopsAtLevel1[6] = 0;
		GameState.minStopsAtLevel2[6] = 0;
		GameState.minStopsAtLevel3[6] = 0;
		GameState.minStopsAtLevel4[6] = 4;
		GameState.minBalances[7] = 400;
		GameState.minScores[7] = 0;
		GameState.minTrips[7] = 75;
		GameState.minStops[7] = 30;
		GameState.minRoutes[7] = 0;
		GameState.minStopsAtLevel1[7] = 0;
		GameState.minStopsAtLevel2[7] = 0;
		GameState.minStopsAtLevel3[7] = 0;
		GameState.minStopsAtLevel4[7] = 6;
		GameState.minBalances[8] = 450;
		GameState.minScores[8] = 0;
		GameState.minTrips[8] = 80;
		GameState.minStops[8] = 0;
		GameState.minRoutes[8] = 10;
		GameState.minStopsAtLevel1[8] = 0;
		GameState.minStopsAtLevel2[8] = 0;
		GameState.minStopsAtLevel3[8] = 0;
		GameState.minStopsAtLevel4[8] = 7;
		GameState.minBalances[9] = 650;
		GameState.minScores[9] = 0;
		GameState.minTrips[9] = 90;
		GameState.minStops[9] = 0;
		GameState.minRoutes[9] = 0;
		GameState.minStopsAtLevel1[9] = 0;
		GameState.minStopsAtLevel2[9] = 0;
		GameState.minStopsAtLevel3[9] = 0;
		GameState.minStopsAtLevel4[9] = 8;
	}
	
	/**
	 * Starts a fresh session for Track.stage; it reads startBalances, so initLevelTables must have
	 * run first, and it leaves the pedestrian list to initPedestrians.
	 */
	public static void resetGame() {
		GameState.routes = new Vector();
		GameState.stops = new Vector();
		BusStop.loadStopImages();
		Route.removeEditedNode();
		GameState.ridePool = new Vector();
		// Pre-fills the pool with 200 rides so early spawns reuse objects rather than allocating.
		for (int i = 0; i < 200; ++i) {
			GameState.ridePool.addElement(new Counter());
		}
		(GameState.personImages = new Image2[5])[0] = ImageLoader.load("/gameplay/NORMALOBJECTS/ludki.png");
		GameState.personImages[1] = ImageLoader.load("/gameplay/NORMALOBJECTS/ludki.png");
		GameState.personImages[2] = ImageLoader.load("/gameplay/NORMALOBJECTS/ludki.png");
		GameState.personImages[3] = ImageLoader.load("/gameplay/NORMALOBJECTS/ludki.png");
		GameState.personImages[4] = ImageLoader.load("/gameplay/NORMALOBJECTS/ludki.png");
		(GameState.backgroundImages = new Image2[2])[0] = ImageLoader.load("/gameplay/NORMALOBJECTS/bg_1.png");
		GameState.backgroundImages[1] = ImageLoader.load("/gameplay/NORMALOBJECTS/bg_6.png");
		GameState.spawnTimer = 0;
		// Sets the balance directly rather than through addBalance, so the start money is never
		// counted as income; every start balance is a whole number, so the cast loses nothing.
		GameState.shownBalance = (int)(GameState.balance = GameState.startBalances[Track.stage]);
		GameState.balanceText = Game.getFont(0).encode(GameState.shownBalance + "$");
		GameState.busPurchaseSpending = 0;
		GameState.repairSpending = 0;
		GameState.repairAndUpgradeSpending = 0;
		GameState.stopPurchaseSpending = 0;
		GameState.stopUpgradeSpending = 0;
		GameState.jamEvents = 0;
		GameState.busLossEvents = 0;
		GameState.stopDamageEvents = 0;
		GameState.expenses = 0;
		GameState.income = 0;
		GameState.tripCount = 0;
		GameState.tripText = Game.getFont(0).encode(GameState.tripCount + "");
		GameState.score = 0;
		GameState.busMenuOpen = false;
		GameState.spawnTimer = 0;
		GameState.jamTimer = 0;
		GameState.busLossTimer = 0;
		GameState.stopDamageTimer = 0;
		GameState.elapsed = 0;
		GameState.speedScale = 1.0f;
		GameState.selectedRoute = -1;
	}

	/**
	 * The random events run only while Track.levelEnding is false; ride spawning, stop costs, ride
	 * expiry, bus movement and pedestrian movement run on every call, with delta in milliseconds.
	 */
	public static void updateGame(int delta) {
		if (!Track.levelEnding) {
			// On stage 0 nothing can happen until 120000 ms have passed; after that each frame has
			// a 15% chance, and a hit sets the timer to -25000 so the jam lasts 25 s. A failed
			// roll leaves the timer growing, so a roll is made again on the next frame.
			if (GameState.jamTimer >= 0) {
				GameState.jamTimer += delta;
				if (GameState.jamTimer >= GameState.jamThresholds[Track.stage] && Sound.random(100) < GameState.jamChances[Track.stage]) {
					// The timer goes negative even when no bus exists, so the quiet period
					// restarts without any slowdown, dialog or counted event.
					GameState.jamTimer = -GameState.jamDurations[Track.stage];
					int busTotal = 0;
					for (int i = 0; i < GameState.routes.size(); ++i) {
						busTotal += getRoute(i).busCount();
					}
					if (busTotal > 0) {
						GameState.speedScale = GameState.jamSpeedScales[Track.stage];
						final TrialExpiredDialog dialog = new TrialExpiredDialog();
						dialog.setText(Game.localization.getText(Strings.language, "TID_KOREK"));
						// Queues the notice dialog with the current screen as its parent and sets
						// the dirty flag on the current screen.
						Screen.setPendingScreen(dialog);
						Screen.getPendingScreen().setParent(Screen.getCurrent());
						Screen.getCurrent().dirty = true;
						++GameState.jamEvents;
					}
				}
			}
			else {
				GameState.jamTimer += delta;
				// Once the negative countdown reaches zero the jam is over and normal speed
				// returns.
				if (GameState.jamTimer >= 0) {
					GameState.speedScale = 1.0f;
				}
			}
			// Unlike the jam timer, this one makes a single roll each time it passes the threshold
			// and then restarts from zero whether the roll hit or not; on stage 0 that is an 8%
			// chance every 480000 ms.
			GameState.busLossTimer += delta;
			if (GameState.busLossTimer > GameState.busLossThresholds[Track.stage]) {
				if (Sound.random(100) < GameState.busLossChances[Track.stage]) {
					// Collects every bus in route order so one can be picked with equal chance
					// across all routes.
					final Bus[] buses = new Bus[256];
					int busCount = 0;
					for (int j = 0; j < GameState.routes.size(); ++j) {
						final Route route = getRoute(j);
						for (int k = 0; k < route.busCount(); ++k) {
							buses[busCount] = route.getBus(k);
							++busCount;
						}
					}
					if (busCount > 0) {
						final int picked = Sound.random(busCount);
						// Removes the bus through its own route, so the route and bus lists stay
						// consistent.
						buses[picked].route.removeBus(buses[picked]);
						final TrialExpiredDialog dialog = new TrialExpiredDialog();
						dialog.setText(Game.localization.getText(Strings.language, "TID_BUSDEST"));
						Screen.setPendingScreen(dialog);
						Screen.getPendingScreen().setParent(Screen.getCurrent());
						Screen.getCurrent().dirty = true;
						++GameState.busLossEvents;
					}
				}
				GameState.busLossTimer = 0;
			}
			// Works like the bus loss timer: one roll per threshold crossing, then a reset to
			// zero.
			GameState.stopDamageTimer += delta;
			if (GameState.stopDamageTimer > GameState.stopDamageThresholds[Track.stage]) {
				if (Sound.random(100) < GameState.stopDamageChances[Track.stage]) {
					final int[] activeStops = new int[64];
					int activeCount = 0;
					for (int l = 0; l < GameState.stops.size(); ++l) {
						if (getStop(l).active) {
							activeStops[activeCount] = l;
							++activeCount;
						}
					}
					if (activeCount > 0) {
						final int picked = activeStops[Sound.random(activeCount)];
						// Stops at level 1 or 2 are switched off; stops at level 3 or 4 drop two
						// levels (4 to 2, 3 to 1) and stay active.
						if (getStop(picked).level < 3) {
							getStop(picked).active = false;
						}
						else {
							final BusStop busStop = getStop(picked);
							busStop.setLevel(busStop.level - 2);
						}
						final TrialExpiredDialog dialog = new TrialExpiredDialog();
						dialog.setText(Game.localization.getText(Strings.language, "TID_BUSSTODEST"));
						Screen.setPendingScreen(dialog);
						Screen.getPendingScreen().setParent(Screen.getCurrent());
						Screen.getCurrent().dirty = true;
						++GameState.stopDamageEvents;
					}
				}
				GameState.stopDamageTimer = 0;
			}
		}
		// At most one ride is created per interval, and the timer resets even when no ride could
		// be made.
		GameState.spawnTimer += delta;
		if (GameState.spawnTimer >= GameState.spawnIntervals[Track.stage]) {
			// The stops that can accept a passenger are split twice: express or regular to choose
			// the origin, and active or inactive to choose the destination.
			final int[] expressStops = new int[64];
			int expressCount = 0;
			final int[] regularStops = new int[64];
			int regularCount = 0;
			for (int i = 0; i < GameState.stops.size(); ++i) {
				if (getStop(i).canAcceptPassenger()) {
					if (getStop(i).express) {
						expressStops[expressCount] = i;
						++expressCount;
					}
					else {
						regularStops[regularCount] = i;
						++regularCount;
					}
				}
			}
			final int[] activeStops = new int[64];
			int activeCount = 0;
			final int[] inactiveStops = new int[64];
			int inactiveCount = 0;
			for (int i = 0; i < GameState.stops.size(); ++i) {
				if (getStop(i).canAcceptPassenger()) {
					if (getStop(i).active) {
						activeStops[activeCount] = i;
						++activeCount;
					}
					else {
						inactiveStops[inactiveCount] = i;
						++inactiveCount;
					}
				}
			}
			// On stage 0 a 50% roll picks the express list; if the chosen list is empty the origin
			// stays -1 and no ride spawns, even when the other list has stops.
			int from = -1;
			if (Sound.random(100) < GameState.expressChances[Track.stage]) {
				if (expressCount > 0) {
					from = expressStops[Sound.random(expressCount)];
				}
			}
			else if (regularCount > 0) {
				from = regularStops[Sound.random(regularCount)];
			}
			int to = -1;
			if (Sound.random(100) < GameState.activeDestinationChances[Track.stage]) {
				if (activeCount > 0) {
					// Up to ten draws try to avoid the origin; if every draw equals it, the from
					// != to test below rejects the ride.
					for (int attempt = 0; attempt < 10; ++attempt) {
						to = activeStops[Sound.random(activeCount)];
						if (to != from) {
							break;
						}
					}
				}
			}
			else if (inactiveCount > 0) {
				for (int attempt = 0; attempt < 10; ++attempt) {
					to = inactiveStops[Sound.random(inactiveCount)];
					if (to != from) {
						break;
					}
				}
			}
			if (from >= 0 && to >= 0 && from != to) {
				Counter ride;
				// Reuses the oldest pooled ride and allocates a new one only when the pool is
				// empty.
				if (GameState.ridePool.size() > 0) {
					ride = (Counter)GameState.ridePool.elementAt(0);
					GameState.ridePool.removeElementAt(0);
				}
				else {
					ride = new Counter();
				}
				// Converts seconds to milliseconds: stage 0's 16 becomes 16000.
				final int duration = GameState.rideTimeLimits[Track.stage] * 1000;
				// a value is drawn for every ride but not used
				Sound.random(5);
				ride.elapsed = 0;
				ride.distanceRidden = -1.0f;
				ride.origin = from;
				ride.destination = to;
				ride.timeLimit = duration;
				final BusStop stop = getStop(from);
				// A full stop does not take the ride.
				if (stop.passengers.size() < stop.capacity) {
					ride.elapsed = 0;
					// The stop's patience factor stretches the limit: with a factor of 5, 16000 +
					// 80000 gives 96000 ms.
					ride.timeLimit += (int)(ride.timeLimit * stop.patienceFactor);
					stop.passengers.addElement(ride);
				}
			}
			GameState.spawnTimer = 0;
		}
		for (int i = 0; i < GameState.stops.size(); ++i) {
			final BusStop stop = getStop(i);
			if (stop.active) {
				// Only active stops cost money, and the rate is per second scaled by the frame
				// time: at level 2, 0.02 * 16 ms / 1000 = 0.00032 for one 16 ms frame.
				final float cost = GameState.stopLevels[stop.level - 1].costPerSecond * delta / 1000.0f;
				addBalance(-cost);
			}
			// Walks backward so removing an element does not shift the rides that are still to be
			// checked.
			for (int p = stop.passengers.size() - 1; p >= 0; --p) {
				final Counter ride = (Counter)stop.passengers.elementAt(p);
				ride.addTime(delta);
				// A ride that has waited out its limit returns to the pool and leaves the stop.
				if (ride.elapsed >= ride.timeLimit) {
					recycleRide(ride);
					stop.passengers.removeElementAt(p);
				}
			}
		}
		for (int i = 0; i < GameState.routes.size(); ++i) {
			getRoute(i).updateBuses(delta);
		}
		for (int i = 0; i < GameState.pedestrians.size(); ++i) {
			((Pedestrian)GameState.pedestrians.elementAt(i)).move(delta);
		}
		// Accumulates the time that checkLevelGoal uses to space out its checks.
		GameState.elapsed += delta;
	}
	
	/**
	 * Pedestrians are drawn only in view mode 0, and buses only when Route.current is null; stops
	 * are drawn last, so they cover anything drawn under them.
	 */
	public static void drawStreetObjects() {
		if (TrackRenderer.viewMode == 0) {
			for (int i = 0; i < GameState.pedestrians.size(); ++i) {
				((Pedestrian)GameState.pedestrians.elementAt(i)).draw();
			}
		}
		if (Route.current == null) {
			for (int j = 0; j < GameState.routes.size(); ++j) {
				getRoute(j).drawBuses();
			}
		}
		for (int k = 0; k < GameState.stops.size(); ++k) {
			TrackRenderer.drawStop((BusStop)GameState.stops.elementAt(k));
		}
	}
	
	/**
	 * Stop markers are drawn before bus markers, and bus markers are skipped while Route.current
	 * is set.
	 */
	public static void drawMapObjects() {
		for (int i = 0; i < GameState.stops.size(); ++i) {
			TrackRenderer.drawStopMarker((BusStop)GameState.stops.elementAt(i));
		}
		if (Route.current == null) {
			for (int j = 0; j < GameState.routes.size(); ++j) {
				getRoute(j).drawBusMarkers();
			}
		}
	}
	
	/**
	 * Bus status labels follow the same Route.current rule as the bus drawing, and stop labels are
	 * always drawn.
	 */
	public static void drawLabels() {
		if (Route.current == null) {
			for (int i = 0; i < GameState.routes.size(); ++i) {
				getRoute(i).drawBusStatus();
			}
		}
		for (int j = 0; j < GameState.stops.size(); ++j) {
			TrackRenderer.drawStopLabel((BusStop)GameState.stops.elementAt(j));
		}
	}
	
	/**
	 * The pool holds at most 400 rides; rides beyond that are not kept.
	 */
	public static void recycleRide(final Counter counter) {
		if (GameState.ridePool.size() < 400) {
			GameState.ridePool.addElement(counter);
		}
	}
	
	/**
	 * Runs the goal checks only once more than 1000 ms of updateGame time has built up, then
	 * resets that counter; it returns 1 only when every goal for Track.stage is met and 0
	 * otherwise, including between checks.
	 */
	public static int checkLevelGoal() {
		if (GameState.elapsed > 1000) {
			GameState.elapsed = 0;
			if (GameState.balance < GameState.minBalances[Track.stage]) {
				return 0;
			}
			if (GameState.score < GameState.minScores[Track.stage]) {
				return 0;
			}
			if (GameState.tripCount < GameState.minTrips[Track.stage]) {
				return 0;
			}
			// minStops counts active stops only, through countWaitingStops.
			if (countWaitingStops() < GameState.minStops[Track.stage]) {
				return 0;
			}
			if (countActiveRoutes() < GameState.minRoutes[Track.stage]) {
				return 0;
			}
			// These level counts include inactive stops, unlike countStopsAtLeast, which counts
			// only active ones.
			int atLeast1 = 0;
			int atLeast2 = 0;
			int atLeast3 = 0;
			int atLeast4 = 0;
			for (int i = 0; i < GameState.stops.size(); ++i) {
				final int level;
				if ((level = getStop(i).level) > 0) {
					++atLeast1;
				}
				if (level >= 2) {
					++atLeast2;
				}
				if (level >= 3) {
					++atLeast3;
				}
				if (level >= 4) {
					++atLeast4;
				}
			}
			if (atLeast1 < GameState.minStopsAtLevel1[Track.stage]) {
				return 0;
			}
			if (atLeast2 < GameState.minStopsAtLevel2[Track.stage]) {
				return 0;
			}
			if (atLeast3 < GameState.minStopsAtLevel3[Track.stage]) {
				return 0;
			}
			if (atLeast4 < GameState.minStopsAtLevel4[Track.stage]) {
				return 0;
			}
			return 1;
		}
		return 0;
	}
	
	/**
	 * Counts active stops at minLevel or higher.
	 */
	public static int countStopsAtLeast(final int minLevel) {
		int count = 0;
		for (int i = 0; i < GameState.stops.size(); ++i) {
			final int level;
			if ((level = getStop(i).level) >= minLevel && getStop(i).active) {
				++count;
			}
		}
		return count;
	}
	
	/**
	 * Counts active stops whose level equals wantedLevel exactly.
	 */
	public static int countStopsExactly(final int wantedLevel) {
		int count = 0;
		for (int i = 0; i < GameState.stops.size(); ++i) {
			final int level = getStop(i).level;
			if (level == wantedLevel && getStop(i).active) {
				++count;
			}
		}
		return count;
	}
	
	/**
	 * Counts stops whose active flag is set.
	 */
	public static int countWaitingStops() {
		int count = 0;
		for (int i = 0; i < GameState.stops.size(); ++i) {
			getStop(i);
			if (getStop(i).active) {
				++count;
			}
		}
		return count;
	}
	
	/**
	 * With three routes the selection runs -1, 0, 1, 2 and back to -1.
	 */
	public static void nextRoute() {
		++GameState.selectedRoute;
		if (GameState.selectedRoute >= GameState.routes.size()) {
			GameState.selectedRoute = -1;
		}
	}

	/**
	 * Must run before updateGame or drawStreetObjects, because both walk this list and resetGame
	 * does not create it.
	 */
	public static void initPedestrians() {
		GameState.pedestrians = new Vector();
	}
	
	/**
	 * Appends a pedestrian that updateGame moves and drawStreetObjects draws.
	 */
	public static void addPedestrian(final float x, final float y, final int type) {
		GameState.pedestrians.addElement(new Pedestrian(x, y, type));
	}
}
