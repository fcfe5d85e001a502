/*
 * Handler callback that forwards each message to the radio group's onHandlerMessage and returns
 * false, so the Handler's own handleMessage still gets it too.
 */
package app.ui.equalizer;

import android.os.Handler;
import android.os.Message;

import com.dalrivio.deluxe.multitrack.ui.ExtRadioGroup;

public final class RadioGroupMessageHandler implements Handler.Callback {

    public final ExtRadioGroup radioGroup;

    public RadioGroupMessageHandler(ExtRadioGroup radioGroup) {
        this.radioGroup = radioGroup;
    }

    @Override
    public boolean handleMessage(Message msg) {
        radioGroup.onHandlerMessage(msg);
        return false;
    }

}
