// Stand-in for Google Play services y3.e_2 (Api): name, client builder, client key.
package y3;

public final class e_2 {
    public final String name;

    public e_2(String name, c4.b_2 builder, d key) {
        this.name = name;
    }
}
