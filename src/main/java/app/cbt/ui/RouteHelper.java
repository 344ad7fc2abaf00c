/*
 * Holds the four top-level tab names and two checks that classify API paths.
 */
package app.cbt.ui;

import java.util.Set;

/** Tab names and API path predicates. */
public abstract class RouteHelper {
    public static final Set<String> tabs = kotlin.collections.ArraysKt.toSet(new String[]{"home", "cbt", "review", "my"});

    public static boolean isAttemptsPath(final String path) {
        return "/wp-json/j3-app/v1/attempts".equals(path)
                || "/wp-json/j3-app/v1/custom-attempts".equals(path);
    }

    /**
     * This is a prefix match, so subpaths and query strings also count; a null path throws
     * NullPointerException here, while isAttemptsPath returns false.
     */
    public static boolean isSearchPath(final String path) {
        return path.startsWith("/wp-json/j3-app/v1/search")
                || path.startsWith("/wp-json/j3-app/v1/board");
    }
}
