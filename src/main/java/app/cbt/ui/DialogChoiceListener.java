/*
 * Serves two pickers through one class. The constructor taking an IntRef makes a year picker and
 * the other makes a subject picker, and onClick branches on which ref is non-null. The chosen
 * value goes into the shared ref for the search screen to read, and the button text shows the
 * label.
 */
package app.cbt.ui;

import android.content.DialogInterface;
import android.widget.Button;
import java.util.ArrayList;
import kotlin.jvm.internal.Ref;
import kr.co.jalsanix.cbt.MainActivity;

/** The search screen's subject and year pickers: row 0 is "전체" (no filter); the choice relabels the button. */
public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final Ref.ObjectRef subject;
    public final Ref.IntRef year;
    public final ArrayList<String> labels;
    public final Ref.ObjectRef button;
    public final MainActivity activity;

    public DialogChoiceListener(Ref.ObjectRef subject, ArrayList<String> labels, Ref.ObjectRef button, MainActivity activity) {
        this.subject = subject;
        this.year = null;
        this.labels = labels;
        this.button = button;
        this.activity = activity;
    }

    public DialogChoiceListener(Ref.IntRef year, ArrayList<String> labels, Ref.ObjectRef button, MainActivity activity, int kind) {
        this.subject = null;
        this.year = year;
        this.labels = labels;
        this.button = button;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String label = labels.get(which);
        if (year != null) {
            // Non-digits are stripped before parsing, so a label such as "2023년" gives 2023.
            year.element = which == 0 ? 0 : Integer.parseInt(label.replaceAll("[^0-9]", ""));
            ((Button) button.element).setText("연도: " + label);
        } else {
            // Any other row stores the label text itself as the subject.
            subject.element = which == 0 ? "" : label;
            ((Button) button.element).setText("과목: " + label);
        }
        dialog.dismiss();
    }
}
