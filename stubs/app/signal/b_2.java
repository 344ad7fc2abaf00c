// Stand-in for the Google Sign-In storage app.signal.b_2: a(ctx) = the instance, a = lock, b = prefs, d(key) = read, f(a, b) = key.
package app.signal;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class b_2 {
    private static b_2 instance;

    public final Lock a = new ReentrantLock();
    public final SharedPreferences b;

    private b_2(Context context) {
        b = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static synchronized b_2 a(Context context) {
        if (instance == null) {
            instance = new b_2(context.getApplicationContext());
        }
        return instance;
    }

    // The saved account: none is ever saved here.
    public Object b() {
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
