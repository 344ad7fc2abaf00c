// Stand-in for androidx.privacysandbox.ads.adservices.measurement.WebSourceRegistrationRequest.
package measurement;

public class WebSourceParams {
}
