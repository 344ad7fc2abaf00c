/*
 * Applies the source choices from a multi-choice dialog when its button is pressed.
 * selectedSources is rebuilt from checkedFlags, matched to sourceKeys by index, and the source
 * button's text is set to the labels of the chosen keys. sourceLabels and checkedFlags must be at
 * least as long as sourceKeys. The index of the clicked button is not used.
 */
package app.cbt.ui;

import android.content.DialogInterface;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kr.co.jalsanix.cbt.MainActivity;
import kr.co.jalsanix.cbt.R;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;

public final class SourceFilterListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final Set selectedSources;
    public final List sourceKeys;
    public final boolean[] checkedFlags;
    public final Ref.ObjectRef sourceButtonRef;
    public final List sourceLabels;

    public SourceFilterListener(Set selectedSources, List sourceKeys, Ref.ObjectRef sourceButtonRef, MainActivity activity, boolean[] checkedFlags, List sourceLabels) {
        this.selectedSources = selectedSources;
        this.sourceKeys = sourceKeys;
        this.sourceButtonRef = sourceButtonRef;
        this.activity = activity;
        this.checkedFlags = checkedFlags;
        this.sourceLabels = sourceLabels;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Set set = this.selectedSources;
        // The set passed in is cleared and refilled in place, so every reference to it sees the
        // new choice.
        set.clear();
        Iterable keys = this.sourceKeys;
        int keyIndex = 0;
        int labelIndex = 0;
        for (Object key : keys) {
            // keyIndex can only go negative after int overflow, which throwIndexOverflow reports.
            if (keyIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            if (checkedFlags[keyIndex]) {
                set.add((String) key);
            }
            keyIndex++;
        }
        // Nothing picked means "all"; a real pick replaces it.
        if (set.isEmpty()) {
            set.add("all");
        }
        // For example, ticking "all" and one other key gives a set of two, so "all" is dropped and
        // only the other key remains; "all" alone stays.
        if (set.size() > 1) {
            set.remove("all");
        }
        // Labels are collected in sourceKeys order rather than set order, so the button text
        // follows the dialog's item order.
        ArrayList arrayList = new ArrayList();
        for (Object key : keys) {
            if (labelIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Object label = this.sourceLabels.get(labelIndex);
            if (!set.contains((String) key)) {
                label = null;
            }
            if (((String) label) != null) {
                arrayList.add((String) label);
            }
            labelIndex++;
        }
        // Labels are joined with "·" and limit -1, so none are cut off; "all" shows its own label
        // only if it is one of sourceKeys, otherwise the joined text is empty.
        String joined = CollectionsKt.joinToString(arrayList, "·", "", "", -1, "...", null);
        // The button is read from the holder at click time and must be assigned by then.
        Object value = sourceButtonRef.element;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sourceButton");
            throw null;
        }
        Object[] args = {joined};
        ((Button) value).setText(this.activity.getString(R.string.filter_source, args));
    }
}
