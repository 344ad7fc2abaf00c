// Stand-in for the Google Mobile Ads client singleton z2.r_2: e = the instance; e.c.a(flag) reads a flag (its default value).
package z2;

public final class r_2 {
    public static final r_2 e = new r_2();

    public final Flags c = new Flags();

    public static final class Flags {
        public Object a(Object flag) {
            return flag;
        }
    }
}
