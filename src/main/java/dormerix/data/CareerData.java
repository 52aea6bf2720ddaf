/*
 * Keeps the player's career as static state: levels won, a progress value, a session count and ten
 * score slots. load first resets to defaults, then, if the UserCareer store opens and has bytes,
 * reads three ints followed by ten ints. save writes them in that same order, so the two methods
 * must change together. Any exception while reading falls back to the reset defaults. setLevelsWon
 * and unlockAllLevels change memory only, so nothing persists until save runs.
 */
package dormerix.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class CareerData
{
    private static int levelsWon = 0;
    public static int[] scores;
    private static int progress;
    private static int sessions;

    static {
        scores = new int[10];
        sessions = 0;
    }

    public static void resetCareer()
    {
        progress = 0;
        levelsWon = 0;
        // sessions becomes 1 on a reset, while the static initializer leaves it at 0 until
        // resetCareer or load runs.
        sessions = 1;
        scores = new int[10];
        for (int i = 0; i < 10; i++)
        {
            scores[i] = 0;
        }
    }

    public static void load()
    {
        resetCareer();
        dormerix.system.DataStore store = dormerix.system.DataStore.openForReading("UserCareer");
        if (store == null) return;

        try
        {
            DataInputStream dis = store.getInputStream();
            // A missing or empty stream leaves the values from resetCareer in place.
            if (dis != null && dis.available() > 0)
            {
                levelsWon = dis.readInt();
                progress = dis.readInt();
                sessions = dis.readInt();
                scores = new int[10];
                for (int i = 0; i < 10; i++)
                {
                    scores[i] = dis.readInt();
                }
            }
            store.close();
        }
        catch (Exception e)
        {
            resetCareer();
        }
    }

    public static void save()
    {
        dormerix.system.DataStore store = dormerix.system.DataStore.openForWriting("UserCareer");
        if (store == null) return;

        try
        {
            DataOutputStream dos = store.getOutputStream();
            dos.writeInt(levelsWon);
            dos.writeInt(progress);
            dos.writeInt(sessions);
            for (int i = 0; i < 10; i++)
            {
                dos.writeInt(scores[i]);
            }
            store.close();
        }
        catch (IOException e)
        {
        }
    }

    public static void setLevelsWon(int n)
    {
        levelsWon = n;
    }

    public static int getLevelsWon()
    {
        return levelsWon;
    }

    public static void unlockAllLevels()
    {
        levelsWon = 100;
    }
}
