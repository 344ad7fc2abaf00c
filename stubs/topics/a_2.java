// Stand-in for androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest: the ads SDK's name and whether the
// call is recorded as an observation.
package topics;

public class a_2 {
    public final String adsSdkName;
    public final boolean shouldRecordObservation;

    public a_2(String adsSdkName, boolean shouldRecordObservation) {
        this.adsSdkName = adsSdkName;
        this.shouldRecordObservation = shouldRecordObservation;
    }
}
