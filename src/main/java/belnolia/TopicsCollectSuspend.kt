package belnolia

import kotlinx.coroutines.flow.FlowCollector

// Emits the first state that differs from a_2.a, or a_2.a when every state equals it.
val j_2: suspend FlowCollector<c_2>.(Array<c_2>) -> Unit = { values ->
    emit(values.firstOrNull { it != a_2.a } ?: a_2.a)
}
