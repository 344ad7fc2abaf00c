// Stand-in for a Google UMP callback type (app.consent.ConsentCallback).
package app.consent;

public interface ConsentCallback {
}
