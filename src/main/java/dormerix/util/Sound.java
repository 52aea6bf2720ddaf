package dormerix.util;

import java.util.Random;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import dormerix.system.Resources;

/** The game's random source, its sound effects and its music. */
public final class Sound {

    public static int volume = 100;
    public static int savedVolume = 100;

    private static Random generator = new Random();

    private boolean enabled = true;
    private Player music = null;
    private String musicPath = null;

    public static int random(int n) {
        return generator.nextInt(n);
    }

    public static int nextInt() {
        return generator.nextInt();
    }

    public static void setSeed(int seed) {
        generator.setSeed(seed);
    }

    public static void reset() {
        generator = new Random();
    }

    /** Plays the short tone of effect id at the current volume. */
    public static void play(int id) {
        if (volume > 0) {
            try {
                Manager.playTone(60 + 4 * id, 150, volume);
            } catch (Exception e) {
                Log.log(8, "Tone " + id + ": " + e);
            }
        }
    }

    /** Loops the MIDI file at path while sound is enabled. */
    public void playMusic(String path) {
        stopMusic();
        musicPath = path;
        if (!enabled) {
            return;
        }
        try {
            music = Manager.createPlayer(Resources.openStream(path), "audio/midi");
            music.setLoopCount(-1);
            music.start();
        } catch (Exception e) {
            music = null;
            Log.log(8, "Music " + path + ": " + e);
        }
    }

    public void stopMusic() {
        if (music != null) {
            music.close();
            music = null;
        }
    }

    /** Stops the music and forgets it, so that enabling sound does not bring it back. */
    public void stopAll() {
        stopMusic();
        musicPath = null;
    }

    public void enable() {
        enabled = true;
        if (music == null && musicPath != null) {
            playMusic(musicPath);
        }
    }

    public void disable() {
        enabled = false;
        stopMusic();
    }
}
