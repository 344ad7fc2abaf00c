// Stand-in for Google Play services y4.f_2 (TaskCompletionSource).
package y4;

public class f_2<T> {
    public final k_2 task = new k_2();
}
