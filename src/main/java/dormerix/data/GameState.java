package dormerix.data;

import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.screens.TrialExpiredDialog;
import dormerix.system.Strings;
import dormerix.ui.ScrollList;
import dormerix.ui.Screen;
import dormerix.util.Game;
import dormerix.util.Sound;

import java.util.Vector;

public final class GameState {
	public static int selectedRoute = -1;
	public static Image2[] personImages;
	private static Image2[] backgroundImages;
	private static Vector stops;
	private static Vector routes;
	private static Vector ridePool;
	private static Vector effects;
	private static int spawnTimer;
	private static int fareTimer;
	private static int busTimer;
	private static int stopTimer;
	private static int elapsed;
	public static boolean dirty;
	public static float speedScale = 1.0f;
	private static float balance;
	public static String balanceText;
	private static int shownBalance;
	public static String tripText;
	public static int score;
	public static int tripCount;
	public static int distance;
	public static int penalty;
	public static int bonusCount;
	public static int ticketCount;
	public static int rideCount;
	public static int idleTime;
	public static int spareCount;
	public static int fareEvents;
	public static int busEvents;
	public static int stopEvents;
	private static float[] startBalances;
	private static int[] spawnIntervals;
	private static int[] sideChances;
	private static int[] expressChances;
	private static int[] rideValues;
	private static float[] fareMultipliers;
	private static int[] fareThresholds;
	private static int[] fareChances;
	private static int[] fareResets;
	private static int[] busThresholds;
	private static int[] busChances;
	private static int[] busDestThresholds;
	private static int[] busDestChances;
	public static Keyframe[] speedTiers;
	public static Particle[] levelConfigs;
	public static int[] minBalances;
	public static int[] minTrips;
	public static int[] minStops;
	public static int[] minRoutes;
	private static int[] minWaitingA;
	public static int[] minLines2;
	public static int[] minLines3;
	public static int[] minLines4;
	private static int[] spareLimitA;
	private static int[] spareLimitB;
	private static int[] spareLimitC;
	private static int[] spareLimitD;
	public static int[] minScores;
	
	public static float getBalance() {
		return balance;
	}
	
	public static void addBalance(final float v) {
		GameState.balance += v;
		if (GameState.balance < 0.0f) {
			GameState.balance = 0.0f;
		}
		final int rounded = (int)(GameState.balance + 0.5f);
		if (GameState.shownBalance != rounded) {
			GameState.shownBalance = rounded;
			GameState.balanceText = Game.getFont(0).encode(GameState.shownBalance + "$");
		}
		if (v < 0.0f) {
			GameState.penalty -= (int)v;
		}
		else {
			GameState.distance += (int)v;
		}
	}
	
	public static void addTrip(final int amount) {
		++GameState.tripCount;
		GameState.tripText = Game.getFont(0).encode(GameState.tripCount + "");
	}

	public static void addRoute() {
		if (GameState.routes.size() < 10) {
			final Route route = new Route();
			GameState.routes.addElement(route);
		}
	}
	public static int getRouteCount() {
		return GameState.routes.size();
	}
	public static Route getRoute(final int index) {
		if (index >= GameState.routes.size()) {
			return null;
		}
		return (Route)GameState.routes.elementAt(index);
	}
	public static int countActiveRoutes() {
		int count = 0;
		for (int i = 0; i < GameState.routes.size(); ++i) {
			if (getRoute(i).buses.size() > 0) {
				++count;
			}
		}
		return count;
	}
	public static Bus findPersonAt(final float screenX, final float screenY) {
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
	
	public static void initLevelTables() {
		(GameState.speedTiers = new Keyframe[4])[0] = new Keyframe();
		speedTiers[0].time = 5.0f;
		GameState.speedTiers[0].easing = 8;
		GameState.speedTiers[0].fromValue = 0.0f;
		GameState.speedTiers[0].toValue = 0.01f;
		(GameState.speedTiers[1] = new Keyframe()).time = 10.0f;
		GameState.speedTiers[1].easing = 12;
		GameState.speedTiers[1].fromValue = 5.0f;
		GameState.speedTiers[1].toValue = 0.02f;
		(GameState.speedTiers[2] = new Keyframe()).time = 20.0f;
		GameState.speedTiers[2].easing = 20;
		GameState.speedTiers[2].fromValue = 10.0f;
		GameState.speedTiers[2].toValue = 0.04f;
		(GameState.speedTiers[3] = new Keyframe()).time = 40.0f;
		GameState.speedTiers[3].easing = 30;
		GameState.speedTiers[3].fromValue = 15.0f;
		GameState.speedTiers[3].toValue = 0.06f;
		(GameState.levelConfigs = new Particle[5])[0] = new Particle();
		GameState.levelConfigs[0].posX = 10.0f;
		GameState.levelConfigs[0].posY = 0.0f;
		GameState.levelConfigs[0].velocityX = 0.0f;
		GameState.levelConfigs[0].frame = 10;
		GameState.levelConfigs[0].velocityY = 0.02f;
		GameState.levelConfigs[0].acceleration = 60.0f;
		GameState.levelConfigs[0].size = 5.0f;
		GameState.levelConfigs[0].angle = 0.3f;
		GameState.levelConfigs[0].alpha = 5.0f;
		GameState.levelConfigs[0].flags = 0;
		(GameState.levelConfigs[1] = new Particle()).posX = 5.0f;
		GameState.levelConfigs[1].posY = 10.0f;
		GameState.levelConfigs[1].velocityX = 10.0f;
		GameState.levelConfigs[1].frame = 15;
		GameState.levelConfigs[1].velocityY = 0.06f;
		GameState.levelConfigs[1].acceleration = 70.0f;
		GameState.levelConfigs[1].size = 7.0f;
		GameState.levelConfigs[1].angle = 0.35f;
		GameState.levelConfigs[1].alpha = 10.0f;
		GameState.levelConfigs[1].flags = 2;
		(GameState.levelConfigs[2] = new Particle()).posX = 10.0f;
		GameState.levelConfigs[2].posY = 15.0f;
		GameState.levelConfigs[2].velocityX = 15.0f;
		GameState.levelConfigs[2].frame = 20;
		GameState.levelConfigs[2].velocityY = 0.12f;
		GameState.levelConfigs[2].acceleration = 100.0f;
		GameState.levelConfigs[2].size = 9.0f;
		GameState.levelConfigs[2].angle = 0.4f;
		GameState.levelConfigs[2].alpha = 15.0f;
		GameState.levelConfigs[2].flags = 4;
		(GameState.levelConfigs[3] = new Particle()).posX = 15.0f;
		GameState.levelConfigs[3].posY = 20.0f;
		GameState.levelConfigs[3].velocityX = 20.0f;
		GameState.levelConfigs[3].frame = 25;
		GameState.levelConfigs[3].velocityY = 0.15f;
		GameState.levelConfigs[3].acceleration = 120.0f;
		GameState.levelConfigs[3].size = 12.0f;
		GameState.levelConfigs[3].angle = 0.45f;
		GameState.levelConfigs[3].alpha = 25.0f;
		GameState.levelConfigs[3].flags = 6;
		(GameState.levelConfigs[4] = new Particle()).posX = 20.0f;
		GameState.levelConfigs[4].posY = 25.0f;
		GameState.levelConfigs[4].velocityX = 25.0f;
		GameState.levelConfigs[4].frame = 30;
		GameState.levelConfigs[4].velocityY = 0.2f;
		GameState.levelConfigs[4].acceleration = 140.0f;
		GameState.levelConfigs[4].size = 14.0f;
		GameState.levelConfigs[4].angle = 0.45f;
		GameState.levelConfigs[4].alpha = 30.0f;
		GameState.levelConfigs[4].flags = 8;
		GameState.startBalances = new float[10];
		GameState.spawnIntervals = new int[10];
		GameState.sideChances = new int[10];
		GameState.expressChances = new int[10];
		GameState.rideValues = new int[10];
		GameState.fareMultipliers = new float[10];
		GameState.fareThresholds = new int[10];
		GameState.fareChances = new int[10];
		GameState.fareResets = new int[10];
		GameState.busThresholds = new int[10];
		GameState.busChances = new int[10];
		GameState.busDestThresholds = new int[10];
		GameState.busDestChances = new int[10];
		for (int i = 0; i < 10; ++i) {
			GameState.startBalances[i] = 100.0f;
			GameState.spawnIntervals[i] = 1500;
			GameState.sideChances[i] = 0;
			GameState.expressChances[i] = 65;
			GameState.fareMultipliers[i] = 0.4f;
			GameState.fareThresholds[i] = 120000;
			GameState.fareChances[i] = 30;
			GameState.fareResets[i] = 60000;
			GameState.busThresholds[i] = 180000;
			GameState.busChances[i] = 50;
			GameState.busDestThresholds[i] = 240000;
			GameState.busDestChances[i] = 60;
			GameState.rideValues[i] = 120;
		}
		GameState.startBalances[0] = 120.0f;
		GameState.spawnIntervals[0] = 450;
		GameState.expressChances[0] = 50;
		GameState.sideChances[0] = 50;
		GameState.rideValues[0] = 16;
		GameState.fareMultipliers[0] = 0.5f;
		GameState.fareThresholds[0] = 120000;
		GameState.fareChances[0] = 15;
		GameState.fareResets[0] = 25000;
		GameState.busThresholds[0] = 240000;
		GameState.busChances[0] = 8;
		GameState.busDestThresholds[0] = 480000;
		GameState.busDestChances[0] = 8;
		GameState.startBalances[1] = 150.0f;
		GameState.spawnIntervals[1] = 400;
		GameState.expressChances[1] = 60;
		GameState.sideChances[1] = 50;
		GameState.rideValues[1] = 22;
		GameState.fareMultipliers[1] = 0.5f;
		GameState.fareThresholds[1] = 120000;
		GameState.fareChances[1] = 15;
		GameState.fareResets[1] = 25000;
		GameState.busThresholds[1] = 240000;
		GameState.busChances[1] = 8;
		GameState.busDestThresholds[1] = 480000;
		GameState.busDestChances[1] = 8;
		GameState.startBalances[2] = 160.0f;
		GameState.spawnIntervals[2] = 380;
		GameState.expressChances[2] = 60;
		GameState.sideChances[2] = 50;
		GameState.rideValues[2] = 25;
		GameState.fareMultipliers[2] = 0.5f;
		GameState.fareThresholds[2] = 120000;
		GameState.fareChances[2] = 15;
		GameState.fareResets[2] = 25000;
		GameState.busThresholds[2] = 240000;
		GameState.busChances[2] = 10;
		GameState.busDestThresholds[2] = 480000;
		GameState.busDestChances[2] = 10;
		GameState.startBalances[3] = 200.0f;
		GameState.spawnIntervals[3] = 350;
		GameState.expressChances[3] = 65;
		GameState.sideChances[3] = 50;
		GameState.rideValues[3] = 25;
		GameState.fareMultipliers[3] = 0.5f;
		GameState.fareThresholds[3] = 120000;
		GameState.fareChances[3] = 15;
		GameState.fareResets[3] = 25000;
		GameState.busThresholds[3] = 240000;
		GameState.busChances[3] = 12;
		GameState.busDestThresholds[3] = 480000;
		GameState.busDestChances[3] = 12;
		GameState.startBalances[4] = 220.0f;
		GameState.spawnIntervals[4] = 350;
		GameState.expressChances[4] = 65;
		GameState.sideChances[4] = 50;
		GameState.rideValues[4] = 25;
		GameState.fareMultipliers[4] = 0.5f;
		GameState.fareThresholds[4] = 120000;
		GameState.fareChances[4] = 15;
		GameState.fareResets[4] = 25000;
		GameState.busThresholds[4] = 240000;
		GameState.busChances[4] = 14;
		GameState.busDestThresholds[4] = 480000;
		GameState.busDestChances[4] = 14;
		GameState.startBalances[5] = 260.0f;
		GameState.spawnIntervals[5] = 320;
		GameState.expressChances[5] = 65;
		GameState.sideChances[5] = 55;
		GameState.rideValues[5] = 30;
		GameState.fareMultipliers[5] = 0.5f;
		GameState.fareThresholds[5] = 120000;
		GameState.fareChances[5] = 15;
		GameState.fareResets[5] = 25000;
		GameState.busThresholds[5] = 240000;
		GameState.busChances[5] = 16;
		GameState.busDestThresholds[5] = 480000;
		GameState.busDestChances[5] = 16;
		GameState.startBalances[6] = 300.0f;
		GameState.spawnIntervals[6] = 320;
		GameState.expressChances[6] = 68;
		GameState.sideChances[6] = 55;
		GameState.rideValues[6] = 30;
		GameState.fareMultipliers[6] = 0.5f;
		GameState.fareThresholds[6] = 120000;
		GameState.fareChances[6] = 15;
		GameState.fareResets[6] = 25000;
		GameState.busThresholds[6] = 240000;
		GameState.busChances[6] = 18;
		GameState.busDestThresholds[6] = 480000;
		GameState.busDestChances[6] = 18;
		GameState.startBalances[7] = 320.0f;
		GameState.spawnIntervals[7] = 320;
		GameState.expressChances[7] = 68;
		GameState.sideChances[7] = 55;
		GameState.rideValues[7] = 35;
		GameState.fareMultipliers[7] = 0.5f;
		GameState.fareThresholds[7] = 120000;
		GameState.fareChances[7] = 15;
		GameState.fareResets[7] = 25000;
		GameState.busThresholds[7] = 240000;
		GameState.busChances[7] = 20;
		GameState.busDestThresholds[7] = 480000;
		GameState.busDestChances[7] = 20;
		GameState.startBalances[8] = 400.0f;
		GameState.spawnIntervals[8] = 300;
		GameState.expressChances[8] = 68;
		GameState.sideChances[8] = 60;
		GameState.rideValues[8] = 40;
		GameState.fareMultipliers[8] = 0.5f;
		GameState.fareThresholds[8] = 120000;
		GameState.fareChances[8] = 12;
		GameState.fareResets[8] = 25000;
		GameState.busThresholds[8] = 240000;
		GameState.busChances[8] = 22;
		GameState.busDestThresholds[8] = 480000;
		GameState.busDestChances[8] = 22;
		GameState.startBalances[9] = 550.0f;
		GameState.spawnIntervals[9] = 300;
		GameState.expressChances[9] = 70;
		GameState.sideChances[9] = 70;
		GameState.rideValues[9] = 40;
		GameState.fareMultipliers[9] = 0.5f;
		GameState.fareThresholds[9] = 120000;
		GameState.fareChances[9] = 12;
		GameState.fareResets[9] = 25000;
		GameState.busThresholds[9] = 240000;
		GameState.busChances[9] = 25;
		GameState.busDestThresholds[9] = 480000;
		GameState.busDestChances[9] = 25;
		GameState.minBalances = new int[10];
		GameState.minTrips = new int[10];
		GameState.minStops = new int[10];
		GameState.minRoutes = new int[10];
		GameState.minWaitingA = new int[10];
		GameState.minLines2 = new int[10];
		GameState.minLines3 = new int[10];
		GameState.minLines4 = new int[10];
		GameState.spareLimitA = new int[10];
		GameState.spareLimitB = new int[10];
		GameState.spareLimitC = new int[10];
		GameState.spareLimitD = new int[10];
		GameState.minScores = new int[10];
		for (int j = 0; j < 10; ++j) {
			GameState.minBalances[j] = 300;
			GameState.minTrips[j] = -1;
			GameState.minStops[j] = -1;
			GameState.minRoutes[j] = -1;
			GameState.minWaitingA[j] = -1;
			GameState.minLines2[j] = -1;
			GameState.minLines3[j] = -1;
			GameState.minLines4[j] = -1;
			GameState.spareLimitA[j] = -1;
			GameState.spareLimitB[j] = -1;
			GameState.spareLimitC[j] = -1;
			GameState.spareLimitD[j] = -1;
			GameState.minScores[j] = -1;
		}
		GameState.minBalances[0] = 200;
		GameState.minScores[0] = 0;
		GameState.minTrips[0] = 20;
		GameState.minStops[0] = 0;
		GameState.minRoutes[0] = 0;
		GameState.minWaitingA[0] = 0;
		GameState.minLines2[0] = 0;
		GameState.minLines3[0] = 0;
		GameState.minLines4[0] = 0;
		GameState.minBalances[1] = 0;
		GameState.minScores[1] = 40;
		GameState.minTrips[1] = 10;
		GameState.minStops[1] = 7;
		GameState.minRoutes[1] = 0;
		GameState.minWaitingA[1] = 0;
		GameState.minLines2[1] = 0;
		GameState.minLines3[1] = 0;
		GameState.minLines4[1] = 0;
		GameState.minBalances[2] = 220;
		GameState.minScores[2] = 0;
		GameState.minTrips[2] = 25;
		GameState.minStops[2] = 13;
		GameState.minRoutes[2] = 2;
		GameState.minWaitingA[2] = 0;
		GameState.minLines2[2] = 0;
		GameState.minLines3[2] = 3;
		GameState.minLines4[2] = 0;
		GameState.minBalances[3] = 0;
		GameState.minScores[3] = 80;
		GameState.minTrips[3] = 30;
		GameState.minStops[3] = 0;
		GameState.minRoutes[3] = 3;
		GameState.minWaitingA[3] = 0;
		GameState.minLines2[3] = 0;
		GameState.minLines3[3] = 4;
		GameState.minLines4[3] = 0;
		GameState.minBalances[4] = 300;
		GameState.minScores[4] = 0;
		GameState.minTrips[4] = 50;
		GameState.minStops[4] = 16;
		GameState.minRoutes[4] = 4;
		GameState.minWaitingA[4] = 0;
		GameState.minLines2[4] = 0;
		GameState.minLines3[4] = 6;
		GameState.minLines4[4] = 0;
		GameState.minBalances[5] = 350;
		GameState.minScores[5] = 0;
		GameState.minTrips[5] = 60;
		GameState.minStops[5] = 20;
		GameState.minRoutes[5] = 6;
		GameState.minWaitingA[5] = 0;
		GameState.minLines2[5] = 0;
		GameState.minLines3[5] = 7;
		GameState.minLines4[5] = 0;
		GameState.minBalances[6] = 0;
		GameState.minScores[6] = 150;
		GameState.minTrips[6] = 70;
		GameState.minStops[6] = 0;
		GameState.minRoutes[6] = 6;
		GameState.minWaitingA[6] = 0;
		GameState.minLines2[6] = 0;
		GameState.minLines3[6] = 0;
		GameState.minLines4[6] = 4;
		GameState.minBalances[7] = 400;
		GameState.minScores[7] = 0;
		GameState.minTrips[7] = 75;
		GameState.minStops[7] = 30;
		GameState.minRoutes[7] = 0;
		GameState.minWaitingA[7] = 0;
		GameState.minLines2[7] = 0;
		GameState.minLines3[7] = 0;
		GameState.minLines4[7] = 6;
		GameState.minBalances[8] = 450;
		GameState.minScores[8] = 0;
		GameState.minTrips[8] = 80;
		GameState.minStops[8] = 0;
		GameState.minRoutes[8] = 10;
		GameState.minWaitingA[8] = 0;
		GameState.minLines2[8] = 0;
		GameState.minLines3[8] = 0;
		GameState.minLines4[8] = 7;
		GameState.minBalances[9] = 650;
		GameState.minScores[9] = 0;
		GameState.minTrips[9] = 90;
		GameState.minStops[9] = 0;
		GameState.minRoutes[9] = 0;
		GameState.minWaitingA[9] = 0;
		GameState.minLines2[9] = 0;
		GameState.minLines3[9] = 0;
		GameState.minLines4[9] = 8;
	}
	
	public static void resetGame() {
		GameState.routes = new Vector();
		GameState.stops = new Vector();
		BusStop.loadStopImages();
		Route.forgetStop();
		GameState.ridePool = new Vector();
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
		GameState.shownBalance = (int)(GameState.balance = GameState.startBalances[Track.stage]);
		GameState.balanceText = Game.getFont(0).encode(GameState.shownBalance + "$");
		GameState.bonusCount = 0;
		GameState.ticketCount = 0;
		GameState.rideCount = 0;
		GameState.idleTime = 0;
		GameState.spareCount = 0;
		GameState.fareEvents = 0;
		GameState.busEvents = 0;
		GameState.stopEvents = 0;
		GameState.penalty = 0;
		GameState.distance = 0;
		GameState.tripCount = 0;
		GameState.tripText = Game.getFont(0).encode(GameState.tripCount + "");
		GameState.score = 0;
		GameState.dirty = false;
		GameState.spawnTimer = 0;
		GameState.fareTimer = 0;
		GameState.busTimer = 0;
		GameState.stopTimer = 0;
		GameState.elapsed = 0;
		GameState.speedScale = 1.0f;
		GameState.selectedRoute = -1;
	}

	public static void updateGame(int delta) {
		if (!Track.bonusActive) {
			if (GameState.fareTimer >= 0) {
				GameState.fareTimer += delta;
				if (GameState.fareTimer >= GameState.fareThresholds[Track.stage] && Sound.random(100) < GameState.fareChances[Track.stage]) {
					GameState.fareTimer = -GameState.fareResets[Track.stage];
					int busTotal = 0;
					for (int i = 0; i < GameState.routes.size(); ++i) {
						busTotal += getRoute(i).busCount();
					}
					if (busTotal > 0) {
						GameState.speedScale = GameState.fareMultipliers[Track.stage];
						final ScrollList scrollList = new TrialExpiredDialog();
						((TrialExpiredDialog)scrollList).setText(Game.localization.getText(Strings.language, "TID_KOREK"));
						Screen.setPendingScreen((TrialExpiredDialog)scrollList);
						Screen.getPendingScreen().setParent(Screen.getCurrent());
						Screen.getCurrent().dirty = true;
						++GameState.fareEvents;
					}
				}
			}
			else {
				GameState.fareTimer += delta;
				if (GameState.fareTimer >= 0) {
					GameState.speedScale = 1.0f;
				}
			}
			GameState.busTimer += delta;
			if (GameState.busTimer > GameState.busDestThresholds[Track.stage]) {
				if (Sound.random(100) < GameState.busDestChances[Track.stage]) {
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
						buses[picked].route.removeBus(buses[picked]);
						final ScrollList scrollList2 = new TrialExpiredDialog();
						((TrialExpiredDialog)scrollList2).setText(Game.localization.getText(Strings.language, "TID_BUSDEST"));
						Screen.setPendingScreen((TrialExpiredDialog)scrollList2);
						Screen.getPendingScreen().setParent(Screen.getCurrent());
						Screen.getCurrent().dirty = true;
						++GameState.busEvents;
					}
				}
				GameState.busTimer = 0;
			}
			GameState.stopTimer += delta;
			if (GameState.stopTimer > GameState.busThresholds[Track.stage]) {
				if (Sound.random(100) < GameState.busChances[Track.stage]) {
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
						if (getStop(picked).level < 3) {
							getStop(picked).active = false;
						}
						else {
							final BusStop busStop = getStop(picked);
							busStop.setLevel(busStop.level - 2);
						}
						final ScrollList scrollList3 = new TrialExpiredDialog();
						((TrialExpiredDialog)scrollList3).setText(Game.localization.getText(Strings.language, "TID_BUSSTODEST"));
						Screen.setPendingScreen((TrialExpiredDialog)scrollList3);
						Screen.getPendingScreen().setParent(Screen.getCurrent());
						Screen.getCurrent().dirty = true;
						++GameState.stopEvents;
					}
				}
				GameState.stopTimer = 0;
			}
		}
		GameState.spawnTimer += delta;
		if (GameState.spawnTimer >= GameState.spawnIntervals[Track.stage]) {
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
			if (Sound.random(100) < GameState.sideChances[Track.stage]) {
				if (activeCount > 0) {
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
				Counter counter;
				if (GameState.ridePool.size() > 0) {
					counter = (Counter)GameState.ridePool.elementAt(0);
					GameState.ridePool.removeElementAt(0);
				}
				else {
					counter = new Counter();
				}
				final int duration = GameState.rideValues[Track.stage] * 1000;
				// a value is drawn for every ride but not used
				Sound.random(5);
				counter.elapsed = 0;
				counter.distanceRidden = -1.0f;
				counter.origin = from;
				counter.destination = to;
				counter.timeLimit = duration;
				final BusStop stop = getStop(from);
				if (stop.passengers.size() < stop.capacity) {
					counter.elapsed = 0;
					counter.timeLimit += (int)(counter.timeLimit * stop.spawnInterval);
					stop.passengers.addElement(counter);
				}
			}
			GameState.spawnTimer = 0;
		}
		for (int i = 0; i < GameState.stops.size(); ++i) {
			final BusStop stop2 = getStop(i);
			if (stop2.active) {
				final float cost = GameState.speedTiers[stop2.level - 1].toValue * delta / 1000.0f;
				addBalance(-cost);
			}
			for (int p = stop2.passengers.size() - 1; p >= 0; --p) {
				final Counter counter2 = (Counter)stop2.passengers.elementAt(p);
				counter2.addTime(delta);
				if (counter2.elapsed >= counter2.timeLimit) {
					recycleRide(counter2);
					stop2.passengers.removeElementAt(p);
				}
			}
		}
		for (int i = 0; i < GameState.routes.size(); ++i) {
			getRoute(i).updateBuses(delta);
		}
		for (int i = 0; i < GameState.effects.size(); ++i) {
			((Pedestrian)GameState.effects.elementAt(i)).move(delta);
		}
		GameState.elapsed += delta;
	}
	
	public static void drawFront() {
		if (TrackRenderer.viewMode == 0) {
			for (int i = 0; i < GameState.effects.size(); ++i) {
				((Pedestrian)GameState.effects.elementAt(i)).addToScene();
			}
		}
		if (Route.current == null) {
			for (int j = 0; j < GameState.routes.size(); ++j) {
				getRoute(j).drawBusPaths();
			}
		}
		for (int k = 0; k < GameState.stops.size(); ++k) {
			TrackRenderer.drawPickupFrame((BusStop)GameState.stops.elementAt(k));
		}
	}
	
	public static void drawBack() {
		for (int i = 0; i < GameState.stops.size(); ++i) {
			TrackRenderer.drawPickup((BusStop)GameState.stops.elementAt(i));
		}
		if (Route.current == null) {
			for (int j = 0; j < GameState.routes.size(); ++j) {
				getRoute(j).drawBuses();
			}
		}
	}
	
	public static void drawMidground() {
		if (Route.current == null) {
			for (int i = 0; i < GameState.routes.size(); ++i) {
				getRoute(i).drawBusPoints();
			}
		}
		for (int j = 0; j < GameState.stops.size(); ++j) {
			TrackRenderer.drawPickupLabel((BusStop)GameState.stops.elementAt(j));
		}
	}
	
	public static void recycleRide(final Counter counter) {
		if (GameState.ridePool.size() < 400) {
			GameState.ridePool.addElement(counter);
		}
	}
	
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
			if (countWaitingStops() < GameState.minStops[Track.stage]) {
				return 0;
			}
			if (countActiveRoutes() < GameState.minRoutes[Track.stage]) {
				return 0;
			}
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
			if (atLeast1 < GameState.minWaitingA[Track.stage]) {
				return 0;
			}
			if (atLeast2 < GameState.minLines2[Track.stage]) {
				return 0;
			}
			if (atLeast3 < GameState.minLines3[Track.stage]) {
				return 0;
			}
			if (atLeast4 < GameState.minLines4[Track.stage]) {
				return 0;
			}
			return 1;
		}
		return 0;
	}
	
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
	
	public static void nextRoute() {
		++GameState.selectedRoute;
		if (GameState.selectedRoute >= GameState.routes.size()) {
			GameState.selectedRoute = -1;
		}
	}

	public static void initEffects() {
		GameState.effects = new Vector();
	}
	
	public static void addEffect(final float x, final float y, final int type) {
		GameState.effects.addElement(new Pedestrian(x, y, type));
	}
}
