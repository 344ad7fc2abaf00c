/*
 * Backs two buttons of the custom CBT setup screen, chosen by mode: one saves the current choices
 * as a named preset, the other starts an attempt built from them. Both use the same attempt, three
 * key sets and two Ref holders shared with the setup screen. The save button reads the holders'
 * current values when clicked, while the start button passes the holders themselves to
 * BuildQuestionsTask.
 */
package app.cbt.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.cbt.session.SessionStore;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kr.co.jalsanix.cbt.MainActivity;

import org.json.JSONObject;

public final class MainActionHandler implements Function1 {
    // Selects which action this instance runs.
    public final int mode;
    public final Ref.ObjectRef callback;
    public final JSONObject attempt;
    public final MainActivity activity;
    public final Ref.IntRef listener;
    public final Set keys;
    public final Set keys1;
    public final Set keys2;

    public MainActionHandler(MainActivity mainActivity, JSONObject jSONObject, Set set, Set set2, Set set3, Ref.IntRef function1Holder, Ref.ObjectRef dialogHolder, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.attempt = jSONObject;
        this.keys = set;
        this.keys1 = set2;
        this.keys2 = set3;
        this.listener = function1Holder;
        this.callback = dialogHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        View view = (View) obj;
        switch (this.mode) {
            case 0:
                int i = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                // The int and string in the two holders are read at click time, so the preset
                // captures whatever the setup screen holds at that moment.
                int i2 = this.listener.element;
                String str = (String) this.callback.element;
                MainActivity mainActivity = this.activity;
                SessionStore sessionStore = mainActivity.store;
                if (sessionStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                } else if (sessionStore.getCustomPresets().length() >= 5) {
                    mainActivity.showToast("저장한 설정은 최대 5개입니다. 사용하지 않는 설정을 먼저 삭제해 주세요.");
                } else {
                    EditText editText = new EditText(mainActivity);
                    editText.setHint("예: 출근길 오답 20문항");
                    editText.setSingleLine(true);
                    editText.setPadding(mainActivity.dpToPx(16), mainActivity.dpToPx(12), mainActivity.dpToPx(16), mainActivity.dpToPx(12));
                    // Saving happens only when the positive button is pressed; cancelling leaves
                    // the presets unchanged.
                    new AlertDialog.Builder(mainActivity).setTitle("맞춤 CBT 이름").setView(editText).setNegativeButton("취소", null).setPositiveButton("저장", new SaveQuizSettingsListener(editText, this.attempt, this.keys, this.keys1, this.keys2, i2, str, mainActivity)).show();
                }
                return unit;
            default:
                int i3 = MainActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view, "it");
                // The holders themselves are passed, not their values, so the task reads whatever
                // they contain when it runs.
                this.activity.startNewAttempt(new BuildQuestionsTask(this.activity, this.attempt, this.keys, this.keys1, this.keys2, this.listener, this.callback));
                return unit;
        }
    }
}
