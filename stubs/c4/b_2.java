// Stand-in for Google Play services c4.b_2 (Api.AbstractClientBuilder).
package c4;

public final class b_2 {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }
}
