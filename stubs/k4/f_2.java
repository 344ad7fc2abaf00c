// Stand-in for a Google Play services identity-credentials create-credential response (k4.f_2).
package k4;

public class f_2 {
}
