package dormerix.ui;

/**
 * levelTime is static, so one value is shared by every screen.
 */
public class Counter {

   /** Time spent in the level, in ms. */
   public static int levelTime = 0;
}
