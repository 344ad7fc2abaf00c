/*
 * Records a short crash summary before the app dies, then passes the crash on to the previous
 * handler. The summary joins the exception class, its message with e-mail addresses masked and cut
 * to 180 characters, and up to six stack frames; it is cut to 800 characters and stored as JSON
 * under pending_diagnostic. Any Exception while building the report is dropped so the handover
 * still runs.
 */
package app.cbt.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.cbt.actions.StackFrameFormatter;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Must be given the handler it replaces, which it calls after saving; with none it kills its own
 * process.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    public final Context context;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReporter(Context context, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.context = context;
        this.defaultHandler = uncaughtExceptionHandler;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable th) {
        Context context = this.context;
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        try {
            StackTraceElement[] stackTrace = th.getStackTrace();
            Intrinsics.checkNotNullExpressionValue(stackTrace, "getStackTrace(...)");
            // Only the first six frames go into the summary
            List mutableList;
            // Example: a trace of 40 frames keeps frames 0 to 5, while one of 4 frames is kept
            // whole.
            if (stackTrace.length > 6) {
                ArrayList firstFrames = new ArrayList(6);
                int count = 0;
                for (StackTraceElement element : stackTrace) {
                    firstFrames.add(element);
                    if (++count == 6) {
                        break;
                    }
                }
                mutableList = firstFrames;
            } else {
                mutableList = ArraysKt.toList(stackTrace);
            }
            // Frames are joined with " | " and no count limit, each rendered by
            // StackFrameFormatter(3).
            String frames = CollectionsKt.joinToString(mutableList, " | ", "", "", -1, "...", new StackFrameFormatter(3));
            String message = th.getMessage();
            if (message == null) {
                message = "";
            }
            // E-mail addresses are masked before the message is stored
            Pattern compile = Pattern.compile("[\\w.+-]+@[\\w.-]+");
            Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
            String replaceAll = compile.matcher(message).replaceAll("[email]");
            Intrinsics.checkNotNullExpressionValue(replaceAll, "replaceAll(...)");
            String shortMessage = StringsKt.take(replaceAll, 180);
            Intrinsics.checkNotNull(context);
            // Mode 0 opens the preferences file as private to the app.
            SharedPreferences sharedPreferences = context.getSharedPreferences("j3_native_session_v1", 0);
            new AttemptCacheHelper(context.getApplicationContext(), "j3_offline_attempts.db", null, 2);
            new AtomicReference(null);

            JSONObject diagnostic = new JSONObject()
                    .put("app_version", "1.0.13")
                    .put("android_api", Build.VERSION.SDK_INT)
                    .put("event_type", "crash")
                    .put("summary", StringsKt.take(th.getClass().getSimpleName() + ": " + shortMessage + " | " + frames, 800));
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "prefs");
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (diagnostic == null) {
                edit.remove("pending_diagnostic");
            } else {
                edit.putString("pending_diagnostic", diagnostic.toString());
            }
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            edit.apply();
        } catch (Exception unused) {
        } catch (Throwable fatal) {
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(thread, th);
            } else {
                Process.killProcess(Process.myPid());
            }
            throw fatal;
        }
        // Without a previous handler the process is killed directly so it does not keep running
        // after the crash.
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, th);
        } else {
            Process.killProcess(Process.myPid());
        }
    }
}
