/*
 * Small double-precision 2D vector with in-place normalization and an angle helper; scratch is one
 * shared instance.
 */
package dormerix.util;

public final class Vec2 {

   public double x;
   public double y;
   /** A vector to work in, shared by its callers. */
   public static Vec2 scratch = new Vec2();

   /**
    * Returns the length before scaling; a zero vector stays zero.
    */
   public double normalize() {
      double mag = Math.sqrt(x * x + y * y);
      if(mag > 0.0) {
         x /= mag;
         y /= mag;
      } else {
         x = 0.0;
         y = 0.0;
      }
      return mag;
   }

	public static double angleDegrees(Vec2 vec) {
		// Zero or near-zero vectors return -3000 instead of an angle.
		if ((vec.x == 0.)&&(vec.y == 0.)) return -3000;
		double leng = vec.x*vec.x+vec.y*vec.y;
		if (leng <= 1e-6) return -3000;
		leng = (float)Math.sqrt(leng);
		
		double cosa = (vec.x/leng)*(0.)+(vec.y/leng)*(1.);
		double deg = (InputEvent.arccos(cosa)*57.2957916259765625);
		if (vec.x < (0)) deg = (360-deg);
		if (deg < (0)) deg += (360);
		return (deg);
		   
	}


}
