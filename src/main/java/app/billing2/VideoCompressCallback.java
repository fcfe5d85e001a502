/*
 * Shared activity-result handler for an album picker. It takes the first selected path and passes
 * it, with code 102, to SdkEntry.videoCompress.
 */
package app.billing2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alvaza.exception.InvalidArgumentException;
import com.dalrivio.pro.api.SdkEntry;

import java.util.ArrayList;

public final class VideoCompressCallback implements ActivityResultCallback {
    public static final VideoCompressCallback INSTANCE = new VideoCompressCallback();

    @Override
    public final void onActivityResult(Context context, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; cancelled or failed results are ignored.
        if (resultCode == -1) {
            ArrayList<String> path = data.getStringArrayListExtra("album_result");
            // Only the first entry is used. An empty list or an empty first path does nothing.
            if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                try {
                    SdkEntry.videoCompress(context, path.get(0), 102);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
