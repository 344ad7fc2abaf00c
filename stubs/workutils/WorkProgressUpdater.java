// Stand-in for androidx.work.impl.utils.WorkProgressUpdater: TAG and its WorkDatabase.
package workutils;

import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;

public class WorkProgressUpdater {
    public static final String TAG = Logger.tagWithPrefix("WorkProgressUpdater");
    public WorkDatabase database;
}
