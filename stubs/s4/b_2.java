// Stand-in for Google Play services s4.b_2: the identity-credentials Feature constant a.
package s4;

import com.google.android.gms.common.Feature;

public final class b_2 {
    public static final Feature a = new Feature("identity_credentials");
}
