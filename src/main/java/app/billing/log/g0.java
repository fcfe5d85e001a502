package app.billing.log;

import app.billing.ConsumeFinishedListener;

/**
 * Runs when a consume call gets no answer in time: tells the listener the service timed out (-3).
 */
public final class g0 implements Runnable {
    public final g.b.a.a.f_2 client;
    public final ConsumeFinishedListener listener;
    public final g.b.a.a.j_2 params;

    public g0(g.b.a.a.f_2 client, ConsumeFinishedListener listener, g.b.a.a.j_2 params) {
        this.client = client;
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void run() {
        // -3 is the timeout result the listener receives.
        g.b.a.a.i_2 result = new g.b.a.a.i_2(-3);
        // Passed to client.f before the listener is told.
        client.f.a(g.a.a.c0.d_2.Y0(24, 4, result));
        // The listener gets the timeout result together with params.a.
        listener.g(result, params.a);
    }
}
