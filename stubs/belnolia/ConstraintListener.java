// Stand-in for androidx.work.impl.constraints.OnConstraintsStateChangedListener.
package belnolia;

public interface ConstraintListener {
}
