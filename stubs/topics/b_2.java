// Stand-in for androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse.
package topics;

import java.util.List;

public class b_2 {
    public final List<c_2> topics;

    public b_2(List<c_2> topics) {
        this.topics = topics;
    }
}
