/*
 * Fits the suspend block shape that initConsent passes to its IO step. Invoking it returns at once
 * without suspending, and all constructor arguments are discarded.
 */
package app.cbt.ui

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kr.co.jalsanix.cbt.MainActivity

/** The IO step that StartupJob.initConsent runs before the consent update; its result is unused and nothing shows what it did, so it does no work. */
class ConsentIoStep(
    @Suppress("UNUSED_PARAMETER") activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = Unit
}
