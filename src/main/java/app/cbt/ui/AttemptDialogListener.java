/*
 * Dispatches a dialog click on a fixed action code, always acting on one attempt object. Action 0
 * stops the activity's current loading work and submits the attempt for grading and saving. Action
 * 1 reopens the attempt in practice or exam mode, picked by the clicked item. Any other action
 * opens a review of the attempt.
 */
package app.cbt.ui;

import android.content.DialogInterface;

import kotlinx.coroutines.Job;

import kr.co.jalsanix.cbt.MainActivity;

import org.json.JSONObject;

public final class AttemptDialogListener implements DialogInterface.OnClickListener {

    public final int action;
    public final MainActivity activity;
    public final JSONObject attempt;

    public AttemptDialogListener(int action, MainActivity activity, JSONObject attempt) {
        this.action = action;
        this.activity = activity;
        this.attempt = attempt;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int action = this.action;
        JSONObject attempt = this.attempt;
        MainActivity activity = this.activity;
        switch (action) {
            case 0: {
                int mode = MainActivity.DEFAULT_MODE;
                // Cancels the refresh and the running load job, nulls the field and empties the
                // queued sync requests, so nothing from an earlier load is still pending when
                // grading starts.
                activity.cancelRefresh();
                Job job = activity.loadJob;
                if (job != null) {
                    job.cancel(null);
                }

                activity.loadJob = null;
                // Drain queued events from the channel.
                while (ChannelDrain.poll(activity.syncRequests)) {
                }

                // Shows a loading message while the request below runs.
                activity.showLoading("채점하고 기록을 저장하고 있습니다.", null);
                // The attempt goes to both the request job and the first handler; the second
                // handler is built with code 13.
                activity.launchRequest(new ApiRequestJob(activity, attempt, null), new ExamResultActionHandler(attempt, activity), new SettingsActionHandler(activity, 13), true);
                return;
            }
            case 1: {
                int mode = MainActivity.DEFAULT_MODE;
                dialog.dismiss();

                String modeName;
                // Item 0 means practice, and any other index means exam.
                if (which == 0) {
                    modeName = "practice";
                } else {
                    modeName = "exam";
                }

                activity.getClass();

                // A missing, zero or negative question_count is raised to 1, e.g. 0 gives 1 and 40
                // stays 40.
                int count = attempt.optInt("question_count");
                activity.openQuestion(attempt, modeName, count < 1 ? 1 : count, true);
                return;
            }
            default: {
                int mode = MainActivity.DEFAULT_MODE;
                activity.startReview(attempt);
                return;
            }
        }
    }
}
