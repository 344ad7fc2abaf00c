// Stand-in for androidx.work.impl.constraints.ConstraintsState (element of the combine array).
package belnolia;

public class FlowSlot {
}
