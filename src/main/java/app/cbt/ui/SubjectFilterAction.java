/*
 * Opens a multi-choice dialog for picking subjects when invoked with the clicked view. Each entry
 * starts checked if it is already in selectedSubjects, and subjectNames supplies the labels. The
 * apply button hands the checked flags, the subject lists and the selection holder to
 * SourceFilterListener. subjects and subjectNames are matched by position, so they must have the
 * same order and length.
 */
package app.cbt.ui;

import android.app.AlertDialog;
import android.view.View;

import java.util.List;
import java.util.Set;

import kr.co.jalsanix.cbt.MainActivity;

public final class SubjectFilterAction implements kotlin.jvm.functions.Function1 {
    public final List subjects;
    public final Set selectedSubjects;
    public final MainActivity activity;
    public final List subjectNames;
    public final kotlin.jvm.internal.Ref.ObjectRef selection;

    public SubjectFilterAction(List subjects, Set selectedSubjects, MainActivity activity, List subjectNames, kotlin.jvm.internal.Ref.ObjectRef selection) {
        this.subjects = subjects;
        this.selectedSubjects = selectedSubjects;
        this.activity = activity;
        this.subjectNames = subjectNames;
        this.selection = selection;
    }

    @Override
    public final Object invoke(Object obj) {
        View view = (View) obj;
        int defaultMode = MainActivity.DEFAULT_MODE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "it");
        int size = this.subjects.size();
        int index = 0;
        // One flag per subject, in list order; the dialog, MultiChoiceListener and
        // SourceFilterListener all get this same array.
        boolean[] checked = new boolean[size];
        while (index < size) {
            checked[index] = this.selectedSubjects.contains(this.subjects.get(index));
            index++;
        }
        MainActivity activity = this.activity;
        new AlertDialog.Builder(activity)
                .setTitle("\uBCF5\uC2B5 \uC870\uAC74")
                .setMultiChoiceItems(
                        (CharSequence[]) this.subjectNames.toArray(new String[0]),
                        checked,
                        new MultiChoiceListener(checked, 2))
                .setNegativeButton("\uCDE8\uC18C", null)
                .setPositiveButton(
                        "\uC801\uC6A9",
                        new SourceFilterListener(
                                this.selectedSubjects,
                                this.subjects,
                                this.selection,
                                activity,
                                checked,
                                this.subjectNames))
                .show();
        return kotlin.Unit.INSTANCE;
    }
}
