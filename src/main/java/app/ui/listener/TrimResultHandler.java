/*
 * Turns a trim screen's result into an edit object and opens it in the SDK editor. The media path,
 * an optional crop rectangle and the start and end times are all read from the result intent.
 */
package app.ui.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;

import app.billing2.ActivityResultCallback;

import com.alvaza.exception.InvalidArgumentException;
import com.dalrivio.api.manager.EditObject;
import com.dalrivio.pro.api.SdkEntry;

public final class TrimResultHandler implements ActivityResultCallback {

    public static final TrimResultHandler INSTANCE = new TrimResultHandler();

    /**
     * 裁剪返回定义
     *
     * @param resultCode 请求响应码
     * @param data       返回数据
     */
    @Override
    public final void onActivityResult(Context context, int resultCode, Intent data) {
        // The local variable is never read.
        // Any non-OK result, including a cancel, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            // The path comes from the "trim_media_path" extra and is used as given, with no empty
            // check.
            EditObject editObject = new EditObject(data.getStringExtra("trim_media_path"));
            Rect rect = data.getParcelableExtra("trim_crop_rect");
            // The crop is optional. The integer Rect is widened to a RectF only when one was
            // returned, otherwise no crop is set.
            if (rect != null) {
                editObject.setCropRect(new RectF(rect));
            }
            // A missing time extra becomes 0. For example, if both are absent, the start and end
            // times are both 0.
            editObject.setStartTime(data.getFloatExtra("trim_start_time", 0));
            editObject.setEndTime(data.getFloatExtra("trim_end_time", 0));
            try {
                // An InvalidArgumentException from the editor launch is only printed.
                SdkEntry.editMedia(context, editObject, 102);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
