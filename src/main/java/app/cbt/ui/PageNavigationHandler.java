/*
 * Reopens the board on the next page for the stored topic and query, never going past the last
 * page.
 */
package app.cbt.ui;

import kr.co.jalsanix.cbt.MainActivity;

/** Board pager "next page" button. */
public final class PageNavigationHandler implements kotlin.jvm.functions.Function1 {
    public final MainActivity activity;
    public final String topic;
    public final int page;
    public final int totalPages;
    public final String query;

    public PageNavigationHandler(final MainActivity activity, final String topic, final int page, final int totalPages, final String query) {
        this.activity = activity;
        this.topic = topic;
        this.page = page;
        this.totalPages = totalPages;
        this.query = query;
    }

    @Override
    public Object invoke(final Object it) {
        // Page 5 of 5 stays on 5, and a totalPages of 0 is treated as 1, so the target is page 1.
        activity.showBoard(Math.min(Math.max(1, totalPages), page + 1), topic, query);
        return kotlin.Unit.INSTANCE;
    }
}
