// ContinuationImpl is internal to the Kotlin runtime and AbstractCoroutine is internal kotlinx API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.AbstractCoroutine

class c_2(
    a: AbstractCoroutine<Any?>,
    h1: CoroutineContext,
    @JvmField val n: suspend AbstractCoroutine<Any?>.() -> Any?,
    @JvmField val o: AbstractCoroutine<Any?>
) : ContinuationImpl(a, h1) {
    @JvmField
    var m = 0

    // Same as b_2, but for a completion that carries its own context.
    override fun invokeSuspend(o: Result<Any?>): Any? {
        val m = this.m
        if (m != 0) {
            if (m != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            // Resuming in state 2 throws, so each instance finishes once.
            this.m = 2
            o.getOrThrow()
            return o.getOrThrow()
        }
        // Set before invoking, so the following resume only returns the block's result.
        this.m = 1
        o.getOrThrow()
        return (n as Function2<AbstractCoroutine<Any?>, Continuation<Any?>, Any?>).invoke(this.o, this)
    }
}
