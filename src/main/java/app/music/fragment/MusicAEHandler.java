/*
 * Handler callback that passes every message to the fragment's handleWebMessage.
 */
package app.music.fragment;

import android.os.Handler;
import android.os.Message;

import com.dalrivio.lite.fragment.MusicAEFragment;

/**
 * MusicAEFragment 的 Handler
 */
public final class MusicAEHandler implements Handler.Callback {

    public final MusicAEFragment fragment;

    public MusicAEHandler(MusicAEFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        fragment.handleWebMessage(msg);

        // Returning false tells the Handler the message is not fully handled, so the Handler's own
        // handleMessage still runs afterwards.
        return false;
    }

}
