/*
 * Runs one of ten code paths chosen by type, and reads its inputs from the untyped target,
 * argument and extra fields, whose runtime classes differ per case and are cast on entry. The
 * paths cover binder calls to session and prewarm services, event forwarding, dispatch of a named
 * action to an ordered list of handlers, a consent step, query-signal setup and a query-info cache
 * keyed on third-party cookie acceptance, and running a task whose result is posted to a Handler.
 * Each call to run reads the three fields again.
 */
package app.cbt.session;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.br;
import com.google.android.gms.internal.ads.lm;
import com.google.android.gms.internal.ads.p00;
import com.google.android.gms.internal.ads.tu;
import com.google.android.gms.internal.ads.vh;
import com.google.android.gms.internal.ads.xe0;
import com.google.android.gms.internal.consent_sdk.i0_2;
import com.google.android.gms.internal.consent_sdk.i_2;

import app.ads.events.AdEventBridge;
import app.ads.runtime.AdsServices;
import app.async.ResultConsumer;
import app.async.ResultTask;
import app.cache.CachedQueryInfo;
import app.cache.CookieSignalTask;
import app.cache.QueryInfoCache;
import app.common.PrewarmUris;
import app.compat.CookieManagerCompat;
import app.consent.ConsentCallback;
import app.dispatch.DispatchRunnable;
import app.query.QueryInfoCallback;
import app.remote.HpoaService;
import app.remote.HpoaServiceProxy;
import app.remote.HsdpService;
import app.remote.HsdpServiceProxy;
import app.remote.PrewarmEntry;
import app.request.QueryRequest;
import app.request.QueryRequestBuilder;
import app.signal.SignalAdapter;
import app.support.ParcelCodec;
import app.tasks.TaskCompletion;
import app.web.WebViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    /**
     * Values 0 to 8 have their own cases; every other value, including the 9 set by the
     * no-argument constructor, takes the default branch.
     */
    public final int type;
    public Object target;
    public Object argument;
    public Object extra;

    public TaskRunnable(int type, Object target, Object argument, Object extra) {
        this.type = type;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * The fields stay null here and are public and mutable, so they must be assigned before run:
     * default casts target to ResultTask, argument to ResultConsumer and extra to Handler.
     */
    public TaskRunnable() {
        this.type = 9;
    }

    @Override
    public final void run() {
        int type = this.type;
        // index is the loop counter in cases 1, 3 and 7, and in case 6 it becomes a 0 or 1 flag
        // for third-party cookie acceptance.
        int index = 0;
        // Stays null unless the default branch's task returns normally.
        Object result = null;
        Object extra = this.extra;
        Object argument = this.argument;
        Object target = this.target;
        switch (type) {
            // Sends the session bundle followed by the callback binder with code 1; the catch's
            // log names this call startSession.
            case 0:
                Bundle bundle = (Bundle) argument;
                HpoaSessionClient hpoaSessionClient = (HpoaSessionClient) target;
                SessionCallbackBinder sessionCallback = (SessionCallbackBinder) extra;
                try {
                    ListItemAction listItemAction = hpoaSessionClient.service;
                    if (listItemAction != null) {
                        HpoaService hpoaService = (HpoaService) listItemAction.boundInterface;
                        // With a connection present but boundInterface still null, nothing is sent
                        // and nothing is logged.
                        if (hpoaService != null) {
                            vh proxy = (HpoaServiceProxy) hpoaService;
                            Parcel parcel = proxy.V0();
                            int initFlag = ParcelCodec.initFlag;
                            // The 1 is the presence marker Binder parcels carry before a non-null
                            // Parcelable.
                            parcel.writeInt(1);
                            bundle.writeToParcel(parcel, 0);
                            // writeStrongBinder passes the callback as a live binder object, so
                            // the remote side can call back into this process.
                            parcel.writeStrongBinder(sessionCallback);
                            proxy.c1(parcel, 1);
                            return;
                        }
                        return;
                    }
                    throw null;
                } catch (RemoteException e) {
                    Log.e("HpoaClientImpl", "Failed to call hpoaService.startSession", e);
                    return;
                }
            // Turns each HsdpPrewarmRequest into a PrewarmEntry holding the target package, its
            // prewarm URI as a string and the window token, then sends the caller's own package
            // name, the entry list and a callback binder in one call.
            case 1:
                OverlayMap overlayMap = (OverlayMap) target;
                ArrayList requests = (ArrayList) argument;
                TaskCompletion completion = (TaskCompletion) extra;
                try {
                    HsdpService hsdpService = (HsdpService) overlayMap.serviceConnection.boundInterface;
                    // If the service is not bound, nothing is sent and this case never touches
                    // completion.
                    if (hsdpService != null) {
                        String packageName = overlayMap.context.getPackageName();
                        ArrayList entries = new ArrayList();
                        int size = requests.size();
                        // Entries keep the order of requests; an empty list still produces one
                        // call, carrying an empty typed list.
                        while (index < size) {
                            Object item = requests.get(index);
                            index++;
                            HsdpPrewarmRequest prewarmRequest = (HsdpPrewarmRequest) item;
                            String targetPackage = prewarmRequest.targetAppPackageName;
                            entries.add(new PrewarmEntry(targetPackage,
                                    PrewarmUris.buildPrewarmUri(targetPackage, prewarmRequest.referrer,
                                            prewarmRequest.extraQueryParams).toString(),
                                    prewarmRequest.windowToken));
                        }
                        // overlayMap and completion travel inside the callback binder written
                        // below.
                        PrewarmCallbackBinder callback = new PrewarmCallbackBinder(overlayMap, completion);
                        vh proxy = (HsdpServiceProxy) hsdpService;
                        Parcel parcel = proxy.V0();
                        parcel.writeString(packageName);
                        parcel.writeTypedList(entries);
                        int initFlag = ParcelCodec.initFlag;
                        parcel.writeStrongBinder(callback);
                        proxy.c1(parcel, 1);
                        return;
                    }
                    return;
                } catch (DeadObjectException e) {
                    Log.e("HsdpClientImpl", "hsdpService is dead", e);
                    return;
                } catch (RemoteException e) {
                    Log.e("HsdpClientImpl", "Failed to call hsdpService.prewarm", e);
                    return;
                }
            // Hands the event name and the parameter map to the bridge's listener; when listener
            // is null the event is dropped.
            case 2:
                AdEventBridge eventBridge = (AdEventBridge) target;
                String eventName = (String) argument;
                HashMap eventParams = (HashMap) extra;
                br brVar = (p00) eventBridge.listener;
                if (brVar != null) {
                    brVar.a(eventName, eventParams);
                    return;
                }
                return;
            // An empty action name or unparsable arguments log and stop; empty arguments become an
            // empty JSONObject, and the name is lower-cased before logging and dispatch.
            case 3:
                String actionName = (String) target;
                if (TextUtils.isEmpty(actionName)) {
                    Log.d("UserMessagingPlatform", "Error on action: empty action name");
                    return;
                }
                String actionArgs = (String) argument;
                String lowerCase = actionName.toLowerCase();
                if (TextUtils.isEmpty(actionArgs)) {
                    // argument is reused from here on to hold the parsed JSONObject.
                    argument = new JSONObject();
                } else {
                    try {
                        argument = new JSONObject(actionArgs);
                    } catch (JSONException ignored) {
                        Log.d("UserMessagingPlatform", "Action[" + lowerCase + "]: failed to parse args: " + actionArgs);
                        return;
                    }
                }
                i0_2[] clickActionArr = (i0_2[]) extra;
                Log.d("UserMessagingPlatform", "Action[" + lowerCase + "]: " + ((JSONObject) argument).toString());
                int length = clickActionArr.length;
                // Handlers are tried in array order, each FutureTask handed to
                // clickAction.a().execute, and the first true result ends the case. For example,
                // with handlers A, B and C where A yields false and B throws, B's cause is logged
                // and C still runs.
                while (index < length) {
                    i0_2 clickAction = clickActionArr[index];
                    FutureTask futureTask = new FutureTask(new i_2(0, clickAction, lowerCase, (JSONObject) argument));
                    clickAction.a().execute(futureTask);
                    try {
                        // get blocks this thread until the handler finishes, so handlers never run
                        // at the same time.
                        if (((Boolean) futureTask.get()).booleanValue()) {
                            return;
                        }
                    } catch (ExecutionException e) {
                        Log.d("UserMessagingPlatform", "Failed to run Action[" + lowerCase + "]: ", e.getCause());
                    } catch (InterruptedException e) {
                        Log.d("UserMessagingPlatform", "Thread interrupted for Action[" + lowerCase + "]: ", e);
                    }
                    index++;
                }
                return;
            // The post is queued before the check, so the task built from 3 and consentCallback is
            // scheduled whatever consentResult.b holds; the extra call on consentDispatcher.e
            // follows only when that value is not 2.
            case 4:
                com.google.android.gms.internal.consent_sdk.d consentDispatcher = (com.google.android.gms.internal.consent_sdk.d) target;
                ConsentCallback consentCallback = (ConsentCallback) argument;
                com.google.android.gms.internal.consent_sdk.a_2 consentResult = (com.google.android.gms.internal.consent_sdk.a_2) extra;
                ((Handler) consentDispatcher.b).post(new com.google.android.gms.internal.consent_sdk.j_2(3, consentCallback));
                if (consentResult.b != 2) {
                    ((com.google.android.gms.internal.consent_sdk.r_2) consentDispatcher.e).a();
                    return;
                }
                return;
            // Adds accept_3p_cookie to the caller's extras bundle in place, then starts
            // SignalAdapter with the task's context, a QueryRequest built from a builder created
            // with 3 plus those extras, and signalCallback.
            case 5:
                CookieSignalTask signalTask = (CookieSignalTask) target;
                Bundle extrasBundle = (Bundle) argument;
                lm signalCallback = (lm) extra;
                WebViewHelper webViewHelper = AdsServices.instance.webViewHelper;
                // getClass runs only for its side effect: it throws NullPointerException when the
                // helper is null, so the case stops before touching cookies.
                webViewHelper.getClass();
                Context context = signalTask.context;
                CookieManager cookieManager = CookieManagerCompat.getCookieManager();
                // False when no CookieManager is available; otherwise whatever the manager reports
                // for signalTask.webView.
                extrasBundle.putBoolean("accept_3p_cookie", cookieManager != null ? cookieManager.acceptThirdPartyCookies(signalTask.webView) : false);
                QueryRequestBuilder requestBuilder = (QueryRequestBuilder) new QueryRequestBuilder(3).addExtras(extrasBundle);
                SignalAdapter.startInit(context, new QueryRequest(requestBuilder), signalCallback);
                return;
            // Serves the pair at once from a fresh cache entry for the cookie flag, or queues it
            // in pendingByCookie under that flag.
            case 6:
                QueryInfoCache cache = (QueryInfoCache) target;
                Object view = argument;
                Pair pair = (Pair) extra;
                // index becomes 1 only for a WebView whose CookieManager accepts third-party
                // cookies; any other view, or no manager, leaves the key false.
                if (view instanceof WebView) {
                    Context cacheContext = cache.context;
                    AdsServices.instance.webViewHelper.getClass();
                    CookieManager webCookieManager = CookieManagerCompat.getCookieManager();
                    if (webCookieManager != null) {
                        if (webCookieManager.acceptThirdPartyCookies((WebView) view)) {
                            index = 1;
                        }
                    }
                }
                HashMap cachedByCookie = cache.cachedByCookie;
                Boolean thirdPartyCookies = Boolean.valueOf(index != 0);
                CachedQueryInfo cachedInfo = (CachedQueryInfo) cachedByCookie.get(thirdPartyCookies);
                if (cachedInfo != null) {
                    AdsServices.instance.clock.getClass();
                    // An entry counts as fresh only while expiresAtMillis is strictly later than
                    // now; an expired entry stays in cachedByCookie, and the pair falls through to
                    // the pending list.
                    if (cachedInfo.expiresAtMillis > System.currentTimeMillis()) {
                        cache.deliver(cachedInfo, pair, true);
                        return;
                    }
                }
                HashMap pendingByCookie = cache.pendingByCookie;
                List list = (List) pendingByCookie.get(thirdPartyCookies);
                // The list for a key is created on first use, so later requests with the same key
                // join it in arrival order.
                if (list == null) {
                    list = new ArrayList();
                    pendingByCookie.put(thirdPartyCookies, list);
                }
                list.add(pair);
                return;
            // Builds event parameters in a copy of eventSink.a, leaving that map unmodified, and
            // passes the copy to eventSink.b.
            case 7:
                String action = (String) argument;
                Pair[] pairs = (Pair[]) extra;
                xe0 eventSink = (xe0) target;
                eventSink.getClass();
                ConcurrentHashMap params = new ConcurrentHashMap(eventSink.a);
                // TextUtils.isEmpty on the literal is always false, so only the action value
                // decides whether the action key is set.
                if (!TextUtils.isEmpty("action") && !TextUtils.isEmpty(action)) {
                    params.put("action", action);
                }
                int pairCount = pairs.length;
                while (index < pairCount) {
                    Pair entry = pairs[index];
                    String key = (String) entry.first;
                    String value = (String) entry.second;
                    // Null or empty keys and values are skipped, which also keeps nulls out of the
                    // ConcurrentHashMap, since it rejects them; a later pair with the same key,
                    // action included, overwrites the earlier value.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        params.put(key, value);
                    }
                    index++;
                }
                eventSink.b(params);
                return;
            case 8:
                QueryRequest queryRequest = (QueryRequest) argument;
                new tu(0, (Context) target, queryRequest.details).q((QueryInfoCallback) extra);
                return;
            // Any exception from call is swallowed, so the DispatchRunnable is posted to the
            // Handler in every case, with a null result after a failure, together with 3 and
            // false.
            default:
                ResultTask resultTask = (ResultTask) target;
                try {
                    result = resultTask.call();
                } catch (Exception ignored) {
                }
                ((Handler) extra).post(new DispatchRunnable((ResultConsumer) argument, result, 3, false));
                return;
        }
    }
}
