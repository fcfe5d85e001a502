package com.dalrivio.deluxe.multitrack.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import app.fgservice.DeviceUtils;

/**
 * Sharing a video with other apps.
 */
public class IntentUtils {

    public static void shareVideo(Context context, Uri uri, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content uri. Without this grant it cannot open the
        // video.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, title);
        // A context that is not an activity has no task of its own, so the chooser must start in a
        // new one.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Shares the file through the app's file provider.
     */
    public static void shareVideo(Context context, File file, String title) {
        shareVideo(context, DeviceUtils.getUriForFile(context, file, true), title);
    }
}
