package belnolia

import kotlinx.coroutines.flow.FlowCollector

// Emits the first state that differs from ConstraintsMet, or ConstraintsMet when every state equals it.
val combineConstraintsStates: suspend FlowCollector<ConstraintsState>.(Array<ConstraintsState>) -> Unit = { values ->
    emit(values.firstOrNull { it != ConstraintsMet.INSTANCE } ?: ConstraintsMet.INSTANCE)
}
