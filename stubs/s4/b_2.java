// Stand-in for Google Play services s4.b_2: the identity-credentials feature constant a.
package s4;

import x3.d;

public final class b_2 {
    public static final d a = new d("identity_credentials");
}
