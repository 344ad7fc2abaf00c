/*
 * Saves the custom CBT choices from a dialog as a named preset when its button is pressed. onClick
 * builds a preset JSON with a time-based id, the trimmed name (or a default when blank) and sorted
 * year, subject and source lists. It sanitizes the preset through SessionStore and merges it into
 * the stored presets, keeping at most five. On success it starts a sync, reopens the custom setup
 * with the preset and shows a toast; on failure it shows the storage error dialog.
 */
package app.cbt.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import app.cbt.session.SessionStore;

import java.util.Set;

import kr.co.jalsanix.cbt.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SaveQuizSettingsListener implements DialogInterface.OnClickListener {
    public final EditText nameInput;
    public final JSONObject certification;
    public final Set years;
    public final Set subjects;
    public final Set sources;
    public final int questionCount;
    public final String mode;
    public final MainActivity activity;

    public SaveQuizSettingsListener(EditText nameInput, JSONObject certification, Set years, Set subjects, Set sources, int questionCount, String mode, MainActivity activity) {
        this.nameInput = nameInput;
        this.certification = certification;
        this.years = years;
        this.subjects = subjects;
        this.sources = sources;
        this.questionCount = questionCount;
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            int defaultMode = MainActivity.DEFAULT_MODE;
            final StringBuilder sb = new StringBuilder();
            sb.append('p');
            sb.append(System.currentTimeMillis());
            String name = StringsKt.trim(this.nameInput.getText().toString()).toString();
            JSONObject put =
                    new JSONObject()
                            .put("id", sb.toString())
                            .put("name", StringsKt.isBlank(name) ? "맞춤 CBT" : name)
                            .put("certification", this.certification.optString("slug"))
                            .put("years", new JSONArray(CollectionsKt.sorted(this.years)))
                            .put("subjects", new JSONArray(CollectionsKt.sorted(this.subjects)))
                            .put("sources", new JSONArray(CollectionsKt.sorted(this.sources)))
                            .put("question_count", this.questionCount)
                            .put("mode", this.mode);
            MainActivity activity = this.activity;
            SessionStore store = activity.store;
            if (store != null) {
                Intrinsics.checkNotNull(put);
                // When sanitizing returns null, nothing is written and the error dialog is shown.
                JSONObject sanitized = SessionStore.sanitizeAttempt(put);
                boolean saved = false;
                if (sanitized != null) {
                    String presetId = sanitized.optString("id");
                    JSONArray presets = store.getCustomPresets();
                    JSONArray updated = new JSONArray();
                    int length = presets.length();
                    int replaced = 0;
                    // Copies the stored presets into a new array. An entry with the same id is
                    // swapped for the new preset, other entries are kept only while fewer than
                    // five have been copied, and null entries are dropped.
                    for (int index = 0; index < length; index++) {
                        JSONObject preset = presets.optJSONObject(index);
                        if (preset != null) {
                            if (Intrinsics.areEqual(preset.optString("id"), presetId)) {
                                updated.put(sanitized);
                                replaced = 1;
                            } else if (updated.length() < 5) {
                                updated.put(preset);
                            }
                        }
                    }
                    // A new preset is refused once five are kept.
                    boolean full = replaced == 0 && updated.length() >= 5;
                    if (replaced == 0 && !full) {
                        updated.put(sanitized);
                    }
                    if (!full) {
                        // saved stays false if commitEdit fails, which leads to the error dialog
                        // below.
                        saved = store.commitEdit("맞춤 CBT 설정", new PresetSaver(updated, 1));
                    }
                }
                if (!saved) {
                    activity.showStorageErrorDialog(null);
                    return;
                }
                activity.startSync();
                // The setup screen receives the preset built above, not the sanitized copy.
                activity.showCustomSetup(put);
                activity.showToast("맞춤 CBT 설정을 저장했습니다.");
                return;
            }
            // Reached only when store has not been set; raises the Kotlin uninitialized-property
            // error.
            Intrinsics.throwUninitializedPropertyAccessException("store");
            throw null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
