// Stand-in for Google Play services z3.h (RemoteCall): accept(client, completion source).
package z3;

public interface h<A, B> {
    void accept(A client, B source);
}
