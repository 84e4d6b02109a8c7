/*
 * Writes debug lines to standard output: plain messages or named integer values.
 */
package unnamed;

/** Debug output to standard output. */
public final class DebugLog {

    public static void log(String message) {
        System.out.println(message);
    }

    /**
     * Prints "name: value", e.g. logValue("hole", 3) gives "hole: 3".
     */
    public static void logValue(String name, int value) {
        System.out.println(name + ": " + value);
    }
}
