// Stand-in for Google Play services z3.j_2 (TaskApiCall.Builder): a = features, d = remote call, c = method key, a() = build.
package z3;

public final class j_2 {
    public x3.d[] a;
    public h d;
    public int c;

    public static j_2 b() {
        return new j_2();
    }

    public j_2 a() {
        return this;
    }
}
