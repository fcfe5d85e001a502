/*
 * Receives the album picker's result and opens the chosen media in the SDK editor. Before
 * launching, it sets up the SDK configuration through the fragment's activity.
 */
package app.ui.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.billing2.ActivityResultCallback;
import app.billing2.AppConfig;

import com.alvaza.exception.InvalidArgumentException;
import com.dalrivio.pro.api.SdkEntry;
import com.melrilix.videoeditor.main.ui.fragment.MainEditFragment;

import java.util.ArrayList;

public final class EditMediaResultHandler implements ActivityResultCallback {

    public final MainEditFragment fragment;

    public EditMediaResultHandler(MainEditFragment editFragment) {
        fragment = editFragment;
    }

    /**
     * 编辑视频
     *
     * @param resultCode 请求响应码
     * @param data       返回数据
     */
    @Override
    public final void onActivityResult(Context context, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            FragmentActivity activity = fragment.getActivity();
            // A detached fragment has no activity, so the result is then dropped without
            // configuring or launching anything.
            if (activity != null) {
                // Unlike the other album handlers, no empty-list or empty-path check is made
                // before the paths are handed on.
                ArrayList<String> medias = data.getStringArrayListExtra("album_result");
                AppConfig.getInstance(activity).initSdkConfiguration();
                try {
                    // The launch uses the callback's context; the fragment's activity serves only
                    // the configuration step. An InvalidArgumentException is only printed.
                    SdkEntry.editMedia(context, medias, 102);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
