// Stand-in for androidx.work.impl.constraints.ConstraintsState.
package belnolia;

public class ConstraintsState {
}
