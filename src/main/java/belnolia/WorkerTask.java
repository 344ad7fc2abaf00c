/*
 * Packs one of several deferred actions into a Function0 so callers can pass it where a
 * no-argument function is expected. The constructor stores an integer kind and three untyped
 * values, and invoke() casts those values to the types that kind expects, so the creator must pair
 * each kind with matching objects or a ClassCastException follows. Kinds cover network callback
 * cleanup, posting credential callbacks onto an executor, several MainActivity screens and, for
 * any other kind, saving worker progress inside a database transaction.
 */
package belnolia;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.widget.EditText;

import androidx.work.impl.WorkDatabase;

import callbacks.CallbackRunnable;

import com.google.android.gms.internal.ads.yf;

import roomutil.DBUtil;

import androidx.credentials.CredentialManagerCallback;
import credentialapi.TaskHolder;

import credentialerrors.ResultHolder;

import credentialtasks.ExecutorTask;

import kotlin.jvm.functions.Function0;

import java.util.UUID;
import java.util.concurrent.Executor;

import kr.co.jalsanix.cbt.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import app.cbt.session.SessionStore;

import tasks.ProgressRunnable;

import app.cbt.ui.ExamResultActionHandler;
import app.cbt.ui.MainActivityClickHandler;
import app.cbt.ui.FilterDialogListener;
import app.cbt.ui.NoteSaveListener;
import app.cbt.ui.PracticeLoader;

import kotlin.Unit;

import androidx.work.Data;
import androidx.work.Logger;
import androidx.work.WorkInfo;

import workmodel.ProgressDao;
import workmodel.ProgressUpdate;
import androidx.work.impl.model.WorkSpec;

import workutils.WorkProgressUpdater;

public final class WorkerTask implements Function0 {
    // Selects which action invoke() performs on the three captured values.
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Values are stored as given; nothing is checked until invoke() casts them.
     */
    public WorkerTask(int i, Object obj, Object obj2, Object obj3) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * Returns Unit for kinds 0 to 6 and null for the progress update path.
     */
    @Override // functions.Function0
    public final Object invoke() {
        Unit unitValue = Unit.INSTANCE;
        int i = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (i) {
            case 0: {
                Ref.BooleanRef networkState = (Ref.BooleanRef) first;
                ConnectivityManager connectivityManager = (ConnectivityManager) second;
                yf networkCallback = (yf) third;
                // The callback is unregistered only when the captured flag is true; when it is
                // false, nothing is called and only Unit is returned.
                if (networkState.element) {
                    Logger.get().debug(ConstraintTrackers.TAG, "NetworkRequestConstraintController unregister callback");
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                }
                return unitValue;
            }
            // Kinds 1 to 3 do no work themselves: each posts a runnable wrapping the callback and
            // third value onto the given Executor, so the callback runs on that executor's thread.
            case 1:
                ((Executor) first).execute(new CallbackRunnable(6, (CredentialManagerCallback) second, third));
                return unitValue;
            case 2:
                ((Executor) first).execute(new CallbackRunnable(7, (CredentialManagerCallback) second, (TaskHolder) third));
                return unitValue;
            case 3:
                ((Executor) first).execute(new ExecutorTask((CredentialManagerCallback) second, (ResultHolder) third, 1));
                return unitValue;
            case 4: {
                MainActivity mainActivity = (MainActivity) first;
                JSONObject question = (JSONObject) second;
                JSONObject data = (JSONObject) third;
                int mode = MainActivity.DEFAULT_MODE;
                String key = mainActivity.questionKey(question);
                EditText editText = new EditText(mainActivity);
                SessionStore store = mainActivity.store;
                // A store that was never set throws an uninitialized-property exception instead of
                // showing an empty note.
                if (store == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // The editor is pre-filled with whatever note the store holds for this question's
                // key, so opening the dialog again shows the earlier text.
                editText.setText(store.getQuestionNote(key));
                editText.setHint("풀이 과정, 공식, 헷갈린 이유를 적으세요.");
                editText.setMinLines(5);
                editText.setGravity(48);
                // The cancel button has no listener and just closes the dialog; the delete and
                // save buttons receive the same key and data, and save also gets the EditText to
                // read from.
                new AlertDialog.Builder(mainActivity)
                        .setTitle("문항 메모")
                        .setView(editText)
                        .setNegativeButton("취소", null)
                        .setNeutralButton("삭제", new FilterDialogListener(mainActivity, key, data, 3))
                        .setPositiveButton("저장", new NoteSaveListener(mainActivity, key, editText, data))
                        .show();
                return unitValue;
            }
            case 5: {
                MainActivity mainActivity = (MainActivity) first;
                String url = (String) second;
                JSONObject data = (JSONObject) third;
                int mode = MainActivity.DEFAULT_MODE;
                // Falls back to a fixed label when the data has no image_alt entry.
                String imageAlt = data.optString("image_alt", "문항 그림");
                Intrinsics.checkNotNullExpressionValue(imageAlt, "optString(...)");
                mainActivity.showZoomDialog(url, imageAlt);
                return unitValue;
            }
            case 6: {
                MainActivity mainActivity = (MainActivity) first;
                JSONArray items = (JSONArray) second;
                JSONObject config = (JSONObject) third;
                int mode = MainActivity.DEFAULT_MODE;
                // The loading message is shown before the request starts; the loader, click
                // handler and result handler passed to launchRequest then take over.
                mainActivity.showLoading("오답 복습 CBT를 만들고 있습니다.", null);
                mainActivity.launchRequest(new PracticeLoader(mainActivity, items, null, 1), new MainActivityClickHandler(mainActivity, 17), new ExamResultActionHandler(3, mainActivity, config), true);
                return unitValue;
            }
            // Any kind outside 0 to 6 lands here, so this path expects a WorkProgressUpdater, a
            // UUID and a Data.
            default: {
                WorkProgressUpdater this$0 = (WorkProgressUpdater) first;
                UUID id = (UUID) second;
                Data progress = (Data) third;
                String uuid = id.toString();
                Logger logger = Logger.get();
                String TAG = WorkProgressUpdater.TAG;
                logger.debug(TAG, "Updating progress for " + id + " (" + progress + ')');
                WorkDatabase workDatabase = this$0.database;
                // The spec lookup, state check and progress write all happen inside one
                // transaction.
                workDatabase.beginTransaction();
                try {
                    WorkSpec workSpec = workDatabase.workSpecDao().getWorkSpec(uuid);
                    // A missing spec means the worker has already finished, so the call is
                    // rejected with an IllegalStateException that reaches the catch below.
                    if (workSpec == null) {
                        throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    }
                    // Progress is written only while the spec is RUNNING; in any other state only
                    // a warning is logged, yet the transaction is still marked successful.
                    if (workSpec.state == WorkInfo.State.RUNNING) {
                        ProgressUpdate update = new ProgressUpdate(uuid, progress);
                        ProgressDao progressDao = (ProgressDao) workDatabase.workProgressDao();
                        DBUtil.runDatabaseBlock(progressDao.database, false, true, new ProgressRunnable(11, progressDao, update));
                    } else {
                        Logger.get().warning(TAG, "Ignoring setProgressAsync(...). WorkSpec (" + uuid + ") is not in a RUNNING state.");
                    }
                    workDatabase.setTransactionSuccessful();
                } catch (Throwable th) {
                    try {
                        Logger.get().error(TAG, "Error updating Worker progress", th);
                        throw th;
                    } finally {
                        workDatabase.endTransaction();
                    }
                }
                // Reached only when no exception was thrown, so endTransaction runs exactly once
                // on each path.
                workDatabase.endTransaction();
                return null;
            }
        }
    }
}
