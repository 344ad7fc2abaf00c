// Stand-in for androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest.
package topics;

public class a_2 {
}
