/*
 * Refreshes a filter button's label from the size of its selection set: kind 0 updates the year
 * button and any other kind the subject button. The button is read from a shared ObjectRef at call
 * time, so it must be assigned before the updater runs. Otherwise an
 * UninitializedPropertyAccessException naming that button is thrown. Returns Unit so it can serve
 * as a Function0 callback.
 */
package app.cbt.ui;

import android.content.Context;
import android.widget.Button;

import java.util.Set;

import kotlin.Unit;
import kr.co.jalsanix.cbt.MainActivity;
import kr.co.jalsanix.cbt.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Intrinsics;

public final class FilterButtonUpdater implements Function0 {
    public final ObjectRef buttonRef;
    public final Set selected;
    public final MainActivity activity;
    public final int filterKind;

    public FilterButtonUpdater(ObjectRef dialogHolder, Set set, MainActivity mainActivity, int filterKind) {
        this.filterKind = filterKind;
        this.buttonRef = dialogHolder;
        this.selected = set;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        String string;
        int kind = filterKind;
        Unit unitValue = Unit.INSTANCE;
        Context context = activity;
        Set set = selected;
        ObjectRef dialogHolder = buttonRef;
        switch (kind) {
            case 0:
                // The holder is read on each call rather than captured at construction, so a
                // button assigned after this updater was created is still updated.
                Object value = dialogHolder.element;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("yearButton");
                    throw null;
                }
                // An empty set shows the "all" label; otherwise only the count is shown. For
                // example, three years picked formats filter_year_count with 3.
                if (set.isEmpty()) {
                    string = context.getString(R.string.filter_year_all);
                } else {
                    Object[] args = {Integer.valueOf(set.size())};
                    string = context.getString(R.string.filter_year_count, args);
                }
                ((Button) value).setText(string);
                return unitValue;
            default:
                Object value2 = dialogHolder.element;
                if (value2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("subjectButton");
                    throw null;
                }
                // Same rule for subjects: no selection gives filter_subject_all, and two subjects
                // give filter_subject_count formatted with 2.
                if (set.isEmpty()) {
                    string = context.getString(R.string.filter_subject_all);
                } else {
                    Object[] args2 = {Integer.valueOf(set.size())};
                    string = context.getString(R.string.filter_subject_count, args2);
                }
                ((Button) value2).setText(string);
                return unitValue;
        }
    }
}
