/*
 * Runnable that shows a short "Please input valid email" toast using the client's application
 * context. It is posted when a ticket's email is rejected.
 */
package app.support;

import android.widget.Toast;

public final class InvalidEmailToast implements Runnable {
    public final FreshdeskClient client;

    public InvalidEmailToast(FreshdeskClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        Toast.makeText(this.client.appContext, "Please input valid email", Toast.LENGTH_SHORT).show();
    }
}
