package kr.co.jalsanix.cbt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import org.robolectric.RuntimeEnvironment;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import server.StandInServer;

/** Drives MainActivity under Robolectric as a person would: reads the screen, taps, types. Used by the tests and the start shell. */
public final class ScreenDriver {
    /** The activity on screen: a recreated one (theme change, reset) takes the place of the old. */
    public Activity activity;
    /** The controls of the last description, numbered from 1. */
    public final List<View> controls = new ArrayList<>();

    /**
     * The host's part before the app starts: Robolectric offers a framework credential service that never answers,
     * so it is marked absent, as on a device without one; androidx.credentials then uses the manifest's provider.
     * The device is online as a phone in use (Robolectric's default network lacks internet access), and it trusts the
     * stand-in server's certificate, which serves the question figures over HTTPS.
     */
    public static void prepareHost() {
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        // Robolectric runs no manifest providers, so the test WorkManager takes the place of the startup initializer.
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        try {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            trusted.setCertificateEntry("standin", StandInServer.getCertificate());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trusted);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalStateException("trusting the stand-in server's certificate", e);
        }
    }

    public ScreenDriver(Activity activity) {
        this.activity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle state) {
                ScreenDriver.this.activity = a;
            }
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle state) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
    }

    /** Runs the main looper and lets background requests finish until the screen stays the same for a while. */
    public void settle() {
        String last = null;
        long stableSince = System.currentTimeMillis();
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String now = describe();
            if (!now.equals(last)) {
                last = now;
                stableSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stableSince > 400) {
                return;
            }
            sleep(40);
        }
    }

    /** Runs the main looper until the condition holds (fails after 10 s). */
    public void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            sleep(30);
        }
        throw new AssertionError("timed out waiting for " + what + "\n" + describe());
    }

    public void waitForText(String text) {
        waitFor("\"" + text + "\"", () -> describe().contains(text));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The open dialog, if any. */
    public static Dialog openDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The screen (or the open dialog) as text; numbers its buttons, fields and list items. */
    public String describe() {
        controls.clear();
        StringBuilder sb = new StringBuilder();
        Dialog dialog = openDialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        if (dialog != null) sb.append("[dialog]\n");
        walk(root, sb);
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) sb.append("[last toast] ").append(toast).append('\n');
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            sb.append("[notification] ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append(" - ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        return sb.toString();
    }

    private void walk(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof EditText) {
            controls.add(v);
            EditText e = (EditText) v;
            sb.append('[').append(controls.size()).append("] field: ").append(e.getText())
                    .append(e.getText().length() == 0 && e.getHint() != null ? "(" + e.getHint() + ")" : "").append('\n');
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString().trim();
            if (v instanceof CompoundButton) text = (((CompoundButton) v).isChecked() ? "(x) " : "( ) ") + text;
            if (v instanceof Button || v.hasOnClickListeners()) {
                controls.add(v);
                sb.append('[').append(controls.size()).append("] ").append(text).append('\n');
            } else if (!text.isEmpty()) {
                sb.append(text).append('\n');
            }
            return;
        }
        if (v.hasOnClickListeners() && v instanceof ViewGroup) {
            controls.add(v);
            sb.append('[').append(controls.size()).append("] ");
            StringBuilder inner = new StringBuilder();
            collectText((ViewGroup) v, inner);
            sb.append(inner.toString().trim().replace('\n', ' ')).append('\n');
            return;
        }
        if (v instanceof ListView) {
            ListView list = (ListView) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                controls.add(list);
                sb.append('[').append(controls.size()).append("] ").append(list.getAdapter().getItem(i))
                        .append(list.isItemChecked(i) ? " (x)" : "").append('\n');
            }
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i), sb);
        }
    }

    private static void collectText(ViewGroup g, StringBuilder sb) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.getVisibility() != View.VISIBLE) continue;
            if (c instanceof TextView) sb.append(((TextView) c).getText()).append(' ');
            else if (c instanceof ViewGroup) collectText((ViewGroup) c, sb);
        }
    }

    /** Taps control n of the last description. */
    public void tap(int n) {
        View v = controls.get(n - 1);
        if (v instanceof ListView) {
            ListView list = (ListView) v;
            int first = controls.indexOf(list);
            int position = n - 1 - first;
            list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
        } else {
            v.performClick();
        }
        settle();
    }

    /** Taps the first button or clickable row whose text contains the label. */
    public void tap(String label) {
        describe();
        for (int i = 0; i < controls.size(); i++) {
            View v = controls.get(i);
            String text = v instanceof TextView ? ((TextView) v).getText().toString()
                    : v instanceof ListView ? "" : textOf(v);
            if (v instanceof ListView) {
                ListView list = (ListView) v;
                int position = i - controls.indexOf(list);
                text = String.valueOf(list.getAdapter().getItem(position));
            }
            if (text.contains(label)) {
                tap(i + 1);
                return;
            }
        }
        throw new AssertionError("no control \"" + label + "\" on\n" + describe());
    }

    private static String textOf(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) collectText((ViewGroup) v, sb);
        return sb.toString();
    }

    public void type(int n, String text) {
        ((EditText) controls.get(n - 1)).setText(text);
        settle();
    }

    public void back() {
        Dialog d = openDialog();
        if (d != null) d.dismiss();
        else activity.onBackPressed();
        settle();
    }

    /** Draws the window (or the open dialog) into a PNG. */
    public void savePng(File file) throws Exception {
        Dialog dialog = openDialog();
        View root = (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
