package dormerix.util;

public final class Vec3 {

   public float x;
   public float y;
   public float z;

   public static Vec3 ORIGIN = new Vec3();

   static {
      new Vec3();
      new Vec3();
   }

}
