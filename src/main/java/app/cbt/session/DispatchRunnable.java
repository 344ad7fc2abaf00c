/*
 * Runs one of twenty-six deferred actions, tags 0 to 25, on a single stored target chosen by the
 * int tag given at construction. Each branch casts target to the type its tag expects. Branches
 * resize a loading window, tear down a service connection, close overlays, start a content hash
 * thread, drive list auto-scrolling, expire a stored app set ID, and forward failure or completion
 * to ad listeners. The scroll branch posts the same instance again on each animation frame until
 * its stop test passes.
 */
package app.cbt.session;

import android.app.Activity;
import android.content.Context;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.internal.ads.jw;
import com.google.android.gms.internal.ads.ri;
import com.google.android.gms.internal.ads.tq;
import com.google.android.gms.internal.ads.u5_2;
import com.google.android.gms.internal.ads.vm;

import adlog.AdLog;
import adutil.ContentFetcher;
import adutil.ContentHashConstants;
import autoscroll.ScrollAnimator;
import autoscroll.ScrollFling;
import client.ApiClient;
import client.ClientBuilder;
import client.ServiceHolder;
import compat.ViewReflection;
import connection.ClientLogger;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import observable.ValueHolder;
import overlay.ConnectionRequest;
import overlay.OverlayController;
import overlay.OverlayHost;
import status.ConnectionOutcome;
import task.TaskCallback;
import task.TaskResult;
import util.JsonUtils;
import widget.OverflowPresenter;
import widget.ScrollListView;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Iterator;

import kr.co.jalsanix.cbt.R;

import ads.AdLoader;
import ads.CompletionListener;
import ads.InterstitialLoader;
import ads.LoadCallback;

/**
 * Both fields are final, so an instance always runs the same branch on the same object each time
 * it runs.
 */
public final class DispatchRunnable implements Runnable {
    public final int tag;
    public final Object target;

    /**
     * The caller must pair the tag with a target of the type that branch casts to, because nothing
     * checks the pair here.
     */
    public DispatchRunnable(int tag, final Object target) {
        this.tag = tag;
        this.target = target;
    }

    /**
     * Fixes tag 25, so running reports load failure code 1 to the listener.
     */
    public DispatchRunnable(ClientBuilder builder, final u5_2 listener) {
        this.tag = 25;
        this.target = listener;
    }

    /**
     * Fixes tag 16 and stores the adapter as the target.
     */
    public DispatchRunnable(app.signal.SignalAdapter adapter, final int index) {
        this.tag = 16;
        this.target = adapter;
    }

    @Override
    public final void run() {
        switch (this.tag) {
            case 0: {
                // The client's store, connections and secondary fields are cast to the activity,
                // the loading view and the window manager. A null loading view means no panel is
                // shown and nothing is done.
                app.api.CbtApiClient client = (app.api.CbtApiClient) this.target;
                Activity context = (Activity) client.store;
                View loadingView = (View) client.connections;
                if (loadingView != null) {
                    // In picture-in-picture mode the panel is hidden rather than resized.
                    if (context.isInPictureInPictureMode()) {
                        client.hideLoading();
                    } else {
                        try {
                            WindowManager.LayoutParams params =
                                    (WindowManager.LayoutParams) loadingView.getLayoutParams();
                            if (params != null) {
                                // The height is the smaller of the dimension resource and 60
                                // percent of screen height. On a 2000 px screen with a 1400 px
                                // resource, 2000 * 0.6 = 1200 wins.
                                params.height = Math.min(
                                        context.getResources()
                                                .getDimensionPixelSize(R.dimen.sdk_hsdp_loading_ui_height),
                                        (int) (JsonUtils.screenHeight(context) * 0.6f));
                                int contentWidth = context.getResources()
                                        .getConfiguration().screenWidthDp;
                                // Wide screens cap the panel at 640 dp converted to pixels. For
                                // example, 800 dp gives a fixed width, while 400 dp fills the
                                // parent.
                                if (contentWidth > 640) {
                                    params.width = JsonUtils.dpToPx(context, 640);
                                } else {
                                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                                }
                                ((WindowManager) client.secondary).updateViewLayout(loadingView, params);
                                Log.i("HsdpLoadingPanel", "updateLoadingView: updated window size.");
                            }
                        } catch (RuntimeException e) {
                            Log.e("HsdpLoadingPanel", "updateLoadingView: error updating window size.", e);
                        }
                    }
                }
                return;
            }
            case 1: {
                // Any RuntimeException from the wrapped task is logged instead of thrown, so it
                // does not escape run().
                Runnable runnable = (Runnable) this.target;
                try {
                    runnable.run();
                } catch (RuntimeException e) {
                    Log.e("ServiceConnMgrImpl", "error caused by ", e);
                }
                return;
            }
            case 2: {
                ListItemAction manager = ((ManagedServiceConnection) this.target).manager;
                // The unlink, reset and disconnect notice happen only while a service is held.
                // Because service is nulled afterwards, a repeated disconnect does not notify
                // twice.
                if (manager.service != null) {
                    if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                        Log.i("ServiceConnMgrImpl", "unlinkToDeath");
                    }
                    IInterface iInterface = manager.service;
                    // The death recipient is removed before the reference is dropped, so a later
                    // binder death does not reach this manager through it.
                    iInterface.asBinder().unlinkToDeath(manager.deathRecipient, 0);
                    manager.service = null;
                    Log.i("ServiceConnMgrImpl", "notifyOnDisconnected in onServiceDisconnected()");
                    manager.notifyDisconnected();
                }
                // The bound flag is cleared even when no service was held.
                manager.bound = false;
                return;
            }
            case 3: {
                // Each overlay is closed with reason 4 and removed through the iterator, which
                // empties the map without ConcurrentModificationException.
                Iterator iterator = ((HsdpClient) this.target).overlays.values().iterator();
                while (iterator.hasNext()) {
                    ((Overlay) iterator.next()).close(4);
                    iterator.remove();
                }
                Log.d("HsdpClientImpl", "HSDP overlays: empty");
                return;
            }
            case 4: {
                OverlayHost host = (OverlayHost) this.target;
                // The activity finishes only if a finish was requested earlier. Otherwise the
                // branch does nothing.
                if (host.finishPending) {
                    host.activity.finish();
                }
                return;
            }
            case 5:
                ((OverlayController) this.target).finishOverlay();
                return;
            case 6: {
                QueuedTask task = (QueuedTask) this.target;
                Thread.currentThread();
                task.runPending();
                return;
            }
            case 7: {
                ContentFetcher fetcher = (ContentFetcher) this.target;
                // Work starts only when fetching is enabled, content is not both ready and hashed,
                // and the extra condition returns true.
                if (fetcher.enabled && (!fetcher.isContentReady() || !fetcher.isContentHashed())
                        && (Boolean) vm.b.r()) {
                    // Holding fetcher.lock lets only one caller at a time create the shared thread
                    // and start it.
                    synchronized (fetcher.lock) {
                        if (Looper.getMainLooper() != null) {
                            if (fetcher.hashThread == null) {
                                fetcher.hashThread = new ri();
                            }
                            ri hashThread = fetcher.hashThread;
                            Object threadLock = hashThread.l;
                            startThread:
                            {
                                // The started check and the flag set share the thread's lock, so a
                                // second call logs and skips start(). A Thread started twice would
                                // throw IllegalThreadStateException.
                                synchronized (threadLock) {
                                    if (hashThread.j) {
                                        int level = ContentHashConstants.level;
                                        AdLog.debug("Content hash thread already started, quitting...");
                                        break startThread;
                                    }
                                    hashThread.j = true;
                                }
                                hashThread.start();
                            }
                            int level = ContentHashConstants.level;
                            AdLog.info("start fetching content...");
                        }
                    }
                }
                return;
            }
            case 8: {
                ScrollAnimator scrollAnimator = (ScrollAnimator) this.target;
                ScrollListView listView = scrollAnimator.listView;
                ScrollFling scrollFling = scrollAnimator.scroller;
                // Nothing happens once animating is false, and no further frame is posted, which
                // ends the loop.
                if (scrollAnimator.animating) {
                    // On the first frame after a reset, the fling restarts from now. A stopTime of
                    // -1 marks that no stop was requested, and the start value is 0.5.
                    if (scrollAnimator.needsReset) {
                        scrollAnimator.needsReset = false;
                        long startTime = scrollFling.startTime = AnimationUtils.currentAnimationTimeMillis();
                        scrollFling.stopTime = -1L;
                        scrollFling.lastTime = startTime;
                        scrollFling.stopValue = 0.5f;
                    }
                    // Scrolling stops once a requested stop plus its ramp-down time has passed, or
                    // as soon as the list can no longer scroll.
                    if (scrollFling.stopTime > 0L
                            && AnimationUtils.currentAnimationTimeMillis() > scrollFling.stopTime + scrollFling.rampDownDuration
                            || !scrollAnimator.canScroll()) {
                        scrollAnimator.animating = false;
                    } else {
                        // The cancel event is sent only once per request, and it is recycled after
                        // use to return it to the MotionEvent pool.
                        if (scrollAnimator.needsCancel) {
                            scrollAnimator.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // Cancels any touch gesture in progress on the list.
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            listView.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }

                        // A lastTime of zero means start() has not run, so elapsed time cannot be
                        // measured.
                        if (scrollFling.lastTime == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }

                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        float value = scrollFling.valueAt(currentAnimationTimeMillis);
                        long elapsed = currentAnimationTimeMillis - scrollFling.lastTime;
                        scrollFling.lastTime = currentAnimationTimeMillis;
                        // The factor 4v - 4v^2 peaks at 1 when v is 0.5. With 16 ms elapsed, v =
                        // 0.5 and a velocity of 2, the delta is 16 * 1.0 * 2 = 32 px. The int cast
                        // truncates small deltas to zero.
                        int delta = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * scrollFling.velocity);
                        scrollAnimator.targetList.scrollListBy(delta);
                        Field viewField = ViewReflection.field;
                        // The branch reschedules itself for the next frame, so it keeps scrolling
                        // until the stop test above ends it.
                        listView.postOnAnimation(this);
                    }
                }
                return;
            }
            case 9: {
                ScrollListView listView = (ScrollListView) this.target;
                // The pending update is cleared before the drawable state refreshes, so the
                // refresh does not find it still queued.
                listView.pendingStateUpdate = null;
                listView.drawableStateChanged();
                return;
            }
            case 10: {
                ActionMenuView actionMenuView = ((Toolbar) this.target).j;
                // If the menu view or its presenter is missing, the overflow menu is simply not
                // shown.
                if (actionMenuView != null) {
                    OverflowPresenter presenter = actionMenuView.B;
                    if (presenter != null) {
                        presenter.showOverflowMenu();
                    }
                }
                return;
            }
            case 11: {
                Context context = (Context) ((app.api.CbtApiClient) this.target).store;
                // A missing timestamp reads as -1, which means the ID never expires.
                long lastUsed = app.api.CbtApiClient.getAppSetPreferences(context).getLong("app_set_id_last_used_time", -1L);
                // The app set ID expires 390 days after it was last used.
                long expiry = lastUsed == -1L ? -1L : lastUsed + 33696000000L;
                if (expiry != -1L && System.currentTimeMillis() > expiry) {
                    // commit() writes synchronously and returns false on failure. Each failure is
                    // logged, and the second removal still runs.
                    if (!app.api.CbtApiClient.getAppSetPreferences(context).edit().remove("app_set_id").commit()) {
                        String valueOf = String.valueOf(context.getPackageName());
                        Log.e("AppSet", valueOf.length() != 0 ? "Failed to clear app set ID generated for App ".concat(valueOf) : new String("Failed to clear app set ID generated for App "));
                    }
                    if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                        String valueOf2 = String.valueOf(context.getPackageName());
                        Log.e("AppSet", valueOf2.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(valueOf2) : new String("Failed to clear app set ID last used time for App "));
                    }
                }
                return;
            }
            case 12: {
                DialogFragment dialogHost = (DialogFragment) this.target;
                // The dismiss listener receives the fragment's own dialog.
                dialogHost.dismissListener.onDismiss(dialogHost.dialog);
                return;
            }
            case 13: {
                Fragment fragment = (Fragment) this.target;
                // The call is skipped when the fragment has no root view.
                if (fragment.rootView != null) {
                    fragment.animationInfo();
                }
                return;
            }
            case 14:
                ((FragmentManager) this.target).executePendingActions(true);
                return;
            case 15:
                // Completion runs while the callback's lock is held, so it is serialized with
                // other code that locks the same object.
                synchronized (((TaskCallback) this.target).lock) {
                    ((TaskResult) ((TaskCallback) ((TaskCallback) this.target).owner).owner).complete();
                    return;
                }
            case 16: {
                Object delegate = ((app.signal.SignalAdapter) this.target).delegate;
                return;
            }
            case 17: {
                ValueHolder holder = (ValueHolder) this.target;
                Object pendingValue;
                // Takes the posted value and resets the slot before delivering it.
                synchronized (holder.lock) {
                    pendingValue = holder.pendingValue;
                    holder.pendingValue = ValueHolder.NOT_SET;
                }
                // setValue runs outside the lock, after the slot has already been reset, so a
                // value posted during delivery is stored for the next run.
                holder.setValue(pendingValue);
                return;
            }
            case 18: {
                // The listener may be null if none was set. A RemoteException from the call is
                // logged and not rethrown.
                LoadCallback callback = ((AdLoader) this.target).loader.listener;
                if (callback != null) {
                    try {
                        callback.onAdFailedToLoad(1);
                    } catch (RemoteException e) {
                        AdLog.warn("Could not notify onAdFailedToLoad event.", e);
                    }
                }
                return;
            }
            case 19: {
                // Uses the same failure code 1 and the same logging as tag 18, but reads the
                // listener straight from the interstitial loader.
                LoadCallback callback = ((InterstitialLoader) this.target).listener;
                if (callback != null) {
                    try {
                        callback.onAdFailedToLoad(1);
                    } catch (RemoteException e) {
                        AdLog.warn("Could not notify onAdFailedToLoad event.", e);
                    }
                }
                return;
            }
            case 20: {
                // Completion is reported with an empty list.
                tq completionCallback = ((CompletionListener) this.target).listener;
                if (completionCallback != null) {
                    try {
                        completionCallback.e3(Collections.EMPTY_LIST);
                    } catch (RemoteException e) {
                        AdLog.warn("Could not notify onComplete event.", e);
                    }
                }
                return;
            }
            case 21: {
                jw remoteListener = (jw) this.target;
                // A null listener is skipped. A failed remote call is logged at error level, not
                // warning.
                if (remoteListener != null) {
                    try {
                        remoteListener.w(1);
                    } catch (RemoteException e) {
                        AdLog.error("#007 Could not call remote method.", e);
                    }
                }
                return;
            }
            case 22:
                ((ApiClient) this.target).onSignOut();
                return;
            case 23: {
                ClientLogger clientLogger = ((ApiClient) ((ConnectionRequest) this.target).client).logger;
                // The disconnect message starts with the logger's own class name.
                clientLogger.disconnect(clientLogger.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            }
            case 24:
                ((ServiceHolder) this.target).callbacks.deliver(new ConnectionOutcome(4, null, null));
                return;
            case 25: {
                u5_2 listener = (u5_2) this.target;
                try {
                    // Unlike tags 18 and 19, there is no null check, so a null listener throws
                    // NullPointerException here.
                    listener.onAdFailedToLoad(1);
                } catch (RemoteException e) {
                    AdLog.warn("Could not notify onAdFailedToLoad event.", e);
                }
                return;
            }
        }
        // A tag outside 0 to 25 matches no case and reaches this line, which throws
        // NullPointerException.
        throw null;
    }
}
