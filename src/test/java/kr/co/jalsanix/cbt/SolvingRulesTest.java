/*
 * Tests for the rules underneath the solving flows. They reuse SolvingTest's static helpers and
 * round titles with this class's own driver, and each test starts from home. Some set up a state
 * directly: they call ExamResultActionHandler with hand-built JSON, or write attempts into the
 * store and onto the server, then check the screen text and the saved attempt. restartApp
 * separates the device and server changes, so resume has to reconcile fresh copies.
 */
package kr.co.jalsanix.cbt;

import static kr.co.jalsanix.cbt.SolvingTest.ROUND;
import static kr.co.jalsanix.cbt.SolvingTest.ROUND2;
import static kr.co.jalsanix.cbt.SolvingTest.act;
import static kr.co.jalsanix.cbt.SolvingTest.answer;
import static kr.co.jalsanix.cbt.SolvingTest.onServer;
import static kr.co.jalsanix.cbt.SolvingTest.openMenu;
import static kr.co.jalsanix.cbt.SolvingTest.saved;
import static kr.co.jalsanix.cbt.SolvingTest.startRound;
import static kr.co.jalsanix.cbt.SolvingTest.toHome;
import static kr.co.jalsanix.cbt.SolvingTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.cbt.session.SessionStore;
import app.cbt.ui.ExamResultActionHandler;
import org.json.JSONObject;
import org.junit.Test;

/** The rules under the solving jobs: grading display, resume reconciliation, the preset limit, offline expiry, state kept over a restart. */
public class SolvingRulesTest extends AppTestBase {
    @Test
    public void gradingShowsTheScoreAndEachWrongAnswerWithAnExplanation() throws Exception {
        toHome(screen);
        startRound(screen, ROUND, "시험처럼 풀기");
        screen.waitForText("1 / 5");
        // These five choices are the correct answers to the round's five questions, which gives
        // the 100.0 score.
        for (String c : new String[] {"② 집합 관계", "③ 폭포수 모형", "② 카디널리티", "① ALTER", "② AES"}) answer(screen, c);
        screen.tap("위로 밀어 제출");
        screen.tap("제출");
        screen.waitForText("채점 결과");
        String text = screen.describe();
        assertTrue(text, text.contains("100.0점") && text.contains("5문항 중 5문항 정답") && text.contains("모든 문항을 맞혔습니다."));
        // A wrong answer whose explanation the server left out.
        JSONObject attempt = new JSONObject("{\"title\":\"모의\",\"question_count\":3,\"questions\":[{\"number\":1},{\"number\":2,\"source_title\":\"모의 2번\"},{\"number\":3}]}");
        JSONObject result = new JSONObject("{\"total\":3,\"correct\":1,\"incorrect_details\":["
                + "{\"number\":2,\"prompt\":\"둘째\",\"correct_text\":\"① 가\"},{\"number\":3,\"prompt\":\"셋째\",\"correct_text\":\"② 나\",\"explanation\":\"나는 둘째 보기입니다.\"}]}");
        // One correct out of three gives 1/3 × 100, shown to one decimal as 33.3.
        new ExamResultActionHandler(0, activity(), attempt).invoke(result);
        screen.settle();
        text = screen.describe();
        assertTrue(text, text.contains("33.3점") && text.contains("3문항 중 1문항 정답"));
        // Question 2 has no explanation, so the placeholder line is shown, followed by the basis
        // taken from the attempt's source_title.
        assertTrue(text, text.contains("2번\n둘째\n정답: ① 가\n상세 해설을 준비 중입니다.\n근거: 모의 2번"));
        assertTrue(text, text.contains("3번\n셋째\n정답: ② 나\n나는 둘째 보기입니다."));
    }

    @Test
    public void resumeKeepsTheCopyThatIsAheadAndSavesTheMerge() throws Exception {
        toHome(screen);
        startRound(screen, ROUND, "시험처럼 풀기");
        screen.waitForText("1 / 5");
        answer(screen, "② 집합 관계");
        JSONObject local = saved(screen);
        int id = local.getInt("id");
        restartApp();
        // The server copy went further (another device): it wins.
        act(screen).api.saveAttempt(new JSONObject(local.toString())
                .put("answers", new JSONObject("{\"1\":2,\"2\":3}")).put("current_question", 3));
        openMenu(screen, "내 기록");
        screen.tap("이어 풀기");
        screen.waitForText("3 / 5 · 답 확정 2문항");
        assertEquals(3, saved(screen).getJSONObject("answers").getInt("2"));
        restartApp();
        // This device answered 3 and 4 without uploading them, the server got 5 from elsewhere: the device copy wins, merged.
        JSONObject mine = saved(screen);
        // The server holds answers 1, 2 and 5, and the device holds 1 to 4 at question 5. Resume
        // must keep the device copy with answer 5 merged in, giving five answers.
        act(screen).api.saveAttempt(new JSONObject(mine.toString()).put("answers", new JSONObject("{\"1\":2,\"2\":3,\"5\":2}")));
        act(screen).store.saveProgress(mine.put("answers", new JSONObject("{\"1\":2,\"2\":3,\"3\":2,\"4\":1}")).put("current_question", 5));
        openMenu(screen, "내 기록");
        screen.tap("이어 풀기");
        screen.waitForText("5 / 5 · 답 확정 5문항");
        JSONObject merged = saved(screen).getJSONObject("answers");
        assertTrue(merged.toString(), merged.length() == 5 && merged.getInt("5") == 2 && merged.getInt("4") == 1);
        // The merged copy must also be uploaded, so the server ends up with all five answers.
        until(screen, "the merge on the server", () -> onServer(screen, id).getJSONObject("answers").length() == 5);
    }

    @Test
    public void atMostFivePresetsAreKept() throws Exception {
        toHome(screen);
        screen.tap("맞춤 CBT");
        for (int i = 1; i <= 5; i++) {
            screen.tap("설정 저장");
            screen.type(1, "세트 " + i);
            screen.tap("저장");
        }
        assertTrue(screen.describe().contains("저장한 설정\n5/5"));
        screen.tap("설정 저장");
        // The sixth save opens no dialog and shows the limit message instead.
        assertNull(ScreenDriver.openDialog());
        assertTrue(screen.describe().contains("저장한 설정은 최대 5개입니다."));
        assertEquals(5, act(screen).store.getCustomPresets().length());
        // After one preset is deleted, a new save fits again and the count stays at five.
        screen.tap("삭제");
        screen.tap("설정 저장");
        screen.type(1, "세트 6");
        screen.tap("저장");
        assertEquals(5, act(screen).store.getCustomPresets().length());
        assertTrue(screen.describe().contains("세트 6"));
    }

    @Test
    public void offlineCopiesExpireThirtyDaysAfterSaving() throws Exception {
        toHome(screen);
        startRound(screen, ROUND2, "오프라인 저장");
        screen.waitForText("30일간 저장했습니다.");
        SessionStore store = act(screen).store;
        long now = System.currentTimeMillis(), day = 86_400_000L;
        // The key "102:exam" is mode plus post id. Expiry must be thirty days from now, within a
        // one-minute tolerance.
        assertEquals(now + 30 * day, store.helper.getExpiresAt("102:exam"), 60_000);
        // As if it had been saved a little over 30 days ago and not looked at since.
        store.helper.saveAttempt("102:exam", store.findAttempt("exam", 102).toString(), now - 30 * day - 60_000);
        screen.tap("오프라인 회차");
        assertTrue(screen.describe().contains("저장한 오프라인 회차가 없습니다."));
        assertNull(store.findAttempt("exam", 102));
    }

    @Test
    public void presetNoteAndAnswerReadBackAfterTheActivityIsRecreated() throws Exception {
        toHome(screen);
        screen.tap("맞춤 CBT");
        screen.tap("설정 저장");
        screen.type(1, "출근길");
        screen.tap("저장");
        screen.back();
        startRound(screen, ROUND, "시험처럼 풀기");
        screen.waitForText("1 / 5");
        answer(screen, "② 집합 관계");
        screen.tap("문항 메뉴");
        screen.tap("문항 메모");
        screen.type(1, "폭포수는 순차 모형");
        screen.tap("저장");
        restartApp();
        // After the restart, the home card shows the unfinished round at question 2, because one
        // answer was confirmed.
        assertTrue(screen.describe().contains("이어 풀기 · " + ROUND + "\n2 / 5문항"));
        screen.tap("이어 풀기");
        screen.waitForText("2 / 5 · 답 확정 1문항 · 실전");
        screen.tap("문항 메뉴");
        screen.tap("문항 메모 수정");
        assertTrue(screen.describe().contains("field: 폭포수는 순차 모형"));
        screen.back();
        screen.back();
        screen.tap("맞춤 CBT");
        assertTrue(screen.describe().contains("출근길"));
    }
}
