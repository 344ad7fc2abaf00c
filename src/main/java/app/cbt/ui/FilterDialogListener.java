/*
 * Handles a dialog click for one of five actions, with payload and extra holding different types
 * for each. Action 0 picks practice or exam mode. Action 1 sets the text scale, and action 2
 * searches a board with the typed text. Action 3 clears a question note, and the default picks a
 * question count. Actions 0 and 4 write the choice into Kotlin Ref holders shared with the code
 * that built the dialog, then relabel a button from another holder. The two extra constructors fix
 * the action at 4 and 0.
 */
package app.cbt.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;

import java.io.Serializable;

import app.cbt.session.SessionStore;
import kr.co.jalsanix.cbt.MainActivity;
import kr.co.jalsanix.cbt.R;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class FilterDialogListener implements DialogInterface.OnClickListener {

    public final int action;
    public final MainActivity activity;
    public final Serializable payload;
    public final Object extra;

    /**
     * The types must match the action, or onClick throws ClassCastException. Action 0 takes
     * ObjectRef and ObjectRef, 1 takes float[] and JSONObject, 2 takes String and EditText, 3
     * takes String and JSONObject, and others take an ObjectRef payload with an IntRef extra.
     */
    public FilterDialogListener(MainActivity activity, Serializable payload, Object extra, int action) {
        this.action = action;
        this.activity = activity;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int action = this.action;
        MainActivity activity = this.activity;
        Serializable payload = this.payload;
        Object extra = this.extra;
        switch (action) {
            case 0: {
                Ref.ObjectRef holder = (Ref.ObjectRef) payload;
                Ref.ObjectRef modeHolder = (Ref.ObjectRef) extra;
                int mode = MainActivity.DEFAULT_MODE;

                String modeName;

                // Item 0 means practice, and any other index means exam.
                if (which == 0) {
                    modeName = "practice";
                } else {
                    modeName = "exam";
                }
                // The shared holder is updated before the button check, so it keeps the new mode
                // even if that check throws.
                holder.element = modeName;

                Object modeButtonHolder = modeHolder.element;
                // Throws the uninitialized-property exception for "modeButton" if the button
                // holder was never filled.
                if (modeButtonHolder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("modeButton");
                    throw null;
                }

                // The label resource comes from the mode just chosen and is inserted into the
                // filter_mode format string.
                int modeLabelResId = Intrinsics.areEqual(modeName, "practice")
                    ? R.string.mode_practice
                    : R.string.mode_exam;

                ((Button) modeButtonHolder).setText(activity.getString(R.string.filter_mode, activity.getString(modeLabelResId)));
                dialog.dismiss();
                return;
            }
            case 1: {
                float[] scales = (float[]) payload;
                JSONObject object = (JSONObject) extra;

                SessionStore store = activity.store;
                if (store == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }

                // which indexes scales directly, so the array must match the dialog items. An
                // index out of range throws.
                float scale = scales[which];
                SharedPreferences prefs = (SharedPreferences) store.prefs;
                Intrinsics.checkNotNullExpressionValue(prefs, "prefs");
                SharedPreferences.Editor editor = prefs.edit();
                // Clamps to 0.85–1.35, e.g. 1.5 is stored as 1.35 and 0.5 as 0.85. apply writes to
                // disk in the background.
                editor.putFloat("text_scale", RangesKt.coerceIn(scale, 0.85F, 1.35F));
                editor.apply();
                dialog.dismiss();
                // Redraws the question screen so the new scale takes effect.
                activity.refreshQuestionScreen(object);
                return;
            }
            case 2: {
                String board = (String) payload;
                EditText input = (EditText) extra;
                int mode = MainActivity.DEFAULT_MODE;

                // The typed text is trimmed, e.g. "  abc " becomes "abc".
                activity.showBoard(1, board, StringsKt.trim(input.getText().toString()).toString());
                return;
            }
            case 3: {
                String key = (String) payload;
                JSONObject object = (JSONObject) extra;

                SessionStore store = activity.store;
                if (store == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }

                // Saving an empty note for the key clears it. A false return shows the storage
                // error dialog, and the screen is refreshed either way.
                if (!store.saveQuestionNote(key, "")) {
                    activity.showStorageErrorDialog(null);
                }

                activity.refreshQuestionScreen(object);
                return;
            }
            default: {
                Ref.IntRef countHolder = (Ref.IntRef) extra;
                Ref.ObjectRef buttonHolder = (Ref.ObjectRef) payload;
                int mode = MainActivity.DEFAULT_MODE;

                // Items 0, 1 and 2 map to 20, 50 and 100, e.g. item 1 gives 50. Any other index
                // throws.
                int count = ((Number) CollectionsKt.listOf(new Integer[]{20, 50, 100}).get(which)).intValue();
                // The count is stored in the shared holder before the button check, just like the
                // mode in action 0.
                countHolder.element = count;

                Object buttonHolderObj = buttonHolder.element;
                if (buttonHolderObj == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("countButton");
                    throw null;
                }

                ((Button) buttonHolderObj).setText(activity.getString(R.string.filter_question_count, count));
                dialog.dismiss();
                return;
            }
        }
    }

    /**
     * Fixes the action at 4. This constructor takes extra first, before payload.
     */
    public FilterDialogListener(Ref.IntRef extra, Ref.ObjectRef payload, MainActivity activity) {
        this.action = 4;
        this.extra = extra;
        this.payload = payload;
        this.activity = activity;
    }

    /**
     * Fixes the action at 0. The payload holder receives the mode, and extra holds the mode
     * button.
     */
    public FilterDialogListener(Ref.ObjectRef payload, Ref.ObjectRef extra, MainActivity activity) {
        this.action = 0;
        this.payload = payload;
        this.extra = extra;
        this.activity = activity;
    }
}
