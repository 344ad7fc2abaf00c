/*
 * Robolectric tests that drive the settings screen through the shared ScreenDriver. They tap rows
 * by their labels, then check the described screen text, the SessionStore fields and raw
 * preferences, the WorkManager state, posted notifications and the test server's records. Most
 * tests begin with toSettings, which takes an anonymous learner through setup, so every later tap
 * assumes the settings list is showing. Server checks either call open/status with the store's
 * cookie and app nonce, or call awaitServerPrefs, which polls bootstrap once the delayed upload
 * has had time to fire. The reminder tests share the unique work name in REMINDER_WORK and read
 * notification id 7001.
 */
package kr.co.jalsanix.cbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.WindowManager;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.cbt.session.SessionStore;
import app.cbt.ui.ConsentResultHandler;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowKeyguardManager;

public class SettingsTest extends AppTestBase {
    /**
     * The unique work name the reminder is enqueued under. reminderWork asserts there is exactly
     * one WorkInfo for it, so every reschedule must replace the earlier work rather than add to
     * it.
     */
    private static final String REMINDER_WORK = "j3_study_reminder";

    // ---------------------------------------------------------------- jobs

    /** Each study setting is stored and shown; the study ones reach the server; the reset restores the defaults. */
    @Test
    public void studySettingsAreStoredShownUploadedAndReset() {
        toSettings();
        screen.tap("기본 풀이 방식");
        screen.tap("실전 · 마지막에 채점");
        screen.tap("기본 문항 수");
        screen.tap("100문항");
        screen.tap("랜덤 순서");
        screen.tap("공부할 자격증");
        screen.tap("전기기사");
        String text = screen.describe();
        for (String row : new String[] {"기본 풀이 방식 실전", "기본 문항 수 100문항", "랜덤 순서 켜짐", "공부할 자격증 전기기사"}) {
            assertTrue(row + "\n" + text, text.contains(row));
        }
        // Mode, count and order were all changed by hand, yet the expected profile is still
        // "standard", while the server must already hold the other values.
        awaitServerPrefs("standard", "exam", 100, true, "electrical-engineer");

        // The exam date is set thirty days ahead. The reset later keeps it, and the home screen's
        // countdown at the end of the test proves that.
        Calendar exam = Calendar.getInstance();
        exam.add(Calendar.DAY_OF_MONTH, 30);
        screen.tap("시험일");
        DatePickerDialog date = (DatePickerDialog) ScreenDriver.openDialog();
        date.updateDate(exam.get(Calendar.YEAR), exam.get(Calendar.MONTH), exam.get(Calendar.DAY_OF_MONTH));
        press(date, DialogInterface.BUTTON_POSITIVE);
        screen.tap("화면 여백");
        screen.tap("좁게");
        screen.tap("글자 크기");
        // The size option is picked by its position in the list. The stored scale 1.2 and the
        // "120%" row checked below both follow from that choice.
        screen.tap(4); // 크게
        screen.tap("타이머 표시");
        screen.tap("진행률 표시");
        screen.tap("화면 모드");
        screen.tap("어둡게"); // the activity is recreated and reopens the settings
        // Calendar months count from zero, hence the +1. For example, month index 0 and day 5 give
        // "year.1.5", which is the shape the settings row uses.
        String examText = exam.get(Calendar.YEAR) + "." + (exam.get(Calendar.MONTH) + 1) + "." + exam.get(Calendar.DAY_OF_MONTH);
        text = screen.describe();
        for (String row : new String[] {"시험일 " + examText, "화면 여백 좁게", "글자 크기 120%", "타이머 표시 꺼짐", "진행률 표시 꺼짐", "화면 모드 어둡게"}) {
            assertTrue(row + "\n" + text, text.contains(row));
        }
        assertEquals("dark", store().getThemeMode());
        // Floats are compared with a 0.001 tolerance, so 1.2f matches the stored scale even if it
        // was computed rather than set literally.
        assertEquals(1.2f, store().getTextScale(), 0.001f);

        // Reset first opens a confirmation, and the second tap confirms it. The rows checked next
        // show the defaults, but the chosen certification and the exam date survive the reset.
        screen.tap("개인 설정 초기화");
        screen.tap("초기화");
        text = screen.describe();
        for (String row : new String[] {"학습 유형 기본 학습", "기본 풀이 방식 연습", "기본 문항 수 50문항", "랜덤 순서 꺼짐", "화면 모드 시스템 설정",
                "화면 여백 넓게", "글자 크기 100%", "타이머 표시 켜짐", "진행률 표시 켜짐", "공부할 자격증 전기기사", "시험일 " + examText}) {
            assertTrue(row + "\n" + text, text.contains(row));
        }
        // The reset is uploaded like any other change: practice, 50 questions, no random order,
        // with the certification left as it was.
        awaitServerPrefs("standard", "practice", 50, false, "electrical-engineer");
        screen.back();
        screen.waitForText("시험까지 D-30");
    }

    /** The reminder needs the permission, schedules the daily work at the chosen time; the worker posts only on chosen days. */
    @Test
    public void dailyReminderSchedulesTheWorkerWhichPostsOnChosenWeekdays() throws Exception {
        // Granting the permission up front means tapping the reminder toggle schedules work
        // directly and does not open the permission request.
        shadowOf(activity().getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // WorkManager's clock: the reminder is turned on three hours before its time is changed.
        long[] hoursAgo = {3};
        // The clock is a lambda that reads hoursAgo[0] on every call, so changing that array
        // element later moves WorkManager's idea of now. A one-element array is used because a
        // lambda can only capture an effectively final variable.
        WorkManagerTestInitHelper.initializeTestWorkManager(activity(), new Configuration.Builder().setExecutor(new SynchronousExecutor())
                .setClock(() -> System.currentTimeMillis() - hoursAgo[0] * 3_600_000L).build());
        toSettings();
        screen.tap("학습 알림");
        assertTrue(store().isDailyReminder());
        assertTrue(screen.describe().contains("학습 알림 켜짐"));
        assertEquals(WorkInfo.State.ENQUEUED, reminderWork().getState());

        // From here on WorkManager's clock matches the system clock, so the new schedule time read
        // below is worked out against the real current time.
        hoursAgo[0] = 0;
        screen.tap("알림 시간");
        TimePickerDialog time = (TimePickerDialog) ScreenDriver.openDialog();
        time.updateTime(7, 30);
        press(time, DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.describe().contains("알림 시간 오전 7:30"));
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(reminderWork().getNextScheduleTimeMillis());
        assertEquals(7, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, next.get(Calendar.MINUTE));

        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1; // 0 = Sunday, as the dialog lists the days
        toggleWeekday(today);
        // 127 has all seven weekday bits set, and toggling today clears only its own bit. For
        // example, if today is index 3, 127 & ~8 gives 119.
        assertEquals(127 & ~(1 << today), prefs().getInt("reminder_days", 0));
        // The work runs, as runReminderWork checks, but with today's bit cleared the worker must
        // post nothing.
        runReminderWork();
        assertNull(reminderNotification());
        // Toggling the same day again sets its bit back, so the next run has to post.
        toggleWeekday(today);
        runReminderWork();
        Notification posted = reminderNotification();
        assertNotNull(screen.describe(), posted);
        assertEquals("오늘의 자격증 CBT", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Switching the reminder off must cancel the unique work and not just stop the
        // notification.
        screen.tap("학습 알림");
        assertFalse(store().isDailyReminder());
        assertTrue(screen.describe().contains("학습 알림 꺼짐"));
        assertEquals(WorkInfo.State.CANCELLED, reminderWork().getState());
    }

    /** Study-screen lock keeps the screen on, the lock-screen quiz shows over the keyguard, leaving asks to unlock first. */
    @Test
    public void studyLockAndLockScreenQuizHoldTheAttemptUntilTheKeyguardIsDismissed() {
        shadowOf(activity().getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        toSettings();
        screen.tap("학습 화면 잠금"); // the lock settings
        // The same label now names the toggle row inside the opened page, so this second tap
        // switches study-screen lock on.
        screen.tap("학습 화면 잠금");
        screen.tap("잠금화면 문제풀이");
        assertTrue(store().isStudyScreenLocked());
        assertTrue(store().isLockScreenResume());
        String text = screen.describe();
        assertTrue(text, text.contains("학습 화면 잠금 켜짐") && text.contains("잠금화면 문제풀이 켜짐"));
        assertTrue(text, text.contains("잠금화면 문제풀이와 이어 풀기 알림을 켰습니다."));

        screen.back();
        startRound("연습으로 풀기");
        // While an attempt is open, the window keeps the screen on and is shown over the lock
        // screen. Both are cleared once the attempt is left after unlocking.
        assertTrue(keepsScreenOn());
        assertTrue(shadowOf(activity()).getShowWhenLocked());
        // Pausing and stopping with an attempt open posts the resume notification. Starting and
        // resuming again must take it away.
        controller.pause().stop();
        screen.settle();
        assertTrue(screen.describe(), screen.describe().contains("[notification] 이어 풀기 - 2023년 1회 필기"));
        controller.start().resume();
        screen.settle();
        assertFalse(screen.describe().contains("[notification]"));

        ShadowKeyguardManager keyguard = shadowOf((KeyguardManager) activity().getSystemService(Context.KEYGUARD_SERVICE));
        // The keyguard is locked before pressing back, so leaving the attempt has to go through an
        // unlock request first.
        keyguard.setKeyguardLocked(true);
        screen.back();
        keyguard.setKeyguardLocked(true); // the learner cancels the unlock: the attempt stays
        screen.settle();
        assertEquals("attempt", activity().currentScreen);
        screen.back();
        keyguard.setKeyguardLocked(false); // unlocked
        screen.settle();
        text = screen.describe();
        // After the unlock, leaving saves the attempt locally, shows the toast and returns to a
        // screen offering to continue.
        assertTrue(text, text.contains("[last toast] 학습 기록을 저장했습니다.") && text.contains("계속 풀기"));
        assertNotNull(store().getSavedAttempt());
        assertFalse(keepsScreenOn());
        assertFalse(shadowOf(activity()).getShowWhenLocked());
    }

    /** Consent answers "not required", so the privacy options have nothing to change and a graded attempt shows the banner. */
    @Test
    public void consentNotRequiredLeavesNoPrivacyChoicesAndTheResultShowsTheBanner() {
        // Nothing in settings is checked until the consent flow has finished and has enabled ads.
        screen.waitFor("consent", () -> activity().adsEnabled);
        toSettings();
        screen.tap("계정과 개인정보");
        assertTrue(screen.describe().contains("대한민국 이용 기준으로 별도 광고 동의 화면이 필요하지 않습니다."));
        screen.tap("광고 개인정보 설정");
        assertTrue(screen.describe().contains("[last toast] 대한민국 이용 기준으로 변경할 추가 광고 동의 항목이 없습니다."));

        screen.back();
        startRound("연습으로 풀기");
        screen.tap("위로 밀어 제출");
        screen.tap("제출");
        // The result screen is awaited through its ad slot text. Together with adLoaded, this
        // shows a banner is loaded for a graded attempt.
        screen.waitForText("광고 자리");
        assertTrue(screen.describe().contains("채점 결과"));
        assertTrue(activity().adLoaded);
    }

    /** Deletion removes the learner on the server, wipes the local data and returns to the start screen. */
    @Test
    public void accountDeletionRemovesTheLearnerAndWipesLocalData() throws Exception {
        // Going into settings and straight back is only used to set up the anonymous learner and
        // reach home.
        toSettings();
        screen.back();
        screen.tap("CBT 회차 보기");
        screen.tap("2023년 1회 필기");
        screen.tap("오프라인 저장");
        assertEquals(1, offlineRows());
        // The session is captured before deletion, so the same cookie and nonce can later be shown
        // to be rejected.
        String cookie = store().getCookieHeader();
        String nonce = store().getAppNonce();
        assertEquals(200, status("GET", "me?certification=info-processing-engineer", cookie, nonce));

        activity().showSettings();
        screen.tap("계정과 개인정보");
        screen.tap("계정 및 학습 기록 삭제");
        screen.tap("모두 삭제");
        String text = screen.describe();
        assertTrue(text, text.contains("익명으로 시작") && text.contains("[last toast] 계정과 학습 기록을 모두 삭제했습니다."));
        // Once deletion has run on the server, the old credentials answer 401 instead of 200.
        assertEquals(401, status("GET", "me?certification=info-processing-engineer", cookie, nonce));
        assertEquals(0, offlineRows());
        // The local wipe covers the bootstrap, the cookie, the selected certification and the
        // setup flag, so the app starts again from the first screen.
        assertNull(store().getBootstrap());
        assertEquals("", store().getCookieHeader());
        assertEquals("", store().getSelectedCertification());
        assertFalse(prefs().getBoolean("initial_setup_completed", false));
    }

    /** The privacy policy and the guides open in the browser. */
    @Test
    public void privacyPolicyAndGuideLinksOpenTheBrowser() {
        // The policy link is first tapped on the start screen before setup, then again from
        // settings. Both must open the same page. nextUrl consumes one started activity per call,
        // so the taps and checks must stay in this order.
        screen.tap("개인정보처리방침");
        assertEquals("https://portal.example/privacy-policy/", nextUrl());
        toSettings();
        screen.tap("개인정보처리방침");
        assertEquals("https://portal.example/privacy-policy/", nextUrl());
        screen.tap("앱 안내");
        assertEquals("https://license.example/cbt-app/", nextUrl());
        screen.tap("계정과 개인정보");
        screen.tap("웹 삭제 안내 보기");
        assertEquals("https://portal.example/data-deletion/", nextUrl());
        screen.tap("계정 및 학습 기록 삭제");
        screen.tap("웹 안내");
        assertEquals("https://license.example/data-deletion/", nextUrl());
    }

    // ---------------------------------------------------------------- rules

    /** Profiles set their defaults (quick 20 practice random, exam 100 exam, standard 50 practice); the dialog checks the stored one. */
    @Test
    public void studyProfileSetsItsDefaultsAndTheDialogChecksIt() {
        toSettings();
        // Each row holds a profile label and the question count, study mode and random-order flag
        // that choosing it must store.
        Object[][] cases = {{"빠른 복습", 20, "practice", true}, {"실전 대비", 100, "exam", false}, {"기본 학습", 50, "practice", false}};
        for (Object[] c : cases) {
            String label = (String) c[0];
            screen.tap("학습 유형");
            screen.tap(label);
            // The label is passed as the assertion message, so a failure names the profile that
            // broke.
            assertEquals(label, c[1], store().getDefaultQuestionCount());
            assertEquals(label, c[2], store().getDefaultStudyMode());
            assertEquals(label, c[3], store().isDefaultRandomOrder());
            String text = screen.describe();
            assertTrue(text, text.contains("기본 문항 수 " + c[1] + "문항") && text.contains("랜덤 순서 " + ((Boolean) c[3] ? "켜짐" : "꺼짐")));
            screen.tap("학습 유형");
            text = screen.describe();
            // (?s) lets .* cross line breaks. The check needs the label, " · ", a description on
            // the same line and then " (x)" at the end of that line, which marks the checked item
            // in the dialog.
            assertTrue(text, text.matches("(?s).*" + label + " · [^\\n]* \\(x\\)\n.*"));
            screen.back();
        }
    }

    /** reminder_days: bit i is weekday i from Sunday; no day chosen means every day, for the settings and for the worker. */
    @Test
    public void reminderWeekdayMaskTreatsNoDayAsEveryDay() {
        toSettings();
        screen.tap("알림 요일");
        // Items 1 to 7 are the weekdays from Sunday, which matches toggleWeekday's day + 1. All
        // seven get checked here.
        for (int day = 1; day <= 7; day++) {
            screen.describe();
            screen.tap(day);
        }
        screen.tap("적용");
        // All seven bits set: 1 + 2 + … + 64 = 127.
        assertEquals(127, prefs().getInt("reminder_days", 0));
        assertTrue(screen.describe().contains("알림 요일 일월화수목금토"));
        toggleWeekday(0);
        toggleWeekday(6);
        // Clearing Sunday (bit 0, value 1) and Saturday (bit 6, value 64) leaves 127 − 1 − 64 =
        // 62.
        assertEquals(62, prefs().getInt("reminder_days", 0));
        // The trailing line break makes sure no further day letters follow Friday.
        assertTrue(screen.describe().contains("알림 요일 월화수목금\n"));

        // commit writes synchronously, so the worker built next sees a mask of 0, which must count
        // as every day.
        prefs().edit().putBoolean("daily_reminder", true).putInt("reminder_days", 0).commit();
        Context context = activity().getApplicationContext();
        // The worker is built and run directly, bypassing WorkManager's schedule, so only its own
        // weekday check decides whether it posts.
        TestWorkerBuilder.from(context, StudyReminderWorker.class, new SynchronousExecutor()).build().doWork();
        assertNotNull(reminderNotification());
    }

    /** Without the permission it is asked for: denied, the reminder stays off and the lock-screen quiz goes on without its notice. */
    @Test
    public void notificationPermissionAnswerDecidesReminderAndLockScreenNotice() throws Exception {
        toSettings();
        screen.tap("학습 알림");
        // With no permission granted, the toggle requests it. A denial must leave the reminder off
        // and explain why in a toast.
        answerPermission(false);
        assertFalse(store().isDailyReminder());
        String text = screen.describe();
        assertTrue(text, text.contains("학습 알림 꺼짐") && text.contains("[last toast] 알림 권한이 없어 학습 알림을 켜지 못했습니다."));
        screen.tap("학습 알림");
        answerPermission(true);
        assertTrue(store().isDailyReminder());
        assertEquals(WorkInfo.State.ENQUEUED, reminderWork().getState());
        // The toast reports the default reminder time, 8:00 PM, because no time has been chosen in
        // this test.
        assertTrue(screen.describe().contains("[last toast] 선택한 요일 오후 8:00에 학습 알림을 보냅니다."));

        // The permission is revoked again so that turning on the lock-screen quiz also asks for
        // it.
        shadowOf(activity().getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        screen.tap("학습 화면 잠금");
        screen.tap("잠금화면 문제풀이");
        answerPermission(false);
        // Unlike the reminder, the lock-screen quiz stays on after a denial. Only its supporting
        // notice is dropped.
        assertTrue(store().isLockScreenResume());
        text = screen.describe();
        assertTrue(text, text.contains("잠금화면 문제풀이 켜짐") && text.contains("알림 권한이 없어 보조 알림만 표시되지 않습니다."));
    }

    /** The privacy options before consent is known start the check once; the privacy form's answer: an error is told, else the settings are redrawn. */
    @Test
    public void privacyOptionsAndFormAnswer() {
        toSettings();
        screen.tap("계정과 개인정보");
        // With no consent information, the privacy options must start the consent check and show a
        // waiting toast, not the form.
        activity().consentInformation = null; // as before the consent check has run
        activity().finishing = false;
        screen.tap("광고 개인정보 설정");
        assertTrue(screen.describe().contains("[last toast] 광고 개인정보 상태를 확인하고 있습니다."));
        screen.waitFor("consent", () -> activity().consentInformation != null);

        // A FormError makes the handler report a failure in a toast.
        new ConsentResultHandler(activity(), 0).onConsentResult(new com.google.android.ump.FormError(1, "form"));
        screen.settle();
        assertTrue(screen.describe().contains("[last toast] 광고 개인정보 설정을 열지 못했습니다."));
        // A null error counts as success, and the settings list is drawn again, shown by its reset
        // row.
        new ConsentResultHandler(activity(), 0).onConsentResult(null);
        screen.settle();
        assertTrue(screen.describe(), screen.describe().contains("개인 설정 초기화"));
    }

    // ---------------------------------------------------------------- helpers

    private SessionStore store() {
        return activity().store;
    }

    /**
     * The raw preferences are read for keys such as reminder_days and initial_setup_completed,
     * which the tests check directly.
     */
    private SharedPreferences prefs() {
        return store().prefs;
    }

    /** Anonymous start, the first certification, setup done, then the menu's settings. */
    private void toSettings() {
        // Tapping starts only after the catalog has loaded, because the certification list comes
        // from it.
        screen.waitFor("catalog", () -> activity().cachedData != null);
        screen.tap("익명으로 시작");
        screen.tap("자격증 선택");
        screen.tap("정보처리기사");
        screen.tap("설정 완료");
        screen.tap("메뉴");
        screen.tap("설정");
        // The reset row marks that the settings list is fully drawn.
        screen.waitForText("개인 설정 초기화");
    }

    /** From home: the first round of the certification, started as chosen in its start menu. */
    private void startRound(String choice) {
        screen.tap("CBT 회차 보기");
        screen.tap("2023년 1회 필기");
        screen.tap(choice);
        // The answer-confirm button marks that the question screen is up.
        screen.waitForText("답 확정");
    }

    /**
     * Clicks the dialog's button and then settles the looper, so the button's callbacks have run
     * before the next assertion.
     */
    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        screen.settle();
    }

    /**
     * Opens the weekday dialog, taps item day + 1 (dialog items count from 1, days from 0 for
     * Sunday) and applies. Each call flips exactly one bit of reminder_days.
     */
    private void toggleWeekday(int day) {
        screen.tap("알림 요일");
        screen.tap(day + 1);
        screen.tap("적용");
    }

    /** The system's permission dialog, started by the app's request for POST_NOTIFICATIONS, answers it. */
    private void answerPermission(boolean granted) {
        // Confirms that the pending request really was for POST_NOTIFICATIONS before answering it.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity()).getLastRequestedPermission().requestedPermissions[0]);
        screen.answerPermission(granted);
    }

    private boolean keepsScreenOn() {
        // Reads the window's current flags, so it reflects both setting and clearing of
        // keep-screen-on.
        return (activity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private String nextUrl() {
        // Each call takes the next started activity off the shadow's queue. Each link must have
        // been opened as a VIEW intent.
        Intent intent = shadowOf(activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private int offlineRows() {
        // COUNT(*) always returns exactly one row, so moving to the first row cannot fail.
        // try-with-resources closes the cursor.
        try (Cursor c = store().helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM attempts", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private WorkInfo reminderWork() throws Exception {
        // get() blocks on the future. Exactly one entry must exist for the unique name.
        List<WorkInfo> infos = WorkManager.getInstance(activity()).getWorkInfosForUniqueWork(REMINDER_WORK).get();
        assertEquals(1, infos.size());
        return infos.get(0);
    }

    /** The daily period has come: WorkManager runs the reminder work. */
    private void runReminderWork() throws Exception {
        // The schedule time is recorded before running. Periodic work gets its next time pushed
        // later after it runs, and that later time is the proof the work actually ran.
        long next = reminderWork().getNextScheduleTimeMillis();
        ScreenDriver.runWork(activity(), reminderWork());
        assertTrue("the work ran", reminderWork().getNextScheduleTimeMillis() > next);
    }

    private Notification reminderNotification() {
        NotificationManager nm = (NotificationManager) activity().getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is looked up by its fixed notification id. null means the worker posted
        // nothing.
        return shadowOf(nm).getNotification(7001);
    }

    private HttpURLConnection open(String method, String route, String cookie, String nonce) throws Exception {
        // Builds the URL from the test server's base and the app's REST prefix, sending the
        // session cookie and the app nonce as headers.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/wp-json/j3-app/v1/" + route).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Cookie", cookie);
        c.setRequestProperty("X-J3-App-Nonce", nonce);
        return c;
    }

    private int status(String method, String route, String cookie, String nonce) throws Exception {
        // getResponseCode sends the request and returns error codes such as 401 rather than
        // throwing.
        return open(method, route, cookie, nonce).getResponseCode();
    }

    /** Waits until the learner's preferences on the server (as bootstrap returns them) hold these values. */
    private void awaitServerPrefs(String profile, String mode, int count, boolean random, String certification) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)); // the upload waits 600 ms for further changes
        screen.waitFor("preferences on the server", () -> {
            try {
                // bootstrap is called by POST with the current cookie and an empty nonce. Opening
                // and closing the output stream sends an empty body.
                HttpURLConnection c = open("POST", "bootstrap", store().getCookieHeader(), "");
                c.setDoOutput(true);
                c.getOutputStream().close();
                // The opt getters return defaults for absent keys, so a missing preference becomes
                // a mismatch and the poll keeps waiting instead of throwing.
                JSONObject p = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("preferences");
                return profile.equals(p.optString("study_profile")) && mode.equals(p.optString("default_mode"))
                        && p.optInt("default_question_count") == count && p.optBoolean("default_random_order") == random
                        && certification.equals(p.optString("selected_certification"));
            } catch (Exception e) {
                // Network and JSON errors are rethrown unchecked, so the wait stops with the cause
                // instead of treating it as "not yet".
                throw new IllegalStateException(e);
            }
        });
    }
}
