// RestrictedContinuationImpl is internal to the Kotlin runtime and AbstractCoroutine is internal kotlinx API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package coroutines

import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.Continuation
import kotlinx.coroutines.AbstractCoroutine

class b_2(
    a: AbstractCoroutine<Any?>,
    @JvmField val m: AbstractCoroutine<Any?>,
    @JvmField val l: suspend AbstractCoroutine<Any?>.() -> Any?
) : RestrictedContinuationImpl(a) {
    @JvmField
    var k = 0

    // The first resume starts the block on the receiver; the second only hands its result back.
    override fun invokeSuspend(o: Result<Any?>): Any? {
        val k = this.k
        if (k != 0) {
            if (k != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            this.k = 2
            o.getOrThrow()
            return o.getOrThrow()
        }
        // Moving to 1 before the block runs makes the next resume return the result instead of
        // starting the block again.
        this.k = 1
        o.getOrThrow()
        return (l as Function2<AbstractCoroutine<Any?>, Continuation<Any?>, Any?>).invoke(m, this)
    }
}
