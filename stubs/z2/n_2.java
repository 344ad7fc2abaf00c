// Stand-in for Google UMP internal z2.n_2: the inner consent form factory.
package z2;

import com.google.android.gms.internal.consent_sdk.b6_2;
import com.google.android.gms.internal.consent_sdk.e7;
import com.google.android.gms.internal.consent_sdk.g_2;

public final class n_2 {
    public n_2(b6_2 application, e7 base, e7 web, g_2 loader, b6_2 form, e7 executor) {
    }
}
