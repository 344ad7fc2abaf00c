/*
 * Uploads the stored diagnostic record on the IO dispatcher through SuspendApiCall kind 0, then
 * removes pending_diagnostic from the preferences. The removal follows the call inside the same
 * runCatching, so it runs only when the call returns without throwing. Any error, including
 * cancellation, is swallowed.
 */
package app.cbt.ui

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.jalsanix.cbt.MainActivity
import org.json.JSONObject

/** Launch block of the catalog sync: sends the stored pending_diagnostic and removes it once the server has it. */
class DiagnosticUpload(
    private val activity: MainActivity,
    private val diagnostic: JSONObject,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(p1: CoroutineScope) {
        // A failed upload keeps the record, so the next sync sends it again.
        runCatching {
            withContext(Dispatchers.IO, SuspendApiCall(0, null, activity, diagnostic) as suspend CoroutineScope.() -> Any?)
            activity.store.prefs.edit().remove("pending_diagnostic").apply()
        }
    }
}
