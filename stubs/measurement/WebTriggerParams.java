// Stand-in for androidx.privacysandbox.ads.adservices.measurement.WebTriggerRegistrationRequest.
package measurement;

public class WebTriggerParams {
}
