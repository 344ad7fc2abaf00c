/*
 * Gives tests a text view of the running activity and ways to act on it. describe() walks the
 * visible window or the topmost dialog, renders it as lines and numbers every tappable view into
 * controls; tap and type address those numbers, so describe must run before any numbered action
 * and goes stale once the screen changes. Every action ends in settle, which pumps the main looper
 * until the rendered text stops changing. prepareHost must run before the app starts; each
 * constructor makes its driver the target of one shared activity monitor for started activities
 * and permission requests. Scheduled WorkManager work is listed and run on demand through the test
 * driver.
 */
package kr.co.jalsanix.cbt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import org.robolectric.RuntimeEnvironment;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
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
        // The keystore is created empty (load with nulls) and given only the server's certificate,
        // so the default HTTPS socket factory set here trusts that certificate alone, for every
        // HttpsURLConnection created afterwards in this JVM.
        setOnline(true);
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
            // Rethrown unchecked so host setup stops at once instead of requests failing later on
            // TLS.
            throw new IllegalStateException("trusting the stand-in server's certificate", e);
        }
    }

    /** The device's network: with internet access, or none (the host's "offline"). */
    public static void setOnline(boolean online) {
        // Capabilities start empty and gain internet only when online; offline therefore still has
        // an active network, just one without NET_CAPABILITY_INTERNET.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * The action the framework uses to launch its permission screen, compared by the monitor to
     * tell permission requests from other starts.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    /** The driver of the activity on screen: the host's monitor reports to it. */
    private static ScreenDriver current;
    /**
     * Sees every activity that the app starts, as the system would: a permission request becomes the system's question,
     * anything else (the browser, a settings screen) is noted as opened.
     */
    private static final Instrumentation.ActivityMonitor MONITOR = new Instrumentation.ActivityMonitor() {
        // Returning null leaves the start unblocked. The permission dialog is posted to the main
        // looper instead of shown inline because the app's start call is still running; it shows
        // on the next idle. current must already be set, which holds once any driver is
        // constructed.
        @Override
        public Instrumentation.ActivityResult onStartActivity(Intent intent) {
            if (REQUEST_PERMISSIONS.equals(intent.getAction())) new Handler(Looper.getMainLooper()).post(() -> current.askPermission(intent));
            else current.opened.add(intent.getDataString() != null ? intent.getDataString() : intent.getAction());
            return null;
        }
    };
    /**
     * Records which Instrumentation already has MONITOR, so a second driver in the same
     * environment does not add it twice, while a fresh environment's new instrumentation gets it
     * again.
     */
    private static Instrumentation monitored;
    /** What the app started and the shell has not shown yet. */
    private final List<String> opened = new ArrayList<>();

    /**
     * The newest driver becomes current, so monitor reports go to it even if older drivers still
     * exist; each driver registers its own lifecycle callback, and none is removed.
     */
    public ScreenDriver(Activity activity) {
        this.activity = activity;
        current = this;
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        if (monitored != instrumentation) instrumentation.addMonitor(MONITOR);
        monitored = instrumentation;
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
        // Stable means identical describe output for more than 400 ms, checked every 40 ms after a
        // looper idle. If the text keeps changing, it gives up silently after 8 s rather than
        // failing. Example: the text changes at 0 and 120 ms, then stays; the call returns at the
        // first check past about 520 ms. Because describe runs last, controls matches the final
        // screen.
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
        // Unlike settle, a timeout here fails with the condition's name and the screen text; a
        // condition already true returns after a single idle.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            sleep(30);
        }
        throw new AssertionError("timed out waiting for " + what + "\n" + describe());
    }

    /**
     * The match is against the whole description, which includes the dialog marker, the latest
     * toast and notifications, so the text may come from a toast as well as from a view.
     */
    public void waitForText(String text) {
        waitFor("\"" + text + "\"", () -> describe().contains(text));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; the polling loops themselves keep
            // running until their deadline.
            Thread.currentThread().interrupt();
        }
    }

    /** The open dialog, if any. */
    public static Dialog openDialog() {
        // Only the latest dialog is considered: once it is dismissed, null is returned even if an
        // older dialog is still showing.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The screen (or the open dialog) as text; numbers its buttons, fields and list items. */
    public String describe() {
        // Clearing first ties every number to this description. When a dialog shows, its window
        // replaces the activity as root, so activity controls are not numbered while it is open.
        // The latest toast stays in the text until another replaces it.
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

    /**
     * Order of checks matters: pickers before the generic group case, EditText before TextView
     * because it is one, and TextView before clickable groups. A hidden view's whole subtree is
     * skipped. Each printed number is controls.size() right after the add, which is the 1-based
     * index into controls.
     */
    private void walk(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TimePicker || v instanceof DatePicker) {
            controls.add(v);
            sb.append('[').append(controls.size()).append("] ");
            if (v instanceof TimePicker) sb.append(String.format("time: %02d:%02d", ((TimePicker) v).getHour(), ((TimePicker) v).getMinute()));
            else sb.append(String.format("date: %04d-%02d-%02d", ((DatePicker) v).getYear(), ((DatePicker) v).getMonth() + 1, ((DatePicker) v).getDayOfMonth()));
            sb.append('\n');
            innerControls((ViewGroup) v, sb, true); // the dialog's buttons sit inside the picker
            return;
        }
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
            // A Button or any view with a click listener is numbered even when its text is empty;
            // plain text is printed only when non-empty.
            if (v instanceof Button || v.hasOnClickListeners()) {
                controls.add(v);
                sb.append('[').append(controls.size()).append("] ").append(text).append('\n');
            } else if (!text.isEmpty()) {
                sb.append(text).append('\n');
            }
            return;
        }
        // A clickable container becomes one control whose line joins its children's text, then its
        // own buttons and clickable children are numbered right after it, indented.
        if (v.hasOnClickListeners() && v instanceof ViewGroup) {
            controls.add(v);
            sb.append('[').append(controls.size()).append("] ");
            StringBuilder inner = new StringBuilder();
            collectText((ViewGroup) v, inner);
            sb.append(inner.toString().trim().replace('\n', ' ')).append('\n');
            innerControls((ViewGroup) v, sb, false);
            return;
        }
        // The list is added once per adapter item, so consecutive numbers point to the same
        // ListView, and tap recovers the item position from its first index; an empty adapter adds
        // nothing.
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

    /** A clickable card's text, less its own buttons, which are numbered after it. */
    private static void collectText(ViewGroup g, StringBuilder sb) {
        // Buttons and clickable children are left out so their text is not repeated on the card's
        // line; each text gets a trailing space, which later trimming and joining turn into one
        // line.
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.getVisibility() != View.VISIBLE || c instanceof Button || c.hasOnClickListeners()) continue;
            if (c instanceof TextView) sb.append(((TextView) c).getText()).append(' ');
            else if (c instanceof ViewGroup) collectText((ViewGroup) c, sb);
        }
    }

    /**
     * For pickers only Button instances are numbered; for cards any clickable child counts. A
     * numbered child's subtree is not searched further.
     */
    private void innerControls(ViewGroup g, StringBuilder sb, boolean buttonsOnly) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.getVisibility() != View.VISIBLE) continue;
            if (c instanceof Button || !buttonsOnly && c.hasOnClickListeners()) {
                controls.add(c);
                sb.append("  [").append(controls.size()).append("] ").append(textOf(c).trim().replace('\n', ' ')).append('\n');
            } else if (c instanceof ViewGroup) {
                innerControls((ViewGroup) c, sb, buttonsOnly);
            }
        }
    }

    /** Taps control n of the last description. */
    public void tap(int n) {
        // For a list entry, the item position is n-1 minus the list's first index in controls.
        // Example: the list first at index 4 (control 5) and n=7 give position 2.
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
        // The first control in screen order whose text contains the label wins, so a short label
        // can hit an earlier, longer text; list entries are compared by the item's string form.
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

    /**
     * A non-text view yields its card text without its own buttons; a view that is neither text
     * nor group yields an empty string.
     */
    private static String textOf(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) collectText((ViewGroup) v, sb);
        return sb.toString();
    }

    /** Types into field n; on an open time or date picker, "21:30" or "2027-03-01" sets it. */
    public void type(int n, String text) {
        // The split is used only for pickers; a field gets the text whole and untrimmed.
        // DatePicker months count from zero, so month 03 becomes index 2. settle afterwards lets
        // whatever reacts to the change show.
        View v = controls.get(n - 1);
        String[] parts = text.trim().split("[:-]");
        if (v instanceof TimePicker) {
            ((TimePicker) v).setHour(Integer.parseInt(parts[0]));
            ((TimePicker) v).setMinute(Integer.parseInt(parts[1]));
        } else if (v instanceof DatePicker) {
            ((DatePicker) v).updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        } else {
            ((EditText) v).setText(text);
        }
        settle();
    }

    /**
     * The system's question for a permission that the app asks for, as a dialog: Allow grants it; Don't allow, or
     * closing the dialog, denies it. The app gets the answer as from the system's permission screen.
     */
    private void askPermission(Intent request) {
        // The answer sits in a one-element array so the lambdas can set it. The dismiss listener
        // runs on Allow, Don't allow and any other close alike, so it is the one place the result
        // is sent. The activity is captured now, so a later replacement of activity does not
        // receive the result. A lone POST_NOTIFICATIONS request gets notification wording; others
        // list the permission names.
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        CharSequence app = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        String question = names.length == 1 && names[0].equals("android.permission.POST_NOTIFICATIONS")
                ? "Allow " + app + " to send you notifications?" : "Allow " + app + " to use " + String.join(", ", names) + "?";
        boolean[] answered = {false};
        Activity asking = activity;
        new AlertDialog.Builder(asking).setTitle(question)
                .setPositiveButton("Allow", (d, w) -> answered[0] = true)
                .setNegativeButton("Don't allow", null)
                .setOnDismissListener(d -> {
                    int[] results = new int[names.length];
                    for (int i = 0; i < names.length; i++) {
                        // Granting before delivering the result lets the app's result handler see
                        // the permission already held.
                        if (answered[0]) shadowOf(asking.getApplication()).grantPermissions(names[i]);
                        results[i] = answered[0] ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                    }
                    shadowOf(asking).receiveResult(request, Activity.RESULT_OK, new Intent()
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
                })
                .show();
    }

    /** The person answers the system's permission question. */
    public void answerPermission(boolean allow) {
        // settle first lets the posted dialog appear. The title also starts with Allow, but it is
        // plain text and not numbered, so tap finds the button.
        settle();
        tap(allow ? "Allow" : "Don't allow");
    }

    /** The activities that the app started since the last call (their data, else their action). */
    public List<String> takeOpened() {
        // Copying and then clearing reports each started activity once.
        List<String> taken = new ArrayList<>(opened);
        opened.clear();
        return taken;
    }

    /** WorkManager runs the work, as when its time has come. */
    public static void runWork(Context context, WorkInfo info) {
        // Periodic work also needs its period delay marked met, not only the initial delay; with
        // the synchronous executor from prepareHost, it runs during this call.
        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(context);
        if (info.getPeriodicityInfo() != null) driver.setPeriodDelayMet(info.getId());
        driver.setInitialDelayMet(info.getId());
    }

    /** The app's scheduled work, with when it runs; what is due runs now, as on the device. */
    public List<String> scheduledWork() throws Exception {
        // Two passes: the first runs every enqueued work whose next time has come and settles; the
        // second queries again, so the listing shows the state after those runs. Each line gives
        // the unique work names, or the tags when there are none, then the next run time in local
        // time to the minute.
        WorkManager work = WorkManager.getInstance(activity);
        List<String> lines = new ArrayList<>();
        for (WorkInfo info : work.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()) {
            if (info.getNextScheduleTimeMillis() <= System.currentTimeMillis()) {
                runWork(activity, info);
                settle();
            }
        }
        for (WorkInfo info : work.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()) {
            List<String> names = WorkManagerImpl.getInstance(activity).getWorkDatabase().workNameDao().getNamesForWorkSpecId(info.getId().toString());
            lines.add((names.isEmpty() ? String.join(",", info.getTags()) : String.join(",", names)) + " "
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(info.getNextScheduleTimeMillis())));
        }
        return lines;
    }

    /**
     * An open dialog is dismissed instead of pressing back on the activity; this fires its dismiss
     * listener, so a permission question closed this way counts as denied.
     */
    public void back() {
        Dialog d = openDialog();
        if (d != null) d.dismiss();
        else activity.onBackPressed();
        settle();
    }

    /** Draws the window (or the open dialog) into a PNG. */
    public void savePng(File file) throws Exception {
        // Width and height are at least 1 because createBitmap rejects zero sizes, as for a window
        // not yet laid out; PNG is lossless, so the quality argument has no effect.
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
