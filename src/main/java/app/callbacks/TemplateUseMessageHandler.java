/*
 * Handler callback that passes every message to the template use activity's handleMessage.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.dalrivio.deluxe.multitrack.activity.TemplateUseActivity;

public final class TemplateUseMessageHandler implements Handler.Callback {

    public final TemplateUseActivity activity;

    public TemplateUseMessageHandler(TemplateUseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        activity.handleMessage(msg);
        // Returning false means the Handler's own handleMessage also runs after this callback.
        return false;
    }
}
