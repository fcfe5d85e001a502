/*
 * Shared singleton callback that takes the first path from the "album_result" string list and
 * hands it to SdkEntry.videoCollage with code 102. An InvalidArgumentException is printed rather
 * than propagated.
 */
package app.billing2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alvaza.exception.InvalidArgumentException;
import com.dalrivio.pro.api.SdkEntry;

import java.util.ArrayList;

public final class VideoCollageCallback implements ActivityResultCallback {
    public static final VideoCollageCallback instance = new VideoCollageCallback();

    @Override
    public final void onActivityResult(Context context, int requestCode, Intent data) {
        // Only a code of -1 continues; any other value returns without reading data.
        if (requestCode != -1) {
            return;
        }

        ArrayList<String> choosedFiles = data.getStringArrayListExtra("album_result");
        // An empty list or an empty first entry ends quietly, and entries after the first are
        // never used.
        if (choosedFiles.size() > 0 && !TextUtils.isEmpty(choosedFiles.get(0))) {
            try {
                SdkEntry.videoCollage(context, choosedFiles.get(0), 102);
            } catch (InvalidArgumentException ee) {
                ee.printStackTrace();
            }
        }
    }
}
