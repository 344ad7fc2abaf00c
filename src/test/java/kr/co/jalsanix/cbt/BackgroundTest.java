/*
 * Tests MainActivity's background behaviour against the shared StandInServer. Crash and network
 * failures are recorded in the shared preferences as pending_diagnostic and delivered by a later
 * catalog sync; the session and storage reports, the question image loader with its memory and
 * disk caches, the figure zoom dialog and admin-ajax error text are covered too. Server-side
 * reports are matched by event_type and the current learner id and polled with screen.waitFor.
 * restartApp stands for a relaunch that keeps stored data, and several tests call it so a sync
 * runs again.
 */
package kr.co.jalsanix.cbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.LruCache;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import app.cbt.ui.AppException;
import app.cbt.ui.CrashReporter;
import app.cbt.ui.ZoomImageView;
import app.signal.SignalAdapter;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import kotlin.Lazy;
import org.json.JSONObject;
import org.junit.Test;
import server.StandInServer;

/** Crash and network diagnostics, the daily session report and storage report, question images and their caches. */
public class BackgroundTest extends AppTestBase {

    /** An uncaught exception is recorded as pending_diagnostic, passed on, and sent (then removed) by the next catalog sync. */
    @Test
    public void crashIsKeptThenSentByTheNextCatalogSync() throws Exception {
        // The real default handler is restored in finally; meanwhile the recording lambda shows
        // what CrashReporter passes on after it records the crash.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            // The restart happens after the recording handler is installed, so the CrashReporter
            // set up by the new activity passes on to that handler, as passedOn having one entry
            // confirms.
            restartApp();
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("문항 로드 실패 learner.one@example.com");
            });
            crashing.start();
            // join waits until the handler has run, so passedOn and the preference are read only
            // after the crash was recorded.
            crashing.join();
            assertEquals(1, passedOn.size());
            JSONObject pending = new JSONObject(prefs().getString("pending_diagnostic", "{}"));
            assertEquals("crash", pending.getString("event_type"));
            String summary = pending.getString("summary");
            // The summary starts with the exception's simple name and its message with the address
            // replaced by "[email]", then " | " and further text the test leaves open.
            assertTrue(summary, summary.startsWith("IllegalStateException: 문항 로드 실패 [email] | "));

            // Only the second restart's sync sends the record; its summary must match the stored
            // one exactly, and the preference is removed afterwards.
            restartApp();
            Map<String, Object> sent = awaitDiagnostic("crash");
            assertEquals(summary, sent.get("summary"));
            screen.waitFor("the sent record removed", () -> !prefs().contains("pending_diagnostic"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** A request that fails on the network offers a retry and leaves a network diagnostic, which the next sync sends. */
    @Test
    public void networkFailureLeavesADiagnosticForTheNextSync() throws Exception {
        // A server that is started and then stopped leaves a base URL with nothing listening, so
        // the app's request fails with ConnectException and no HTTP status (status=0).
        StandInServer gone = StandInServer.start(0);
        String unreachable = gone.getBaseUrl();
        gone.stop();
        System.setProperty("cbt.api.base", unreachable);
        try {
            restartApp();
            screen.waitForText("연결을 다시 시도할까요?");
        } finally {
            // The base is reset in finally, so the later restart and the other tests reach the
            // shared server even if the wait fails.
            System.setProperty("cbt.api.base", server.getBaseUrl());
        }
        JSONObject pending = new JSONObject(prefs().getString("pending_diagnostic", "{}"));
        assertEquals("network", pending.getString("event_type"));
        String summary = pending.getString("summary");
        assertTrue(summary, summary.endsWith("status=0 type=ConnectException"));
        // This dismisses the retry prompt without retrying, so the pending record stays for the
        // next sync.
        screen.tap("나중에");

        restartApp();
        assertEquals(summary, awaitDiagnostic("network").get("summary"));
        screen.waitFor("the sent record removed", () -> !prefs().contains("pending_diagnostic"));
    }

    /** Online, the sync sends the daily_launch session report once; again only after 24 hours. */
    @Test
    public void dailySessionReportIsSentAtMostOnceIn24Hours() {
        restartApp();
        Map<String, Object> report = awaitDiagnostic("session");
        assertEquals("daily_launch", report.get("summary"));
        assertEquals("1.0.13", report.get("app_version"));
        screen.waitFor("report time stored", () -> prefs().getLong("app_session_reported_at", 0) > 0);
        long reportedAt = prefs().getLong("app_session_reported_at", 0);

        // The sync time before the restart is kept; waiting for it to grow proves a second sync
        // ran, so the count of 1 shows that sync skipped the report.
        long synced = prefs().getLong("last_catalog_synced_at", 0);
        restartApp();
        screen.waitFor("next sync", () -> prefs().getLong("last_catalog_synced_at", 0) > synced);
        screen.settle();
        assertEquals(1, diagnostics("session").size());

        // Moving the stored time back by exactly 86,400,000 ms (24 hours) makes the report due
        // again; commit writes before the restart reads it.
        prefs().edit().putLong("app_session_reported_at", reportedAt - 86_400_000L).commit();
        restartApp();
        screen.waitFor("second report", () -> diagnostics("session").size() == 2);
    }

    /** A local write that fails shows the storage dialog and sends a storage report. */
    @Test
    public void failedLocalWriteShowsTheDialogAndSendsAStorageReport() {
        toRoundMenu();
        // Dropping the attempts table makes the next local write of a round fail.
        activity().store.helper.getWritableDatabase().execSQL("DROP TABLE attempts"); // the device storage fails
        screen.tap("오프라인 저장");
        screen.waitForText("저장하지 못했습니다");
        String summary = (String) awaitDiagnostic("storage").get("summary");
        assertTrue(summary, summary.endsWith("local_write_failed"));
    }

    /** A question figure loads over HTTPS, then from memory, and after a restart from the disk cache, without the network. */
    @Test
    public void questionImageLoadsThenComesFromMemoryAndDiskCache() throws Exception {
        File dir = new File(activity().getCacheDir(), "question-images");
        dir.mkdirs();
        File stale = new File(dir, "stale.bin");
        Files.write(stale.toPath(), new byte[] {1});
        // This file is backdated 31 days; its removal after the load shows the loader trims old
        // cache entries.
        stale.setLastModified(System.currentTimeMillis() - 31L * 86_400_000L);
        StandInServer figures = StandInServer.start(0);
        String url = figures.getMediaBaseUrl() + "/media/circuit.png";
        Bitmap loaded;
        try {
            // A missing figure gives null rather than an exception.
            assertNull(MainActivity.loadBitmap(activity(), figures.getMediaBaseUrl() + "/media/missing.png"));
            loaded = MainActivity.loadBitmap(activity(), url);
        } finally {
            // The figure server is stopped here, so every later load of the URL can only come from
            // the caches.
            figures.stop();
        }
        assertEquals(240, loaded.getWidth());
        assertEquals(140, loaded.getHeight());
        // SignalAdapter over the same directory gives the file name the loader used for this URL.
        assertTrue(new SignalAdapter(dir).cacheFileFor(url).isFile());
        assertFalse("expired entries are trimmed", stale.exists());
        // The same Bitmap object coming back means this load was served from the memory cache.
        assertSame(loaded, MainActivity.loadBitmap(activity(), url));

        memoryCache().evictAll(); // a new process: the memory cache is empty, the files stay
        Bitmap fromDisk = MainActivity.loadBitmap(activity(), url);
        assertEquals(240, fromDisk.getWidth());
        // The disk load is put back into memory, so the next call returns that same object.
        assertSame(fromDisk, MainActivity.loadBitmap(activity(), url));
    }

    /**
     * Question 1 of round 201 shows its figure (served over HTTPS); its menu opens the zoom
     * dialog, which fits the figure when its view gets a size, and its reset button fits it again; a drag after a pinch
     * moves the figure by the finger's own travel.
     */
    @Test
    public void questionFigureShowsAndItsZoomDialogFitsOnLayoutAndOnReset() {
        toRoundMenu();
        screen.tap("시험처럼 풀기");
        screen.waitForText("1 / 5");
        // find takes the first ImageView in depth-first order, which this test expects to be the
        // question's figure.
        ImageView figure = find(activity().getWindow().getDecorView(), ImageView.class);
        screen.waitFor("figure on the question", () -> figure.getDrawable() instanceof BitmapDrawable);
        assertEquals(240, ((BitmapDrawable) figure.getDrawable()).getBitmap().getWidth());
        screen.tap("문항 메뉴");
        screen.tap("도면 크게 보기");
        AlertDialog dialog = (AlertDialog) ScreenDriver.openDialog();
        ZoomImageView zoom = find(dialog.getWindow().getDecorView(), ZoomImageView.class);
        screen.waitFor("figure", () -> zoom.getDrawable() != null);
        screen.settle();
        Matrix fitted = new Matrix(zoom.getImageMatrix());
        assertFalse("fitted to the view", fitted.isIdentity());

        // A 3x zoom is faked by setting both scale and the matrix; the reset must bring scale back
        // to 1 and the matrix back to the fitted one, with the dialog still open.
        zoom.scale = 3f;
        zoom.imageMatrix.postScale(3f, 3f);
        zoom.setImageMatrix(zoom.imageMatrix);
        screen.tap("화면에 맞춤");
        assertEquals(1f, zoom.scale, 0f);
        assertEquals(fitted, zoom.getImageMatrix());
        assertTrue(dialog.isShowing());

        // A pinch, then either finger lifts and the other drags 10 px: the figure moves those 10 px alone.
        for (int lift = 0; lift < 2; lift++) {
            // Fingers start at x 200 and 400 and spread 20 px per move to 100 and 500, which zooms
            // in. lift 0 lifts pointer index 0, leaving id 1 at 500; lift 1 lifts index 1, leaving
            // id 0 at 100. The finger that stays then moves 10 px, and MTRANS_X must rise by 10 ±
            // 0.01.
            screen.tap("화면에 맞춤");
            touch(zoom, 0, MotionEvent.ACTION_DOWN, 200, 100);
            // The second finger goes down with pointer index 1 shifted into the action's index
            // bits; the first finger repeats its position.
            touch(zoom, 0, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 200, 100, 400, 100);
            for (int step = 1; step <= 5; step++) {
                touch(zoom, 0, MotionEvent.ACTION_MOVE, 200 - 20 * step, 100, 400 + 20 * step, 100);
            }
            assertTrue("zoomed in", zoom.scale > 1f);
            float before = touch(zoom, 0, MotionEvent.ACTION_POINTER_UP | lift << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 500, 100);
            float stays = lift == 0 ? 500 : 100;
            // The finger left down has id 1 - lift, and as the only pointer of the event it gets
            // firstId 1 - lift.
            assertEquals("lifting finger " + lift, before + 10, touch(zoom, 1 - lift, MotionEvent.ACTION_MOVE, stays + 10, 100), 0.01f);
            touch(zoom, 1 - lift, MotionEvent.ACTION_UP, stays + 10, 100);
        }
    }

    /** Hands the view one touch event with a finger at each x, y pair, pointer ids counting from firstId; gives the figure's x offset after it. */
    private static float touch(ZoomImageView view, int firstId, int action, float... xy) {
        // Values are read in x, y pairs; integer division drops a trailing odd value.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = firstId + i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // The event uses down time 0, no meta or button state, precision 1, device 0, no edge
        // flags, touchscreen source and no flags.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, ids.length, ids, at, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.onTouchEvent(event);
        event.recycle();
        float[] values = new float[9];
        view.imageMatrix.getValues(values);
        // The result is the x translation of the view's own imageMatrix after it handled the
        // event.
        return values[Matrix.MTRANS_X];
    }

    /** Saving a round offline keeps its figures in the disk cache, before any question is opened. */
    @Test
    public void roundSavedOfflineKeepsItsFigures() throws Exception {
        // Emptying the memory cache ensures the figure can only reach the disk cache through the
        // offline save.
        memoryCache().evictAll(); // a new process: no figure was loaded yet
        toRoundMenu();
        screen.tap("오프라인 저장");
        screen.waitForText("문항 5개를 기기에 30일간 저장했습니다.");
        File figure = new SignalAdapter(new File(activity().getCacheDir(), "question-images"))
                .cacheFileFor(server.getMediaBaseUrl() + "/media/circuit.png");
        // The confirmation text may appear before the file is written, so the test waits for the
        // file.
        screen.waitFor("the figure in the disk cache", figure::isFile);
    }

    /** An admin-ajax failure without a message gives the generic text, not an empty one. */
    @Test
    public void adminAjaxFailureWithoutMessageGivesTheGenericText() throws Exception {
        // This loopback server on a free port answers every path with success false and a data
        // object that has a code but no message.
        HttpServer site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        site.createContext("/", ex -> {
            byte[] body = "{\"success\":false,\"data\":{\"code\":\"j3_busy\"}}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        site.start();
        // Only api.secondary is redirected, so postAdminAjax talks to this server.
        activity().api.secondary = "http://" + site.getAddress().getHostString() + ":" + site.getAddress().getPort();
        try {
            activity().api.postAdminAjax(Map.of("action", "j3_toggle_cbt_favorite"));
            // AssertionError is not an Exception, so the catch below cannot swallow it when no
            // failure is thrown.
            throw new AssertionError("no failure");
        } catch (Exception e) {
            assertTrue(e.toString(), e instanceof AppException);
            assertEquals("서버 요청을 처리하지 못했습니다.", e.getMessage());
        } finally {
            site.stop(0);
        }
    }

    // ---------------------------------------------------------------- helpers

    @SuppressWarnings("unchecked")
    private static LruCache<String, Bitmap> memoryCache() throws Exception {
        // The static field images$delegate holds the Lazy behind MainActivity's image cache;
        // getValue creates the cache if nothing has used it yet.
        java.lang.reflect.Field f = MainActivity.class.getDeclaredField("images$delegate");
        f.setAccessible(true);
        return (LruCache<String, Bitmap>) ((Lazy<?>) f.get(null)).getValue();
    }

    /**
     * Searches depth-first in pre-order and returns the first view of the type, or null when there
     * is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }


    private SharedPreferences prefs() {
        return activity().store.prefs;
    }

    private long learnerId() {
        // The id is that of the learner in the stored bootstrap; optLong gives 0 when the id is
        // absent.
        return activity().store.getBootstrap().optJSONObject("learner").optLong("id");
    }

    /**
     * Reports are kept only when both the event_type and the learner_id match, so reports from the
     * shared server's other learners don't count.
     */
    private List<Map<String, Object>> diagnostics(String type) {
        long learner = learnerId();
        return server.getDiagnostics().stream()
                .filter(d -> type.equals(d.get("event_type")) && ((Number) d.get("learner_id")).longValue() == learner)
                .collect(Collectors.toList());
    }

    private Map<String, Object> awaitDiagnostic(String type) {
        // The wait is for exactly one matching report, so a duplicate keeps the condition false.
        screen.waitFor(type + " diagnostic on the server", () -> diagnostics(type).size() == 1);
        return diagnostics(type).get(0);
    }

    private void toRoundMenu() {
        // The catalog must be loaded before the first tap; the taps then go through the start and
        // setup screens to the round list and open the round named by the last label.
        screen.waitFor("catalog", () -> activity().cachedData != null);
        screen.tap("익명으로 시작");
        screen.tap("자격증 선택");
        screen.tap("전기기사");
        screen.tap("설정 완료");
        screen.tap("CBT 회차 보기");
        screen.tap("2023년 1회 필기");
    }
}
