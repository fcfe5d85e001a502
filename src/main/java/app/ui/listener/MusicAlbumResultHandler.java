/*
 * Receives the album picker's result and passes the chosen media to the SDK's music album feature.
 * It acts only on an OK result whose first path is non-empty.
 */
package app.ui.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.billing2.ActivityResultCallback;

import com.dalrivio.pro.api.SdkEntry;

import java.util.ArrayList;

public final class MusicAlbumResultHandler implements ActivityResultCallback {

    public static final MusicAlbumResultHandler INSTANCE = new MusicAlbumResultHandler();

    /**
     * 添加音乐专辑
     *
     * @param resultCode 请求响应码
     * @param data       返回数据
     */
    @Override
    public final void onActivityResult(Context context, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> mediaList = data.getStringArrayListExtra("album_result");
            if (0 < mediaList.size() && !TextUtils.isEmpty(mediaList.get(0))) {
                // The whole list is passed on, and no exception is caught around this call.
                SdkEntry.musicAlbum(context, mediaList, 102);
            }
        }
    }
}
