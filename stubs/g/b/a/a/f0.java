package g.b.a.a;

import com.android.billingclient.api.BillingStandIn;

import java.util.concurrent.Callable;

/** Stand-in for Google Play Billing Library (obfuscated names): the consume call of the client. */
public final class f0 implements Callable<Void> {
    public final f_2 client;
    public final j_2 params;
    public final k_2 listener;

    public f0(f_2 client, j_2 params, k_2 listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        // 8: the store owns no purchase with this token
        int code = BillingStandIn.consume(params.a) ? 0 : 8;
        client.g().post(() -> listener.g(new i_2(code), params.a));
        return null;
    }
}
