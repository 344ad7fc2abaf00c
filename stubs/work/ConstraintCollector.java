// Stand-in for the androidx.work constraint-tracking suspend lambdas (kind 4: network callback flow, kind 5: listen); collects nothing.
package work;

import belnolia.ConstraintListener;
import belnolia.NetworkConstraintController;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import trackers.ConstraintTracker;
import workmodel.WorkSpec;

/**
 * Both constructors keep only kind and drop every other argument, and invoke returns Unit.INSTANCE
 * at once.
 */
public class ConstraintCollector implements Function2<Object, Object, Object> {
    public final int kind;

    public ConstraintCollector(ConstraintTracker tracker, WorkSpec workSpec, ConstraintListener listener, Continuation continuation, int kind) {
        this.kind = kind;
    }

    public ConstraintCollector(Constraints constraints, NetworkConstraintController controller, Continuation continuation, int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return Unit.INSTANCE;
    }
}
