/*
 * Runs one of seven API requests chosen by caseIndex, each using the activity's api and store
 * fields, and returns that request's result as the coroutine value. invoke makes a fresh instance
 * with the same index, bound to the given continuation, and runs invokeSuspend on it directly.
 * invokeSuspend never suspends: each case runs straight through to a return or a throw. Cases 0, 1
 * and 4 first load the bootstrap data if the store has none cached, and case 3 always reloads it.
 * If api or store is still null, an uninitialized-property exception is thrown.
 */
package app.cbt.ui;

import app.api.CbtApiClient;
import app.cbt.session.SessionStore;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kr.co.jalsanix.cbt.MainActivity;

import org.json.JSONObject;

public final class CatalogSyncCoroutine extends SuspendLambda implements Function1<Object, Object> {

    /**
     * Values 0 to 5 pick a case, and every other value runs the default bootstrap case.
     */
    public final int caseIndex;
    public final MainActivity activity;

    public CatalogSyncCoroutine(MainActivity activity, Continuation completion, int caseIndex) {
        // Arity 1 matches Function1, whose only argument is the continuation.
        super(1, completion);
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        int caseIndex = this.caseIndex;
        Continuation continuation = (Continuation) obj;
        // A new instance is needed because a SuspendLambda instance is tied to one completion.
        // Indexes above 5 or below 0 map to 6, which invokeSuspend also treats as the default.
        switch (caseIndex) {
            case 0:
                return new CatalogSyncCoroutine(this.activity, continuation, 0).invokeSuspend(Unit.INSTANCE);
            case 1:
                return new CatalogSyncCoroutine(this.activity, continuation, 1).invokeSuspend(Unit.INSTANCE);
            case 2:
                return new CatalogSyncCoroutine(this.activity, continuation, 2).invokeSuspend(Unit.INSTANCE);
            case 3:
                return new CatalogSyncCoroutine(this.activity, continuation, 3).invokeSuspend(Unit.INSTANCE);
            case 4:
                return new CatalogSyncCoroutine(this.activity, continuation, 4).invokeSuspend(Unit.INSTANCE);
            case 5:
                return new CatalogSyncCoroutine(this.activity, continuation, 5).invokeSuspend(Unit.INSTANCE);
            default:
                return new CatalogSyncCoroutine(this.activity, continuation, 6).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            int caseIndex = this.caseIndex;
            JSONObject learning = null;
            MainActivity activity = this.activity;
            switch (caseIndex) {
                case 0: {
                    // Rethrows if obj is a failed Result. On a first start obj is Unit, so this
                    // passes.
                    ResultKt.throwOnFailure(obj);
                    SessionStore store = activity.store;
                    if (store == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    // Only fetches the bootstrap when the store has nothing cached.
                    if (store.getBootstrap() == null) {
                        CbtApiClient api = activity.api;
                        if (api != null) {
                            api.loadBootstrap();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("api");
                            throw null;
                        }
                    }
                    CbtApiClient api = activity.api;
                    if (api != null) {
                        // Sends an authenticated DELETE to the "me" path with an empty JSON body
                        // and returns the parsed response.
                        return api.requestJsonAuthenticated("DELETE", "/wp-json/j3-app/v1/me", new JSONObject());
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("api");
                    throw null;
                }
                case 1: {
                    ResultKt.throwOnFailure(obj);
                    SessionStore store = activity.store;
                    if (store == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    if (store.getBootstrap() == null) {
                        CbtApiClient api = activity.api;
                        if (api != null) {
                            api.loadBootstrap();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("api");
                            throw null;
                        }
                    }
                    CbtApiClient api = activity.api;
                    if (api != null) {
                        // Asks for the handoff URL with an empty-string argument.
                        return api.getHandoffUrl("");
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("api");
                    throw null;
                }
                case 2: {
                    ResultKt.throwOnFailure(obj);
                    CbtApiClient api = activity.api;
                    if (api != null) {
                        // Returns the catalog with no extra headers. Both flags are false here,
                        // unlike the true first flag used by the "me" and review calls.
                        return api.requestAuthenticated("GET", "/wp-json/j3-app/v1/catalog", MapsKt.emptyMap(), false, false);
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("api");
                    throw null;
                }
                case 3: {
                    ResultKt.throwOnFailure(obj);
                    CbtApiClient api = activity.api;
                    if (api == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("api");
                        throw null;
                    }
                    // Unlike cases 0, 1 and 4, this case reloads the bootstrap even when one is
                    // cached.
                    api.loadBootstrap();

                    SessionStore store = activity.store;
                    if (store == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    // The certification is read before the catalog request and is used only for
                    // the optional learning call.
                    String certification = store.getSelectedCertification();

                    CbtApiClient api2 = activity.api;
                    if (api2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("api");
                        throw null;
                    }
                    JSONObject catalog = api2.requestAuthenticated("GET", "/wp-json/j3-app/v1/catalog", MapsKt.emptyMap(), false, false);

                    // A blank certification skips the learning call, e.g. "" or "  " yields
                    // {"catalog": ...} alone.
                    if (!StringsKt.isBlank(certification)) {
                        try {
                            CbtApiClient api3 = activity.api;
                            if (api3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("api");
                                throw null;
                            }

                            // The certification is URL-encoded so it stays a single query value
                            // even with spaces or symbols.
                            learning = api3.requestAuthenticated("GET", "/wp-json/j3-app/v1/me?certification=".concat(CbtApiClient.urlEncode(certification)), MapsKt.emptyMap(), true, false);
                        } catch (Exception e) {
                            // The learning profile is optional; the catalog is returned without it.
                        }
                    }

                    // Result shape is {"catalog": ..., "learning": ...}, with "learning" present
                    // only when that call ran and succeeded.
                    JSONObject combined = new JSONObject().put("catalog", catalog);
                    if (learning != null) {
                        combined.put("learning", learning);
                    }
                    return combined;
                }
                case 4: {
                    ResultKt.throwOnFailure(obj);
                    SessionStore store = activity.store;
                    if (store == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    if (store.getBootstrap() == null) {
                        CbtApiClient api = activity.api;
                        if (api != null) {
                            api.loadBootstrap();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("api");
                            throw null;
                        }
                    }
                    CbtApiClient api = activity.api;
                    if (api == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("api");
                        throw null;
                    }
                    SessionStore store2 = activity.store;
                    if (store2 != null) {
                        // No blank check here, unlike case 3, so an empty certification is still
                        // sent as an empty query value.
                        String cert = CbtApiClient.urlEncode(store2.getSelectedCertification());
                        return api.requestAuthenticated("GET", "/wp-json/j3-app/v1/me?certification=".concat(cert), MapsKt.emptyMap(), true, false);
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                case 5: {
                    ResultKt.throwOnFailure(obj);
                    CbtApiClient api = activity.api;
                    if (api == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("api");
                        throw null;
                    }
                    SessionStore store = activity.store;
                    if (store != null) {
                        String cert = CbtApiClient.urlEncode(store.getSelectedCertification());
                        // Fetches review data for the selected certification and does not touch
                        // the bootstrap first.
                        return api.requestAuthenticated("GET", "/wp-json/j3-app/v1/review?certification=".concat(cert), MapsKt.emptyMap(), true, false);
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                default: {
                    ResultKt.throwOnFailure(obj);
                    CbtApiClient api = activity.api;
                    if (api != null) {
                        // Returns the bootstrap result itself rather than wrapping it.
                        return api.loadBootstrap();
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("api");
                    throw null;
                }
            }
        } catch (Throwable th) {
            // Every Throwable, including the uninitialized-property errors, reaches the coroutine
            // unchanged rather than wrapped.
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Returning RuntimeException lets callers write "throw rethrow(...)", so the compiler
        // treats that branch as ending there.
        throw (T) thrown;
    }
}
