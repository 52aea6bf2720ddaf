package dormerix.data;

/** A precomputed intersection between a route line segment and a bus stop lane. */
public class Crossing {
   /** Index of the crossed bus stop. */
   public int stopIndex;
   /** Distance along the route at which the stop is reached. */
   public float distance;

   /**
    * Both constructors leave the fields zero; callers assign them after construction.
    */
   public Crossing(Route route) {}

   public Crossing() {}
}
