/*
 * End-to-end Robolectric tests of the solving flows: starting rounds, custom sets, the question
 * screen and its menu, saving, grading, review, resume and offline rounds. The static helpers take
 * the driver as an argument, so SolvingRulesTest can call them too. Tests read the attempt saved
 * on the device through store.getSavedAttempt and the server's copy through onServer. until polls
 * for background results such as the autosave and the sync retry.
 */
package kr.co.jalsanix.cbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import org.json.JSONObject;
import org.junit.Test;

/** Starting a round, custom sets, the question screen and its menu, saving, grading, review, resume, offline rounds. */
public class SolvingTest extends AppTestBase {
    /**
     * ROUND is the round with post id 101, and ROUND2 is the one stored offline under post id 102.
     */
    static final String ROUND = "2023년 1회 필기", ROUND2 = "2022년 2회 필기";

    /** From the first screen: anonymous start, 정보처리기사 as the certification, setup done. */
    static void toHome(ScreenDriver s) {
        // Waits for the catalog, because the certification list comes from it.
        s.waitFor("catalog", () -> ((MainActivity) s.activity).cachedData != null);
        s.tap("익명으로 시작");
        s.tap("자격증 선택");
        s.tap("정보처리기사");
        s.tap("설정 완료");
        s.waitForText("CBT 회차 보기");
    }

    /** Home → rounds → a round's start menu → one of its options. */
    static void startRound(ScreenDriver s, String round, String option) {
        s.tap("CBT 회차 보기");
        s.tap(round);
        s.tap(option);
    }

    static void answer(ScreenDriver s, String choice) {
        s.tap(choice);
        // Selects the choice and then confirms it. In practice mode the confirmation also reveals
        // the correct answer.
        s.tap("답 확정");
    }

    static MainActivity act(ScreenDriver s) {
        return (MainActivity) s.activity;
    }

    static JSONObject saved(ScreenDriver s) {
        return act(s).store.getSavedAttempt();
    }

    /** The attempt as the server holds it (GET attempts/{id} with the app's own client and session). */
    static JSONObject onServer(ScreenDriver s, int id) throws Exception {
        // Goes through the app's own API client, so the request carries the app's current session.
        return act(s).api.requestAuthenticated("GET", "/wp-json/j3-app/v1/attempts/" + id, Collections.emptyMap(), true, false)
                .getJSONObject("attempt");
    }

    /** Runs the main looper until the check holds; for background work such as the 5 s autosave. */
    static void until(ScreenDriver s, String what, Callable<Boolean> check) throws Exception {
        // The wait uses a 20-second deadline in real time. Each round idles the main looper and
        // sleeps 250 ms, so background threads can post their results. A timeout includes the
        // screen description.
        long end = System.currentTimeMillis() + 20000;
        while (!check.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "\n" + s.describe());
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(250);
        }
    }

    static void openMenu(ScreenDriver s, String item) {
        s.tap("메뉴");
        s.tap(item);
    }

    @Test
    public void startMenuStartsWithTheDefaultsOrAsAnExam() throws Exception {
        toHome(screen);
        // The option's label shows the stored defaults. The round has only five questions, so the
        // screen shows 1 / 5 and not fifty.
        startRound(screen, ROUND, "내 설정으로 시작 · 연습 50문항 순차");
        screen.waitForText("1 / 5 · 답 확정 0문항 · 연습");
        assertTrue(screen.describe().contains("UML에서 사물 사이의"));
        assertEquals(101, saved(screen).optInt("post_id"));
        screen.back();
        startRound(screen, ROUND, "시험처럼 풀기");
        // Starting as an exam needs one more confirmation before the attempt is created.
        screen.tap("시작");
        screen.waitForText("1 / 5 · 답 확정 0문항 · 실전");
        assertEquals("exam", saved(screen).optString("mode"));
        assertEquals("standard", saved(screen).optString("attempt_type"));
    }

    @Test
    public void randomRoundIsAShuffledSetOfTheRound() throws Exception {
        toHome(screen);
        startRound(screen, ROUND, "랜덤으로 풀기");
        screen.tap("랜덤 실전");
        screen.waitForText("1 / 5 · 답 확정 0문항 · 실전");
        JSONObject attempt = saved(screen);
        assertTrue(attempt.optBoolean("random_order"));
        assertEquals(5, attempt.getJSONArray("questions").length());
        assertTrue(onServer(screen, attempt.getInt("id")).optBoolean("random_order"));
    }

    @Test
    public void customCbtBuildsFromFiltersAndPresetsAreSavedOpenedAndDeleted() throws Exception {
        toHome(screen);
        screen.tap("맞춤 CBT");
        screen.tap("연도: 전체");
        screen.tap("2022");
        screen.tap("적용");
        screen.tap("과목: 전체");
        screen.tap("정보시스템 구축 관리");
        screen.tap("적용");
        screen.tap("모드: 연습");
        screen.tap("실전");
        screen.tap("문항 수: 50");
        // Twenty questions are requested, but the filters leave only one, hence the 1 / 1 shown
        // later.
        screen.tap("20");
        screen.tap("설정 저장");
        screen.type(1, "보안 2022");
        screen.tap("저장");
        JSONObject preset = act(screen).store.getCustomPresets().getJSONObject(0);
        // The chosen years are stored as an array of strings.
        assertEquals("[\"2022\"]", preset.getJSONArray("years").toString());
        assertEquals(20, preset.getInt("question_count"));
        screen.back();
        screen.tap("맞춤 CBT");
        // Reopening starts from the default filters until the preset is loaded.
        assertTrue(screen.describe().contains("연도: 전체"));
        screen.tap("불러오기");
        String text = screen.describe();
        assertTrue(text, text.contains("연도: 1개") && text.contains("과목: 1개") && text.contains("모드: 실전") && text.contains("문항 수: 20"));
        screen.tap("맞춤 CBT 시작");
        screen.waitForText("1 / 1 · 답 확정 0문항 · 실전");
        assertTrue(screen.describe().contains("출발지와 목적지 IP"));
        screen.back();
        screen.tap("맞춤 CBT");
        screen.tap("삭제");
        assertEquals(0, act(screen).store.getCustomPresets().length());
        assertFalse(screen.describe().contains("보안 2022"));
    }

    @Test
    public void questionScreenAnswersMovesJumpsTimesAndChecksPracticeAnswers() throws Exception {
        toHome(screen);
        startRound(screen, ROUND, "연습으로 풀기");
        screen.waitForText("1 / 5");
        String text = screen.describe();
        assertTrue(text, text.contains("전체와 부분") && text.contains("① 의존 관계") && text.contains("④ 실체화 관계"));
        answer(screen, "② 집합 관계");
        screen.waitForText("정답입니다 · 정답 ② 집합 관계");
        // In practice mode, confirming records question 1 as revealed.
        assertEquals("[1]", saved(screen).getJSONArray("revealed_questions").toString());
        screen.tap("다음");
        assertTrue(screen.describe().contains("2 / 5 · 답 확정 1문항"));
        screen.tap("이전");
        assertTrue(screen.describe().contains("1 / 5"));
        screen.tap("문항 메뉴");
        screen.tap("문항 목록·검토");
        screen.tap("4");
        assertTrue(screen.describe().contains("SQL에서 테이블 구조를 변경하는"));
        // Three idle seconds advance the timer display to 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen.describe().contains("00:03"));
    }

    @Test
    public void questionMenuFlagsFavouritesAndKeepsNotes() throws Exception {
        toHome(screen);
        startRound(screen, ROUND, "시험처럼 풀기");
        screen.waitForText("1 / 5");
        screen.tap("문항 메뉴");
        screen.tap("검토 문제로 표시");
        assertEquals("[1]", saved(screen).getJSONArray("flagged_questions").toString());
        screen.tap("문항 메뉴");
        screen.tap("즐겨찾기에 추가");
        assertTrue(screen.describe().contains("즐겨찾기에 추가했습니다."));
        screen.tap("문항 메뉴");
        String menu = screen.describe();
        assertTrue(menu, menu.contains("검토 표시 해제") && menu.contains("즐겨찾기 해제"));
        screen.tap("문항 메모");
        screen.type(1, "집합은 빈 마름모");
        screen.tap("저장");
        // The note is stored under the question's key "q1001".
        assertEquals("집합은 빈 마름모", act(screen).store.getQuestionNote("q1001"));
        screen.tap("문항 메뉴");
        screen.tap("문항 메모 수정");
        screen.tap("삭제");
        // A deleted note reads back as an empty string.
        assertEquals("", act(screen).store.getQuestionNote("q1001"));
        assertEquals("[1]", onServer(screen, saved(screen).getInt("id")).getJSONArray("favorites").toString());
    }

    @Test
    public void questionMenuCalculatesResizesRetriesSyncAndSavesOnExit() throws Exception {
        toHome(screen);
        startRound(screen, ROUND, "시험처럼 풀기");
        screen.waitForText("1 / 5");
        screen.tap("문항 메뉴");
        screen.tap("계산기");
        screen.type(1, "12.5 * 3.2");
        screen.tap("계산");
        // 12.5 × 3.2 = 40, shown without decimals.
        assertTrue(screen.describe().contains("12.5 * 3.2 = 40"));
        screen.tap("문항 메뉴");
        screen.tap("글자 크기");
        screen.tap("아주 크게");
        assertEquals(1.35f, act(screen).store.getTextScale(), 0.001f);
        // A failed sync state is forced, so the retry item has something to do. The test then
        // waits until the state becomes "synced".
        act(screen).store.setLastSyncState("failed");
        screen.tap("문항 메뉴");
        screen.tap("사이트 동기화 다시 시도");
        until(screen, "the retried sync", () -> "synced".equals(act(screen).store.prefs.getString("last_sync_state", "")));
        screen.tap("문항 메뉴");
        screen.tap("저장하고 나가기");
        assertTrue(screen.describe().contains("풀던 CBT · " + ROUND));
        assertEquals(101, saved(screen).optInt("post_id"));
    }

    @Test
    public void progressIsSavedOnTheDeviceAndAutosavedToTheServer() throws Exception {
        toHome(screen);
        startRound(screen, ROUND, "시험처럼 풀기");
        screen.waitForText("1 / 5");
        answer(screen, "② 집합 관계");
        JSONObject local = saved(screen);
        assertEquals(2, local.getJSONObject("answers").getInt("1"));
        // Confirming an answer saves it and moves current_question on to 2.
        assertEquals(2, local.getInt("current_question"));
        int id = local.getInt("id");
        until(screen, "the autosave", () -> onServer(screen, id).getJSONObject("answers").optInt("1") == 2);
        assertEquals("synced", act(screen).store.prefs.getString("last_sync_state", ""));
        assertEquals(2, onServer(screen, id).getInt("current_question"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(15, saved(screen).getInt("active_seconds"));
    }

    @Test
    public void submitGradesOnTheServerAndShowsTheResult() throws Exception {
        toHome(screen);
        startRound(screen, ROUND, "시험처럼 풀기");
        screen.waitForText("1 / 5");
        answer(screen, "② 집합 관계");
        answer(screen, "① XP");
        int id = saved(screen).getInt("id");
        screen.tap("위로 밀어 제출");
        // The submit prompt counts confirmed answers, here 2 of 5.
        assertTrue(screen.describe().contains("5문항 중 2문항의 답을 확정했습니다."));
        screen.tap("제출");
        screen.waitForText("채점 결과");
        String text = screen.describe();
        // Only the first answer is right: 1 out of 5 gives 20.0. The wrong second answer lists its
        // correct choice, and the correct first one is not listed.
        assertTrue(text, text.contains("20.0점") && text.contains("5문항 중 1문항 정답") && text.contains("정답: ③ 폭포수 모형"));
        assertFalse(text, text.contains("정답: ② 집합 관계"));
        // After grading, the device no longer holds the attempt, and the server marks it
        // completed.
        assertNull(saved(screen));
        assertEquals("completed", onServer(screen, id).getString("status"));
    }

    @Test
    public void wrongAnswersAreReviewedAndSolvedAgain() throws Exception {
        toHome(screen);
        startRound(screen, ROUND, "시험처럼 풀기");
        screen.waitForText("1 / 5");
        answer(screen, "① 의존 관계");
        screen.tap("위로 밀어 제출");
        screen.tap("제출");
        screen.waitForText("채점 결과");
        screen.back();
        screen.tap("오답");
        // One wrong answer and four unanswered questions add up to five questions for review.
        screen.waitForText("정보처리기사 오답 5문항");
        assertTrue(screen.describe().contains("정답 ② 집합 관계"));
        screen.tap("오답 복습 CBT 풀기");
        screen.waitForText("1 / 5 · 답 확정 0문항 · 연습");
        JSONObject review = saved(screen);
        assertEquals("오답 복습 CBT", review.getString("title"));
        assertEquals(5, review.getJSONArray("questions").length());
    }

    @Test
    public void recordsResumeTheAttemptWhereItWasLeft() throws Exception {
        toHome(screen);
        startRound(screen, ROUND, "시험처럼 풀기");
        screen.waitForText("1 / 5");
        answer(screen, "② 집합 관계");
        answer(screen, "③ 폭포수 모형");
        int id = saved(screen).getInt("id");
        // The test waits for the autosave before restarting, so the server copy holds both
        // answers.
        until(screen, "the autosave", () -> onServer(screen, id).getJSONObject("answers").length() == 2);
        restartApp();
        openMenu(screen, "내 기록");
        screen.tap("이어 풀기");
        // With two answers confirmed, resume opens at question 3 of the same attempt id.
        screen.waitForText("3 / 5 · 답 확정 2문항 · 실전");
        assertEquals(id, act(screen).currentAttempt.getInt("id"));
    }

    @Test
    public void roundsAreSavedOfflineStartedAndDeleted() throws Exception {
        toHome(screen);
        startRound(screen, ROUND2, "오프라인 저장");
        screen.waitForText("문항 5개를 기기에 30일간 저장했습니다.");
        screen.tap("오프라인 회차");
        assertTrue(screen.describe().contains(ROUND2 + "\n5문항 · 실전 · 30일간 보관"));
        screen.tap("풀기");
        screen.waitForText("1 / 5 · 답 확정 0문항 · 실전");
        // The question text comes from the offline copy of ROUND2.
        assertTrue(screen.describe().contains("하나의 메시지에 객체마다"));
        screen.back();
        openMenu(screen, "오프라인 회차");
        screen.tap("삭제");
        String text = screen.describe();
        assertTrue(text, text.contains("오프라인 저장본을 삭제했습니다.") && text.contains("저장한 오프라인 회차가 없습니다."));
        // Deleting from the offline list also removes the stored attempt under exam and post 102.
        assertNull(act(screen).store.findAttempt("exam", 102));
    }
}
