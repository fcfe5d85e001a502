/*
 * Runnable that sends a prepare event for a name to each registry listener in turn, passing along
 * whether an earlier listener returned true.
 */
package app.dispatch;

import android.content.Context;

public class StartNotifier implements Runnable {
    public final Context context;
    public final String name;
    public final ListenerRegistry dispatcher;

    public StartNotifier(ListenerRegistry dispatcher, Context context, String name) {
        this.dispatcher = dispatcher;
        this.context = context;
        this.name = name;
    }

    @Override
    public void run() {
        boolean value = false;
        for (ListenerRegistry.Listener listener : this.dispatcher.listeners) {
            // Once true, the flag stays true, and every listener still runs. Returns of true,
            // false pass flags of false, then true.
            value = listener.onPrepare(this.context, this.name, value) || value;
        }
    }
}
