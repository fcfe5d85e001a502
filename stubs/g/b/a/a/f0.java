package g.b.a.a;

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
        client.g().post(() -> listener.g(new i_2(0), params.a));
        return null;
    }
}
