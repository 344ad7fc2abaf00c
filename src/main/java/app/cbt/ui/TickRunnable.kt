/*
 * Runs on the activity's main handler in one of two modes. Mode 0 waits for the keyguard to
 * unlock, polling every 500 ms while countdownPending is set and the activity is alive, then shows
 * the saved notice once. Any other mode is a one-second attempt timer: each tick adds one to
 * active_seconds and to this question's entry in question_times, shows the formatted total in
 * statusView, and reposts itself.
 */
package app.cbt.ui

import android.app.KeyguardManager
import android.content.Context
import kr.co.jalsanix.cbt.MainActivity
import org.json.JSONArray
import org.json.JSONObject

class TickRunnable(
    private val activity: MainActivity,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                if (activity.countdownPending && !activity.isFinishing && !activity.isDestroyed) {
                    val keyguardManager = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                    if (!keyguardManager.isKeyguardLocked) {
                        activity.showSavedNotice()
                    } else {
                        activity.mainHandler.postDelayed(this, 500L)
                    }
                }
            }
            else -> {
                // Returning without reposting is the only way this loop stops, so clearing
                // timerRunning ends it at the next tick; a null currentAttempt still reposts.
                if (!activity.timerRunning) return
                val currentAttempt = activity.currentAttempt
                if (currentAttempt != null) {
                    val activeSeconds = currentAttempt.optInt("active_seconds", 0) + 1
                    currentAttempt.put("active_seconds", activeSeconds)
                    val questions = currentAttempt.optJSONArray("questions") ?: JSONArray()
                    val currentQuestion = questions.optJSONObject(activity.questionIndex)
                    // Falls back to questionIndex + 1 when the entry or its number is missing, so
                    // index 2 is counted under key "3".
                    val questionNumber = currentQuestion?.optInt("number", activity.questionIndex + 1) ?: (activity.questionIndex + 1)

                    val questionTimes =
                        currentAttempt.optJSONObject("question_times") ?: JSONObject().also {
                            currentAttempt.put("question_times", it)
                        }

                    questionTimes.put(
                        questionNumber.toString(),
                        questionTimes.optInt(questionNumber.toString(), 0) + 1
                    )
                    activity.statusView?.text =
                        MainActivity.formatDuration(currentAttempt.optInt("active_seconds", 0))
                    // Progress is saved every 15 active seconds
                    if (currentAttempt.optInt("active_seconds", 0) % 15 == 0 && !activity.store.saveProgress(
                            currentAttempt
                        )
                    ) {
                        // A failed save opens the error dialog but does not stop the timer.
                        activity.showStorageErrorDialog(null)
                    }
                }

                activity.mainHandler.postDelayed(this, 1000L)
            }
        }
    }
}
