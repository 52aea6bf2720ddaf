/*
 * Plain record of fare, wear rate, repair and upgrade prices, running cost, speed, capacity and
 * extra seconds.
 */
package dormerix.data;

public final class Particle {
    public float fare;
    public float wearRate;
    public float repairPrice;
    public float speedPrice;
    public float capacityPrice;
    public float comfortPrice;
    public float runningCost;
    public float speed;
    public int capacity;
    public int extraSeconds;
}
