package app.cbt.ui

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.jalsanix.cbt.MainActivity
import org.json.JSONObject

/**
 * Sends the given session report and records [reportedAt] on success. Failures are ignored;
 * [closing] is cleared in every case.
 */
internal suspend fun MainActivity.sendSessionReport(reportedAt: Long, report: JSONObject) {
    try {
        withContext(Dispatchers.IO) { api.sendSessionReport(report) }
        // This runs only when the send did not throw, so a failure keeps the previous timestamp.
        store.setAdMetricsSentAt(reportedAt)
    } catch (error: Exception) {
        // Failures are ignored.
    } finally {
        // Being in finally, this also runs on failure and cancellation.
        closing = false
    }
}

/**
 * Sends the session report and, if that succeeds, stores [reportedAt] (never negative) as the
 * last reporting time. Failures are ignored.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun MainActivity.reportSession(reportedAt: Long) {
    val queuedResult = runCatching {
        withContext(Dispatchers.IO, TelemetrySyncTask(this, null, 0) as suspend CoroutineScope.() -> Any?)
    }

    if (queuedResult.isSuccess) {
        // A negative time is stored as zero. For example, -5 becomes 0.
        store.prefs.edit()
            .putLong("app_session_reported_at", reportedAt.coerceAtLeast(0L))
            .apply()
    }
}

/** Launch block for [reportSession], started from Java with the report time. */
class SessionReportJob(
    private val activity: MainActivity,
    private val reportedAt: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = activity.reportSession(reportedAt)
}
