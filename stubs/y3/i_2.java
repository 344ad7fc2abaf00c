// Stand-in for Google Play services y3.i_2 (GoogleApi.Settings).
package y3;

public class i_2 {
}
