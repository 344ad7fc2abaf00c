/*
 * Runs a suspending request on the IO dispatcher and passes its result to onSuccess only while the
 * request still belongs to the current activity state. A failure is first checked against the same
 * state. An I/O error or one of three listed status codes then stores a short network diagnostic
 * in the activity's preferences. Each reported failure gets a user message through onMessage.
 * Retryable failures also open a single confirm dialog whose positive button reruns the block
 * through DeferredRunner.
 */
package app.cbt.ui

import android.app.AlertDialog
import android.os.Build
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kr.co.jalsanix.cbt.MainActivity
import org.json.JSONObject
import java.io.IOException
import java.net.SocketTimeoutException
import kotlin.coroutines.Continuation

@Suppress("UNCHECKED_CAST")
suspend fun <T> CoroutineScope.RetryDialogCoroutine(token: Long, activity: MainActivity, requestScreen: String, isSubmit: Boolean, onSuccess: (T) -> Unit, onMessage: (String) -> Unit, block: suspend () -> T) {
    val submitTokenValid = isSubmit
    val minSdk = 504
    val maxSdk = 503
    val currentScreenId = 502
    try {
        // The block runs off the main thread, and the rest of the function resumes in the caller's
        // context, so the callbacks and dialog run there.
        val result = withContext(Dispatchers.IO) { block() }
        val route = RouteHelper.tabs
        val primary = activity.currentScreen
        // The result is dropped if the scope was cancelled, if activity.elapsedSeconds no longer
        // equals token, or if a submit request came from a screen that is no longer current.
        if (isActive && token == activity.elapsedSeconds && (!isSubmit || requestScreen == primary)) onSuccess(result)
    } catch (cancellation: CancellationException) {
        // Cancellation is rethrown so it reaches the coroutine machinery rather than being shown
        // as a failure.
        throw cancellation
    } catch (t: Exception) {
        val route = RouteHelper.tabs
        val tracksList = activity.currentScreen
        val minSdkState = token == activity.elapsedSeconds && (!isSubmit || requestScreen == tracksList)
        // Only report when the request still belongs to the screen that is shown.
        if (isActive && minSdkState) {
            // Any exception other than AppException counts as status 0, so it is matched only by
            // the IOException checks.
            val statusCode = if (t is AppException) t.code else 0
            val command = t is IOException
            if (command || statusCode in arrayOf(maxSdk, currentScreenId, minSdk)) {
                val diagnostic: JSONObject? = JSONObject().put("app_version", "1.0.13")
                    .put("android_api", Build.VERSION.SDK_INT).put("event_type", "network")
                    .put("summary", "screen=${activity.currentScreen.take(24)} status=$statusCode type=${t::class.java.simpleName}".take(800))
                val editor = activity.store.prefs.edit()
                if (diagnostic == null) {
                    editor.remove("pending_diagnostic")
                } else {
                    editor.putString("pending_diagnostic", diagnostic.toString())
                }
                editor.apply()
            }
            // The order matters: SocketTimeoutException is also an IOException, so it must be
            // tested before the general connection message.
            val locText = when {
                t is StudyException || t is ProfileSpec -> t.message.orEmpty().ifBlank { "기기 기록을 보존하지 못했습니다. 저장공간을 확인해 주세요." }
                t is SocketTimeoutException -> "서버 응답이 늦습니다. 기기 기록은 보존했으니 잠시 후 다시 시도해 주세요."
                t is IOException -> "인터넷 연결을 확인해 주세요. 기기 기록은 보존했으며 연결 후 다시 저장할 수 있습니다."
                else -> when (if (t is AppException) t.code else 0) {
                    401, 403 -> "학습 세션이 만료되었습니다. 기기 기록은 보존했으니 다시 연결해 주세요."
                    429 -> "요청이 많아 잠시 기다려야 합니다. 잠시 후 다시 시도해 주세요."
                    in 500..Int.MAX_VALUE -> "서버가 잠시 불안정합니다. 기기 기록은 보존했으니 잠시 후 다시 시도해 주세요."
                    // A Korean server message is shown as is.
                    in arrayOf(400, 404, 409) -> if (t.message.orEmpty().any { it.code in 0xac00..0xd7a3 }) t.message.orEmpty().take(180) else "요청을 처리하지 못했습니다. 잠시 후 다시 시도해 주세요."
                    else -> "요청을 처리하지 못했습니다. 잠시 후 다시 시도해 주세요."
                }
            }
            onMessage(locText)
            // StudyException and ProfileSpec show their message only and never offer a retry.
            if (t is StudyException || t is ProfileSpec) return
            // A retry is offered only for I/O errors or the listed codes, so 404 shows its message
            // and stops here.
            if (!command && statusCode !in arrayOf(401, 403, 429, 500, currentScreenId, maxSdk, minSdk)) return
            val dialogDeferred = DeferredRunner(activity, block as Function1<Continuation<T>, Any?>, onSuccess, onMessage, submitTokenValid)
            // confirmShowing keeps a second failure from stacking another dialog, and the
            // finishing and destroyed checks avoid showing on a dead window.
            if (!activity.confirmShowing && !activity.isFinishing && !activity.isDestroyed) {
                activity.confirmShowing = true
                val inspectableScene = AlertDialog.Builder(activity).setTitle("연결을 다시 시도할까요?").setMessage(locText).setNegativeButton("나중에", null).setPositiveButton("다시 시도", ActionClickListener(0, dialogDeferred))
                    .create()
                activity.confirmDialog = inspectableScene
                inspectableScene.setOnDismissListener(DialogDismissListener(activity, inspectableScene, 0))
                inspectableScene.show()
            }
        }
    }
}
