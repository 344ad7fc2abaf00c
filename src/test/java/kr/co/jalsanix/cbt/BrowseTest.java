/*
 * Robolectric UI tests that start the app anonymously, pick one certification and then walk the
 * search, board, ranking, record, statistics, settings and site-link screens through ScreenDriver
 * against a StandInServer. They assert on the text that describe() renders, on the latest toast
 * and on intents the activity started. Each test begins with toHome, or, for the
 * retired-certification case, with saved preferences and a restart. The helpers address controls
 * by their index in screen.controls, which describe() rebuilds, so each helper calls it first. The
 * site-link test stops the shared server and starts a new one in finally so later tests still
 * reach an API.
 */
package kr.co.jalsanix.cbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import server.StandInServer;

/** Question search, study board, rankings, records with statistics and goals, and the web handoff. */
public class BrowseTest extends AppTestBase {
    /**
     * Every site link must begin with this prefix; assertOpened checks it and the encoded
     * return_url at the end, leaving the token between them unchecked.
     */
    private static final String HANDOFF = "https://cbt.example/app-handoff/?token=";

    /**
     * A one-character query is refused with a toast before any search runs; the year and subject
     * filters then narrow a two-character query to two questions, and opening a result lands on
     * that question's own position (3 of 5) in a new attempt on post 101.
     */
    @Test
    public void searchFiltersByYearSubjectAndQueryAndOpensTheRoundAtTheQuestion() {
        toHome();
        menu("문항 검색");
        typeField(1, "a");
        tapExact("검색");
        assertEquals("검색어를 두 글자 이상 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        screen.tap("연도: 전체");
        screen.tap("2023");
        screen.tap("과목: 전체");
        screen.tap("데이터베이스 구축");
        typeField(1, "입니다");
        tapExact("검색");
        screen.waitForText("‘입니다’ 검색");
        String text = screen.describe();
        assertTrue(text, text.contains("2개 문항 · 2023년 · 데이터베이스 구축"));
        assertTrue(text, text.contains("릴레이션에서 튜플의 수를 무엇이라 하는가?") && text.contains("SQL에서 테이블 구조를 변경하는 명령은?"));
        screen.tap("이 문항이 있는 회차 풀기");
        screen.waitForText("3 / 5");
        assertTrue(screen.describe().contains("릴레이션에서 튜플의 수를 무엇이라 하는가?"));
        JSONObject attempt = activity().currentAttempt;
        assertEquals(101, attempt.optInt("post_id"));
        assertTrue(attempt.optInt("id") > 0);
    }

    /**
     * The 21 added posts and the server's own make 25, so at 20 per page there are two pages; the
     * added ones are older and title 1 is the oldest, so it shows only on page 2. The trailing
     * space in the match keeps it from hitting titles 10 to 19, since card text is joined with
     * spaces.
     */
    @Test
    public void boardPagesTopicsSearchAndOpensPostsAndWritingOnTheSite() throws Exception {
        addBoardPosts(21);
        toHome();
        menu("게시판");
        screen.waitForText("1/2 · 총 25개");
        assertFalse(control("이전").isEnabled());
        assertTrue(control("다음").isEnabled());
        assertFalse(screen.describe().contains("회독 기록 1 "));
        screen.tap("다음");
        screen.waitForText("2/2 · 총 25개");
        assertTrue(screen.describe().contains("회독 기록 1 "));
        assertFalse(control("다음").isEnabled());
        screen.tap("이전");
        screen.waitForText("1/2 · 총 25개");
        // The added posts all carry one topic, so choosing a different topic leaves a single post
        // on one page.
        screen.tap("글 유형 · 전체");
        screen.tap("학습 질문");
        screen.waitForText("1/1 · 총 1개");
        // tapExact is needed because other controls contain the search word; the first tap shows
        // the field that typeField fills and the second submits.
        tapExact("검색");
        typeField(1, "정규형");
        tapExact("검색");
        String text = screen.describe();
        assertTrue(text, text.contains("‘정규형’ 검색 결과") && text.contains("글 유형 · 학습 질문"));
        assertTrue(text, text.contains("BCNF와 제3정규형 차이가 궁금합니다"));
        screen.tap("BCNF와 제3정규형");
        assertOpened(HANDOFF, "&return_url=" + URLEncoder.encode("https://cbt.example/board/info-processing-engineer/502/", StandardCharsets.UTF_8));
        screen.tap("글쓰기");
        assertOpened(HANDOFF, "&return_url=" + URLEncoder.encode("https://cbt.example/board/info-processing-engineer/write/", StandardCharsets.UTF_8));
    }

    /**
     * One right answer of five makes the single finished round count as 5 questions with 20.0%
     * average and best; switching the period keeps the chosen metric and switching the metric
     * keeps the 30-day period.
     */
    @Test
    public void rankingsListTheFinishedRoundByMetricAndPeriod() throws Exception {
        toHome();
        finishRound();
        screen.tap("랭킹 확인");
        String name = activity().store.getBootstrap().getJSONObject("learner").getString("display_name");
        screen.waitForText(name + "\n1회 · 5문항");
        assertTrue(screen.describe().contains("최근 7일 · 모든 자격증 완주 기록 합산"));
        screen.tap("평균");
        screen.waitForText(name + "\n평균 20.0%");
        screen.tap("최근 30일");
        screen.waitForText("최근 30일 · 모든 자격증 완주 기록 합산");
        assertTrue(screen.describe().contains(name + "\n평균 20.0%"));
        screen.tap("최고점");
        screen.waitForText(name + "\n최고 20.0%");
        assertTrue(screen.describe().contains("최근 30일 ·"));
    }

    /**
     * The weekly line reads the goals in force before the change; a zero goal is refused with a
     * toast, while 3 rounds and 120 questions are saved and then show on statistics and on records
     * alike.
     */
    @Test
    public void recordsStatisticsAndWeeklyGoalsFollowTheServer() {
        toHome();
        finishRound();
        menu("내 기록");
        screen.waitForText("10회독 진행표");
        String text = screen.describe();
        assertTrue(text, text.contains("2023년 1회 필기\n1회독 · 20.0%") && text.contains("이번 주 1/5회 · 5/500문항"));
        menu("설정");
        screen.tap("주간 목표");
        typeField(1, "0");
        screen.tap("저장");
        assertEquals("주간 목표 범위를 확인해 주세요.", ShadowToast.getTextOfLatestToast());
        screen.tap("주간 목표");
        typeField(1, "3");
        typeField(2, "120");
        screen.tap("저장");
        assertEquals("주간 목표를 저장했습니다.", ShadowToast.getTextOfLatestToast());
        menu("통계");
        text = screen.describe();
        assertTrue(text, text.contains("응시 1/3회 · 문항 5/120개") && text.contains("완료한 CBT 1회 · 평균 20.0% · 최고 20.0%"));
        screen.tap("내 기록 보기");
        screen.waitForText("이번 주 1/3회 · 5/120문항");
    }

    /**
     * A saved certification that the catalog lacks sends the app back to certification choice
     * after restart, and the records screen must then show its empty message and never the literal
     * null.
     */
    @Test
    public void recordsAfterTheCertificationWasRetiredSayCertificationNotNull() {
        screen.waitFor("catalog", () -> activity().cachedData != null);
        activity().store.prefs.edit().putBoolean("initial_setup_completed", true)
                .putString("selected_certification", "retired-cert").commit();
        restartApp();
        screen.waitForText("자격증을 선택해 주세요");
        menu("내 기록");
        screen.waitForText("10회독 진행표");
        String text = screen.describe();
        assertTrue(text, text.contains("아직 저장된 자격증 CBT 기록이 없습니다.") && !text.contains("null"));
    }

    /**
     * With the server up, the round card's link opens through the handoff; once it is stopped, the
     * handoff fails, so the app shows a toast, opens the round page directly and offers a retry
     * dialog whose dismissal must also remove the loading overlay.
     */
    @Test
    public void siteLinksOpenLoggedInThroughTheHandoffAndWithoutTheServerThePagesThemselves() throws Exception {
        toHome();
        screen.tap("CBT 회차 보기");
        clickText("사이트에서 보기");
        assertOpened(HANDOFF, "&return_url=" + URLEncoder.encode("https://cbt.example/cbt/101/", StandardCharsets.UTF_8));
        server.stop();
        try {
            clickText("사이트에서 보기");
            assertEquals("자동 연결을 완료하지 못해 게시판을 바로 엽니다.", ShadowToast.getTextOfLatestToast());
            assertEquals("https://cbt.example/cbt/101/", shadowOf(activity()).getNextStartedActivity().getDataString());
            assertTrue(screen.describe().contains("연결을 다시 시도할까요?"));
            screen.back();
            assertFalse("the loading overlay is gone after the failure", screen.describe().contains("사이트에 연결하고 있습니다."));
            menu("게시판");
            screen.back();
            String text = screen.describe();
            assertTrue(text, text.contains("인터넷 연결을 확인해 주세요.") && text.contains("사이트 게시판 열기"));
        } finally {
            // The new server may listen on another address, so the property that names the API
            // base is pointed at it again.
            server = StandInServer.start(0);
            System.setProperty("cbt.api.base", server.getBaseUrl());
        }
    }

    /**
     * Waits for the catalog first, since the certification list comes from it, then completes the
     * anonymous first-run setup and returns once home shows the rounds link.
     */
    private void toHome() {
        screen.waitFor("catalog", () -> activity().cachedData != null);
        screen.tap("익명으로 시작");
        screen.tap("자격증 선택");
        screen.tap("정보처리기사");
        screen.tap("설정 완료");
        screen.waitForText("CBT 회차 보기");
    }

    private void menu(String item) {
        screen.tap("메뉴");
        screen.tap(item);
    }

    /** Takes the exam on the 2023 round with one right answer of five and submits it. */
    private void finishRound() {
        screen.tap("CBT 회차 보기");
        screen.tap("2023년 1회 필기");
        screen.tap("시험처럼 풀기");
        screen.waitForText("1 / 5");
        // Only this first question is answered before submitting; the other four stay blank, which
        // gives the 20.0 score awaited below.
        screen.tap("집합 관계");
        screen.tap("답 확정");
        screen.tap("위로 밀어 제출");
        screen.tap("제출");
        screen.waitForText("20.0점");
    }

    /**
     * Fills the k-th text field, counted from 1 in screen order: the pre-decrement reaches zero on
     * the k-th EditText, so k=2 skips one field and types into the next, and i+1 turns the index
     * into the driver's 1-based number.
     */
    private void typeField(int k, String text) {
        screen.describe();
        for (int i = 0; i < screen.controls.size(); i++)
            if (screen.controls.get(i) instanceof EditText && --k == 0) {
                screen.type(i + 1, text);
                return;
            }
        throw new AssertionError("no field on\n" + screen.describe());
    }

    /**
     * Unlike screen.tap, which matches any text containing the label, this needs the whole text to
     * equal it.
     */
    private void tapExact(String label) {
        screen.describe();
        for (int i = 0; i < screen.controls.size(); i++)
            if (screen.controls.get(i) instanceof TextView && ((TextView) screen.controls.get(i)).getText().toString().equals(label)) {
                screen.tap(i + 1);
                return;
            }
        throw new AssertionError("no control \"" + label + "\" on\n" + screen.describe());
    }

    /**
     * Finds without tapping, so a test can read the enabled state; the first TextView containing
     * the label wins.
     */
    private View control(String label) {
        screen.describe();
        for (View v : screen.controls)
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(label)) return v;
        throw new AssertionError("no control \"" + label + "\" on\n" + screen.describe());
    }

    /** Taps a text link that sits inside a tappable card (the driver lists only the card). */
    private void clickText(String text) {
        // The live view tree is searched because describe() lists only the card, not the link
        // inside it; settle afterwards lets the request, toast and dialog appear before
        // assertions.
        View v = find(activity().getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
        screen.settle();
    }

    /**
     * Depth-first search for the first clickable TextView with exactly this text; unlike
     * describe(), it does not skip hidden views.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && v.hasOnClickListeners() && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Each call consumes the next started intent from the shadow, so consecutive calls check
     * consecutive page opens in order.
     */
    private void assertOpened(String prefix, String suffix) {
        Intent intent = shadowOf(activity()).getNextStartedActivity();
        assertNotNull("no page opened", intent);
        String url = intent.getDataString();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(url, url.startsWith(prefix) && url.endsWith(suffix));
    }

    /** More posts than one page holds (20), older than the data file's. */
    @SuppressWarnings("unchecked")
    private static void addBoardPosts(int n) throws Exception {
        // The server keeps its posts in a private list, reached by reflection and appended to in
        // place, so the posts exist only on this server instance.
        Field field = StandInServer.class.getDeclaredField("posts");
        field.setAccessible(true);
        List<Map<String, Object>> posts = (List<Map<String, Object>>) field.get(server);
        for (int i = 1; i <= n; i++) {
            Map<String, Object> p = new LinkedHashMap<>();
            // Ids run from 901 and the day of month in published_at is i, so n above 31 would
            // produce invalid timestamps.
            p.put("id", 900L + i);
            p.put("certification", "info-processing-engineer");
            p.put("topic", "study-method");
            p.put("title", "회독 기록 " + i);
            p.put("content_html", "<p>기출 회독을 마쳤습니다.</p>");
            p.put("author", "학습자");
            p.put("published_at", String.format("2023-01-%02dT09:00:00+09:00", i));
            p.put("answer_count", 0L);
            p.put("url", "https://cbt.example/board/info-processing-engineer/" + (900 + i) + "/");
            posts.add(p);
        }
    }
}
