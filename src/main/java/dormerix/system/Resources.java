package dormerix.system;

import java.io.InputStream;

import dormerix.graphics.Image2;

/** The shared menu images, loaded by Game.reloadResources(), and the jar's files. */
public final class Resources {

    public static Image2 tileImage;
    public static Image2 overlay;
    public static Image2 arrowUp, arrowUpPressed;
    public static Image2 arrowDown, arrowDownPressed;
    public static Image2 arrowLeft, arrowLeftPressed;
    public static Image2 arrowRight, arrowRightPressed;
    public static Image2 itemFrame, itemSelectedFrame;
    public static Image2 buttonImage, buttonImageSelected, buttonFrames;
    public static Image2 softLeftNormal, softLeftPressed;
    public static Image2 softRightNormal, softRightPressed;
    public static Image2 panelImage, panelImagePressed;

    /** The file at path in the jar, or null when it is not there. */
    public static InputStream openStream(String path) {
        return Resources.class.getResourceAsStream(path);
    }
}
