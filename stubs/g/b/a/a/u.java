package g.b.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** Stand-in for Google Play Billing Library (obfuscated names): the connection to the store service; a is its lock, b whether it was disconnected on
 * purpose, c the state listener. */
public final class u implements ServiceConnection {
    public final Object a = new Object();
    public boolean b;
    public g_2 c;

    /**
     * Empty, unlike the library's, which tells listener c.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
