package app.cbt.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kr.co.jalsanix.cbt.MainActivity;

public final class WindowInsetsListener implements c0.n_2 {
    public final MainActivity activity;
    public final int minTopInset;
    public final int minBottomInset;

    public WindowInsetsListener(MainActivity activity, int minTopInset, int minBottomInset) {
        this.activity = activity;
        this.minTopInset = minTopInset;
        this.minBottomInset = minBottomInset;
    }

    /**
     * The view must be a ViewGroup, or the cast below throws.
     */
    public final c0.d1_2 a(View view, c0.d1_2 windowInsets) {
        int defaultMode = MainActivity.DEFAULT_MODE;
        t5.h.e(view, "view");
        v.b_2 insets = windowInsets.a.h(519);
        t5.h.d(insets, "getInsets(...)");
        MainActivity activity = this.activity;
        // Each stored inset is raised to at least its minimum. For example, an inset of 0 with
        // minTopInset 24 gives 24. The values are stored on the activity even when no child is
        // adjusted.
        activity.topInset = Math.max(insets.b, this.minTopInset);
        activity.bottomInset = Math.max(insets.d, this.minBottomInset);
        ViewGroup viewGroup = (ViewGroup) view;
        View childAt = viewGroup.getChildAt(0);
        if (childAt != null) {
            ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
            FrameLayout.LayoutParams frameParams =
                    layoutParams instanceof FrameLayout.LayoutParams
                            ? (FrameLayout.LayoutParams) layoutParams
                            : null;
            // Margins are applied only to a first child with FrameLayout params. Other children
            // are left untouched.
            if (frameParams != null) {
                frameParams.leftMargin = insets.a;
                frameParams.topMargin = activity.topInset;
                frameParams.rightMargin = insets.c;
                frameParams.bottomMargin = activity.bottomInset;
                childAt.setLayoutParams(frameParams);
            }
        }
        // The insets are returned as received, not consumed.
        return windowInsets;
    }
}
