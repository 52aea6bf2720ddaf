package dormerix.util;

/**
 * The fields are public and mutable; scratch is shared, so copy its values out before someone else
 * reuses it.
 */
public final class Vec3 {

   public float x;
   public float y;
   public float z;

   /** A vector to work in, shared by its callers. */
   public static Vec3 scratch = new Vec3();

}
