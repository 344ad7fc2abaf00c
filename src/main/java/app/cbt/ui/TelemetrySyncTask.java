/*
 * Runs one of three coroutine bodies, chosen by mode. Mode 0 sends a session diagnostic, mode 1
 * sends a storage diagnostic naming the current screen, and any other mode posts the study
 * preferences with authentication. Each body builds a JSONObject from the activity's store and
 * state and returns the API call's result as the coroutine result. Both create and invoke keep the
 * mode, so a task always runs the body it was built with.
 */
package app.cbt.ui;

import android.os.Build;

import kr.co.jalsanix.cbt.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import org.json.JSONException;

/** Coroutine bodies that report a session or storage event, or upload the study preferences. */
public final class TelemetrySyncTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    /**
     * 0 is the session report, 1 the storage-failure report and any other value the preference
     * upload; create copies it into each new instance.
     */
    public final int mode;

    public TelemetrySyncTask(final MainActivity activity, final Continuation continuation, final int mode) {
        super(2, continuation);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public Object invokeSuspend(final Object result) {
        try {
        switch (mode) {
            case 0:
        // Rethrows if the coroutine was resumed with a failure result, before any work is done.
        ResultKt.throwOnFailure(result);
        final MainActivity self = activity;
        final org.json.JSONObject payload = new org.json.JSONObject()
                .put("app_version", "1.0.13")
                .put("android_api", Build.VERSION.SDK_INT)
                .put("event_type", "session")
                .put("summary", "daily_launch");
        return self.api.sendDiagnostics(payload);
            case 1:
        ResultKt.throwOnFailure(result);
        final MainActivity self1 = activity;
        // The screen name is cut to its first 24 characters, so a 30-character name is sent as its
        // first 24 only.
        final org.json.JSONObject payload1 = new org.json.JSONObject()
                .put("app_version", "1.0.13")
                .put("android_api", Build.VERSION.SDK_INT)
                .put("event_type", "storage")
                .put("summary", "screen=" + StringsKt.take(self1.currentScreen, 24) + " local_write_failed");
        return self1.api.sendDiagnostics(payload1);
            default:
        ResultKt.throwOnFailure(result);
        final MainActivity self2 = activity;
        // The preferences are nested under a single preferences key in payload2. home_shortcuts is
        // converted to a JSONArray, and custom_presets is put exactly as the store returns it.
        final org.json.JSONObject rawPrefs = new org.json.JSONObject()
                .put("schema", 1)
                .put("selected_certification", self2.store.getSelectedCertification())
                .put("study_profile", self2.store.getStudyProfile())
                .put("default_mode", self2.store.getDefaultStudyMode())
                .put("default_question_count", self2.store.getDefaultQuestionCount())
                .put("default_random_order", self2.store.isDefaultRandomOrder())
                .put("home_shortcuts", new org.json.JSONArray(self2.store.getHomeShortcuts()))
                .put("custom_presets", self2.store.getCustomPresets());
        final org.json.JSONObject payload2 = new org.json.JSONObject().put("preferences", rawPrefs);
        return self2.api.requestJsonAuthenticated("POST", "/wp-json/j3-app/v1/preferences", payload2);
        }
        } catch (JSONException e) {
            // JSONException from the put calls is rethrown unchecked, since invokeSuspend cannot
            // declare it.
            throw sneakyThrow(e);
        }
    }

    @Override
    public Continuation create(final Object value, final Continuation continuation) {
        // Builds a fresh task for the same activity and mode, bound to the given continuation; the
        // value argument is not used.
        switch (mode) {
            case 0:
        return new TelemetrySyncTask(activity, continuation, 0);
            case 1:
        return new TelemetrySyncTask(activity, continuation, 1);
            default:
        return new TelemetrySyncTask(activity, continuation, 2);
        }
    }

    @Override
    public Object invoke(final Object scope, final Object continuation) {
        // Each call creates a new task through create and starts it with Unit as the resume value,
        // so no instance is reused across launches.
        switch (mode) {
            case 0:
        return ((TelemetrySyncTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
        return ((TelemetrySyncTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
        return ((TelemetrySyncTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
