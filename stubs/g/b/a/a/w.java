package g.b.a.a;

import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzfb;
import com.google.android.gms.internal.play_billing.zzff;

/** Stand-in for Google Play Billing Library (obfuscated names): the client's event log; entries only go to logcat. */
public final class w {
    public void a(zzfb event) {
        zzb.zzi("BillingLogger", "event " + event);
    }

    public void b(zzff status) {
        zzb.zzi("BillingLogger", "status " + status);
    }
}
