/*
 * Receives the album picker's result and passes the chosen media paths to the SDK's splice editor.
 * It only acts on an OK result whose "album_result" list has a non-empty first path.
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

public final class AlbumSpliceResultHandler implements ActivityResultCallback {

    /**
     * The handler keeps no state, so one shared instance is enough.
     */
    public static final AlbumSpliceResultHandler INSTANCE = new AlbumSpliceResultHandler();

    /**
     * 拼接所选媒体文件
     *
     * @param resultCode 请求响应码
     * @param data       返回数据
     */
    @Override
    public final void onActivityResult(Context context, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> medias = data
                    .getStringArrayListExtra("album_result");
            // Only the first entry is tested. For example, ["", "b.mp4"] is dropped entirely,
            // while ["a.mp4", ""] is passed through whole.
            if (0 < medias.size() && !TextUtils.isEmpty(medias.get(0))) {
                try {
                    // The whole list goes to the SDK, not just the first path; an
                    // InvalidArgumentException is only printed.
                    SdkEntry.splice(context, medias, 102);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
