package kr.co.jalsanix.cbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import app.cbt.session.SessionStore;
import app.cbt.ui.CrashReporter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import server.StandInServer;

/** Start, catalog sync, initial setup, Google sign-in, home and its shortcuts. */
public class StartAndHomeTest extends AppTestBase {
    @Test
    public void startWiresTheAppAndShowsLoginWhileNoStartWasChosen() {
        // Right after start, the store and API client must exist and CrashReporter must be the
        // process-wide uncaught-exception handler.
        MainActivity a = activity();
        assertNotNull(a.store);
        assertNotNull(a.api);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
        // The catalog sync job must already be running before any screen is used.
        assertTrue("sync loop", a.loadJob != null && a.loadJob.isActive());
        // The root takes the system bars' insets and margins the screen host by them (at least 24 dp on top).
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // Insets of 5 px on top and 48 px at the bottom: the top is under the 24 dp floor, so
        // topInset becomes dpToPx(24), while the 48 px bottom passes through unchanged.
        ViewCompat.dispatchApplyWindowInsets(root, new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 5, 0, 48)).build());
        // The screen host is the root's first child, and its FrameLayout margins must equal the
        // stored insets.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) root.getChildAt(0).getLayoutParams();
        assertEquals(a.dpToPx(24), a.topInset);
        assertEquals(48, a.bottomInset);
        assertEquals(a.dpToPx(24), lp.topMargin);
        assertEquals(48, lp.bottomMargin);

        // No start method has been chosen yet, so the first screen is login, offering both the
        // anonymous and the Google start.
        assertEquals("login", a.currentScreen);
        screen.waitForText("익명으로 시작");
        assertTrue(screen.describe().contains("Google 계정으로 시작"));
        // The catalog arrives asynchronously, so cachedData stays null until the sync ends; after
        // that the catalog is also in prefs, checked here by one known certification name.
        screen.waitFor("catalog", () -> activity().cachedData != null);
        assertTrue(a.store.prefs.getString("catalog", "").contains("정보처리기사"));
    }

    @Test
    public void setupTakesProfileAndCertificationAndSurvivesARestart() throws Exception {
        screen.tap("익명으로 시작");
        assertEquals("onboarding", activity().currentScreen);
        // Choosing the exam profile also sets the default study mode and a question count of 100
        // in SessionStore.
        screen.tap("시험 대비");
        SessionStore store = activity().store;
        assertEquals("exam", store.getStudyProfile());
        assertEquals("exam", store.getDefaultStudyMode());
        assertEquals(100, store.getDefaultQuestionCount());
        // Setup can't finish without a certification.
        screen.tap("설정 완료");
        assertEquals("onboarding", activity().currentScreen);
        assertTrue(screen.describe().contains("준비할 자격증을 선택해 주세요."));
        // The flag stays false after the refused finish, so a restart would still open onboarding.
        assertFalse(store.prefs.getBoolean("initial_setup_completed", false));

        // The picker lists certifications by name, but the store keeps the slug,
        // electrical-engineer for 전기기사.
        screen.tap("자격증 선택");
        screen.tap("전기기사");
        assertEquals("electrical-engineer", store.getSelectedCertification());
        screen.tap("설정 완료");
        assertEquals("home", activity().currentScreen);
        assertTrue(screen.describe().contains("전기기사"));
        assertTrue(store.prefs.getBoolean("initial_setup_completed", false));
        // The choices go up to the server.
        waitForServerCertification("electrical-engineer");
        assertEquals("exam", serverBootstrap().getJSONObject("preferences").getString("study_profile"));

        // The completed-setup flag sends the restarted app straight home instead of to login.
        restartApp();
        assertEquals("home", activity().currentScreen);
        assertTrue(screen.describe().contains("전기기사"));
        assertEquals("exam", activity().store.getStudyProfile());
        assertEquals("electrical-engineer", activity().store.getSelectedCertification());

        // After setup, login and onboarding reached from the settings go back home instead of closing the app.
        for (String row : new String[] {"로그인·시작 방식 다시 선택", "최신 자격증 확인"}) {
            screen.tap("메뉴");
            screen.tap("설정");
            screen.tap(row);
            // isFinishing catches the case where back closed the activity instead of switching
            // screens.
            screen.back();
            assertEquals("home", activity().currentScreen);
            assertFalse(activity().isFinishing());
        }
    }

    @Test
    public void catalogSyncShowsRoundsAndGrowthAndKeepsTheSavedCopyOffline() throws Exception {
        setupToHome("정보처리기사");
        screen.tap("CBT 회차 보기");
        String rounds = screen.describe();
        assertTrue(rounds, rounds.contains("2023년 1회 필기") && rounds.contains("2022년 2회 필기"));

        // A saved catalog with 1 certification and 1 round: the next sync reports what the server added.
        JSONObject small = new JSONObject(activity().cachedData.toString());
        // Only the first certification is kept and its session_count is cut to 1, so the next sync
        // finds both a missing certification and missing rounds.
        JSONObject first = small.getJSONArray("certifications").getJSONObject(0).put("session_count", 1);
        small.put("certifications", new JSONArray().put(first));
        // commit writes synchronously, so the restart reads the trimmed copy.
        activity().store.prefs.edit().putString("catalog", small.toString()).commit();
        restartApp();
        screen.waitForText("새 자격증 1개 · 새 회차 3개 반영");
        // After the sync, getCertifications holds the merged server catalog of 2 entries, not the
        // saved single one.
        assertEquals(2, activity().getCertifications().length());
        // The learner's data for the certification came with it, and comes again for a newly chosen one.
        screen.waitForText("학습 현황");
        screen.tap("자격증 변경");
        assertTrue(screen.describe().contains("전기기사 2회차"));
        screen.tap("전기기사");
        assertEquals("electrical-engineer", activity().store.getSelectedCertification());
        screen.waitForText("학습 현황");
        assertTrue(screen.describe().contains("전기기사"));

        String base = System.getProperty("cbt.api.base");
        // The closed address must be in place while restartApp builds the app; restoring it in
        // finally keeps later steps and tests on the running server even if the restart throws.
        System.setProperty("cbt.api.base", closedBase());
        try {
            restartApp();
        } finally {
            System.setProperty("cbt.api.base", base);
        }
        // With the server unreachable, the app shows that it is using its saved copy; 나중에
        // dismisses that prompt.
        screen.waitForText("나중에");
        assertTrue(screen.describe().contains("오프라인 저장본을 표시합니다."));
        screen.tap("나중에");
        String home = screen.describe();
        assertEquals("home", activity().currentScreen);
        // Once the prompt is dismissed, home must show the saved certification and no text saying
        // the sync is still running.
        assertTrue(home, home.contains("전기기사") && !home.contains("최신 자격증과 회차를 확인하고 있습니다."));
        screen.tap("CBT 회차 보기");
        assertTrue(screen.describe().contains("2022년 2회 필기"));
    }

    @Test
    public void withoutASavedCatalogOfflineSetupShowsTheErrorAndRetryLoadsIt() throws Exception {
        // Without a saved catalog there is nothing to fall back on offline, unlike the previous
        // test.
        activity().store.prefs.edit().remove("catalog").commit();
        String closed = closedBase();
        String base = System.getProperty("cbt.api.base");
        System.setProperty("cbt.api.base", closed);
        try {
            restartApp();
        } finally {
            System.setProperty("cbt.api.base", base);
        }
        screen.waitForText("나중에");
        screen.tap("나중에");
        // The anonymous start raises the offline prompt again, so it has to be dismissed a second
        // time.
        screen.tap("익명으로 시작");
        screen.waitForText("나중에");
        screen.tap("나중에");
        String setup = screen.describe();
        assertTrue(setup, setup.contains("인터넷 연결을 확인해 주세요.") && setup.contains("다시 시도"));
        screen.tap("자격증 선택");
        // With no catalog at all, the picker refuses to open and asks for the list to be loaded
        // first.
        assertTrue(screen.describe().contains("자격증 목록을 먼저 불러와 주세요."));

        // The server is back on that address.
        StandInServer back = StandInServer.start(Integer.parseInt(closed.substring(closed.lastIndexOf(':') + 1)));
        try {
            screen.tap("다시 시도");
            // Retry fetches from the same address, and the wait ends once both certifications are
            // present.
            screen.waitFor("catalog", () -> activity().getCertifications().length() == 2);
            assertFalse(screen.describe().contains("인터넷 연결을 확인해 주세요."));
            screen.tap("자격증 선택");
            assertTrue(screen.describe().contains("전기기사 · 2회차"));
        } finally {
            // The server is stopped in finally, so its port is released even when an assertion
            // fails.
            back.stop();
        }
    }

    @Test
    public void googleSignInLinksTheLearnerOnTheServerAndALaterLinkFromHomeJoinsIt() throws Exception {
        screen.tap("Google 계정으로 시작");
        screen.tap("연결");
        String login = screen.describe();
        assertTrue(login, login.contains("Google 계정과 학습기록을 연결했습니다.") && login.contains("Google 계정이 연결되어 있습니다."));
        assertFalse(login.contains("익명으로 시작"));
        // The server, asked with the app's cookie, must know the learner as a Google one, and the
        // app's cached bootstrap must agree.
        JSONObject learner = serverBootstrap().getJSONObject("learner");
        assertEquals("google", learner.getString("provider"));
        assertEquals("learner@example.com", learner.getString("email"));
        assertEquals("google", activity().store.getBootstrap().getJSONObject("learner").getString("provider"));
        // Linked but not set up: a restart opens the setup.
        restartApp();
        assertEquals("onboarding", activity().currentScreen);
        screen.tap("자격증 선택");
        screen.tap("전기기사");
        screen.tap("설정 완료");
        waitForServerCertification("electrical-engineer");

        // Another device: an anonymous learner links the same account from home and continues as that learner.
        activity().store.prefs.edit().clear().commit();
        restartApp();
        setupToHome("정보처리기사");
        screen.tap("사이트 학습 기록");
        screen.tap("연결");
        // Linking the same Google account makes the app continue as the learner from the first
        // part, so app and server both report that learner's id.
        assertEquals(learner.getLong("id"), activity().store.getBootstrap().getJSONObject("learner").getLong("id"));
        assertEquals(learner.getLong("id"), serverBootstrap().getJSONObject("learner").getLong("id"));
        assertTrue(screen.describe().contains("Google 계정이 연결되어 있습니다."));
        // With a default of true, this passes only if joining the linked learner actually wrote
        // the flag as false, not merely left it absent.
        assertFalse(activity().store.prefs.getBoolean("initial_setup_completed", true));
    }

    @Test
    public void homeShortcutsAreEditedAndEachOpensItsScreen() {
        setupToHome("정보처리기사");
        assertEquals(Arrays.asList("wrong", "custom", "rankings"), activity().store.getHomeShortcuts());
        // A shortcut already in another slot trades places with the edited one.
        editFirstShortcut("랭킹");
        assertEquals(Arrays.asList("rankings", "custom", "wrong"), activity().store.getHomeShortcuts());
        // Pairs of a shortcut label and the currentScreen it opens; 오답 opens review, although its
        // stored shortcut id is wrong.
        String[][] screens = {{"기록", "records"}, {"검색", "search"}, {"오프라인", "offline"}, {"게시판", "board"},
                {"맞춤 CBT", "custom"}, {"랭킹", "rankings"}, {"오답", "review"}};
        for (String[] s : screens) {
            editFirstShortcut(s[0]);
            screen.tap(s[0]);
            assertEquals(s[1], activity().currentScreen);
            screen.back();
            assertEquals("home", activity().currentScreen);
        }
        restartApp();
        // Traced from rankings, custom, wrong: 기록, 검색, 오프라인 and 게시판 each replace slot one in turn;
        // 맞춤 CBT then swaps with slot two, giving custom, board, wrong; 랭킹 replaces slot one; and
        // 오답 swaps with slot three, giving wrong, board, rankings.
        assertEquals(Arrays.asList("wrong", "board", "rankings"), activity().store.getHomeShortcuts());
    }

    /**
     * Opens the shortcut editor and puts label into slot one; if label already sits in another
     * slot, the app swaps the two.
     */
    private void editFirstShortcut(String label) {
        screen.tap("바로가기 변경");
        screen.tap("첫째 칸");
        screen.tap(label);
    }

    /**
     * Finishes setup without choosing a profile, which shows that only the certification is
     * required.
     */
    private void setupToHome(String certification) {
        screen.tap("익명으로 시작");
        screen.tap("자격증 선택");
        screen.tap(certification);
        screen.tap("설정 완료");
        assertEquals("home", activity().currentScreen);
    }

    private void waitForServerCertification(String slug) {
        // Runs 700 ms of virtual time, 100 ms past the delay, then polls until the server's stored
        // selected_certification equals slug.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)); // the upload waits 600 ms for further changes
        screen.waitFor("preferences on the server", () -> serverBootstrap().optJSONObject("preferences")
                .optString("selected_certification").equals(slug));
    }

    /** The server's own answer for the app's session: its learner and stored preferences. */
    private JSONObject serverBootstrap() {
        try {
            // Sending the app's cookie makes the answer concern the same learner the app is using.
            HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/wp-json/j3-app/v1/bootstrap").openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("Cookie", activity().store.getCookieHeader());
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Any network or JSON failure becomes an AssertionError, so the calling test fails at
            // that point.
            throw new AssertionError(e);
        }
    }

    /** The server's address with a port nothing listens on. */
    private static String closedBase() throws Exception {
        int port;
        // Binding port 0 makes the OS pick a free port; closing the socket at once leaves nothing
        // listening there, so connections are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Only the port in the running server's base URL changes, for example :8080 becomes
        // :51234.
        return server.getBaseUrl().replace(":" + server.getPort(), ":" + port);
    }
}
