// Stand-in for Google UMP c5.ConsentFormListener: the consent-info update success listener.
package c5;

public interface ConsentFormListener {
    void onConsentFormRequested();
}
