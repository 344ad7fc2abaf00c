// Stand-in for androidx.privacysandbox.ads.adservices.topics.Topic, built as (topic id, taxonomy version, model version).
package topics;

public class c_2 {
    public final int topicId;
    public final long taxonomyVersion;
    public final long modelVersion;

    public c_2(int topicId, long taxonomyVersion, long modelVersion) {
        this.topicId = topicId;
        this.taxonomyVersion = taxonomyVersion;
        this.modelVersion = modelVersion;
    }
}
