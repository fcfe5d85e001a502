/*
 * Packs a billing event or a status record into a log message and passes it to a BillingLogSender.
 * Each log method starts a fresh builder from zzfz.zzv(), adds clientInfo first when it is
 * non-null, sets its one payload, then builds and sends.
 */
package app.billing.log;

import android.content.Context;

import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzfb;
import com.google.android.gms.internal.play_billing.zzff;
import com.google.android.gms.internal.play_billing.zzfm;
import com.google.android.gms.internal.play_billing.zzfy;
import com.google.android.gms.internal.play_billing.zzfz;

public final class BillingEventLogger {

  public final BillingLogSender sender;

  public final zzfm clientInfo;

  public BillingEventLogger(Context applicationContext, zzfm clientInfo) {
    this.sender = new BillingLogSender(applicationContext);
    this.clientInfo = clientInfo;
  }

  public final void logEvent(zzfb event) {
    try {
      zzfy logBuilder = zzfz.zzv();

      if (clientInfo != null) {
        logBuilder.zzk(clientInfo);
      }

      logBuilder.zzi(event);

      sender.send(logBuilder.zzc());

    } catch (Throwable t) {
      // Any Throwable from building or sending is caught here, so the caller never sees it and the
      // message is dropped.
      zzb.zzj("BillingLogger", "Unable to log.");
    }
  }

  public final void logStatusEvent(zzff status) {
    try {
      zzfy logBuilder = zzfz.zzv();

      if (clientInfo != null) {
        logBuilder.zzk(clientInfo);
      }

      logBuilder.zzj(status);

      sender.send(logBuilder.zzc());

    } catch (Throwable t) {
      zzb.zzj("BillingLogger", "Unable to log.");
    }
  }
}
