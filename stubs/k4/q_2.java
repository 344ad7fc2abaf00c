// Stand-in for a Google Play services identity-credentials clear-credential response (k4.q_2).
package k4;

public class q_2 {
}
