/*
 * Singleton callback that passes the whole "album_result" path list to SdkEntry.GIF with code 102,
 * but only when the given code is -1.
 */
package app.billing2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalrivio.pro.api.SdkEntry;

import java.util.ArrayList;

public final class GifResultCallback implements ActivityResultCallback {
    public static final GifResultCallback instance = new GifResultCallback();

    @Override
    public final void onActivityResult(Context context, int requestCode, Intent data) {
        if (requestCode != -1) {
            return;
        }

        ArrayList<String> list = data.getStringArrayListExtra("album_result");
        // Only the first path is checked; the full list is then forwarded as it is.
        if (list.isEmpty() || TextUtils.isEmpty(list.get(0))) {
            return;
        }
        SdkEntry.GIF(context, list, 102);
    }
}
