/*
 * Turns a view into a swipe-up button. Move events lift the view with the finger and can fire the
 * click mid-gesture; up decides whether the swipe went far enough; cancel only snaps the view
 * back. Positions use raw screen Y, so the view's own translation does not skew the measured
 * distance.
 */
package app.cbt.ui;

import android.view.MotionEvent;
import android.view.View;

import kr.co.jalsanix.cbt.MainActivity;

/**
 * Fires a click once the finger travels 72dp upward. swipeStartY holds the down Y and swipeFired the
 * already-fired flag, and each new down resets both.
 */
public final class SwipeToConfirmTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public SwipeToConfirmTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        MainActivity activity;
        boolean triggered;
        switch (action) {
            // Action codes follow MotionEvent: 0 is down, 1 up, 2 move and 3 cancel. Any other
            // action returns false and is left unhandled.
            case 0:
                activity = this.activity;
                activity.swipeStartY = event.getRawY();
                activity.swipeFired = false;
                return true;
            case 1:
                activity = this.activity;
                triggered = activity.swipeStartY - event.getRawY() >= activity.dpToPx(72);
                v.animate().translationY(0.0f).setDuration(120L).start();
                // A click already fired during the move is not repeated. A short swipe that never
                // fired shows a toast asking the user to push further.
                if (!activity.swipeFired && triggered) {
                    activity.swipeFired = true;
                    v.performClick();
                } else {
                    if (activity.swipeFired) {
                        return true;
                    }
                    activity.showToast("조금 더 위로 밀어 주세요.");
                }
                return true;
            case 2:
                // Downward drags count as 0. The view lifts at most 20dp, so it only nudges while
                // the finger keeps travelling toward the 72dp threshold.
                float dragDistance = Math.max(0.0f, this.activity.swipeStartY - event.getRawY());
                v.setTranslationY(-Math.min(dragDistance, this.activity.dpToPx(20)));
                if (!this.activity.swipeFired && dragDistance >= this.activity.dpToPx(72)) {
                    activity = this.activity;
                    activity.swipeFired = true;
                    v.performClick();
                }
                return true;
            case 3:
                v.animate().translationY(0.0f).setDuration(120L).start();
                return true;
            default:
                return false;
        }
    }
}
