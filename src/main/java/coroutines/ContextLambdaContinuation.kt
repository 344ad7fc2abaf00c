package coroutines

import kotlin.coroutines.Continuation

class c_2(
    a: c6.a_2,
    h1: i5.h,
    @JvmField val n: suspend c6.a_2.() -> Any?,
    @JvmField val o: c6.a_2
) : k5.c_2(a, h1) {
    @JvmField
    var m = 0

    // Same as b_2, but for a completion that carries its own context.
    override fun n(o: Any?): Any? {
        val m = this.m
        if (m != 0) {
            if (m != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            // Resuming in state 2 throws, so each instance finishes once.
            this.m = 2
            g4.a_2.w(o)
            return o
        }
        // Set before invoking, so the following resume only returns the block's result.
        this.m = 1
        g4.a_2.w(o)
        return (n as Function2<c6.a_2, Continuation<Any?>, Any?>).invoke(this.o, this)
    }
}
