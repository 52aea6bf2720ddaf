/*
 * Models a bus route as an out-and-back loop over track nodes and simulates the buses running on
 * it. rebuildRoute turns the node list in the shared static edit buffer into a lane-offset
 * polyline with cumulative distances, then records where that polyline passes bus stops.
 * backupRoute, addEditedNode and removeEditedNode change that buffer before a rebuild. Each tick,
 * updateBuses moves every bus by distance along the polyline and pauses it at active stops to drop
 * off and board riders. It also charges running costs to the balance and turns distance back into
 * position and heading through sampleAt. The edit buffer and the scratch vectors used for sampling
 * are static, so every route shares them.
 */
package dormerix.data;

import java.util.Vector;
import dormerix.util.Game;
import dormerix.util.Sound;
import dormerix.util.Vec2;
import dormerix.util.Vec3;

/** Route polyline between track nodes, with buses traversing it. */
public final class Route {
   public static Route current = null;

   public Vector buses;      // buses running on this route
   public int[] nodeIds;      // track node IDs the route passes through
   public int pointCount;    // number of used entries in nodeIds

   /**
    * Lane-offset polyline points; rebuildRoute creates 2 * pointCount of them, and the last point
    * returns to the first node, which closes the loop.
    */
   private float[] xs;
   private float[] ys;
   /**
    * Cumulative path length at each polyline point, starting at 0, so distances[2 * pointCount -
    * 1] is the full loop length.
    */
   private float[] distances;

   /**
    * addCrossings fills this leg by leg in route order, and updateBuses walks it by index through
    * each bus's nextStop.
    */
   private Vector crossings; // points where the route passes bus stops

   /**
    * Static edit buffer shared by all routes: backupRoute fills it, addEditedNode and
    * removeEditedNode change it, and rebuildRoute copies it back; it holds 64 IDs, the same as
    * nodeIds.
    */
   public static int[] editedNodeIds;
   public static int editedNodeCount = 0;

   static {
      editedNodeIds = new int[64];
   }

   public Route() {
      buses = new Vector();
      nodeIds = new int[64];
      pointCount = 0;
   }

   /**
    * Searches the world's route list by identity and returns -1 when this route is not registered.
    */
   public final int indexInWorld() {
      for (int i = 0; i < GameState.getRouteCount(); i++) {
         if (GameState.getRoute(i) == this) {
            return i;
         }
      }
      return -1;
   }

   /**
    * Records each stop whose centre lies within the span of leg a→b, on a side set by the
    * direction of travel and within 200 units. It stores the route distance at which the bus draws
    * level with that stop. Only legs that are axis-aligned within 5 units are checked, so a
    * diagonal leg adds no crossings.
    */
   private void addCrossings(int a, int b) {
      float ax = xs[a];
      float ay = ys[a];
      float bx = xs[b];
      float by = ys[b];
      int stopCount = GameState.getStopCount();

      Crossing cp;

      if (Math.abs(ax - bx) < 5.0f) {
         // Vertical segment: crossings with vertical stops.
         for (int i = 0; i < stopCount; i++) {
            BusStop stop = GameState.getStop(i);
            if (!stop.horizontal) {
               float sx = stop.centerX();
               float sy = stop.centerY();

               if (ay < by) {
                  if (sy > ay && sy < by && ax > sx && ax - sx < 200.0f) {
                     cp = new Crossing(this);
                     cp.stopIndex = i;
                     // Linear interpolation by how far sy lies between the endpoints: with
                     // distances 100 and 300, ay=0, by=400 and sy=100, the crossing is at 100 +
                     // 0.25 * 200 = 150.
                     cp.distance =
                        distances[a] + (sy - ay) / (by - ay) * (distances[b] - distances[a]);
                     crossings.addElement(cp);
                  }
               } else {
                  if (sy > by && sy < ay && sx > ax && sx - ax < 200.0f) {
                     cp = new Crossing(this);
                     cp.stopIndex = i;
                     // The leg runs toward smaller y, so 1 - (sy - by) / (ay - by) equals (ay -
                     // sy) / (ay - by), the fraction travelled from a; ay=400, by=0 and sy=300
                     // give 0.25.
                     cp.distance =
                        distances[a] + (1.0f - (sy - by) / (ay - by)) * (distances[b] - distances[a]);
                     crossings.addElement(cp);
                  }
               }
            }
         }
         return;
      }

      if (Math.abs(ay - by) < 5.0f) {
         // Horizontal segment: crossings with horizontal stops.
         for (int i = 0; i < stopCount; i++) {
            BusStop stop = GameState.getStop(i);
            if (stop.horizontal) {
               float sx = stop.centerX();
               float sy = stop.centerY();

               if (ax < bx) {
                  if (sx > ax && sx < bx && sy > ay && sy - ay < 200.0f) {
                     cp = new Crossing(this);
                     cp.stopIndex = i;
                     cp.distance =
                        distances[a] + (sx - ax) / (bx - ax) * (distances[b] - distances[a]);
                     crossings.addElement(cp);
                  }
               } else {
                  // On a leftward leg the stop must lie above it (smaller y), the mirror of the
                  // rightward case, where it lies below.
                  if (sx > bx && sx < ax && ay > sy && ay - sy < 200.0f) {
                     cp = new Crossing(this);
                     cp.stopIndex = i;
                     cp.distance =
                        distances[a] + (1.0f - (sx - bx) / (ax - bx)) * (distances[b] - distances[a]);
                     crossings.addElement(cp);
                  }
               }
            }
         }
      }
   }

   /**
    * Returns 1000000 for an index outside the list, so updateBuses' comparison fails unless a bus
    * has gone that far; a bus's distance resets to 0 once it exceeds totalLength.
    */
   public final float crossingDistance(int n) {
      if (n >= 0 && n < crossings.size()) {
         return ((Crossing) crossings.elementAt(n)).distance;
      }
      return 1000000.0f;
   }

   /**
    * Maps a crossing index to its BusStop through GameState, or returns null when n is out of
    * range; updateBuses checks for null before stopping.
    */
   public final BusStop crossingStop(int n) {
      if (n >= 0 && n < crossings.size()) {
         return GameState.getStop(((Crossing) crossings.elementAt(n)).stopIndex);
      }
      return null;
   }

   /**
    * Length of the whole loop: the cumulative distance of the last polyline point, which lies back
    * at the first node.
    */
   final float totalLength() {
      return distances[2 * pointCount - 1];
   }

   /**
    * Sample route position at distance {@code d}; writes position+heading to {@code out} and returns
    * the start-point index, or -1.
    */
   public final int sampleAt(float d, Vec3 out) {
      // An out-of-range distance falls back to the start of the route instead of being clamped.
      if (d < 0.0f || d > totalLength()) {
         d = 0.0f;
      }
      // Finds the first point whose cumulative distance exceeds d. Because distances[0] is 0 and d
      // is at least 0, i is at least 1 at a match. With d equal to the total length no point
      // qualifies, so -1 is returned and out is left unchanged.
      for (int i = 0; i < 2 * pointCount; i++) {
         if (distances[i] > d) {
            float u = (d - distances[i - 1]) / (distances[i] - distances[i - 1]);
            float dx = (xs[i] - xs[i - 1]) * u;
            float dy = (ys[i] - ys[i - 1]) * u;
            out.x = xs[i - 1] + dx;
            out.y = ys[i - 1] + dy;
            // The heading is computed in the shared Vec2.scratch, which overwrites whatever it
            // held.
            Vec2.scratch.x = dx;
            Vec2.scratch.y = dy;
            Vec2.scratch.normalize();
            out.z = (float) Vec2.angleDegrees(Vec2.scratch);
            return i - 1;
         }
      }
      return -1;
   }

   public final void addBus() {
      // Allows at most four buses per route; further calls do nothing. The route is assigned
      // before reset is called.
      if (buses.size() < 4) {
         Bus bus = new Bus();
         buses.addElement(bus);
         bus.route = this;
         bus.reset();
      }
   }

   public final int busCount() {
      return buses.size();
   }

   public final Bus getBus(int n) {
      if (n >= buses.size()) {
         return null;
      }
      return (Bus) buses.elementAt(n);
   }

   public final void removeBusAt(int index) {
      if (index < buses.size() && index >= 0) {
         buses.removeElementAt(index);
      }
   }

   /**
    * Removes the first identity match, searching from the end, and returns 1 if one was found,
    * else 0.
    */
   public final int removeBus(Bus bus) {
      for (int i = buses.size() - 1; i >= 0; i--) {
         if (getBus(i) == bus) {
            buses.removeElementAt(i);
            return 1;
         }
      }
      return 0;
   }

   public final void updateBuses(int dt) {
      for (int i = 0; i < buses.size(); i++) {
         Bus bus = (Bus) buses.elementAt(i);
         // Skips buses with a negative distance or on a route with fewer than two nodes, the same
         // rule the draw methods use.
         if (bus.distance < 0.0f || bus.route.pointCount < 2) {
            continue;
         }

         if (bus.waitingAtStart > 0) {
            // Waiting at the route start until the nearest bus ahead is far enough away.
            if (bus.route.buses.size() <= 1) {
               bus.waitingAtStart = 0;
            } else {
               // Finds the bus nearest the start but not at it: a distance of exactly 0, as for
               // waiting buses including this one, counts as 1000000.
               float minDist = 2000000.0f;
               Bus closest = null;
               for (int j = 0; j < bus.route.buses.size(); j++) {
                  float d = bus.route.getBus(j).distance;
                  if (d == 0.0f) {
                     d = 1000000.0f;
                  }
                  if (d < minDist) {
                     closest = bus.route.getBus(j);
                     minDist = d;
                  }
               }
               // Buses are released one spacing apart. A loop 1200 long with 3 buses gives a
               // spacing of 400, so this bus waits while the nearest bus is at 250 and leaves once
               // it reaches 400. It also leaves if that bus's condition is below 1.
               float spacing = bus.route.totalLength() / bus.route.buses.size();
               if (minDist >= spacing || closest.condition < 1.0f) {
                  bus.waitingAtStart = 0;
                  // Moving the distance off 0 makes this bus count as moving when other waiting
                  // buses search for the nearest one.
                  bus.distance += 1.0f * 100.0f / 1000.0f;
               }
            }
            // Sampling 0.1 ahead gives a nonzero step, so the heading follows the route direction
            // even at distance 0.
            bus.route.sampleAt(bus.distance + 1.0f * 100.0f / 1000.0f, Vec3.scratch);
            bus.x = Vec3.scratch.x;
            bus.y = Vec3.scratch.y;
            bus.angle = Vec3.scratch.z;
            continue;
         }

         // Active: consume engine fuel.
         bus.condition -= GameState.busLevels[bus.upgradeLevels[2] - 1].wearRate * dt / 1000.0f;
         // Condition has just dropped by wearRate for each 1000 units of dt and is clamped here at
         // 0.
         if (bus.condition < 0.0f) {
            bus.condition = 0.0f;
         }

         // Running cost works out to drain * speed * dt / 100000: drain 2, speed 50 and dt 1000
         // take 1 from the balance.
         float fuelRate = 100.0f / bus.speed;
         GameState.addBalance(-(bus.drain * dt / (1000.0f * fuelRate)));

         if (bus.stopTimer > 0) {
            // Waiting at a stop; when the wait ends, board passengers whose trip runs along this route.
            bus.stopTimer -= dt;
            if (bus.stopTimer <= 0) {
               // nextStop was already incremented when the bus stopped, so nextStop - 1 is the
               // stop the bus is leaving.
               BusStop departedStop = bus.route.crossingStop(bus.nextStop - 1);
               // Walks backward so removing a passenger from the stop does not shift the
               // passengers still to be visited.
               for (int k = departedStop.passengers.size() - 1; k >= 0; k--) {
                  if (bus.passengers.size() < bus.capacity) {
                     Counter ride = k >= 0 && k < departedStop.passengers.size()
                                    ? (Counter) departedStop.passengers.elementAt(k) : null;
                     int origin = ride.origin;
                     int destination = ride.destination;

                     // Distance along this route from origin to destination; -1 if either is not an active stop on it.
                     Route route = bus.route;
                     float originDistance = -1.0f;
                     float destinationDistance = -1.0f;
                     // If several crossings match, the last active one wins for each end.
                     for (int c = 0; c < route.crossings.size(); c++) {
                        Crossing crossing = (Crossing) route.crossings.elementAt(c);
                        if (crossing.stopIndex == origin) {
                           if (GameState.getStop(origin).active) {
                              originDistance = crossing.distance;
                           }
                        } else if (crossing.stopIndex == destination
                                   && GameState.getStop(destination).active) {
                           destinationDistance = crossing.distance;
                        }
                     }
                     // A destination behind the origin wraps around the loop: origin at 300 and
                     // destination at 100 on a loop 1000 long give 100 + 1000 - 300 = 800.
                     float rideLength = !(originDistance < 0.0f) && !(destinationDistance < 0.0f)
                                        ? destinationDistance > originDistance
                                          ? destinationDistance - originDistance
                                          : destinationDistance + route.distances[2 * route.pointCount - 1]
                                            - originDistance
                                        : -1.0f;

                     // Only riders whose origin and destination are both active stops on this
                     // route board; the others stay at the stop.
                     if (rideLength > 0.0f) {
                        if (bus.passengers.size() < bus.capacity) {
                           ride.distanceRidden = 0.0f;
                           bus.passengers.addElement(ride);
                        }
                        if (k >= 0 && k < departedStop.passengers.size()) {
                           departedStop.passengers.removeElementAt(k);
                        }
                     }
                  }
               }
               bus.stopTimer = 0;
               boolean onScreen;
               // The departure sound plays only in view mode 0 or below, and only when the bus
               // lies within the screen after the camera offset is subtracted.
               if (TrackRenderer.viewMode <= 0) {
                  float screenX = bus.x - Track.cameraX;
                  float screenY = bus.y - Track.cameraY;
                  onScreen = screenX >= 0.0f && screenX <= Game.screenWidth
                             && screenY >= 0.0f && screenY <= Game.screenHeight;
               } else {
                  onScreen = false;
               }
               if (onScreen) {
                  Sound.play(3);
               }
            }
            continue;
         }

         // Driving: advance along route.
         float delta = bus.speed * dt / 1000.0f * ((float) Math.sqrt(bus.condition) / 10.0f);
         // Speed scales with the square root of condition: speed 60, dt 50 and condition 100 give
         // 3 before speedScale, and condition 25 halves that to 1.5.
         float step = delta * GameState.speedScale;
         bus.distance += step;

         // Every rider on board gains the same distance and time as the bus.
         for (int k = bus.passengers.size() - 1; k >= 0; k--) {
            bus.getPassenger(k).distanceRidden += step;
            bus.getPassenger(k).addTime(dt);
         }

         // Past the end of the loop the bus returns to the start, waits there for spacing, and
         // restarts its crossing index at the first crossing.
         if (bus.distance > bus.route.totalLength()) {
            bus.distance = 0.0f;
            bus.nextStop = 0;
            bus.stopTimer = 0;
            bus.waitingAtStart = 1;
         }

         // Advance crossing stage when passing each stop.
         if (bus.distance >= bus.route.crossingDistance(bus.nextStop)) {
            // Each crossing is taken once per lap. nextStop advances whether or not the stop is
            // active, so the bus drives past inactive stops without stopping.
            BusStop stopped = bus.route.crossingStop(bus.nextStop);
            if (stopped != null && stopped.active) {
               // Snapping to the crossing holds the bus exactly at the stop while stopTimer counts
               // down from 2000 in dt units.
               bus.distance = bus.route.crossingDistance(bus.nextStop);
               bus.stopTimer = 2000;
               float bonus = GameState.busLevels[bus.upgradeLevels[2] - 1].fare;
               for (int k = bus.passengers.size() - 1; k >= 0; k--) {
                  Counter rider = bus.getPassenger(k);
                  // A rider getting off here adds to the score and always pays the fare. The ride
                  // counts as an on-time trip only when elapsed is below the rider's limit plus
                  // the bus level's extraSeconds * 1000.
                  if (rider.destination == stopped.id) {
                     GameState.score++;
                     int timeLimit = rider.timeLimit
                                     + GameState.busLevels[bus.upgradeLevels[2] - 1].extraSeconds * 1000;
                     if (rider.elapsed < timeLimit) {
                        System.out.println("Time: " + rider.elapsed + " / " + rider.timeLimit);
                        GameState.addTrip(1);
                     }
                     GameState.addBalance(bonus);
                     bus.removePassenger(rider);
                  } else if (!GameState.getStop(rider.destination).active) {
                     // Riders whose destination stop is no longer active leave the bus without
                     // paying.
                     bus.removePassenger(rider);
                  }
               }
            }
            bus.nextStop++;
         }

         // Distance is turned back into position and heading through the shared Vec3.scratch.
         bus.route.sampleAt(bus.distance, Vec3.scratch);
         bus.x = Vec3.scratch.x;
         bus.y = Vec3.scratch.y;
         bus.angle = Vec3.scratch.z;
      }
   }

   public final void drawBusMarkers() {
      for (int i = 0; i < buses.size(); i++) {
         Bus bus = (Bus) buses.elementAt(i);
         // Uses the same skip rule as updateBuses, so only buses placed on a usable route are
         // drawn.
         if (bus.distance < 0.0f || bus.route.pointCount < 2) {
            continue;
         }
         TrackRenderer.drawBusMarker(bus);
      }
   }

   public final void drawBuses() {
      for (int i = 0; i < buses.size(); i++) {
         Bus bus = (Bus) buses.elementAt(i);
         if (bus.distance < 0.0f || bus.route.pointCount < 2) {
            continue;
         }
         TrackRenderer.drawBus(bus);
      }
   }

   public final void drawBusStatus() {
      for (int i = 0; i < buses.size(); i++) {
         Bus bus = (Bus) buses.elementAt(i);
         if (bus.distance < 0.0f || bus.route.pointCount < 2) {
            continue;
         }
         TrackRenderer.drawBusStatus(bus);
      }
   }

   /**
    * Copies the route's node list into the shared edit buffer so that edits start from the current
    * route.
    */
   public static void backupRoute(Route route) {
      editedNodeCount = route.pointCount;
      for (int i = 0; i < editedNodeCount; i++) {
         editedNodeIds[i] = route.nodeIds[i];
      }
   }

   /** Resets all buses, copies saved IDs back, then rebuilds polyline geometry. */
   public static void rebuildRoute(Route r) {
      // Crossings are discarded first and rebuilt at the end. In between, every bus hands its
      // riders to GameState.recycleRide and is reset.
      r.crossings = null;
      int busTotal = r.buses.size();
      for (int b = 0; b < busTotal; b++) {
         Bus bus = r.getBus(b);
         for (int i = bus.passengers.size() - 1; i >= 0; i--) {
            GameState.recycleRide((Counter) bus.passengers.elementAt(i));
         }
         bus.passengers.removeAllElements();
         bus.reset();
      }

      // nodeIds[0] is read below, so the edit buffer needs at least one node.
      r.pointCount = editedNodeCount;
      for (int i = 0; i < editedNodeCount; i++) {
         r.nodeIds[i] = editedNodeIds[i];
      }

      r.crossings = new Vector();
      // Lays the node sequence out and back: nodes A, B, C give A, B, C, C, B, A, so the loop ends
      // where it started and its last leg repeats the first in reverse.
      float[] polyX = new float[2 * r.pointCount];
      float[] polyY = new float[2 * r.pointCount];
      r.xs = new float[2 * r.pointCount];
      r.ys = new float[2 * r.pointCount];
      r.distances = new float[2 * r.pointCount];

      polyX[0] = Track.routeMap.getNode(r.nodeIds[0]).posX;
      polyY[0] = Track.routeMap.getNode(r.nodeIds[0]).posY;
      polyX[2 * r.pointCount - 1] = Track.routeMap.getNode(r.nodeIds[0]).posX;
      polyY[2 * r.pointCount - 1] = Track.routeMap.getNode(r.nodeIds[0]).posY;
      for (int i = 1; i < r.pointCount; i++) {
         polyX[i] = Track.routeMap.getNode(r.nodeIds[i]).posX;
         polyY[i] = Track.routeMap.getNode(r.nodeIds[i]).posY;
         polyX[2 * r.pointCount - 1 - i] = Track.routeMap.getNode(r.nodeIds[i]).posX;
         polyY[2 * r.pointCount - 1 - i] = Track.routeMap.getNode(r.nodeIds[i]).posY;
      }

      // Each point is pushed 27 units sideways from its node according to the next leg: down gives
      // x - 27, up gives x + 27, right gives y + 27 and left gives y - 27, so the two directions
      // on one street run in separate lanes.
      if (Math.abs(polyX[0] - polyX[1]) < 5.0f) {
         if (polyY[1] > polyY[0]) {
            r.xs[0] = polyX[0] - 27.0f;
            r.ys[0] = polyY[0];
            r.xs[2 * r.pointCount - 1] = polyX[0] + 27.0f;
            r.ys[2 * r.pointCount - 1] = polyY[0];
         } else {
            r.xs[0] = polyX[0] + 27.0f;
            r.ys[0] = polyY[0];
            r.xs[2 * r.pointCount - 1] = polyX[0] - 27.0f;
            r.ys[2 * r.pointCount - 1] = polyY[0];
         }
      } else if (polyX[1] > polyX[0]) {
         r.ys[0] = polyY[0] + 27.0f;
         r.xs[0] = polyX[0];
         r.ys[2 * r.pointCount - 1] = polyY[0] - 27.0f;
         r.xs[2 * r.pointCount - 1] = polyX[0];
      } else {
         r.ys[0] = polyY[0] - 27.0f;
         r.xs[0] = polyX[0];
         r.ys[2 * r.pointCount - 1] = polyY[0] + 27.0f;
         r.xs[2 * r.pointCount - 1] = polyX[0];
      }

      for (int i = 1; i < 2 * r.pointCount - 1; i++) {
         if (polyX[i] != polyX[i + 1] || polyY[i] != polyY[i + 1]) {
            if (Math.abs(polyX[i] - polyX[i + 1]) < 5.0f) {
               if (polyY[i + 1] > polyY[i]) {
                  r.xs[i] = polyX[i] - 27.0f;
                  // At a corner the other coordinate is taken from the previous offset point,
                  // which places the corner where the two offset lanes meet.
                  if (polyY[i] == polyY[i - 1]) {
                     r.ys[i] = r.ys[i - 1];
                  } else {
                     r.ys[i] = polyY[i];
                  }
               } else {
                  r.xs[i] = polyX[i] + 27.0f;
                  if (polyY[i] == polyY[i - 1]) {
                     r.ys[i] = r.ys[i - 1];
                  } else {
                     r.ys[i] = polyY[i];
                  }
               }
            } else if (polyX[i + 1] > polyX[i]) {
               r.ys[i] = polyY[i] + 27.0f;
               if (polyX[i] == polyX[i - 1]) {
                  r.xs[i] = r.xs[i - 1];
               } else {
                  r.xs[i] = polyX[i];
               }
            } else {
               r.ys[i] = polyY[i] - 27.0f;
               if (polyX[i] == polyX[i - 1]) {
                  r.xs[i] = r.xs[i - 1];
               } else {
                  r.xs[i] = polyX[i];
               }
            }
         } else if (Math.abs(polyX[i] - polyX[i - 1]) < 5.0f) {
            if (polyY[i] > polyY[i - 1]) {
               r.xs[i] = polyX[i] - 27.0f;
               r.ys[i] = polyY[i];
            } else {
               r.xs[i] = polyX[i] + 27.0f;
               r.ys[i] = polyY[i];
            }
         } else if (polyX[i] > polyX[i - 1]) {
            r.ys[i] = polyY[i] + 27.0f;
            r.xs[i] = polyX[i];
         } else {
            r.ys[i] = polyY[i] - 27.0f;
            r.xs[i] = polyX[i];
         }
      }

      // Cumulative straight-line lengths along the offset polyline, which sampleAt and totalLength
      // read.
      r.distances[0] = 0.0f;
      for (int i = 1; i < 2 * r.pointCount; i++) {
         r.distances[i] =
            r.distances[i - 1]
            + (float) Math.sqrt(
               (r.xs[i] - r.xs[i - 1]) * (r.xs[i] - r.xs[i - 1])
               + (r.ys[i] - r.ys[i - 1]) * (r.ys[i] - r.ys[i - 1]));
      }

      // Crossings are collected only after all distances exist, because addCrossings interpolates
      // between them.
      for (int i = 0; i < 2 * r.pointCount - 1; i++) {
         r.addCrossings(i, i + 1);
      }
   }

   /**
    * Adds nodeId to the edited list if it's not already present and is linked to the last edited
    * node; caps at 64 entries.
    */
   public static void addEditedNode(int nodeId) {
      if (editedNodeCount >= 64) {
         return;
      }
      int found = -1;
      for (int i = 0; i < editedNodeCount; i++) {
         if (editedNodeIds[i] == nodeId) {
            found = i;
            break;
         }
      }
      if (found >= 0) {
         return;
      }
      // The first node is accepted without a link check; for a later node, hasLinkTo returning 0
      // from the previous node leaves the buffer unchanged.
      if (editedNodeCount > 0) {
         int lastNode = editedNodeIds[editedNodeCount - 1];
         if (Track.routeMap.getNode(lastNode).hasLinkTo(nodeId) == 0) {
            return;
         }
      }
      editedNodeIds[editedNodeCount] = nodeId;
      editedNodeCount++;
   }

   /**
    * Drops the last edited node, and does nothing when the buffer is empty.
    */
   public static void removeEditedNode() {
      if (editedNodeCount > 0) {
         editedNodeCount--;
      }
   }
}
