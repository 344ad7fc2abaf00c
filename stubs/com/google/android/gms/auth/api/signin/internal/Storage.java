// Stand-in for the Google Sign-In com.google.android.gms.auth.api.signin.internal.Storage: a(ctx) = the instance, a = lock, b = prefs, d(key) = read, f(a, b) = key.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class Storage {
    private static Storage instance;

    public final Lock a = new ReentrantLock();
    public final SharedPreferences b;

    private Storage(Context context) {
        b = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static synchronized Storage a(Context context) {
        if (instance == null) {
            instance = new Storage(context.getApplicationContext());
        }
        return instance;
    }

    // The saved account: none is ever saved here.
    public Object b() {
        // Unlike Google Sign-In, which restores the saved default account from these prefs, this
        // never reads them.
        return null;
    }

    public String d(String key) {
        a.lock();
        try {
            return b.getString(key, null);
        } finally {
            a.unlock();
        }
    }

    public static String f(String prefix, String id) {
        return prefix + ":" + id;
    }
}
