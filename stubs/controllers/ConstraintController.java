// Stand-in for the androidx.work network-request constraint controller interface.
package controllers;

import kotlinx.coroutines.flow.Flow;
import work.Constraints;
import workmodel.WorkSpec;

public interface ConstraintController {
    boolean isNetworkConstrained(WorkSpec workSpec);

    Flow observeConstraints(Constraints constraints);
}
