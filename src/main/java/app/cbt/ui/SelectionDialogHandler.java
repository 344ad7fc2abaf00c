/*
 * Opens a multi-choice filter dialog. Mode 0 shows the year choice titled 연도 선택, and any other
 * mode shows the subject choice titled 과목 선택. Both pass the same items, selected set and callback
 * holder, with FilterButtonUpdater variant 0 or 1 matching the dialog. The incoming argument is
 * ignored.
 */
package app.cbt.ui;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kr.co.jalsanix.cbt.MainActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class SelectionDialogHandler implements Function1 {
    public final int mode;
    public final MainActivity activity;
    public final Object items;
    public final Set selected;
    public final Ref.ObjectRef callback;

    public SelectionDialogHandler(MainActivity activity, List items, Set selected, Ref.ObjectRef callback, int mode) {
        this.mode = mode;
        this.activity = activity;
        // items is kept as Object and cast back to List in invoke. The selected set is handed
        // straight to both the dialog and the updater.
        this.items = items;
        this.selected = selected;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1) {
        int mode = this.mode;
        Ref.ObjectRef callback = this.callback;
        Set selected = this.selected;
        Object items = this.items;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                activity.showMultiChoiceDialog("연도 선택", (List) items, selected, new FilterButtonUpdater(callback, selected, activity, 0));
                return Unit.INSTANCE;
            }
            default: {
                activity.showMultiChoiceDialog("과목 선택", (List) items, selected, new FilterButtonUpdater(callback, selected, activity, 1));
                return Unit.INSTANCE;
            }
        }
    }
}
