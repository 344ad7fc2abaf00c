// Stand-in for Google UMP e.ConsentInfoListener: the consent-info update failure listener.
package e;

public interface ConsentInfoListener {
    void onConsentInfoReady();
}
