// Stand-in for androidx.work.impl.constraints.WorkConstraintsTracker.
package trackers;

public class ConstraintTracker {
}
