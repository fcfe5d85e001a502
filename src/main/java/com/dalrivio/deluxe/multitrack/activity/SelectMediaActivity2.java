package com.dalrivio.deluxe.multitrack.activity;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * The picker for a picture-in-picture overlay: one video or one picture, whose path comes back
 * under "album_result" (the editor's reader) and as the string "extra_media_list".
 */
public class SelectMediaActivity2 extends SelectMediaActivity {

    public static void onMixMedia(Context context, boolean isVideo, int requestCode) {
        // One item of the requested kind; setClass below sends the built intent to this subclass
        // instead of whatever class build chose.
        Intent intent = build(context, isVideo ? TYPE_VIDEO : TYPE_IMAGE, 1, 0, true, false, false);
        intent.setClass(context, SelectMediaActivity2.class);
        start(context, intent, requestCode);
    }

    @Override
    protected Intent buildResult(ArrayList<String> paths) {
        Intent data = super.buildResult(paths);
        // Added next to the superclass's result. get(0) throws when paths is empty, so at least
        // one selection is needed here.
        data.putExtra(EXTRA_MEDIA_LIST, paths.get(0));
        return data;
    }
}
