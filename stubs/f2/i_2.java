// Stand-in for a Google Play services remote call f2.i_2 (kind, request); never run here.
package f2;

import com.google.android.gms.common.api.internal.RemoteCall;

public final class i_2 implements RemoteCall {
    public final int kind;
    public final Object request;

    public i_2(int kind, Object request) {
        this.kind = kind;
        this.request = request;
    }

    @Override
    public void accept(Object client, Object source) {
    }
}
