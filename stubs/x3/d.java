// Stand-in for Google Play services x3.d (Feature).
package x3;

public final class d {
    public final String name;

    public d(String name) {
        this.name = name;
    }
}
