/*
 * Runnable posted for MainActivity work, with variant choosing the job: refresh the screen, mark
 * the timer elapsed, start the startup coroutine once, set or clear the save-status text, or
 * resume pending work. It reads and writes the activity's public flags directly, so it must run on
 * the thread that owns those fields.
 */
package app.cbt.ui;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kr.co.jalsanix.cbt.MainActivity;

public final class MainActivityTask implements Runnable {
   public final int variant;
   public final MainActivity activity;

   public MainActivityTask(MainActivity activity, int variant) {
      this.variant = variant;
      this.activity = activity;
   }

   @Override
   public final void run() {
      int variant = this.variant;
      MainActivity activity = this.activity;
      switch (variant) {
         case 0:
            // A refresh posted late can run after the activity starts finishing; the guard skips
            // it then.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
               activity.refreshCurrentScreen();
            }
            return;
         case 1:
            activity.timerElapsed = true;
            return;
         case 2:
            // Start the background job only once
            if (!activity.backgroundJobStarted) {
               activity.backgroundJobStarted = true;
               // lifecycleScope ties the job to the activity's lifecycle, so it is cancelled when
               // the activity is destroyed.
               BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupJob(activity, null, 0));
            }
            return;
         case 3:
            // Variants 3 and 4 both pass null, while variant 5 passes a message saying the last
            // position could not be saved for lack of storage and the older recovery copy was
            // kept.
            activity.updateSaveStatus(null);
            return;
         case 4:
            activity.updateSaveStatus(null);
            return;
         case 5:
            activity.updateSaveStatus("기기 저장공간 문제로 마지막 진행 위치를 저장하지 못했습니다. 기존 복구본은 보존했습니다.");
            return;
         default:
            // Pending work only resumes while the activity is not paused.
            if (!activity.isPaused) {
               activity.resumePendingWork();
            }
            return;
      }
   }
}
