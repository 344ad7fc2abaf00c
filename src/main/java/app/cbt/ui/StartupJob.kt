/*
 * Holds the startup coroutine bodies, chosen by kind. The consent path runs ConsentIoStep on the
 * IO dispatcher, then, if still active, stores the consent object on the activity and queues a
 * ConsentRequestTask on the SDK executor with a NotificationConsentHandler for success and one for
 * failure. The other two paths run TelemetrySyncTask on IO, one at once and one after 600 ms,
 * ignoring its failures.
 */
package app.cbt.ui

import app.cbt.session.ConsentRequestTask
import com.google.android.gms.internal.consent_sdk.b3_2
import com.google.android.gms.internal.consent_sdk.d
import com.google.android.gms.internal.consent_sdk.e7
import com.google.android.ump.ConsentRequestParameters
import java.util.Queue
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kr.co.jalsanix.cbt.MainActivity

class StartupJob(
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    /** Launch block: kind 0 is the consent start, 1 the storage report, 2 the delayed preferences upload. */
    override suspend fun invoke(p1: CoroutineScope) {
        // Any kind other than 0 or 1 takes the delayed path.
        when (kind) {
            0 -> p1.initConsent(activity)
            1 -> loadAttempt(activity)
            else -> delayedLoadAttempt(activity)
        }
    }

    companion object {
    @Suppress("UNCHECKED_CAST")
    suspend fun CoroutineScope.initConsent(activity: MainActivity) {
        withContext(Dispatchers.IO, ConsentIoStep(activity, null, 2) as suspend CoroutineScope.() -> Any?)
        // Checked after the IO step returns, since the activity may have closed while it ran; in
        // that case the consent request is never sent.
        if (!isActive || activity.isFinishing || activity.isDestroyed) {
            return
        }

        activity.consentInformation = (d.c(activity).h as e7).c() as b3_2
        val requestParameters = ConsentRequestParameters(10)
        val consentInformation = activity.consentInformation
        val successListener = NotificationConsentHandler(activity)
        val failureListener = NotificationConsentHandler(activity)

        // Consent information update request, handed to the consent SDK's executor
        synchronized(consentInformation.d) {
            consentInformation.g = true
        }
        consentInformation.i = requestParameters

        (consentInformation.f.f.get() as Queue<Long>).add(System.currentTimeMillis())
        val consentManager = consentInformation.b
        (consentManager.c as Executor).execute(
            ConsentRequestTask(consentManager, activity, requestParameters, successListener, failureListener, 1),
        )
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun loadAttempt(activity: MainActivity) {
        // runCatching also catches CancellationException, so a cancelled sync does not propagate
        // from here.
        runCatching {
            withContext(Dispatchers.IO, TelemetrySyncTask(activity, null, 1) as suspend CoroutineScope.() -> Any?)
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun delayedLoadAttempt(activity: MainActivity) {
        // This delay sits outside runCatching, so cancellation during the wait throws and the sync
        // never starts.
        delay(600)
        runCatching {
            withContext(Dispatchers.IO, TelemetrySyncTask(activity, null, 2) as suspend CoroutineScope.() -> Any?)
        }
    }
}
}
