// Stand-in for androidx.fragment.app.FragmentManager.LaunchedFragmentInfo: j = fragment who, k = request code.
package x0;

public class v_2 {
    public String j;
    public int k;
}
