package app.cbt.util;

/** One step of a 31-multiplier hash chain: adds the value's hash to the accumulated hash, then multiplies. */
public final class HashUtils {
    private HashUtils() {
    }

    public static int combine(int value, int accumulated, int factor) {
        return (accumulated + Integer.hashCode(value)) * factor;
    }
}
