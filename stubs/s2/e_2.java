// Stand-in for Google Mobile Ads AdRequest.Builder (s2.e_2).
package s2;

public final class e_2 {
    public final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }
}
