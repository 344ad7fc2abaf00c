// Stand-in for androidx.privacysandbox.ads.adservices.measurement.DeletionRequest.
package measurement;

public class DeletionRequest {
}
