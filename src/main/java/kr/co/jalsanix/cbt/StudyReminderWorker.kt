/*
 * Posts the daily study reminder notification when the user has enabled it and today is one of the
 * chosen weekdays. It reads the "daily_reminder" flag and the "reminder_days" weekday mask from
 * the session preferences. It then makes sure the notification channel exists and posts a
 * notification that opens MainActivity. Each path returns success, so WorkManager never retries a
 * skipped day.
 */
package kr.co.jalsanix.cbt

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.ListenableWorker.Result
import app.cbt.ui.AttemptCacheHelper
import app.cbt.ui.QuizFilters
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference

class StudyReminderWorker(
    context: Context,
    params: WorkerParameters
) : Worker(context, params) {

    override fun doWork(): Result {
        val appContext = applicationContext
        val prefs = appContext.getSharedPreferences("j3_native_session_v1", Context.MODE_PRIVATE)
        val attemptDb = AttemptCacheHelper(appContext.applicationContext, "j3_offline_attempts.db", null, 2)
        AtomicReference<Any?>(null)
        if (!prefs.getBoolean("daily_reminder", false)) return Result.success()

        val filters = object { val allFilterKeys = QuizFilters.allFilterKeys; fun normalizeMask(m: Int) = QuizFilters.normalizeMask(m) }
        val sessionDate = filters.allFilterKeys
        // With no saved mask, the default of seven set bits selects every day of the week.
        val maxSession = filters.normalizeMask(prefs.getInt("reminder_days", 0b1111111))
        val today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) // 1 = Sunday, 2 = Monday ... 7 = Saturday
        // Bit 0 is Sunday, so Monday (today = 2) gives 1 shl 1 = 0b10.
        val dayBit = 1 shl (today - 1)
        if (today !in 1..7 || (filters.normalizeMask(maxSession) and dayBit) == 0) return Result.success()

        val notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel that already exists performs no operation, so this is repeated on
        // each run and not persisted.
        notificationManager.createNotificationChannel(
            NotificationChannel("j3_study_reminder", "CBT 학습 알림", NotificationManager.IMPORTANCE_DEFAULT)
        )

        // FLAG_IMMUTABLE is required from Android 12, and the fixed request code 7001 means each
        // run reuses the same PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            appContext,
            7001,
            Intent(appContext, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(appContext, "j3_study_reminder")
            .setSmallIcon(R.drawable.ic_stat_cbt)
            .setContentTitle("오늘의 자격증 CBT")
            .setContentText("10회독 기록을 이어가고 자주 틀린 문제를 줄여 보세요.")
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        // Posting with the fixed id 7001 replaces an earlier unread reminder instead of adding
        // another.
        notificationManager.notify(7001, notification)
        return Result.success()
    }
}
