// Stand-in for androidx.fragment.app.FragmentController: m = its FragmentManager.
package androidx.fragment.app;

public class FragmentController {
    public FragmentManager m;
}
