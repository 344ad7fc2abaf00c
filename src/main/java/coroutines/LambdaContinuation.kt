package coroutines

import k5.g_2
import kotlin.coroutines.Continuation

class b_2(
    a: c6.a_2,
    @JvmField val m: c6.a_2,
    @JvmField val l: suspend c6.a_2.() -> Any?
) : g_2(a) {
    @JvmField
    var k = 0

    // The first resume starts the block on the receiver; the second only hands its result back.
    override fun n(o: Any?): Any? {
        val k = this.k
        if (k != 0) {
            if (k != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            this.k = 2
            g4.a_2.w(o)
            return o
        }
        // Moving to 1 before the block runs makes the next resume return the result instead of
        // starting the block again.
        this.k = 1
        g4.a_2.w(o)
        return (l as Function2<c6.a_2, Continuation<Any?>, Any?>).invoke(m, this)
    }
}
