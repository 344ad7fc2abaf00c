// Stand-in for an androidx.fragment host (FragmentController) whose m is its FragmentManager.
package x0;

public class o_2 {
    public y_2 m;
}
