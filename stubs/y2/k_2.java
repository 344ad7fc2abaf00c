// Stand-in for Google Mobile Ads internal runtime singleton y2.k_2: C = the instance; h = crash reporter, k = clock.
package y2;

public final class k_2 {
    public static final k_2 C = new k_2();

    public final Reporter h = new Reporter();
    public final Object k = new Object();

    public static final class Reporter {
        public void d(String where, Throwable t) {
        }
    }
}
