// RestrictedContinuationImpl is internal to the Kotlin runtime and AbstractCoroutine is internal kotlinx API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package coroutines

import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.Continuation
import kotlinx.coroutines.AbstractCoroutine

class LambdaContinuation(
    completion: AbstractCoroutine<Any?>,
    @JvmField val receiver: AbstractCoroutine<Any?>,
    @JvmField val block: suspend AbstractCoroutine<Any?>.() -> Any?
) : RestrictedContinuationImpl(completion) {
    @JvmField
    var label = 0

    // The first resume starts the block on the receiver; the second only hands its result back.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val label = this.label
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            this.label = 2
            result.getOrThrow()
            return result.getOrThrow()
        }
        // Moving to 1 before the block runs makes the next resume return the result instead of
        // starting the block again.
        this.label = 1
        result.getOrThrow()
        return (block as Function2<AbstractCoroutine<Any?>, Continuation<Any?>, Any?>).invoke(receiver, this)
    }
}
