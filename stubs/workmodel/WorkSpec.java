// Stand-in for androidx.work.impl.model.WorkSpec as the newer constraint tracker reads it (constraints with a network request).
package workmodel;

import work.Constraints;

public class WorkSpec {
    public Constraints constraints = new Constraints();
}
