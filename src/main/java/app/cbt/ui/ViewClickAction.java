/*
 * A click callback taking the tapped View. Only when the activity's questionIndex is above 0 does
 * it ask the activity to confirm the answer selection given by first and second, passing a
 * MainMenuAction with code 3.
 */
package app.cbt.ui;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kr.co.jalsanix.cbt.MainActivity;

public final class ViewClickAction implements Function1 {

    public final MainActivity activity;

    public final int first;

    public final int second;

    public ViewClickAction(final MainActivity activity, final int first, final int second) {
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object val) {
        final View view = (View)val;
        final int default_MODE = MainActivity.DEFAULT_MODE;
        Intrinsics.checkNotNullParameter(view, "it");
        // At index 0 the tap does nothing, and Unit is still returned.
        if (this.activity.questionIndex > 0) {
            this.activity.confirmAnswerSelection(this.first, this.second, new MainMenuAction(this.activity, 3));
        }
        return Unit.INSTANCE;
    }
}
