/*
 * Keeps the learner's local data in two places: settings and JSON records stored as strings in the
 * preferences file, and offline attempt copies in a database table keyed post_id:mode with an
 * expiry time. JSON reads go through readJsonPref and important writes go through commitEdit. On
 * failure both leave a message in state instead of throwing, so callers check for null or false.
 * Until offline_cache_db_migrated is set, saveAttempt writes both stores, getOfflineAttempts
 * merges them, and migrateOfflineCache moves the old copies over. Setters normalise values through
 * QuizFilters, so getters return the same forms.
 */
package app.cbt.session

import android.content.Context
import android.content.SharedPreferences
import app.cbt.ui.AttemptCacheHelper
import app.cbt.ui.AttemptStoreAction
import app.cbt.ui.QuizFilters
import app.cbt.ui.RetentionPolicy
import java.net.HttpCookie
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONArray
import org.json.JSONObject

/**
 * The learner's state on the device: the preferences file j3_native_session_v1 and the SQLite
 * offline cache j3_offline_attempts.db. [state] holds the text of the last failed write.
 */
class SessionStore(context: Context) {
    /**
     * Shared with ReminderScheduler and the dialog listeners, which read and write keys such as
     * reminder_hour and text_scale directly.
     */
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("j3_native_session_v1", Context.MODE_PRIVATE)

    @JvmField
    val helper = AttemptCacheHelper(context.applicationContext, "j3_offline_attempts.db", null, 2)

    /**
     * This class only sets the message, so a later failure overwrites an earlier one.
     */
    @JvmField
    val state = AtomicReference<String?>(null)

    // Runs the editor block and commits synchronously. A failure leaves its text in state.
    fun commitEdit(label: String, block: (SharedPreferences.Editor) -> Unit): Boolean {
        // It uses commit() rather than apply(), so the result reports whether the write reached
        // storage. An exception from the block also counts as a failed commit, and none of its
        // edits are written.
        val committed = try {
            val editor = prefs.edit()
            block(editor)
            editor.commit()
        } catch (error: Exception) {
            false
        }
        if (!committed) state.set("기기 저장공간 문제로 $label 변경을 반영하지 못했습니다. 기존 기록은 보존했습니다.")
        return committed
    }

    // A missing key gives null, and so does a value that is not a JSON object.
    fun readJsonPref(key: String, label: String): JSONObject? {
        val text = prefs.getString(key, null) ?: return null
        // Unlike a missing key, text that does not parse also leaves a message in state.
        return try {
            JSONObject(text)
        } catch (error: Exception) {
            state.set("기기에 저장된 $label 기록을 읽지 못했습니다.")
            null
        }
    }

    // Each Set-Cookie value replaces the cookie of the same name, and an expired one removes it.
    // An empty list leaves the jar as it is.
    fun saveCookies(setCookie: List<String>) {
        if (setCookie.isEmpty()) return
        // An unreadable jar starts over empty, so the next save drops all earlier cookies.
        val jar = readJsonPref("cookies", "세션") ?: JSONObject()
        for (header in setCookie) {
            val cookies = try {
                // One header may carry several cookies. A header that HttpCookie cannot parse is
                // skipped, and the remaining headers are still applied.
                HttpCookie.parse(header)
            } catch (error: IllegalArgumentException) {
                continue
            }
            for (cookie in cookies) {
                // For example, SID=abc; Max-Age=0 has expired at once and removes SID, while
                // SID=xyz stores xyz under SID.
                if (cookie.hasExpired()) jar.remove(cookie.name) else jar.put(cookie.name, cookie.value)
            }
        }
        // apply() writes in the background, so unlike commitEdit a failed cookie write is never
        // reported.
        prefs.edit().putString("cookies", jar.toString()).apply()
    }

    fun getCookieHeader(): String {
        // No jar, or an unreadable one, gives an empty header.
        val jar = readJsonPref("cookies", "세션") ?: return ""
        val join = AttemptStoreAction(jar, 3)
        // Each cookie name in the jar is mapped through AttemptStoreAction kind 3, and the parts
        // are joined with "; " in the jar's key order.
        return jar.keys().asSequence().joinToString("; ") { join.invoke(it) as String }
    }

    fun getBootstrap(): JSONObject? = readJsonPref("bootstrap", "세션")

    fun setBootstrap(bootstrap: JSONObject) {
        prefs.edit().putString("bootstrap", bootstrap.toString()).apply()
    }

    /**
     * Both nonces read as empty when no bootstrap is stored or the field is absent.
     */
    fun getAppNonce(): String = getBootstrap()?.optString("app_nonce").orEmpty()

    fun getCbtNonce(): String = getBootstrap()?.optString("cbt_nonce").orEmpty()

    // A null attempt removes the stored one.
    fun saveProgress(attempt: JSONObject?): Boolean =
            commitEdit("진행 기록") { AttemptStoreAction(attempt, 0).invoke(it) }

    fun getSavedAttempt(): JSONObject? = readJsonPref("attempt", "진행 기록")

    // The offline copy for post_id:mode, or null when it is missing or past its expiry.
    fun findAttempt(mode: String, postId: Int): JSONObject? {
        // post_id comes before mode, as in saveAttempt; for example, 42:exam.
        val key = "$postId:$mode"
        return try {
            helper.readableDatabase.rawQuery("SELECT payload, expires_at FROM attempts WHERE cache_key = ?", arrayOf(key)).use { cursor ->
                if (!cursor.moveToFirst()) {
                    null
                } else if (cursor.getLong(1) <= System.currentTimeMillis()) {
                    // An expired row is deleted while it is read, so later calls find nothing
                    // instead of an old copy.
                    helper.deleteAttempt(key)
                    null
                } else {
                    JSONObject(cursor.getString(0))
                }
            }
        } catch (error: Exception) {
            // A database or JSON error reads as no copy, and nothing is written to state.
            null
        }
    }

    // fresh starts a new 30-day window. Otherwise the copy keeps the window it already has.
    // Before the migration the preferences copy is written as well.
    fun saveAttempt(attempt: JSONObject, fresh: Boolean): Boolean {
        // mode defaults to exam and post_id to 0; for example, post 42 in practice mode gives
        // 42:practice.
        val key = attempt.optInt("post_id").toString() + ":" + attempt.optString("mode", "exam")
        val now = System.currentTimeMillis()
        // The start of the current window is worked back from the stored expiry. If
        // RETENTION_MILLIS spans 30 days and the expiry is 10 days away, savedAt is 20 days ago,
        // so the expiry stays where it is. When there is no row the result is not positive, and
        // the next step falls back to now.
        val savedAt = if (fresh) now else helper.getExpiresAt(key) - RetentionPolicy.RETENTION_MILLIS
        if (!helper.saveAttempt(key, attempt.toString(), if (savedAt > 0L) savedAt else now)) {
            state.set("기기 저장공간 문제로 오프라인 회차 변경을 반영하지 못했습니다. 기존 기록은 보존했습니다.")
            return false
        }
        // After migration the database is the only store, so the preferences copy is skipped.
        if (prefs.getBoolean("offline_cache_db_migrated", false)) return true
        val offline = readJsonPref("offline_attempts", "오프라인 회차") ?: JSONObject()
        offline.put(key, attempt)
        // The database row is already written at this point, so false here reports only the
        // preferences copy.
        return commitEdit("오프라인 회차") { AttemptStoreAction(offline, 1).invoke(it) }
    }

    /** The offline copies that have not expired, newest first, with the pre-migration ones from the preferences. */
    fun getOfflineAttempts(): List<JSONObject> {
        // Insertion order keeps the query's newest-first order, and the keys let the legacy copies
        // be matched against database rows.
        val found = LinkedHashMap<String, JSONObject>()
        // A failing query, or a row whose payload is not JSON, is skipped, and whatever was read
        // before it is kept.
        runCatching {
            helper.readableDatabase.rawQuery(
                "SELECT cache_key, payload FROM attempts WHERE expires_at > ? ORDER BY updated_at DESC",
                arrayOf(System.currentTimeMillis().toString())
            ).use { cursor ->
                while (cursor.moveToNext()) runCatching { found[cursor.getString(0)] = JSONObject(cursor.getString(1)) }
            }
        }
        if (!prefs.getBoolean("offline_cache_db_migrated", false)) {
            val legacy = readJsonPref("offline_attempts", "오프라인 회차")
            // A legacy copy is added only for a key the database lacks. It comes after every
            // database row, so the newest-first order holds only for the database part.
            legacy?.keys()?.forEach { key -> legacy.optJSONObject(key)?.let { if (key !in found) found[key] = it } }
        }
        return found.values.toList()
    }

    // Moves the preferences copies into the database once. The flag is set only when every copy
    // was written.
    fun migrateOfflineCache() {
        if (prefs.getBoolean("offline_cache_db_migrated", false)) return
        val offline = readJsonPref("offline_attempts", "오프라인 회차") ?: JSONObject()
        val entry = AttemptStoreAction(offline, 2)
        var moved = true
        for (key in offline.keys()) {
            // Entries that AttemptStoreAction kind 2 gives as null are skipped and do not block
            // the flag.
            val attempt = entry.invoke(key) as JSONObject? ?: continue
            // A copy the database already holds keeps its own 30-day window.
            if (helper.getExpiresAt(key) > 0L) continue
            // The copy is written with the current time, so a migrated copy gets a full window
            // from the moment of migration. One failed write leaves the flag unset, so the next
            // call tries again, and the expiry check then skips the rows that were already
            // written.
            if (!helper.saveAttempt(key, attempt.toString(), System.currentTimeMillis())) moved = false
        }
        if (moved) {
            // The flag and the removal commit together, so the legacy copies go only when the flag
            // is set.
            commitEdit("오프라인 회차") { it.putBoolean("offline_cache_db_migrated", true).remove("offline_attempts") }
        }
    }

    fun getSelectedCertification(): String = prefs.getString("selected_certification", "").orEmpty()

    fun setSelectedCertification(value: String) {
        prefs.edit().putString("selected_certification", value).apply()
    }

    /**
     * The getter and the setter both pass through QuizFilters.forProfile, so stored and returned
     * profiles share one form.
     */
    fun getStudyProfile(): String = QuizFilters.forProfile(prefs.getString("study_profile", "standard").orEmpty()).profile

    fun setStudyProfile(value: String) {
        prefs.edit().putString("study_profile", QuizFilters.forProfile(value).profile).apply()
    }

    fun markStudyProfileChoice() {
        prefs.edit().putBoolean("study_profile_chosen", true).apply()
    }

    fun getDefaultStudyMode(): String = QuizFilters.modeOf(prefs.getString("default_mode", "practice").orEmpty())

    fun setDefaultStudyMode(value: String) {
        prefs.edit().putString("default_mode", QuizFilters.modeOf(value)).apply()
    }

    /**
     * The count defaults to 50 and passes through nearestQuestionCount on both read and write. The
     * getter therefore returns what that method gives even for a value written elsewhere.
     */
    fun getDefaultQuestionCount(): Int = QuizFilters.nearestQuestionCount(prefs.getInt("default_question_count", 50))

    fun setDefaultQuestionCount(value: Int) {
        prefs.edit().putInt("default_question_count", QuizFilters.nearestQuestionCount(value)).apply()
    }

    fun isDefaultRandomOrder(): Boolean = prefs.getBoolean("default_random_order", false)

    fun setDefaultRandomOrder(value: Boolean) {
        prefs.edit().putBoolean("default_random_order", value).apply()
    }

    fun getThemeMode(): String = QuizFilters.normalizeTheme(prefs.getString("theme_mode", "system"))

    /**
     * Any value other than "compact", including a missing key, reads as comfortable.
     */
    fun getContentDensity(): String =
            if (prefs.getString("content_density", "comfortable") == "compact") "compact" else "comfortable"

    /**
     * The value is clamped on read as well as in the text-size dialog, so 2.0 reads as 1.35 and
     * 0.5 as 0.85.
     */
    fun getTextScale(): Float = prefs.getFloat("text_scale", 1.0f).coerceIn(0.85f, 1.35f)

    // Three known keys, topped up from the defaults.
    @Suppress("UNCHECKED_CAST")
    fun getHomeShortcuts(): ArrayList<String> {
        val stored = ArrayList<String>()
        try {
            val items = JSONArray(prefs.getString("home_shortcuts", "[]"))
            for (index in 0 until items.length()) stored.add(items.optString(index))
        } catch (error: Exception) {
        }
        // The cast relies on selectFilterKeys returning an ArrayList.
        return QuizFilters.selectFilterKeys(stored) as ArrayList<String>
    }

    fun setHomeShortcuts(value: List<String>) {
        prefs.edit().putString("home_shortcuts", JSONArray(value).toString()).apply()
    }

    fun getHomeLearning(): JSONObject? = readJsonPref("home_learning", "학습 현황")

    // A null value removes the stored learning data.
    fun setHomeLearning(data: JSONObject?) {
        val editor = prefs.edit()
        if (data == null) editor.remove("home_learning") else editor.putString("home_learning", data.toString())
        editor.apply()
    }

    /**
     * Presets are stored as an object whose items array holds them. A missing or unreadable value
     * gives an empty array.
     */
    fun getCustomPresets(): JSONArray = readJsonPref("custom_presets", "맞춤 CBT 설정")?.optJSONArray("items") ?: JSONArray()

    fun getQuestionNote(key: String): String = readJsonPref("question_notes", "문항 메모")?.optString(key).orEmpty()

    // A blank note deletes the stored one.
    fun saveQuestionNote(key: String, note: String): Boolean {
        val notes = readJsonPref("question_notes", "문항 메모") ?: JSONObject()
        // The whole notes object is rewritten on every save.
        if (note.isBlank()) notes.remove(key) else notes.put(key, note)
        return commitEdit("문항 메모") { AttemptStoreAction(notes, 5).invoke(it) }
    }

    fun isStudyScreenLocked(): Boolean = prefs.getBoolean("study_screen_lock", false)

    fun isLockScreenResume(): Boolean = prefs.getBoolean("lock_screen_resume", false)

    fun setLockScreenResume(value: Boolean) {
        prefs.edit().putBoolean("lock_screen_resume", value).apply()
    }

    fun markLockScreenSetupChoice() {
        prefs.edit().putBoolean("lock_screen_setup_chosen", true).apply()
    }

    fun isDailyReminder(): Boolean = prefs.getBoolean("daily_reminder", false)

    fun setDailyReminder(value: Boolean) {
        prefs.edit().putBoolean("daily_reminder", value).apply()
    }

    fun setLastSyncState(value: String) {
        prefs.edit().putString("last_sync_state", value).apply()
    }

    // The daily session report is gated on this time, so it shares app_session_reported_at.
    fun setAdMetricsSentAt(millis: Long) {
        prefs.edit().putLong("app_session_reported_at", millis.coerceAtLeast(0L)).apply()
    }

    fun setReopenSettingsAfterThemeChange(value: Boolean) {
        prefs.edit().putBoolean("reopen_settings_after_theme_change", value).apply()
    }

    // Reads the one-shot flag and clears it.
    fun consumeReopenSettingsAfterThemeChange(): Boolean {
        val reopen = prefs.getBoolean("reopen_settings_after_theme_change", false)
        if (reopen) prefs.edit().remove("reopen_settings_after_theme_change").apply()
        return reopen
    }

    companion object {
        /**
         * One to sixty lowercase letters, digits or hyphens. An uppercase or empty certification
         * refuses the preset.
         */
        private val CERTIFICATION = Regex("^[a-z0-9-]{1,60}$")

        // Checks and cleans a custom preset. null means the preset is refused.
        @JvmStatic
        fun sanitizeAttempt(preset: JSONObject?): JSONObject? {
            if (preset == null) return null
            val id = preset.optString("id").trim()
            val certification = preset.optString("certification")
            // Only id is trimmed before the test. certification must match exactly as given, so a
            // trailing space refuses it.
            if (id.isEmpty() || !CERTIFICATION.matches(certification)) return null
            val result = JSONObject()
                    .put("id", id)
                    .put("name", preset.optString("name").trim().ifEmpty { "맞춤 CBT" })
                    .put("certification", certification)
            for (field in arrayOf("years", "subjects", "sources")) {
                val values = JSONArray()
                val items = preset.optJSONArray(field) ?: JSONArray()
                for (index in 0 until items.length()) {
                    // Entries are kept as strings and blank ones are dropped, while a missing
                    // array becomes empty. For example, ["2023", " ", 5] gives ["2023", "5"].
                    items.optString(index).takeUnless { it.isBlank() }?.let { values.put(it) }
                }
                result.put(field, values)
            }
            return result
                    .put("question_count", QuizFilters.nearestQuestionCount(preset.optInt("question_count", 50)))
                    .put("mode", QuizFilters.modeOf(preset.optString("mode")))
        }
    }
}
