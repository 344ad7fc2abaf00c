// Stand-in for the shrinker's StringBuilder outline in the Play services code.
package app.text;

public final class HashUtils {
    private HashUtils() {
    }

    public static String appendAndBuild(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }
}
