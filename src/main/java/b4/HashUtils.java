package b4;

/** Joins a REST path prefix and a numeric id. */
public final class HashUtils {
    private HashUtils() {
    }

    public static String formatPath(String prefix, int id) {
        return prefix + id;
    }
}
