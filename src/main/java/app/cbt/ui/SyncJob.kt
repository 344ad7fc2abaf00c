package app.cbt.ui

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import kr.co.jalsanix.cbt.MainActivity

/**
 * Waits for sync requests. After each one it waits five seconds, drops the requests queued in the
 * meantime and sends the saved attempt while holding [requestQueue], recording whether the sync
 * succeeded. Ends when the request channel is closed.
 */
internal suspend fun MainActivity.runSyncLoop() {
    for (request in syncRequests) {
        // Requests made within five seconds collapse into one send of the latest saved attempt.
        delay(5_000L)

        // Requests that arrived during the wait are handled by this run.
        while (syncRequests.tryReceive().isSuccess) {
        }

        // With no saved attempt nothing is sent and the last sync state stays as it was.
        val saved = store.getSavedAttempt() ?: continue

        try {
            requestQueue.withLock {
                api.saveAttempt(saved)
            }
            store.setLastSyncState("synced")
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            store.setLastSyncState("failed")
        }
    }
}
