// Stand-in for a Google Mobile Ads session callback (b5.a_2): error (J), shown (P), dismissed (l0), each with a Bundle.
package b5;

import android.os.Bundle;

public interface a_2 {
    void J(Bundle response);

    void P(Bundle response);

    void l0(Bundle response);
}
