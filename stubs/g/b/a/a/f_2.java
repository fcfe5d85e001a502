package g.b.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for Google Play Billing Library (obfuscated names): the billing client, answered by
 * {@link BillingStandIn}. Setup succeeds; product queries list every requested product; a purchase
 * flow ends as cancelled by the user (code 1) unless a test put a purchase into the stand-in.
 * Listeners are called on the main thread. a_10 is the state: 0 not connected, 2 connected, 3 closed.
 */
public class f_2 extends e_2 {
    public final w f = new w();
    public final Receiver d = new Receiver();
    public final Context e;
    public final n_2 listener;
    public u h;
    public Object g_4;
    public ExecutorService t;
    public volatile int a_10;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Config and alternative-billing listener are ignored; the library's client uses them.
     */
    public f_2(z config, Context context, n_2 listener, Object alternativeBillingListener) {
        this.e = context;
        this.listener = listener;
    }

    @Override
    public void a(a params, b listener) {
        // -1: not connected; 8: the store owns no purchase with this token
        int code = !b() ? -1 : BillingStandIn.acknowledge(params.a) ? 0 : 8;
        handler.post(() -> listener.f(new i_2(code)));
    }

    @Override
    public boolean b() {
        return a_10 == 2;
    }

    @Override
    public i_2 c(Activity activity, h_2 params) {
        if (!b()) {
            return v.l;
        }
        Purchase purchase = null;
        if (params.skuDetails != null && !params.skuDetails.isEmpty()) {
            purchase = BillingStandIn.findPurchase(params.skuDetails.get(0).a());
        }
        final List<Purchase> purchases = new ArrayList<>();
        if (purchase != null) {
            purchases.add(purchase);
        }
        handler.post(() -> {
            if (purchases.isEmpty()) {
                listener.e(new i_2(1), null);
            } else {
                listener.e(new i_2(0), purchases);
            }
        });
        return new i_2(0);
    }

    @Override
    public void d(o_2 params, m_2 listener) {
        final boolean ready = b();
        final List<Purchase> purchases = BillingStandIn.purchases(params.type);
        handler.post(() -> listener.a(ready ? new i_2(0) : v.l, ready ? purchases : new ArrayList<>()));
    }

    @Override
    public void e(p_2 params, q_2 listener) {
        final boolean ready = b();
        final List<SkuDetails> details = new ArrayList<>();
        if (params.b != null) {
            for (String sku : params.b) {
                details.add(BillingStandIn.skuDetails(sku, params.a));
            }
        }
        handler.post(() -> listener.d(ready ? new i_2(0) : v.l, ready ? details : null));
    }

    @Override
    public void f(g_2 listener) {
        // Connects at once with setup OK; the library first binds the Play Store billing service.
        a_10 = 2;
        h = new u();
        h.c = listener;
        handler.post(() -> listener.b(new i_2(0)));
    }

    /** Runs a store call; the stand-in answers at once, so the timeout never fires. */
    public Future<?> k(Callable<?> callable, long timeoutMillis, Runnable onTimeout, Handler handler) {
        // Runs on the calling thread, ignoring the timeout; the library uses its executor.
        FutureTask<?> task = new FutureTask<>(callable);
        task.run();
        return task;
    }

    public Handler g() {
        return handler;
    }

    /** The result for a call made while not connected. */
    public i_2 i() {
        return v.l;
    }

    /** The broadcast receiver of the client; a() unregisters it. */
    public static final class Receiver {
        public void a() {
        }
    }
}
