package g.a.a.c0;

import com.google.android.gms.internal.play_billing.zzfb;
import com.google.android.gms.internal.play_billing.zzff;
import com.google.android.gms.internal.play_billing.zzfh;
import com.google.android.gms.internal.play_billing.zzfj;

import g.b.a.a.i_2;

/** Stand-in for Google Play Billing Library (obfuscated names): builds the client's log entries. */
public final class d_2 {
    /** An api event: the error code, the api and its result. */
    public static zzfb Y0(int errorCode, int apiName, i_2 result) {
        zzfh info = zzfj.zzv();
        info.zzj(result.a_10);
        info.zzk(errorCode);
        return zzfb.zzv().zzi(info).zzk(apiName).zzc();
    }

    /** A status entry. */
    public static zzff Z0(int code) {
        return zzff.zzv().zzj(code).zzc();
    }
}
