// Stand-in for the shrinker's message outline in the Kotlin standard library copy (EnumEntriesList).
package n1;

public final class x {
    private x() {
    }

    public static String c(int index, int size, String a, String b) {
        return a + index + b + size;
    }
}
