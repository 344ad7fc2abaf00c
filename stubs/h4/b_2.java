// Stand-in for Google Play services h4.b_2 (ObjectWrapper): wraps an object.
package h4;

public final class b_2 {
    public final Object value;

    public b_2(Object value) {
        this.value = value;
    }
}
