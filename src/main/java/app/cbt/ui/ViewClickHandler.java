/*
 * Dispatches clicks and request results by kind. Kinds 0, 2 and 3 connect to the URL in argument,
 * and 1 opens a single-choice dialog of board topics. Kind 4 routes a menu key to a screen, and 5
 * ends a failed auto-connect by opening the board in the browser. Kind 6 renders a board page from
 * a JSON response, and any other kind opens argument in the browser. The kind 6 screen creates
 * further handlers of this class for its write, topic and site buttons, plus pager and item
 * handlers that reopen the board or a post.
 */
package app.cbt.ui;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kr.co.jalsanix.cbt.MainActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

/** Click and result handlers for the board and menu screens, selected by kind. */
public final class ViewClickHandler implements Function1 {
    /**
     * Selects the branch in invoke; depending on it, argument is a URL, a topic key, a menu key or
     * a search query.
     */
    public final int kind;
    public final String argument;
    public final MainActivity activity;

    public ViewClickHandler(final int kind, final String argument, final MainActivity activity) {
        this.kind = kind;
        this.argument = argument;
        this.activity = activity;
    }

    @Override
    public Object invoke(final Object value) {
        try {
        switch (kind) {
            case 0:
                activity.connectToUrl(argument);
                break;
            case 1: {
                // The dialog lists the labels in this order and hands the same list to its
                // listener, so each choice index lines up with its key.
                final List topics = ArraysKt.asList(new Pair[]{
                        new Pair("", "전체"),
                        new Pair("notice", "운영 공지"),
                        new Pair("question", "학습 질문"),
                        new Pair("study-method", "공부 방법"),
                        new Pair("exam-review", "시험후기"),
                        new Pair("answer-report", "오답·해설 제보")});
                // Preselect the current topic, or the first entry when it is not listed.
                int checked = -1;
                // For argument "study-method" the loop stops at index 3; for an unlisted key,
                // checked stays -1 and then becomes 0.
                int index = 0;
                for (final Object topic : topics) {
                    if (Objects.equals(((Pair) topic).getFirst(), argument)) {
                        checked = index;
                        break;
                    }
                    index++;
                }
                if (checked < 0) checked = 0;
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("글 유형 선택");
                // The capacity comes from the list size, which is 6 here.
                final ArrayList<String> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(topics, 10));
                for (final Object topic : topics) labels.add((String) ((Pair) topic).getSecond());
                builder.setSingleChoiceItems(labels.toArray(new String[0]), checked, new ChoiceDialogListener(activity, topics, 0))
                        .setNegativeButton("닫기", null).show();
                break;
            }
            case 2:
                activity.connectToUrl(argument);
                break;
            case 3:
                activity.connectToUrl(argument);
                break;
            case 4:
                // A null argument makes this string switch throw NullPointerException.
                switch (argument) {
                    case "records":
                        activity.showMyPage();
                        break;
                    case "search":
                        activity.showSearchScreen();
                        break;
                    case "offline":
                        activity.showOfflineScreen();
                        break;
                    case "rankings":
                        activity.showRankingScreen("rounds", "7d");
                        break;
                    case "board":
                        activity.showBoard(1, "", "");
                        break;
                    case "custom":
                        activity.showCustomSetup(null);
                        break;
                    // Any key not listed above builds the review screen. It cancels a pending
                    // refresh, marks the screen as review and shows a loading row. It then
                    // launches the request, with MainActivityClickHandler kinds 24 and 25 as the
                    // success and failure handlers.
                    default: {
                        final MainActivity activity = this.activity;
                        activity.cancelRefresh();
                        activity.currentScreen = "review";
                        final LinearLayout root = activity.createContainer();
                        root.addView(activity.createHeaderRow("오답", false));
                        root.addView(activity.createLoadingRow("틀린 횟수를 계산하고 있습니다."));
                        activity.showScreen(activity.wrapInScrollView(root));
                        // The screen is shown before the request starts, so the loading row is
                        // visible while the request runs.
                        activity.launchRequest(
                                new CatalogSyncCoroutine(activity, null, 5),
                                new MainActivityClickHandler(activity, 24),
                                new MainActivityClickHandler(activity, 25),
                                true);
                        break;
                    }
                }
                break;
            case 5:
                // Clears the loading state first, then tells the user and opens argument
                // externally.
                activity.setLoading(false);
                activity.showToast("자동 연결을 완료하지 못해 게시판을 바로 엽니다.");
                activity.openInBrowser(argument);
                break;
            case 6: {
                // value must be the board response JSONObject, and argument carries the current
                // search query.
                final JSONObject it = (JSONObject) value;
                final MainActivity self = this.activity;
                final org.json.JSONObject exam = self.findCurrentExam();
                // The name falls back to the current exam's name, and then to a fixed label when
                // no exam is found.
                final String fallbackName = exam == null ? "자격증" : exam.optString("name", "자격증");
                final String certName = it.optString("certification_name", fallbackName);
                final String topic = it.optString("selected_topic");
                String boardUrl = it.optString("board_url");
                // A blank board_url in the response falls back to the current exam's board_url, or
                // to an empty string when there is no exam; writeUrl then falls back to boardUrl.
                if (StringsKt.isBlank(boardUrl)) {
                    final org.json.JSONObject e = self.findCurrentExam();
                    boardUrl = e == null ? "" : e.optString("board_url");
                }
                String writeUrl = it.optString("write_url");
                if (StringsKt.isBlank(writeUrl)) writeUrl = boardUrl;
                // A page or page count below 1 is raised to 1, so a response with page 0 and pages
                // 0 shows 1/1 and no pager.
                int currentPage = it.optInt("page", 1);
                if (currentPage < 1) currentPage = 1;
                int totalPages = it.optInt("pages", 1);
                if (totalPages < 1) totalPages = 1;
                final LinearLayout root = self.createContainer();
                root.addView(self.createHeaderRow(certName + " 게시판", true));
                final TextView guide = self.createLabel(13, "공지·질문·공부법·시험후기를 한곳에서 확인합니다.", false);
                guide.setTextColor(self.palette().secondaryText);
                guide.setPadding(0, 0, 0, self.dpToPx(8));
                root.addView(guide);
                final LinearLayout actions = new LinearLayout(self);
                actions.setOrientation(LinearLayout.HORIZONTAL);
                actions.setWeightSum(2f);
                // The write button is a kind 0 handler, so tapping it connects to writeUrl.
                actions.addView(self.createActionButton("글쓰기", new ViewClickHandler(0, writeUrl, self)), MainActivity.createWeightParams());
                final String query = argument;
                // Search passes the current topic and query to MainScreenAction kind 4.
                final Button search = self.makeButton("검색", new MainScreenAction(self, topic, query, 4));
                final ViewGroup.MarginLayoutParams searchParams = MainActivity.createWeightParams();
                searchParams.setMarginStart(self.dpToPx(8));
                actions.addView(search, searchParams);
                root.addView(actions);
                String selectedName;
                // Maps the topic key to the same labels the kind 1 dialog uses; any key not listed
                // falls to the all-topics label.
                switch (topic) {
                    case "notice":
                        selectedName = "운영 공지";
                        break;
                    case "question":
                        selectedName = "학습 질문";
                        break;
                    case "study-method":
                        selectedName = "공부 방법";
                        break;
                    case "exam-review":
                        selectedName = "시험후기";
                        break;
                    case "answer-report":
                        selectedName = "오답·해설 제보";
                        break;
                    default:
                        selectedName = "전체";
                        break;
                }
                // Tapping it opens the kind 1 topic dialog with the current topic preselected.
                root.addView(self.makeButton("글 유형 · " + selectedName, new ViewClickHandler(1, topic, self)));
                // The search-result label appears only for a non-blank query.
                if (!StringsKt.isBlank(query)) {
                    final TextView search2 = self.createLabel(13, "‘" + query + "’ 검색 결과", true);
                    search2.setTextColor(self.palette().accent);
                    root.addView(search2);
                }
                final org.json.JSONArray rows = it.optJSONArray("rows");
                // A missing rows array is treated as empty, which shows the no-posts card instead
                // of items.
                final org.json.JSONArray safeRows = rows == null ? new org.json.JSONArray() : rows;
                // The header reads current/total pages and the total post count, for example 2/5
                // with a total of 47.
                root.addView(self.createTitleRow("게시글", currentPage + "/" + totalPages + " · 총 " + it.optInt("total") + "개"));
                if (safeRows.length() == 0) root.addView(self.createInfoCard("선택한 유형에 공개된 게시글이 없습니다."));
                for (int i = 0; i < safeRows.length(); i++) {
                    // A non-object entry throws JSONException here, which is rethrown unchecked
                    // below.
                    final org.json.JSONObject row = safeRows.getJSONObject(i);
                    final LinearLayout item = self.createCardLayout2(self.palette().cardBackground);
                    item.setClickable(true);
                    item.setFocusable(true);
                    // Each card opens its row through ClickHandler kind 1.
                    item.setOnClickListener(new ClickHandler(self, row, 1));
                    final LinearLayout meta = new LinearLayout(self);
                    meta.setOrientation(LinearLayout.HORIZONTAL);
                    meta.setGravity(Gravity.CENTER_VERTICAL);
                    // Notice posts get the notice tag color, and every other topic uses the
                    // general topic color.
                    final int tagColor = "notice".equals(row.optString("topic")) ?
                        self.palette().noticeTag : self.palette().topicTag;
                    meta.addView(self.makeTag(row.optString("topic_name", "학습 질문"), tagColor, self.palette().tagText));
                    final TextView date = self.createLabel(11, row.optString("published_label") + " · 답변 " + row.optInt("answer_count"), false);
                    date.setGravity(Gravity.END);
                    date.setTextColor(self.palette().secondaryText);
                    meta.addView(date, MainActivity.createWeightParams());
                    item.addView(meta);
                    final TextView title = self.createLabel(16, row.optString("title", "게시글"), true);
                    title.setPadding(0, self.dpToPx(9), 0, self.dpToPx(3));
                    item.addView(title);
                    final String excerpt = row.optString("excerpt");
                    // The excerpt is shown on one ellipsized line and is left out when blank.
                    if (!StringsKt.isBlank(excerpt)) {
                        final TextView exc = self.createLabel(12, excerpt, false);
                        exc.setTextColor(self.palette().secondaryText);
                        exc.setMaxLines(1);
                        exc.setEllipsize(TextUtils.TruncateAt.END);
                        item.addView(exc);
                    }
                    final TextView author = self.createLabel(12, row.optString("author", "학습자") + " · 내용 보기  ›", true);
                    author.setTextColor(self.palette().accent);
                    author.setPadding(0, self.dpToPx(8), 0, 0);
                    item.addView(author);
                    root.addView(item);
                }
                // The pager appears only when there is more than one page. On page 1 of 3 the
                // previous button is disabled and next is enabled; on page 3 of 3 it is the
                // reverse.
                if (totalPages > 1) {
                    final LinearLayout pager = new LinearLayout(self);
                    pager.setOrientation(LinearLayout.HORIZONTAL);
                    pager.setWeightSum(2f);
                    // FavoriteToggleCallback kind 0 is the previous-page handler, and it receives
                    // the topic, the current page and the query.
                    final View prev = self.makeButton("이전", new FavoriteToggleCallback(self, topic, currentPage, query, 0));
                    prev.setEnabled(currentPage > 1);
                    pager.addView(prev, MainActivity.createWeightParams());
                    final View next = self.makeButton("다음", new PageNavigationHandler(self, topic, currentPage, totalPages, query));
                    next.setEnabled(currentPage < totalPages);
                    final ViewGroup.MarginLayoutParams nextParams = MainActivity.createWeightParams();
                    nextParams.setMarginStart(self.dpToPx(8));
                    pager.addView(next, nextParams);
                    root.addView(pager);
                }
                // The full-site button is a kind 2 handler and appears only when a board URL was
                // found.
                if (!StringsKt.isBlank(boardUrl))
                    root.addView(self.makeButton("사이트에서 전체 게시글 보기", new ViewClickHandler(2, boardUrl, self)));
                // Nothing is shown until the whole tree is built, so a JSONException from a row
                // leaves the previous screen in place.
                self.showScreen(self.wrapInScrollView(root));
                break;
            }
        default:
                // Any other kind opens argument in the browser.
                activity.openInBrowser(argument);
                break;
        }
        } catch (JSONException e) {
            // JSONException is declared by org.json methods such as getJSONObject and is rethrown
            // without wrapping, since invoke cannot declare it.
            throw sneakyThrow(e);
        }
        return Unit.INSTANCE;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
