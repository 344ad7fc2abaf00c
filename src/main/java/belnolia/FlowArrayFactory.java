/*
 * Allocates an empty ConstraintsState array, one slot per flow held by this factory, whenever
 * invoke() is called.
 */
package belnolia;

import kotlinx.coroutines.flow.Flow;

import kotlin.jvm.functions.Function0;

public final class FlowArrayFactory implements Function0 {
    public final Flow[] flows;

    public FlowArrayFactory(Flow[] constraintFlowArr) {
        this.flows = constraintFlowArr;
    }

    @Override // functions.Function0
    public final Object invoke() {
        // Every slot starts null; for three flows the result is a length-3 array of nulls.
        return new ConstraintsState[this.flows.length];
    }
}
