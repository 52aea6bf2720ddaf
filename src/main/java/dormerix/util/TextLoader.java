package dormerix.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import dormerix.system.Resources;

/**
 * The game's texts. The file holds one section per language, each started by a
 * line "@n" (n = language index), with lines "KEY=text"; '|' in a text breaks the line.
 */
public final class TextLoader {

    private final Hashtable texts = new Hashtable();

    public static TextLoader load(String path, int language) {
        TextLoader loader = new TextLoader();
        try {
            InputStream in = Resources.openStream(path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0;) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            String all = new String(bytes.toByteArray(), "UTF-8");
            int section = -1;
            for (int start = 0, end; start < all.length(); start = end + 1) {
                end = all.indexOf('\n', start);
                if (end < 0) {
                    end = all.length();
                }
                String line = all.substring(start, end).trim();
                int eq = line.indexOf('=');
                if (line.startsWith("@")) {
                    section = Integer.parseInt(line.substring(1));
                } else if (section == language && eq > 0) {
                    loader.texts.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim().replace('|', '\377'));
                }
            }
        } catch (Exception e) {
            Log.log(16, "Texts " + path + " loading error!!!");
        }
        return loader;
    }

    /** The text for key in the loaded language; the key itself when it has none. */
    public String getText(int language, String key) {
        String text = (String) texts.get(key);
        return text != null ? text : key;
    }
}
