/*
 * Applies the system window insets to the activity's first content child as margins. The top and
 * bottom values are raised to at least the given minimums and stored on the activity as topInset
 * and bottomInset, while the left and right margins use the raw insets. The insets are returned
 * unchanged.
 */
package app.cbt.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;


import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import kotlin.jvm.internal.Intrinsics;
import kr.co.jalsanix.cbt.MainActivity;

public final class WindowInsetsListener implements OnApplyWindowInsetsListener {
    public final MainActivity activity;
    public final int minTopInset;
    public final int minBottomInset;

    public WindowInsetsListener(MainActivity activity, int minTopInset, int minBottomInset) {
        this.activity = activity;
        this.minTopInset = minTopInset;
        this.minBottomInset = minBottomInset;
    }

    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        int defaultMode = MainActivity.DEFAULT_MODE;
        Intrinsics.checkNotNullParameter(view, "view");
        Insets insets = windowInsets.getInsets(519);
        Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
        MainActivity activity = this.activity;
        // Example: a 24 px top inset with minTopInset 48 gives 48, while an 80 px top inset stays
        // 80.
        activity.topInset = Math.max(insets.top, this.minTopInset);
        activity.bottomInset = Math.max(insets.bottom, this.minBottomInset);
        // The view must be a ViewGroup or this cast throws; an empty group still stores the insets
        // but changes no margins.
        ViewGroup viewGroup = (ViewGroup) view;
        View childAt = viewGroup.getChildAt(0);
        if (childAt != null) {
            ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
            FrameLayout.LayoutParams frameParams =
                    layoutParams instanceof FrameLayout.LayoutParams
                            ? (FrameLayout.LayoutParams) layoutParams
                            : null;
            // Only FrameLayout params are updated; any other kind of layout params leaves the
            // child as it is.
            if (frameParams != null) {
                frameParams.leftMargin = insets.left;
                frameParams.topMargin = activity.topInset;
                frameParams.rightMargin = insets.right;
                frameParams.bottomMargin = activity.bottomInset;
                // Setting the params again makes the child lay out with the new margins.
                childAt.setLayoutParams(frameParams);
            }
        }
        return windowInsets;
    }
}
