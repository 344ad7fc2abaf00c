// Stand-in for Google Play services y3.d (Api.ClientKey).
package y3;

public final class d {
}
