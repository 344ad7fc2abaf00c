package app.cbt.ui;

import app.api.CbtApiClient;
import app.cbt.session.SessionStore;
import kr.co.jalsanix.cbt.MainActivity;

import org.json.JSONObject;

/**
 * One suspend lambda for several background requests. caseIndex 0 to 5 picks a request, and any
 * other value loads the bootstrap.
 */
public final class CatalogSyncCoroutine extends k5.h implements s5.l_2 {

    public final int caseIndex;
    public final MainActivity activity;

    public CatalogSyncCoroutine(MainActivity activity, i5.c_2 completion, int caseIndex) {
        super(1, completion);
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    /**
     * Builds a new instance bound to the given continuation and starts it. Every index above 5
     * maps to 6, which still takes the default branch.
     */
    @Override
    public final Object h(Object obj) {
        int caseIndex = this.caseIndex;
        i5.c_2 continuation = (i5.c_2) obj;
        switch (caseIndex) {
            case 0:
                return new CatalogSyncCoroutine(this.activity, continuation, 0).n(e5.l_2.a);
            case 1:
                return new CatalogSyncCoroutine(this.activity, continuation, 1).n(e5.l_2.a);
            case 2:
                return new CatalogSyncCoroutine(this.activity, continuation, 2).n(e5.l_2.a);
            case 3:
                return new CatalogSyncCoroutine(this.activity, continuation, 3).n(e5.l_2.a);
            case 4:
                return new CatalogSyncCoroutine(this.activity, continuation, 4).n(e5.l_2.a);
            case 5:
                return new CatalogSyncCoroutine(this.activity, continuation, 5).n(e5.l_2.a);
            default:
                return new CatalogSyncCoroutine(this.activity, continuation, 6).n(e5.l_2.a);
        }
    }

    @Override
    public final Object n(Object obj) {
        try {
            int caseIndex = this.caseIndex;
            JSONObject learning = null;
            MainActivity activity = this.activity;
            switch (caseIndex) {
                // Sends a DELETE to the /me endpoint once bootstrap data is present.
                case 0: {
                    g4.a_2.w(obj);
                    SessionStore store = activity.store;
                    if (store == null) {
                        t5.h.g("store");
                        throw null;
                    }
                    // Bootstrap is fetched only when the store holds none, so a cached copy avoids
                    // an extra request.
                    if (store.getBootstrap() == null) {
                        CbtApiClient api = activity.api;
                        if (api != null) {
                            api.loadBootstrap();
                        } else {
                            t5.h.g("api");
                            throw null;
                        }
                    }
                    CbtApiClient api = activity.api;
                    if (api != null) {
                        return api.requestJsonAuthenticated("DELETE", "/wp-json/j3-app/v1/me", new JSONObject());
                    }
                    t5.h.g("api");
                    throw null;
                }
                case 1: {
                    g4.a_2.w(obj);
                    SessionStore store = activity.store;
                    if (store == null) {
                        t5.h.g("store");
                        throw null;
                    }
                    if (store.getBootstrap() == null) {
                        CbtApiClient api = activity.api;
                        if (api != null) {
                            api.loadBootstrap();
                        } else {
                            t5.h.g("api");
                            throw null;
                        }
                    }
                    CbtApiClient api = activity.api;
                    if (api != null) {
                        return api.getHandoffUrl("");
                    }
                    t5.h.g("api");
                    throw null;
                }
                case 2: {
                    g4.a_2.w(obj);
                    CbtApiClient api = activity.api;
                    if (api != null) {
                        // Returns the catalog alone, without the learning profile.
                        return api.requestAuthenticated("GET", "/wp-json/j3-app/v1/catalog", f5.t.j, false, false);
                    }
                    t5.h.g("api");
                    throw null;
                }
                case 3: {
                    g4.a_2.w(obj);
                    CbtApiClient api = activity.api;
                    if (api == null) {
                        t5.h.g("api");
                        throw null;
                    }
                    // Unlike the other cases, this one reloads bootstrap even when a copy is
                    // cached.
                    api.loadBootstrap();

                    SessionStore store = activity.store;
                    if (store == null) {
                        t5.h.g("store");
                        throw null;
                    }
                    String certification = store.getSelectedCertification();

                    CbtApiClient api2 = activity.api;
                    if (api2 == null) {
                        t5.h.g("api");
                        throw null;
                    }
                    JSONObject catalog = api2.requestAuthenticated("GET", "/wp-json/j3-app/v1/catalog", f5.t.j, false, false);

                    if (!a6.f_2.S(certification)) {
                        try {
                            CbtApiClient api3 = activity.api;
                            if (api3 == null) {
                                t5.h.g("api");
                                throw null;
                            }

                            // The certification is URL-encoded before it is appended as a query
                            // parameter.
                            learning = api3.requestAuthenticated("GET", "/wp-json/j3-app/v1/me?certification=".concat(CbtApiClient.urlEncode(certification)), f5.t.j, true, false);
                        } catch (Exception e) {
                            // The learning profile is optional; the catalog is returned without it.
                        }
                    }

                    // The result always has "catalog". "learning" is present only when that
                    // request ran and succeeded.
                    JSONObject combined = new JSONObject().put("catalog", catalog);
                    if (learning != null) {
                        combined.put("learning", learning);
                    }
                    return combined;
                }
                case 4: {
                    g4.a_2.w(obj);
                    SessionStore store = activity.store;
                    if (store == null) {
                        t5.h.g("store");
                        throw null;
                    }
                    // Same rule as case 0: bootstrap is loaded only when none is cached.
                    if (store.getBootstrap() == null) {
                        CbtApiClient api = activity.api;
                        if (api != null) {
                            api.loadBootstrap();
                        } else {
                            t5.h.g("api");
                            throw null;
                        }
                    }
                    CbtApiClient api = activity.api;
                    if (api == null) {
                        t5.h.g("api");
                        throw null;
                    }
                    SessionStore store2 = activity.store;
                    if (store2 != null) {
                        // The selected certification is URL-encoded for the query string.
                        String cert = CbtApiClient.urlEncode(store2.getSelectedCertification());
                        return api.requestAuthenticated("GET", "/wp-json/j3-app/v1/me?certification=".concat(cert), f5.t.j, true, false);
                    }
                    t5.h.g("store");
                    throw null;
                }
                case 5: {
                    g4.a_2.w(obj);
                    CbtApiClient api = activity.api;
                    if (api == null) {
                        t5.h.g("api");
                        throw null;
                    }
                    SessionStore store = activity.store;
                    if (store != null) {
                        // The selected certification is URL-encoded for the query string.
                        String cert = CbtApiClient.urlEncode(store.getSelectedCertification());
                        return api.requestAuthenticated("GET", "/wp-json/j3-app/v1/review?certification=".concat(cert), f5.t.j, true, false);
                    }
                    t5.h.g("store");
                    throw null;
                }
                default: {
                    g4.a_2.w(obj);
                    CbtApiClient api = activity.api;
                    if (api != null) {
                        return api.loadBootstrap();
                    }
                    t5.h.g("api");
                    throw null;
                }
            }
        } catch (Throwable th) {
            // Every failure, including checked exceptions, reaches the caller as the original
            // throwable.
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable leaves unchanged. The return type only lets
        // callers write "throw rethrow(th)".
        throw (T) thrown;
    }
}
