package dormerix.graphics;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/** Loads images from the jar and shares each one; null for an image that is not there. */
public final class ImageLoader {

    private static Hashtable cache = new Hashtable();
    /** Images loaded to stay, which release() leaves in place. */
    private static Hashtable kept = new Hashtable();

    public static Image2 load(String path) {
        return load(path, false);
    }

    public static Image2 load(String path, boolean keep) {
        Image2 image = (Image2) kept.get(path);
        if (image == null) {
            image = (Image2) cache.get(path);
        }
        if (image == null) {
            image = loadCopy(path);
        }
        if (image != null) {
            (keep ? kept : cache).put(path, image);
        }
        return image;
    }

    /** Loads an image of its own, not shared with other callers. */
    public static Image2 loadCopy(String path) {
        try {
            return new Image2(Image.createImage(path));
        } catch (Exception e) {
            return null;
        }
    }

    public static void release(Image2 image) {
        for (Enumeration e = cache.keys(); e.hasMoreElements();) {
            Object path = e.nextElement();
            if (cache.get(path) == image) {
                cache.remove(path);
            }
        }
    }

    public static void release() {
        cache.clear();
    }
}
