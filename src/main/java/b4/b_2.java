package b4;

/** Puts a number between two texts. */
public final class b_2 {
    private b_2() {
    }

    public static String h(int number, String prefix, String suffix) {
        return prefix + number + suffix;
    }
}
