/*
 * Chooses its behavior by kind and uses data throughout. Kinds 0, 1, 4 and the default write data
 * into the given SharedPreferences editor under "attempt", "offline_attempts" or "question_notes".
 * Kinds 2 and 3 instead take the argument as a key into data and return what they look up. Editor
 * kinds return Unit and leave committing to the caller.
 */
package app.cbt.ui;

import android.content.SharedPreferences;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AttemptStoreAction implements Function1 {

    public final int kind;
    public final org.json.JSONObject data;

    public AttemptStoreAction(org.json.JSONObject data, int kind) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        switch (kind) {
        case 0: {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) obj;
        Intrinsics.checkNotNullParameter(editor, "$this$commitCritical");
        org.json.JSONObject data = this.data;
        // A null data removes the "attempt" entry instead of storing the text "null".
        if (data == null) {
            editor.remove("attempt");
        } else {
            editor.putString("attempt", data.toString());
        }
        return Unit.INSTANCE;
        }
        case 1: {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) obj;
        Intrinsics.checkNotNullParameter(editor, "$this$commitCritical");
        // Here data must be non-null, or toString throws NullPointerException.
        editor.putString("offline_attempts", this.data.toString());
        return Unit.INSTANCE;
        }
        case 2: {
        // Returns null when the key is absent or its value is not a JSON object.
        return this.data.optJSONObject((String) obj);
        }
        case 3: {
        String key = (String) obj;
        String value = key;
        // Builds "key=value", e.g. key "id" holding 7 gives "id=7", and an absent key gives "id=".
        return value + "=" + this.data.optString((String) key);
        }
        case 4: {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) obj;
        Intrinsics.checkNotNullParameter(editor, "$this$commitCritical");
        editor.putString("offline_attempts", this.data.toString());
        return Unit.INSTANCE;
        }
        default: {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) obj;
        Intrinsics.checkNotNullParameter(editor, "$this$commitCritical");
        editor.putString("question_notes", this.data.toString());
        return Unit.INSTANCE;
        }
        }
    }
}
