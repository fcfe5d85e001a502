/*
 * Handler callback that closes the text-to-speech fragment through onBackPressed when a message's
 * what is 1; it takes no action on any other code.
 */
package editor.listeners.subtitle;

import android.os.Handler;
import android.os.Message;

import com.dalrivio.deluxe.multitrack.fragment.subtitle.TextToSpeechFragment;

public final class TextToSpeechMessageHandler
        implements Handler.Callback {

    public final TextToSpeechFragment fragment;

    public TextToSpeechMessageHandler(TextToSpeechFragment textToSpeechFragment) {
        this.fragment = textToSpeechFragment;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Message 1 closes the fragment
        if (message.what == 1) {
            this.fragment.onBackPressed();
        }
        // Returning false lets the Handler's own handleMessage run as well, for every message
        // including code 1.
        return false;
    }
}
