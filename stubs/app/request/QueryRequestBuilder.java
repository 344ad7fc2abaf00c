// Stand-in for a Google Mobile Ads query request builder (app.request.QueryRequestBuilder).
package app.request;

import android.os.Bundle;

public class QueryRequestBuilder {
    public final int kind;
    public final Bundle extras = new Bundle();

    public QueryRequestBuilder(int kind) {
        this.kind = kind;
    }

    public QueryRequestBuilder addExtras(Bundle bundle) {
        extras.putAll(bundle);
        return this;
    }
}
