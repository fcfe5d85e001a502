package app.billing.log;

import android.content.Context;

import com.google.android.gms.internal.play_billing.zzfz;

import app.support.ThLog;

/**
 * Sends billing log records; on this build they go to the app log.
 */
public final class BillingLogSender {
    public static final ThLog LOG = ThLog.forClass(BillingLogSender.class);
    public final Context context;

    public BillingLogSender(Context context) {
        this.context = context;
    }

    /**
     * Only logs the record's text form; nothing leaves the app.
     */
    public void send(zzfz record) {
        LOG.debug("billing log: " + record);
    }
}
