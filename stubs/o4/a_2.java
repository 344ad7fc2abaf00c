// Stand-in for a Google Play services callback stub o4.a_2 completing a task source.
package o4;

import y4.f_2;

public class a_2 extends g_2 {
    public final f_2 source;

    public a_2(f_2 source, int kind) {
        this.source = source;
    }
}
