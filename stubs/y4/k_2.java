// Stand-in for Google Play services y4.k_2 (Task).
package y4;

public class k_2 {
}
