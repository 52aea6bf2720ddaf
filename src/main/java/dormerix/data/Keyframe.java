/*
 * Plain record of capacity, price, patience factor and per-second cost values.
 */
package dormerix.data;

public final class Keyframe {

    public int capacity;
    public float price;
    public float patienceFactor;
    public float costPerSecond;
}
