// Stand-in for the shrinker's request-conversion outlines of androidx.privacysandbox measurement (the caller throws after them).
package credentialapi;

public final class RetryAction {
    private RetryAction() {
    }

    public static void deleteRegistrations() {
    }

    public static void registerWebSource() {
    }

    public static void registerWebTrigger() {
    }
}
