// Stand-in for the shrinker's GetTopicsRequest.Builder outlines: f = new builder, g = builder step.
package f0;

import android.adservices.topics.GetTopicsRequest;

public final class j_2 {
    private j_2() {
    }

    public static GetTopicsRequest.Builder f() {
        return new GetTopicsRequest.Builder();
    }

    public static GetTopicsRequest.Builder g(GetTopicsRequest.Builder builder) {
        return builder;
    }
}
