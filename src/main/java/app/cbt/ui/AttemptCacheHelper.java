/*
 * Caches attempt payloads in one SQLite table, "attempts", keyed by cache_key. Each row carries
 * its update time and an expiry derived from RetentionPolicy. saveAttempt writes a row, replacing
 * any row with the same key; deleteAttempt removes one; getExpiresAt reads the stored expiry back.
 * Each public operation catches its own exceptions and turns them into a neutral result (0 or
 * false), so callers see no database errors. onUpgrade adds and backfills expires_at for tables
 * from before version 2.
 */
package app.cbt.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class AttemptCacheHelper extends SQLiteOpenHelper {
    public static final int DEFAULT_VERSION = 0;

    public final long getExpiresAt(String key) {
        Object result;
        Intrinsics.checkNotNullParameter(key, "key");
        try {
            // The limit "1" reads at most one row, and since cache_key is the primary key there is
            // at most one match anyway.
            Cursor cursorQuery = getReadableDatabase().query("attempts", new String[]{"expires_at"}, "cache_key = ?", new String[]{key}, null, null, null, "1");
            long expiresAt;
            try {
                // A key with no row gives 0, the same value a failed query yields below, so
                // callers cannot tell the two cases apart.
                expiresAt = cursorQuery.moveToFirst() ? cursorQuery.getLong(0) : 0L;
            } catch (Throwable th) {
                // closeFinally closes the cursor while keeping th as the primary exception; the
                // rethrow then lands in the outer catch.
                CloseableKt.closeFinally(cursorQuery, th);
                throw th;
            }
            cursorQuery.close();
            result = Long.valueOf(expiresAt);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // Any database error reads as "no expiry stored".
        if (result instanceof Failure) {
            result = 0L;
        }
        return ((Number) result).longValue();
    }

    public AttemptCacheHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    public final boolean saveAttempt(String key, String payload, long updatedAt) {
        Object result;
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("cache_key", key);
            contentValues.put("payload", payload);
            contentValues.put("updated_at", Long.valueOf(updatedAt));
            // The expiry is fixed at write time from updatedAt and stored, so the row keeps it as
            // written.
            contentValues.put("expires_at", Long.valueOf(RetentionPolicy.extendByRetention(updatedAt)));
            // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a second save with the
            // same cache_key replaces the old row; insertWithOnConflict returns -1 on failure,
            // which maps to false.
            result = Boolean.valueOf(writableDatabase.insertWithOnConflict("attempts", null, contentValues, 5) != -1);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        if (result instanceof Failure) {
            result = Boolean.FALSE;
        }
        return ((Boolean) result).booleanValue();
    }

    public final boolean deleteAttempt(String key) {
        Object result;
        Intrinsics.checkNotNullParameter(key, "key");
        try {
            Boolean deleted = true;
            // delete returns the number of rows removed, so deleting a key that is not stored
            // still reports success; only a thrown error gives false.
            if (getWritableDatabase().delete("attempts", "cache_key = ?", new String[]{key}) < 0) {
                deleted = false;
            }
            result = deleted;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        if (result instanceof Failure) {
            return false;
        }
        return ((Boolean) result).booleanValue();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("CREATE TABLE attempts (cache_key TEXT PRIMARY KEY NOT NULL, payload TEXT NOT NULL, updated_at INTEGER NOT NULL, expires_at INTEGER NOT NULL)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkNotNullParameter(db, "db");
        // Tables from before version 2 lack expires_at. The column is added with default 0, then
        // each row still at 0 is set to updated_at plus the retention window, so old entries
        // expire as if saved under the current policy.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE attempts ADD COLUMN expires_at INTEGER NOT NULL DEFAULT 0");
            db.execSQL("UPDATE attempts SET expires_at = updated_at + " + RetentionPolicy.RETENTION_MILLIS + " WHERE expires_at = 0");
        }
    }
}
