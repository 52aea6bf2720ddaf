package dormerix.data;

public final class Counter
{
  public int origin; // index of the stop the ride starts at
  public int destination; // index of the stop the ride ends at
  public int timeLimit; // ms the passenger waits before giving up
  public int elapsed = 0; // ms since the passenger appeared
  public float distanceRidden = -1.0F;

  /**
   * Adds ms to elapsed with no clamp and no check against timeLimit.
   */
  public final void addTime(int ms)
  {
    elapsed += ms;
  }
}
