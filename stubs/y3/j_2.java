// Stand-in for Google Play services y3.j_2 (GoogleApi): b(kind, call) runs a call; without Play services the task never completes.
package y3;

import android.content.Context;
import com.google.android.gms.tasks.Task;

public class j_2 {
    public final Context context;

    public j_2(Context context, e_2 api, b_2 options, i_2 settings) {
        this.context = context;
    }

    public final Task b(int kind, z3.j_2 call) {
        return new Task<>();
    }
}
