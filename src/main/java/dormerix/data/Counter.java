package dormerix.data;

public final class Counter
{
  public int hitCount;
  public int missCount;
  public int level;
  public int score = 0;
  public float lastIndex = -1.0F;

  public final void add(int paramInt)
  {
    score += paramInt;
  }
}
