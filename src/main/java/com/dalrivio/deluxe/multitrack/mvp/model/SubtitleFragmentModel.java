package com.dalrivio.deluxe.multitrack.mvp.model;

import android.content.Context;

import com.alvaza.Music;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.model.bean.FindText;

import java.util.ArrayList;
import java.util.List;

/**
 * Automatic subtitles and lyrics: the project's speech is sent to the cloud recognition
 * service, which answers with timed sentences. This build holds no account for that service, so
 * every request ends with the service's missing-credentials answer and the menu entry stays
 * hidden.
 */
public class SubtitleFragmentModel {

    private static final String ERROR_NO_SECRET = "AuthFailure.SecretIdNotFound";
    private static final String ERROR_CANCEL = "Cancel AI";

    public interface IAudioAutoRecognitionCallBack {
        void onResult(List<FindText.TextInfo> list, String errMsg);
    }

    private boolean mCancel;

    /**
     * Whether speech recognition can be offered: only with a service account.
     */
    public static boolean isVoiceEnable() {
        // Always false, which keeps the recognition entry hidden.
        return false;
    }

    public void onAi(Context context, ArrayList<Scene> scenes, IAudioAutoRecognitionCallBack callBack) {
        request(callBack);
    }

    public void onAiLyrics(Context context, ArrayList<Music> audioSegments, IAudioAutoRecognitionCallBack callBack) {
        request(callBack);
    }

    private void request(IAudioAutoRecognitionCallBack callBack) {
        // A cancel affects only the next request: that one reports ERROR_CANCEL, then the flag
        // resets.
        String error = mCancel ? ERROR_CANCEL : ERROR_NO_SECRET;
        mCancel = false;
        // The answer comes at once, on the caller's thread, and the list is always null.
        callBack.onResult(null, error);
    }

    public void cancel() {
        mCancel = true;
    }
}
