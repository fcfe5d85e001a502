/*
 * Shows at most one floating tip view and tears it down along with its helpers. Everything lives
 * in static fields: the view, a hide timer and task, and two broadcast receivers. removeTip is the
 * single teardown path. Both receivers call removeTip, so a home-key press or the screen going off
 * dismisses the tip without the caller doing anything.
 */
package app.permission;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import app.support.ThLog;

import java.util.Timer;
import java.util.TimerTask;

public class TipIndicator {
    public static final ThLog LOG = new ThLog("TipIndicator");
    /**
     * Read once, when the class is initialised, from PermissionManager.getPermissionUtil(); later
     * changes to that setting are not seen here.
     */
    public static int displayDuration = PermissionManager.getPermissionUtil().getDisplayDuration();
    /**
     * Cleared by removeTip together with hideTimer; only the timer is cancelled there.
     */
    public static TimerTask hideTask;
    public static Timer hideTimer;
    /**
     * Static and shared, so this one reference stays in use until removeTip sets it to null.
     */
    @SuppressLint("StaticFieldLeak")
    public static View tipView;

    /**
     * Non-null only while registered; removeTip unregisters it and resets it to null so a second
     * call skips it.
     */
    public static HomeKeyReceiver homeKeyReceiver;
    public static ScreenOffReceiver screenOffReceiver;

    public interface TipCallback {
    }

    public static class TipSpec {
        /**
         * Plain holder for one int; this class reads no other state of its own from it.
         */
        public int value;

        public TipSpec(int value) {
            this.value = value;
        }
    }


    /**
     * A null context returns at once and leaves every static field untouched. Each step is guarded
     * on its own, so the receivers, view and timer are all released even if an earlier step fails.
     */
    public static void removeTip(Context context) {
        if (context == null) return;
        // Receivers are unregistered and the view removed through the application context, not the
        // caller's context.
        Context applicationContext = context.getApplicationContext();

        if (homeKeyReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; that is logged, and the field is still cleared below.
                applicationContext.unregisterReceiver(homeKeyReceiver);
            } catch (IllegalArgumentException iae) {
                LOG.error(null, iae);
            }
            homeKeyReceiver = null;
        }
        if (screenOffReceiver != null) {
            try {
                applicationContext.unregisterReceiver(screenOffReceiver);
            } catch (IllegalArgumentException iae) {
                LOG.error(null, iae);
            }
            screenOffReceiver = null;
        }


        // The window manager comes from the application context; if it is null the view is not
        // removed but the reference is still dropped.
        WindowManager wm = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
        if (tipView != null && wm != null) {
            try {
                wm.removeView(tipView);
            } catch (IllegalArgumentException iae) {
                LOG.error(null, iae);
            }
        }
        // Cleared even when removeView failed, so a later call will not try to remove the same
        // view again.
        tipView = null;

        try {
            if (hideTask != null) {
                hideTask = null;
            }

            if (hideTimer != null) {
                // Cancelling the Timer discards any task still scheduled on it, so the hide step
                // cannot fire after teardown.
                hideTimer.cancel();
                hideTimer = null;
            }
        } catch (Exception ex) {
            LOG.error("TipIndicator clearCountDown failed", ex);
        }


    }



    // Removes the tip when system dialogs are closed by the home key.
    public static class HomeKeyReceiver extends BroadcastReceiver {
        public HomeKeyReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is compared case-insensitively. A missing action never matches, because
            // equalsIgnoreCase returns false for null.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equalsIgnoreCase(action)) {
                String reason = intent.getStringExtra("reason");
                // Only the exact reason "homekey" dismisses the tip; any other reason, or no
                // reason extra, leaves it showing.
                if (reason != null && reason.equals("homekey")) {
                    removeTip(context);
                }
            }
        }
    }

    /**
     * Dismisses the tip on every broadcast it receives without checking the action, so the filter
     * it is registered with decides when it fires.
     */
    public static class ScreenOffReceiver extends BroadcastReceiver {
        public ScreenOffReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            removeTip(context);
        }

    }
}
