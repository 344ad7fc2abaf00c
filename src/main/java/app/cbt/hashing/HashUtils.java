package app.cbt.hashing;

/** One step of a 31-multiplier hash chain (ColorPalette's hashCode). */
public final class HashUtils {
    private HashUtils() {
    }

    public static int combine(int value, int accumulated, int factor) {
        return app.cbt.util.HashUtils.combine(value, accumulated, factor);
    }
}
