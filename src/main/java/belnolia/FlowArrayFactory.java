package belnolia;

import flows.ConstraintFlow;

import functions.Function0;

public final class FlowArrayFactory implements Function0 {
    public final ConstraintFlow[] flows;

    public FlowArrayFactory(ConstraintFlow[] constraintFlowArr) {
        this.flows = constraintFlowArr;
    }

    @Override // functions.Function0
    public final Object invoke() {
        // Creates one slot per flow, so the array length always equals flows.length. Every entry
        // starts as null.
        return new FlowSlot[this.flows.length];
    }
}
