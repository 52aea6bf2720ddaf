package dormerix.data;

import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;

import java.util.Vector;

public final class Bus {

    public Image2[] wheelFrames = null;
    public Image2[] barImages = null;
    public float energy;
    public float barWidth;
    public float barMaxWidth;
    public int stage;
    public int comboCount = 0;
    public int level = 1;
    public Vector items;
    public float maxEnergy;
    public float speed;
    public int capacity;
    public float fuel;
    public float drain;
    public float wear;
    public float heat;
    public int[] upgradeLevels; // speed, capacity, drain
    public Route target = null;

    public Bus() {
        wheelFrames = new Image2[4];
        wheelFrames[0] = ImageLoader.load("/gameplay/a_1.png");
        wheelFrames[1] = ImageLoader.load("/gameplay/a_2.png");
        wheelFrames[2] = ImageLoader.load("/gameplay/a_3.png");
        wheelFrames[3] = ImageLoader.load("/gameplay/a_4.png");

        barImages = new Image2[2];
        barImages[0] = ImageLoader.load("/gameplay/bus_bar_bg.png");
        barImages[1] = ImageLoader.load("/gameplay/bus_bar_fg.png");

        barWidth = 73.0f;
        barMaxWidth = barWidth;
        maxEnergy = 100;

        items = new Vector();

        upgradeLevels = new int[3];
        upgradeLevels[0] = 1;
        upgradeLevels[1] = 1;
        upgradeLevels[2] = 1;
        refreshStats();

        energy = -1.0f;
    }

    public final void reset() {
        energy = 0;
        stage = 0;
        comboCount = 0;
        level = 1;
    }

    public final void upgrade(int index) {
        if (upgradeLevels[index] < 5) {
            upgradeLevels[index]++;
        }
        refreshStats();
    }

    private void refreshStats() {
        speed = GameState.levelConfigs[upgradeLevels[0] - 1].acceleration;
        capacity = GameState.levelConfigs[upgradeLevels[1] - 1].frame;
        drain = GameState.levelConfigs[upgradeLevels[2] - 1].velocityY;
    }

    public final int removeItem(Counter n) {
        GameState.recycleRide(n);
        items.removeElement(n);
        return 0;
    }

    public final Counter getItem(int i) {
        return ((i >= 0 && i < items.size()) ? ((Counter) items.elementAt(i)) : null);
    }
}
