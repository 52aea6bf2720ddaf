package dormerix.system;

import javax.microedition.midlet.MIDlet;

/** The MIDlet base: the running MIDlet and its canvas. */
public abstract class Application extends MIDlet {

    public static Application instance = null;
    public static GameCanvas canvas = null;
}
