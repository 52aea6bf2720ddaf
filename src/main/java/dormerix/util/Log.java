/*
 * Prints messages to standard output, prefixed by their level in brackets.
 */
package dormerix.util;

public final class Log {

    public static void log(int level, String text) {
        System.out.println("[" + level + "] " + text);
    }
}
