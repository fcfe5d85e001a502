/*
 * Receives the album picker's result and plays the first chosen video through the base SDK entry.
 * It acts only on an OK result whose first path is non-empty.
 */
package app.ui.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.billing2.ActivityResultCallback;

import com.dalrivio.api.BaseSdkEntry;

import java.util.ArrayList;

public final class PlayVideoResultHandler implements ActivityResultCallback {

    public static final PlayVideoResultHandler INSTANCE = new PlayVideoResultHandler();

    /**
     * 视频播放
     *
     * @param resultCode 请求响应码
     * @param data       返回数据
     */
    @Override
    public final void onActivityResult(Context context, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> medias = data.getStringArrayListExtra("album_result");
            if (0 < medias.size() && !TextUtils.isEmpty(medias.get(0))) {
                // Only the first path plays; further selections are ignored.
                BaseSdkEntry.playVideo(context, medias.get(0));
            }
        }
    }
}
