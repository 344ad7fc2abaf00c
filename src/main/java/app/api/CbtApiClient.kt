/*
 * Holds many unrelated roles in one class, chosen by the constructor and recorded in kind: a JSON
 * client for a study server, a styled-attribute and font reader, a chain of name/value entries,
 * three parallel sorted lists, and lifecycle, activity and background-scheduling helpers. The
 * three untyped fields mean something different in each role, and every method casts them, so a
 * method only works on an instance built by the matching constructor. In the server role,
 * sendRequest and sendJsonRequest each open one HttpURLConnection, track it in a shared set so
 * disconnectAll can abort it, and store returned cookies in the SessionStore. requestWithBackoff
 * retries transient failures on top of sendRequest, and requestAuthenticated and
 * requestJsonAuthenticated refresh the session and resend once after a 401 or 403. The attempt and
 * bootstrap calls build request fields on top of these, then write server results such as nonces,
 * preferences and attempts back into the SessionStore.
 */
package app.api

import actions.ClickAction2
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import app.cbt.session.DispatchRunnable
import app.cbt.session.SessionStore
import app.cbt.ui.AppException
import app.cbt.ui.ProfileSpec
import app.cbt.ui.RouteHelper
import app.cbt.ui.StudyException
import appset.WorkerProvider
import com.google.android.gms.internal.ads.ba1
import com.google.android.gms.internal.ads.p3_2
import com.google.android.gms.internal.ads.yv1
import com.google.android.gms.internal.consent_sdk.b0_2
import com.google.android.gms.internal.consent_sdk.b6_2
import com.google.android.gms.internal.consent_sdk.b_2
import com.google.android.gms.internal.consent_sdk.c0_2
import com.google.android.gms.internal.consent_sdk.e7
import com.google.android.gms.internal.consent_sdk.f7
import com.google.android.gms.internal.consent_sdk.g0_2
import com.google.android.gms.internal.consent_sdk.h0_2
import com.google.android.gms.internal.consent_sdk.j0_2
import core.ArgRunnable
import core.CallbackHost
import androidx.core.content.res.FontResourcesParserCompat
import androidx.core.content.res.FontResourcesParserCompat.FamilyResourceEntry
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import lifecycle.LifecycleDispatchRunnable
import res.ResourceLoader
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import typefaces.TypefaceLoader
import util.JsonUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException

// Several unrelated helpers share this class; kind tells which one an instance is.
open class CbtApiClient : WorkerProvider, f7 {
    /**
     * Fixed at construction; each method depends on the types this kind's constructor put into
     * secondary, store and connections.
     */
    val kind: Int

    /**
     * Kind 9 keeps the base URL here, kind 8 the TypedArray, kind 13 the main-thread Handler, kind
     * 11 the head entry, and a chain entry its value.
     */
    @JvmField var secondary: Any? = null

    /**
     * Kind 9 keeps the SessionStore here, kinds 8 and 2 the Context or Activity, kind 13 the
     * LifecycleRegistry, kind 11 the printed name, and a chain entry its key.
     */
    @JvmField var store: Any? = null

    /**
     * Kind 9 keeps the set of live connections here, kind 11 the tail entry, a chain entry the
     * next link, kind 8 a reused TypedValue, kind 13 the pending dispatch, and kind 2 the loading
     * view.
     */
    @JvmField var connections: Any? = null

    /**
     * Leaves all three fields null and ignores flag; appendEntry and the kind 11 constructor use
     * it to create chain entries.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 7 shares one immutable empty list between store and secondary. Any kind other than 7
     * and 12 gets the three growable lists that insertSorted fills.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            7 -> {
                store = Collections.EMPTY_LIST
                secondary = store
            }
            12 -> store = ClickAction2(6)
            else -> {
                store = ArrayList<Any?>()
                secondary = ArrayList<Any?>()
                connections = ArrayList<Any?>()
            }
        }
    }

    /**
     * Kind 2. The view starts as null, so hideLoading does nothing until a view is set.
     */
    constructor(activity: Activity) {
        kind = 2
        connections = null
        store = activity
        secondary = activity.getSystemService("window") as WindowManager
    }

    /**
     * Kind 8. The TypedArray stays open until recycleAttributes is called, and the resolve and
     * font methods read it until then.
     */
    constructor(context: Context, array: TypedArray) {
        kind = 8
        store = context
        secondary = array
    }

    /**
     * Kind 5. Only the override c() reads these three values.
     */
    constructor(application: b6_2, first: e7, second: e7) {
        kind = 5
        store = first
        secondary = application
        connections = second
    }

    /**
     * Kind 0. The scheduled thread runs only the periodic DispatchRunnable, while provideWorker
     * queues its work on the separate single-thread executor.
     */
    constructor(context: Context) {
        kind = 0
        val scheduledExecutor = Executors.newSingleThreadScheduledExecutor()
        secondary = scheduledExecutor
        connections = Executors.newSingleThreadExecutor()
        store = context
        // The first run starts immediately (delay 0), then repeats every 86400 seconds, which is
        // once a day.
        scheduledExecutor.scheduleAtFixedRate(DispatchRunnable(11, this), 0L, 86400L, TimeUnit.SECONDS)
    }

    /**
     * Kind 13. scheduleTask uses the registry and a main-looper Handler.
     */
    constructor(owner: LifecycleOwner) {
        kind = 13
        store = LifecycleRegistry(owner)
        secondary = Handler(Looper.getMainLooper())
    }

    /**
     * Kind 3 keeps the host with a thread-safe list and a map.
     */
    constructor(host: CallbackHost) {
        kind = 3
        secondary = CopyOnWriteArrayList<Any?>()
        connections = HashMap<Any?, Any?>()
        store = host
    }

    /**
     * Kind 11. head is an empty sentinel entry that is never printed. secondary always points at
     * the head, and connections at the tail that appendEntry extends, so both start at the same
     * entry.
     */
    constructor(name: String) {
        kind = 11
        val head = CbtApiClient(10, false)
        secondary = head
        connections = head
        store = name
    }

    /**
     * Kind 9. Trailing slashes are trimmed from the base URL so paths starting with '/' join with
     * a single slash. The connection set is backed by a ConcurrentHashMap, so disconnectAll can
     * run while requests on other threads add and remove connections.
     */
    constructor(store: SessionStore) {
        kind = 9
        this.store = store
        secondary = "https://api.example".trimEnd('/')
        connections = Collections.newSetFromMap(ConcurrentHashMap<HttpURLConnection, Boolean>())
    }

    companion object {
        @JvmField
        var instance: CbtApiClient? = null

        /**
         * Mode 0 is Context.MODE_PRIVATE, so the file is private to the app.
         */
        @JvmStatic
        fun getAppSetPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences("app_set_id_storage", 0)
        }

        /**
         * commit() writes synchronously and returns false on failure. A failed write is logged,
         * with the package name added only when it is non-empty, and then thrown as
         * AppSetException.
         */
        @JvmStatic
        @Throws(AppSetException::class)
        fun saveAppSetLastUsedTime(context: Context) {
            val sharedPreferences: SharedPreferences = getAppSetPreferences(context)
            val now: Long = System.currentTimeMillis()
            if (!sharedPreferences.edit().putLong("app_set_id_last_used_time", now).commit()) {
                val packageName: String = context.packageName.toString()
                var s: String = "Failed to store app set ID last used time for App "
                if (packageName.isNotEmpty()) {
                    s = s + packageName
                }
                Log.e("AppSet", s)
                throw AppSetException("Failed to store the app set ID last used time.")
            }
        }

        /**
         * Uses form encoding, so "a b&c" becomes "a+b%26c". sendRequest applies it to both keys
         * and values.
         */
        @JvmStatic
        fun urlEncode(
            value: String
        ): String {
            return URLEncoder.encode(
                value,
                StandardCharsets.UTF_8.name()
            )
        }

        /**
         * Passes 0 as defStyleRes. The caller receives a kind 8 wrapper and must call
         * recycleAttributes when done with it.
         */
        @JvmStatic
        fun obtainStyledAttributes(
            context: Context,
            attrs: AttributeSet?,
            styleAttrs: IntArray,
            defStyleAttr: Int
        ): CbtApiClient {
            val array: TypedArray = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, 0)
            return CbtApiClient(context, array)
        }

        /**
         * Only codes 401 and 403 count. The bootstrap path is excluded, so a rejected bootstrap is
         * thrown instead of being answered by another bootstrap call through checkLearnerSession.
         */
        @JvmStatic
        fun isRetryableAuthFailure(path: String, e: AppException): Boolean {
            if (
                !listOf(
                    401,
                    403
                ).contains(e.code)
            ) {
                return false
            }
            return if (path != "/wp-json/j3-app/v1/bootstrap") {
                true
            } else {
                false
            }
        }
    }

    // Keeps the three lists ordered by (first, second); equal keys keep insertion order.
    fun insertSorted(
        key: String?,
        first: Double,
        second: Double
    ) {
        var i: Int = 0
        val keys = (store as ArrayList<String?>)
        val firstValues = (connections as ArrayList<Double>)
        val secondValues = (secondary as ArrayList<Double>)

        while (i < keys.size) {
            // The comparisons are strict, so an equal pair goes after the existing ones. Example:
            // with firstValues [1.0, 2.0] and secondValues [5.0, 1.0], inserting (2.0, 0.5) stops
            // at i = 1 because 0.5 < 1.0, while inserting (2.0, 1.0) reaches i = 2.
            if (first < firstValues[i] || firstValues[i] == first && second < secondValues[i]) {
                break
            }
            i += 1
        }
        // All three lists are inserted at the same index so position i keeps describing one entry.
        keys.add(i, key)
        firstValues.add(i, first)
        secondValues.add(i, second)
    }

    /**
     * Kind 2. The work goes through runOnUiThread, so it can be called from any thread.
     */
    fun hideLoading() {
        Log.i("HsdpLoadingPanel", "try to hideLoading")
        val view = connections as View? ?: return
        (store as Activity).runOnUiThread(ba1(
                1, this, view
        ))
    }

    fun appendEntry(
        value: Any?,
        key: String?
    ) {
        // The new entry is linked after the current tail and becomes the tail. Value and key go
        // into the fields that toString reads.
        val entry: CbtApiClient = CbtApiClient(10, false)
        (connections as CbtApiClient).connections = entry
        connections = entry
        entry.secondary = value
        entry.store = key
    }

    fun isDarkMode(): Boolean {
        // Masks uiMode down to its night bits, so only UI_MODE_NIGHT_YES counts as dark. Both "not
        // night" and "undefined" give false.
        return ((store as Activity).resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Sends a form-encoded POST without the nonce header. Any reply whose success is not true
     * becomes an AppException. On success the data object is returned, or an empty object when
     * data is missing.
     */
    fun postAdminAjax(fields: Map<String, String>): JSONObject {
        val json: JSONObject = requestAuthenticated(
                "POST",
                "/wp-admin/admin-ajax.php",
                fields,
                false,
                false
        )
        if (!json.optBoolean("success", false)) {
            // Example: {"success":false,"data":{"message":" "}} has a blank message, so the fixed
            // fallback text is thrown.
            throw AppException(
                    json.optJSONObject("data")?.optString("message")?.takeIf { it.isNotBlank() }
                            ?: "서버 요청을 처리하지 못했습니다."
            )
        }
        return json.optJSONObject("data") ?: JSONObject()
    }

    fun disconnectAll() {
        val active = connections as MutableSet<HttpURLConnection>
        // Iterates over a copy because sendRequest's finally blocks may remove entries from the
        // live set at the same time. A disconnect that throws is ignored so the remaining
        // connections are still closed.
        for (httpURLConnection in active.toList()) {
            try {
                httpURLConnection.disconnect()
            } catch (ignored: Exception) {
                // a connection that fails to close is dropped anyway
            }
        }
        // Clearing is harmless for requests still running, since their later remove finds nothing.
        active.clear()
    }

    /**
     * Kind 5. The first provider is still called and its result cast, so a wrong type fails here
     * before anything is built. The application comes from secondary's k field, and j0_2.c
     * receives the shared value before c0_2 is constructed from it.
     */
    override fun c(): Any {
        (store as e7).c() as b_2
        val application = (secondary as b6_2).k as Application
        val sharedValue: g0_2 = h0_2.b
        j0_2.c(sharedValue)
        return c0_2(
                application,
                sharedValue,
                (connections as e7).c() as b0_2,
                false
        )
    }

    fun sendDiagnostics(payload: JSONObject): JSONObject {
        // Goes through the JSON path, which always sends the nonce header and resends once after a
        // 401 or 403 outside the bootstrap route.
        return requestJsonAuthenticated("POST", "/wp-json/j3-app/v1/diagnostics", payload)
    }

    // Session reports share the diagnostics route.
    fun sendSessionReport(report: JSONObject): JSONObject {
        return sendDiagnostics(report)
    }

    // Links the Google account behind idToken to this learner and returns the server's message.
    fun exchangeGoogleAccount(idToken: String): String {
        val sessionStore = (store as SessionStore)
        // The action is checked against the bootstrap's google_nonce, so a missing bootstrap is
        // loaded first.
        val bootstrap = sessionStore.getBootstrap() ?: loadBootstrap()
        return postAdminAjax(
            mapOf(
                "action" to "j3_google_login",
                "nonce" to bootstrap.optString("google_nonce"),
                "id_token" to idToken
            )
        ).optString("message").also {
            // The linked learner (and, after a merge, its new session) comes with a fresh bootstrap.
            loadBootstrap()
        }
    }

    /**
     * Kind 0. The returned task completes only through the TaskCompletionSource, which is handed
     * to the yv1 runnable queued on the single-thread executor.
     */
    override fun provideWorker(): Task<*> {
        val source = TaskCompletionSource<Any>()
        (connections as ExecutorService).execute(
                yv1(
                        21,
                        this,
                        source
                )
        )
        return source.task
    }

    /**
     * Kind 8. Prefers ResourceLoader for a referenced resource, and falls back to the TypedArray
     * when the attribute is absent, when the resource id is 0 (as for an inline color), or when
     * the loader returns null.
     */
    fun resolveColorStateList(index: Int): ColorStateList? {
        val hasValue: Boolean = (secondary as TypedArray).hasValue(index)
        if (hasValue) {
            val resourceId: Int = (secondary as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                val colors: ColorStateList? = ResourceLoader.loadColorStateList(
                        store as Context,
                        resourceId
                )
                if (colors != null) {
                    return colors
                }
            }
        }
        return (secondary as TypedArray).getColorStateList(index)
    }

    /**
     * Unlike the color case, a non-zero resource id returns the loader's result even when that
     * result is null.
     */
    fun resolveDrawable(index: Int): Drawable? {
        val hasValue: Boolean = (secondary as TypedArray).hasValue(index)
        if (hasValue) {
            val resourceId: Int = (secondary as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                return ResourceLoader.loadDrawable(
                        store as Context,
                        resourceId
                )
            }
        }
        return (secondary as TypedArray).getDrawable(index)
    }

    /**
     * Kind 8. A resource id of 0 or a restricted context returns null without calling the
     * callback. Every other path either posts the typeface to the callback on the main thread or
     * calls callback.a(), so callers wait on the callback instead of the return value, which is
     * non-null only on a cache hit or a successful load.
     */
    fun loadFontResource(
        index: Int,
        style: Int,
        callback: p3_2
    ): Typeface? {
        val resourceId: Int = (secondary as TypedArray).getResourceId(index, 0)
        var typeface: Typeface? = null
        if (resourceId != 0) {
            // The TypedValue is created once and reused by later calls on this instance, so
            // concurrent calls would share it.
            if ((connections as TypedValue?) == null) {
                connections = TypedValue()
            }
            val context = store as Context
            val typedValue = connections as TypedValue
            val localValue = ThreadLocal<TypedValue>()
            if (!context.isRestricted) {
                val resources: Resources = context.resources
                // resolveRefs = true follows references to the final value, whose string is the
                // font's path.
                resources.getValue(resourceId, typedValue, true)
                val charSequence: CharSequence = typedValue.string
                        ?: throw Resources.NotFoundException(
                                "Resource \"" + resources.getResourceName(resourceId) + "\" (" +
                                        Integer.toHexString(resourceId) + ") is not a Font: " + typedValue
                        )
                val path: String = charSequence.toString()
                // Only paths such as "res/font/x.ttf" can be loaded; any other string reports
                // failure through the callback.
                if (!path.startsWith("res/")) {
                    callback.a()
                } else {
                    val assetCookie: Int = typedValue.assetCookie
                    val cache: com.google.android.gms.internal.ads.j0_2 = TypefaceLoader.cache
                    // The key includes the asset cookie and the style, so one file requested in
                    // two styles is cached twice.
                    val cached: Typeface? = cache.a(
                            TypefaceLoader.cacheKey(resources, resourceId, path, assetCookie, style)
                    ) as Typeface?
                    if (cached != null) {
                        // Even on a cache hit the callback runs later on the main thread, while
                        // the typeface is also returned directly.
                        Handler(Looper.getMainLooper()).post(ArgRunnable(20, callback, cached))
                        typeface = cached
                    } else {
                        try {
                            if (path.lowercase(Locale.getDefault()).endsWith(".xml")) {
                                val entry: FamilyResourceEntry? = FontResourcesParserCompat.parse(resources.getXml(resourceId), resources)
                                if (entry == null) {
                                    Log.e("ResourcesCompat", "Failed to find font-family tag")
                                    callback.a()
                                    return typeface
                                }
                                // A font-family XML is handed over entirely, including caching and
                                // the callback, and its result is returned.
                                return TypefaceLoader.createFromFamily(
                                        context,
                                        entry,
                                        resources,
                                        resourceId,
                                        path,
                                        typedValue.assetCookie,
                                        style,
                                        callback
                                )
                            }
                            val fileCookie: Int = typedValue.assetCookie
                            val loaded: Typeface? = TypefaceLoader.impl.createFromFontFile(
                                    context,
                                    resources,
                                    resourceId,
                                    path,
                                    style
                            )
                            // Only successful loads are cached, so a failed file is tried again on
                            // the next call.
                            if (loaded != null) {
                                cache.b(TypefaceLoader.cacheKey(resources, resourceId, path, fileCookie, style), loaded)
                            }
                            if (loaded != null) {
                                Handler(Looper.getMainLooper()).post(ArgRunnable(20, callback, loaded))
                            } else {
                                callback.a()
                            }
                            return loaded
                        } catch (xmlPullParserException: XmlPullParserException) {
                            Log.e(
                                    "ResourcesCompat",
                                    "Failed to parse xml resource $path",
                                    xmlPullParserException
                            )
                        } catch (iOException: IOException) {
                            Log.e(
                                    "ResourcesCompat",
                                    "Failed to read xml resource $path",
                                    iOException
                            )
                        }
                        // Reached after a parse or read error has been logged. typeface is still
                        // null, so null is returned.
                        callback.a()
                    }
                }
                return typeface
            }
        }
        return null
    }

    fun ensureStored(attempt: JSONObject) {
        val sessionStore = (store as SessionStore)
        // getAndSet(null) takes the store's pending error text and clears it, so a later failure
        // cannot reuse a stale message. When none is pending, a fixed message is used.
        if (!sessionStore.saveProgress(attempt)) {
            val message = (sessionStore.state as AtomicReference<String?>).getAndSet(null)
                    ?: "기기 저장공간 문제로 진행 기록을 저장하지 못했습니다. 기존 복구본은 보존했습니다."
            throw StudyException(message)
        }
    }

    // Runs the pending dispatch at once, then queues the new one ahead of everything else.
    fun scheduleTask(event: Lifecycle.Event) {
        val pending: LifecycleDispatchRunnable? = connections as LifecycleDispatchRunnable?
        pending?.run()
        val callback = LifecycleDispatchRunnable(store as LifecycleRegistry, event)
        connections = callback
        (secondary as Handler).postAtFrontOfQueue(callback)
    }

    fun recycleAttributes() {
        (secondary as TypedArray).recycle()
    }

    /**
     * Refreshes the bootstrap through requestWithBackoff, which has no auth retry. Example:
     * previous id 12 and current id 12, or a previous id of 0 because no bootstrap was stored,
     * returns normally. Previous 12 and current 15 throws ProfileSpec with code 401, with text
     * chosen by whether the old learner's provider was "google".
     */
    fun checkLearnerSession() {
        val sessionStore = (store as SessionStore)
        val learner = sessionStore.getBootstrap()?.optJSONObject("learner")
        val previousId = learner?.optInt("id", 0) ?: 0
        val provider = learner?.optString("provider") ?: ""
        val json = requestWithBackoff(
                "POST",
                "/wp-json/j3-app/v1/bootstrap",
                emptyMap(),
                false,
                false
        )
        val currentId = json.optJSONObject("learner")?.optInt("id", 0) ?: 0
        // The new bootstrap is saved before the comparison, so it is kept even when the exception
        // below is thrown.
        sessionStore.setBootstrap(json)
        if (previousId <= 0 || currentId <= 0 || previousId == currentId) {
            return
        }
        throw ProfileSpec(
                buildString {
                    append("학습 세션 연결이 변경되었습니다. ")
                    append(
                            if (provider == "google") {
                                "Google 계정으로 다시 로그인해 주세요."
                            } else {
                                "기존 기록은 기기에 보존했습니다. 문의가 필요하면 support@app.example로 알려 주세요."
                            }
                    )
                },
                401
        )
    }

    // On an auth failure the session is refreshed and the request is sent once more with a fresh nonce.
    fun requestAuthenticated(
        method: String,
        path: String,
        map: Map<String, String>,
        withNonce: Boolean,
        jsonBody: Boolean
    ): JSONObject {
        try {
            return requestWithBackoff(method, path, map, withNonce, jsonBody)
        } catch (e: AppException) {
            // Any error other than 401 or 403 outside the bootstrap path reaches the caller
            // unchanged.
            if (!isRetryableAuthFailure(path, e)) throw e
        }
        // If the learner changed, this throws ProfileSpec and the request is not resent.
        checkLearnerSession()
        val sessionStore = (store as SessionStore)
        var retryFields: Map<String, String> = map
        // Admin-ajax nonces are taken from the refreshed session. Example:
        // {action=j3_save_cbt_attempt, nonce=old} is resent with getCbtNonce(), while
        // j3_google_login uses the bootstrap's google_nonce, or an empty string if there is none.
        if (path.endsWith("admin-ajax.php") && map.containsKey("nonce")) {
            val nonce =
                    if ((map["action"]
                                    ?: "") == "j3_google_login"
                    ) sessionStore.getBootstrap()?.optString("google_nonce").orEmpty()
                    else sessionStore.getCbtNonce()
            retryFields =
                    LinkedHashMap(map).apply {
                        put("nonce", nonce)
                    }
        }
        // The second try is not caught, so a repeated 401 or 403 reaches the caller.
        return requestWithBackoff(method, path, retryFields, withNonce, jsonBody)
    }

    /**
     * Same refresh-and-resend flow for JSON bodies. No field is rewritten, because the nonce
     * travels in the header, which sendJsonRequest reads from the store on each call.
     */
    fun requestJsonAuthenticated(
        method: String,
        path: String,
        body: JSONObject
    ): JSONObject {
        try {
            return sendJsonRequest(
                    method,
                    path,
                    body
            )
        } catch (e: AppException) {
            if (!isRetryableAuthFailure(
                            path,
                            e
                    )
            ) throw e
        }
        checkLearnerSession()
        return sendJsonRequest(
                method,
                path,
                body
        )
    }

    /**
     * Makes a single try with no backoff, always writes a body and always sends the nonce header.
     * Timeouts are 15 s to connect and 30 s to read. Redirects are not followed, so a 3xx reply
     * falls into the non-2xx error branch.
     */
    fun sendJsonRequest(
        method: String,
        path: String,
        body: JSONObject
    ): JSONObject {
        val set = connections as MutableSet<HttpURLConnection>
        val url = URL((secondary as String) + path)
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.connectTimeout = 15000
        connection.readTimeout = 30000
        connection.instanceFollowRedirects = false
        connection.doOutput = true
        connection.setRequestProperty("Accept", "application/json")
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        connection.setRequestProperty("User-Agent", "JagyeokCbt/1.0.13 Android")
        val sessionStore = store as SessionStore
        val cookieHeader = sessionStore.getCookieHeader()
        if (!cookieHeader.isBlank()) {
            connection.setRequestProperty("Cookie", cookieHeader)
        }
        connection.setRequestProperty("X-J3-App-Nonce", sessionStore.getAppNonce())
        set.add(connection)
        try {
            connection.outputStream.use { outputStream ->
                outputStream.write(
                        body.toString().toByteArray(StandardCharsets.UTF_8)
                )
            }
            val responseCode: Int = connection.responseCode
            val cookieEntries = ArrayList<Map.Entry<String?, List<String>?>>()
            for (entry in connection.headerFields.entries) {
                // HttpURLConnection reports the status line under a null key, so the null check
                // must come before the name comparison.
                if ((entry.key != null) && entry.key.equals("Set-Cookie", ignoreCase = true)) {
                    cookieEntries.add(entry)
                }
            }
            val cookies = ArrayList<String>()
            for (entry in cookieEntries) {
                cookies.addAll(entry.value ?: emptyList())
            }
            // Cookies are saved before the status is checked, so cookies from error replies are
            // kept too.
            sessionStore.saveCookies(cookies)
            val inputStream =
                    if (responseCode in 200..299) connection.inputStream else connection.errorStream
            // errorStream can be null; the text then becomes empty and parses as "{}".
            val response: String? = inputStream?.use { stream ->
                BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8)).readText()
            }
            val text = response ?: ""
            val result = try {
                JSONObject(if (text.isBlank()) "{}" else text)
            } catch (unused: Exception) {
                throw AppException(
                        "서버 응답 형식을 확인하지 못했습니다.",
                        responseCode
                )
            }
            // Example: a 500 reply with {} throws the generic text with "(500)" and code 500.
            if (responseCode !in 200..299) {
                val message = result.optString("message").ifBlank { "서버 연결에 실패했습니다. ($responseCode)" }
                throw AppException(
                        message,
                        responseCode
                )
            }
            return result
        } finally {
            set.remove(connection)
            connection.disconnect()
        }
    }

    /**
     * Timeouts depend on the route: search gets 8 s to connect and 12 s to read, attempts 8 s and
     * 15 s, and anything else 15 s and 25 s. GET sends no body. Otherwise the map is sent as JSON
     * with string values, or form-encoded, e.g. {action=x, n=a b} becomes "action=x&n=a+b".
     */
    @Throws(IOException::class, AppException::class, JSONException::class)
    fun sendRequest(
        method: String,
        path: String,
        map: Map<String, String>,
        withNonce: Boolean,
        jsonBody: Boolean
    ): JSONObject {
        val set = connections as MutableSet<HttpURLConnection>
        val sessionStore = store as SessionStore
        val url = URL((secondary as String) + path)
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.connectTimeout =
                if (RouteHelper.isSearchPath(path) || RouteHelper.isAttemptsPath(path)) 8000 else 15000
        connection.readTimeout =
                if (RouteHelper.isSearchPath(path)) 12000 else
                    if (RouteHelper.isAttemptsPath(path)) 15000 else 25000
        connection.instanceFollowRedirects = false
        connection.setRequestProperty("Accept", "application/json")
        connection.setRequestProperty("User-Agent", "JagyeokCbt/1.0.13 Android")
        val cookieHeader = sessionStore.getCookieHeader()
        if (!cookieHeader.isBlank()) {
            connection.setRequestProperty("Cookie", cookieHeader)
        }
        if (withNonce) {
            connection.setRequestProperty("X-J3-App-Nonce", sessionStore.getAppNonce())
        }
        set.add(connection)
        try {
            if (method != "GET") {
                connection.doOutput = true
                val body: String
                if (jsonBody) {
                    body = JSONObject(map).toString()
                    connection.setRequestProperty(
                            "Content-Type",
                            "application/json; charset=utf-8"
                    )
                } else {
                    body = map.entries.joinToString("&") { (key, value) ->
                        urlEncode(key) + "=" + urlEncode(value)
                    }
                    connection.setRequestProperty(
                            "Content-Type",
                            "application/x-www-form-urlencoded; charset=utf-8"
                    )
                }

                connection.outputStream.use { outputStream ->
                    outputStream.write(body.toByteArray(StandardCharsets.UTF_8))
                }
            }

            val responseCode: Int = connection.responseCode
            val cookieEntries = ArrayList<Map.Entry<String?, List<String>?>>()
            for (entry in connection.headerFields.entries) {
                if ((entry.key != null) && entry.key.equals("Set-Cookie", ignoreCase = true)) {
                    cookieEntries.add(entry)
                }
            }
            val cookies = ArrayList<String>()
            for (entry in cookieEntries) {
                cookies.addAll(entry.value ?: emptyList())
            }
            sessionStore.saveCookies(cookies)
            val inputStream =
                    if (responseCode in 200..299) connection.inputStream else connection.errorStream
            val response: String? = inputStream?.use { stream ->
                BufferedReader(
                        InputStreamReader(
                                stream,
                                StandardCharsets.UTF_8
                        )
                ).readText()
            }
            val text = response ?: ""

            val jSONObject: JSONObject = try {
                JSONObject(if (text.isBlank()) "{}" else text)
            } catch (unused: Exception) {
                throw AppException("서버 응답 형식을 확인하지 못했습니다.", responseCode)
            }
            if (responseCode !in 200..299) {
                // The error text is taken from the top-level message, then from data.message, then
                // from a generic text carrying the status code.
                var message: String = jSONObject.optString("message")
                if (message.isBlank()) {
                    message = jSONObject.optJSONObject("data")?.optString("message")
                            ?: ""
                }
                if (message.isBlank()) {
                    message = "서버 연결에 실패했습니다. ($responseCode)"
                }
                throw AppException(message, responseCode)
            }
            return jSONObject
        } finally {
            set.remove(connection)
            connection.disconnect()
        }
    }

    // Search and attempt routes get two tries, other reads and idempotent saves three, the rest one.
    fun requestWithBackoff(
        method: String,
        path: String,
        map: Map<String, String>,
        withNonce: Boolean,
        jsonBody: Boolean
    ): JSONObject {
        val retryableActions: List<String?> =
                listOf(
                        "j3_save_cbt_attempt",
                        "j3_check_cbt_answer",
                        "j3_submit_cbt_attempt"
                )
        // Counts as retryable: every GET, a POST to the attempts route, and admin-ajax calls whose
        // action is one of the three listed.
        val retryable = method == "GET" ||
                (method == "POST" && path == "/wp-json/j3-app/v1/attempts") ||
                (path.endsWith("admin-ajax.php") && retryableActions.contains(map["action"]))
        // Search and attempts routes are checked first, so they get two tries even when retryable.
        // Example: a POST to admin-ajax with j3_submit_cbt_attempt gets 3 tries, while any other
        // action gets 1.
        val attempts = if (RouteHelper.isSearchPath(path) || RouteHelper.isAttemptsPath(path)) 2
                else if (retryable) 3
                else 1
        var lastError: Exception? = null
        var attempt = 0
        while (attempt < attempts) {
            try {
                return sendRequest(method, path, map, withNonce, jsonBody)
            } catch (e: Exception) {
                lastError = e
                // Only an IOException, or an AppException with code 502, 503 or 504, is retried.
                // Any other error, and any error on the last try, is thrown immediately.
                if (e !is IOException && (e !is AppException || !listOf(502, 503, 504).contains(e.code)) ||
                        attempt == attempts - 1) {
                    throw e
                }
                // Blocks the calling thread: 350 ms after the first failure and 900 ms after later
                // ones. With three tries, the worst case waits 1250 ms in total before the final
                // error is thrown.
                Thread.sleep(if (attempt == 0) 350L else 900L)
                attempt++
            }
        }
        throw lastError ?: AppException("서버 연결에 실패했습니다.")
    }

    override fun toString(): String {
        // Kind 11 prints its name followed by the chain of entries, as in "X{a=3, b=null}". Every
        // other kind uses Object.toString.
        when (kind) {
            11 -> {
                val sb = StringBuilder(32)
                sb.append(this.store as String)
                sb.append('{')
                var sep = ""
                // Starts after the sentinel head, so the empty first entry is never printed.
                var e: CbtApiClient? = (secondary as CbtApiClient).connections as CbtApiClient?
                while (e != null) {
                    val value: Any? = e.secondary
                    sb.append(sep)
                    val name: String? = e.store as String?
                    if (name != null) {
                        sb.append(name)
                        sb.append('=')
                    }
                    // Wrapping the array and calling deepToString prints its contents. For an int
                    // array {1, 2} the text is "[[1, 2]]", and the outer brackets are cut off to
                    // leave "[1, 2]".
                    if (value != null && value.javaClass.isArray) {
                        val text = Arrays.deepToString(
                            arrayOf<Any?>(
                                value
                            )
                        )
                        sb.append(text, 1, text.length - 1)
                    } else {
                        sb.append(value)
                    }
                    e = e.connections as CbtApiClient?
                    sep = ", "
                }
                sb.append('}')
                return sb.toString()
            }
            else -> {
                return super.toString()
            }
        }
    }

    /**
     * getInt throws JSONException when post_id or id is missing. Missing answers or question_times
     * become "{}", current_question defaults to 1 and active_seconds to 0. The action is in
     * requestWithBackoff's retry list, and errors surface as exceptions from postAdminAjax.
     */
    fun saveAttempt(attempt: JSONObject): Unit {
        val cbtNonce = (store as SessionStore).getCbtNonce()
        val postId = attempt.getInt("post_id").toString()
        val attemptId = attempt.getInt("id").toString()
        val answers = (attempt.optJSONObject("answers") ?: JSONObject()).toString()
        val flagged = JsonUtils.toFieldValue(attempt.optJSONArray("flagged_questions"))
        val questionTimes = (attempt.optJSONObject("question_times") ?: JSONObject()).toString()
        val currentQuestion = attempt.optInt("current_question", 1).toString()
        val activeSeconds = attempt.optInt("active_seconds", 0).toString()
        postAdminAjax(
            mapOf(
                "action" to "j3_save_cbt_attempt",
                "nonce" to cbtNonce,
                "post_id" to postId,
                "attempt_id" to attemptId,
                "answers" to answers,
                "flagged_questions" to flagged,
                "question_times" to questionTimes,
                "current_question" to currentQuestion,
                "active_seconds" to activeSeconds
            )
        )
    }

    /**
     * Creates the attempt on the server through the JSON body with the nonce header. A non-blank
     * cbt_nonce in the reply is copied into the stored bootstrap, starting from an empty object
     * when none exists. The attempt is then saved locally, and a failed local save throws
     * StudyException even though the server attempt already exists.
     */
    @Throws(JSONException::class)
    fun startAttempt(
        postId: Int,
        mode: String,
        certification: String
    ): JSONObject {
        val sessionStore = (store as SessionStore)
        val fields =
                mapOf(
                        "post_id" to postId.toString(),
                        "mode" to mode,
                        "certification" to certification
                )
        val attempt =
                requestAuthenticated(
                                "POST",
                                "/wp-json/j3-app/v1/attempts",
                                fields,
                                true,
                                true
                        )
                        .getJSONObject("attempt")
        val cbtNonce = attempt.optString("cbt_nonce").takeUnless { it.isBlank() }
        if (cbtNonce != null) {
            val bootstrap = sessionStore.getBootstrap() ?: JSONObject()
            bootstrap.put("cbt_nonce", cbtNonce)
            sessionStore.setBootstrap(bootstrap)
        }
        ensureStored(attempt)
        return attempt
    }

    /**
     * Builds a JSON body with the filters and the order flag, then follows the same nonce and
     * local-save steps as startAttempt.
     */
    fun startCustomAttempt(
        certification: String,
        years: List<String?>?,
        subjects: List<String?>?,
        sources: List<String>,
        questionCount: Int,
        mode: String,
        sessionPostId: Int,
        randomOrder: Boolean
    ): JSONObject {
        val sessionStore = (store as SessionStore)
        val jSONObject = JSONObject()
        jSONObject.put("certification", certification)
        jSONObject.put("years", JSONArray(years))
        jSONObject.put("subjects", JSONArray(subjects))
        jSONObject.put("sources", JSONArray(sources))
        jSONObject.put("question_count", questionCount)
        jSONObject.put("mode", mode)
        // session_post_id is sent only when it is positive; 0 or less leaves the key out.
        if (sessionPostId > 0) jSONObject.put("session_post_id", sessionPostId)
        jSONObject.put("random_order", randomOrder)

        val attempt =
                requestJsonAuthenticated("POST", "/wp-json/j3-app/v1/custom-attempts", jSONObject)
                        .getJSONObject("attempt")
        val cbtNonce = attempt.optString("cbt_nonce").takeUnless { it.isBlank() }
        if (cbtNonce != null) {
            val bootstrap = sessionStore.getBootstrap() ?: JSONObject()
            bootstrap.put("cbt_nonce", cbtNonce)
            sessionStore.setBootstrap(bootstrap)
        }
        ensureStored(attempt)
        return attempt
    }

    /**
     * Sends the same fields as saveAttempt except current_question, and returns the data object of
     * a successful reply.
     */
    fun submitAttempt(attempt: JSONObject): JSONObject {
        val cbtNonce = (store as SessionStore).getCbtNonce()
        val postId = attempt.getInt("post_id").toString()
        val attemptId = attempt.getInt("id").toString()
        val answers = (attempt.optJSONObject("answers") ?: JSONObject()).toString()
        val flagged = JsonUtils.toFieldValue(attempt.optJSONArray("flagged_questions"))
        val questionTimes = (attempt.optJSONObject("question_times") ?: JSONObject()).toString()
        val activeSeconds = attempt.optInt("active_seconds", 0).toString()

        return postAdminAjax(
            mapOf(
                "action" to "j3_submit_cbt_attempt",
                "nonce" to cbtNonce,
                "post_id" to postId,
                "attempt_id" to attemptId,
                "answers" to answers,
                "flagged_questions" to flagged,
                "question_times" to questionTimes,
                "active_seconds" to activeSeconds
            )
        )
    }

    fun getHandoffUrl(returnUrl: String): String {
        val add = JSONObject()
        if (!returnUrl.isBlank()) add.put("return_url", returnUrl)
        return requestJsonAuthenticated("POST", "/wp-json/j3-app/v1/handoff", add)
                .optString("url")
                .takeIf { it.startsWith("https://") }
                ?: throw AppException("웹 학습기록 연결 주소를 받지 못했습니다.")
    }

    /**
     * Stores the new bootstrap first, then copies server preferences into the SessionStore. Each
     * setting changes only when its key is present, so missing keys keep the local values.
     */
    fun loadBootstrap(): JSONObject {
        val bootstrap = requestAuthenticated(
            "POST", "/wp-json/j3-app/v1/bootstrap", emptyMap(), false, false
        )
        val sessionStore = (store as SessionStore)
        sessionStore.setBootstrap(bootstrap)
        // An empty preferences object is treated like a missing one.
        val preferences = bootstrap.optJSONObject("preferences")?.takeIf { it.length() > 0 }
        if (preferences != null) {
            preferences.optString("selected_certification")
                    .takeIf {
                        // Only 1 to 60 lowercase letters, digits and hyphens are accepted. For
                        // example "cert-2" is stored, while "Cert" or a blank value is ignored.
                        Pattern.compile("^[a-z0-9-]{1,60}$")
                                .matcher(it)
                                .matches()
                    }
                            ?.let(sessionStore::setSelectedCertification)
            if (preferences.has("study_profile")) {
                sessionStore.setStudyProfile(preferences.optString("study_profile"))
                sessionStore.markStudyProfileChoice()
            }
            if (preferences.has("default_mode"))
                    sessionStore.setDefaultStudyMode(preferences.optString("default_mode"))
            if (preferences.has("default_question_count"))
                    // Falls back to 50 when the value is present but not a number.
                    sessionStore.setDefaultQuestionCount(
                            preferences.optInt("default_question_count", 50)
                    )
            if (preferences.has("default_random_order"))
                    sessionStore.setDefaultRandomOrder(preferences.optBoolean("default_random_order"))
            preferences.optJSONArray("home_shortcuts")?.let { route ->
                sessionStore.setHomeShortcuts(
                    ArrayList<String>().apply {
                        for (item in 0 until route.length()) {
                            // Blank shortcut entries are dropped, and a present but empty array
                            // stores an empty list.
                            route.optString(item).takeUnless { it.isBlank() }?.let { add(it) }
                        }
                    }
                )
            }
            preferences.optJSONArray("custom_presets")?.let { presets ->
                val items = JSONArray()
                // At most the first five presets are kept, and any that sanitizeAttempt rejects
                // are skipped.
                for (index in 0 until minOf(5, presets.length())) {
                    SessionStore.sanitizeAttempt(presets.optJSONObject(index))?.let { items.put(it) }
                }
                val editor = sessionStore.prefs.edit()
                editor.putString("custom_presets", JSONObject().put("items", items).toString())
                // apply() writes asynchronously, so the presets may reach disk after this method
                // returns.
                editor.apply()
            }
        }
        return bootstrap
    }
}
