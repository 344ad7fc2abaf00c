package app.cbt.ui;

import app.api.CbtApiClient;

import app.cbt.session.SessionStore;

import kr.co.jalsanix.cbt.MainActivity;

public final class SearchQuestionsCoroutine extends k5.h implements s5.l_2 {
    public final MainActivity activity;
    public final String query;
    public final t5.l_2 year;
    public final t5.m_2 subject;

    public SearchQuestionsCoroutine(
            MainActivity activity, String query, t5.l_2 year, t5.m_2 subject, i5.c_2 continuation) {
        super(1, continuation);
        this.activity = activity;
        this.query = query;
        this.year = year;
        this.subject = subject;
    }

    @Override
    public final Object h(Object obj) {
        return new SearchQuestionsCoroutine(
                        this.activity, this.query, this.year, this.subject, (i5.c_2) obj)
                .n(e5.l_2.a);
    }

    @Override
    public final Object n(Object obj) {
        g4.a_2.w(obj);
        MainActivity activity = this.activity;
        CbtApiClient api = activity.ads;
        if (api == null) {
            t5.h.g("api");
            throw null;
        }
        // A missing client or store ends in NullPointerException via `throw null`, before any
        // request is made.
        SessionStore store = activity.store;
        if (store == null) {
            t5.h.g("store");
            throw null;
        }
        String selectedCertification = store.getSelectedCertification();
        final String query = this.query;
        // These values are read when the body runs, not when the coroutine is built.
        int year = this.year.j;
        String subject = (String) this.subject.j;
        t5.h.e(subject, "subject");
        // The certification, query and subject are URL-encoded and the year is appended as a
        // number. The result is capped at 50 items, e.g.
        // "...search?certification=x&q=y&year=2023&subject=z&limit=50".
        final StringBuilder path = new StringBuilder("/wp-json/j3-app/v1/search?certification=");
        path.append(CbtApiClient.urlEncode(selectedCertification));
        path.append("&q=");
        path.append(CbtApiClient.urlEncode(query));
        path.append("&year=");
        path.append(year);
        path.append("&subject=");
        path.append(CbtApiClient.urlEncode(subject));
        path.append("&limit=50");
        return api.requestAuthenticated("GET", path.toString(), f5.t.j, false, false);
    }
}
