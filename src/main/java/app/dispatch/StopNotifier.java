/*
 * Runnable that sends a finish event for a name to each registry listener in turn, passing along
 * whether an earlier listener returned true.
 */
package app.dispatch;

import android.content.Context;

public class StopNotifier implements Runnable {
    public final ListenerRegistry dispatcher;
    public final Context context;
    public final String name;

    public StopNotifier(ListenerRegistry dispatcher, Context context, String name) {
        this.dispatcher = dispatcher;
        this.context = context;
        this.name = name;
    }

    @Override
    public void run() {
        boolean value = false;
        for (ListenerRegistry.Listener listener : dispatcher.listeners) {
            // Once true, the flag stays true, and every listener still runs. Returns of false,
            // true pass flags of false, then false.
            value = listener.onFinish(context, name, value) || value;
        }
    }
}
