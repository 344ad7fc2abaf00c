// Stand-in for the shrinker's string-building outlines in the Play services and UMP code.
package app.strings;

public final class TextHelpers {
    private TextHelpers() {
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static void appendAll(StringBuilder sb, Object a, String b, String c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }
}
