/*
 * Receives the album picker's result and starts the SDK's sound extraction on the first chosen
 * file. It acts only on an OK result whose first path is non-empty.
 */
package app.ui.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.billing2.ActivityResultCallback;

import com.alvaza.exception.InvalidArgumentException;
import com.dalrivio.pro.api.SdkEntry;

import java.util.ArrayList;

public final class ExtractSoundResultHandler implements ActivityResultCallback {

    /**
     * The handler keeps no state, so one shared instance is enough.
     */
    public static final ExtractSoundResultHandler INSTANCE = new ExtractSoundResultHandler();

    /**
     * 提取音频
     *
     * @param resultCode 请求响应码
     * @param data       返回数据
     */
    @Override
    public final void onActivityResult(Context context, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> medias = data.getStringArrayListExtra("album_result");
            if (0 < medias.size() && !TextUtils.isEmpty(medias.get(0))) {
                try {
                    // Only the first path is used; any further entries are ignored. An
                    // InvalidArgumentException is only printed.
                    SdkEntry.extractSound(context, medias.get(0), 102);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
