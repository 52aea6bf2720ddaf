/*
 * Keeps seven achievement flags in static state, stored as seven booleans in the "Achievements"
 * data store. load must run before save writes anything, because save refuses to write until
 * loaded is set. A missing store counts as loaded and leaves the flags unchanged, while a failed
 * read clears them all.
 */
package dormerix.data;

import dormerix.system.DataStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Achievements {

    private static final int TOTAL_ACHIEVEMENTS = 7;

    private static boolean[] unlocked = new boolean[TOTAL_ACHIEVEMENTS];
    private static boolean loaded = false;

    public static void resetAll() {
        for (int i = 0; i < TOTAL_ACHIEVEMENTS; ++i) {
            unlocked[i] = false;
        }
    }

    /**
     * An index outside 0 to 6 throws ArrayIndexOutOfBoundsException; an already set flag returns
     * at once, which also ends the recursion below.
     */
    public static void unlock(int achievement) {
        if (!unlocked[achievement]) {
            unlocked[achievement] = true;
        } else {
            return;
        }

        // Only the first six flags are checked; when all are set, the recursive call sets the last
        // one, and the nested call it makes returns at once.
        for (int i = 0; i < (TOTAL_ACHIEVEMENTS - 1); ++i) {
            if (!unlocked[i]) {
                return;
            }
        }

        // Unlocking every other achievement also unlocks the last one
        unlock(TOTAL_ACHIEVEMENTS - 1);
    }

    public static void load() {
        DataStore store = DataStore.openForReading("Achievements");
        if (store == null) {
            System.out.println("No Achievements store!!!!!!!!!!!!!!!!!!!!!!!");
            loaded = true;
            return;
        }

        try {
            DataInputStream dis = store.getInputStream();
            // An empty stream leaves the current flags as they are.
            if (dis != null && dis.available() > 0) {
                for (int i = 0; i < TOTAL_ACHIEVEMENTS; ++i) {
                    unlocked[i] = dis.readBoolean();
                }
            }
            store.close();
        } catch (Exception e) {
            resetAll();
        }

        loaded = true;
    }

    public static void save() {
        // A save before load is refused so that flags never read from the store cannot overwrite
        // it.
        if (!loaded) {
            System.out.println("No Achievements loaded!!!!!!!!!!!!!!!!!!!!!!!");
            return;
        }

        DataStore store = DataStore.openForWriting("Achievements");
        if (store == null) {
            return;
        }

        try {
            DataOutputStream dos = store.getOutputStream();

            for (int i = 0; i < TOTAL_ACHIEVEMENTS; ++i) {
                dos.writeBoolean(unlocked[i]);
            }

            store.close();
        } catch (IOException e) {

        }

    }
}
