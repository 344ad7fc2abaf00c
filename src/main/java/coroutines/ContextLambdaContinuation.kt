// ContinuationImpl is internal to the Kotlin runtime and AbstractCoroutine is internal kotlinx API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.AbstractCoroutine

class ContextLambdaContinuation(
    completion: AbstractCoroutine<Any?>,
    context: CoroutineContext,
    @JvmField val block: suspend AbstractCoroutine<Any?>.() -> Any?,
    @JvmField val receiver: AbstractCoroutine<Any?>
) : ContinuationImpl(completion, context) {
    @JvmField
    var label = 0

    // Same as LambdaContinuation, but for a completion that carries its own context.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val label = this.label
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            // Resuming in state 2 throws, so each instance finishes once.
            this.label = 2
            result.getOrThrow()
            return result.getOrThrow()
        }
        // Set before invoking, so the following resume only returns the block's result.
        this.label = 1
        result.getOrThrow()
        return (block as Function2<AbstractCoroutine<Any?>, Continuation<Any?>, Any?>).invoke(receiver, this)
    }
}
