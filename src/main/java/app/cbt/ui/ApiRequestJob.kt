package app.cbt.ui

import kotlinx.coroutines.sync.withLock
import kr.co.jalsanix.cbt.MainActivity
import org.json.JSONObject

/**
 * Submits a request payload to the backend while holding [requestQueue], so that requests are sent
 * one at a time.
 */
internal suspend fun MainActivity.sendApiRequest(request: JSONObject): JSONObject = requestQueue.withLock {
    // This shares the lock with the sync loop, so a submission never overlaps an attempt save.
    api.submitAttempt(request)
}
