/*
 * Saves the note text for one question key through SessionStore.saveQuestionNote, then redraws the
 * question with the data it was opened with. A failed commit shows the storage error dialog, but
 * the redraw happens either way.
 */
package app.cbt.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import kr.co.jalsanix.cbt.MainActivity;
import org.json.JSONObject;

/** The question note's "저장": stores the trimmed text (blank deletes it) and redraws the question. */
public final class NoteSaveListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String key;
    public final EditText input;
    public final JSONObject data;

    public NoteSaveListener(MainActivity activity, String key, EditText input, JSONObject data) {
        this.activity = activity;
        this.key = key;
        this.input = input;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is trimmed before saving, so surrounding spaces never reach storage.
        if (!activity.store.saveQuestionNote(key, input.getText().toString().trim())) {
            activity.showStorageErrorDialog(null);
        }
        activity.refreshQuestionScreen(data);
    }
}
