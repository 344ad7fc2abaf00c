// Stand-in for Google UMP ConsentRequestParameters as built by the app (app.cbt.consent.ConsentRequestOptions).
package app.cbt.consent;

import a4.s_2;

public final class ConsentRequestOptions extends s_2 {
    public final int kind;

    public ConsentRequestOptions(int kind) {
        this.kind = kind;
    }
}
