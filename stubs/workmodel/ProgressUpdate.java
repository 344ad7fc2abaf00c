// Stand-in for androidx.work.impl.model.WorkProgress (work spec id and progress data).
package workmodel;

import androidx.work.Data;

public class ProgressUpdate {
    public final String workSpecId;
    public final Data progress;

    public ProgressUpdate(String workSpecId, Data progress) {
        this.workSpecId = workSpecId;
        this.progress = progress;
    }
}
