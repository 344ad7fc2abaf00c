// Stand-in for a Google Play services identity-credentials save-credential response (k4.b_2).
package k4;

public class b_2 {
}
