/*
 * Opens an attachment image in an external viewer: builds a VIEW intent with a Uri from
 * DeviceUtils.getUriForFile, grants read access and starts it from the adapter's activity.
 */
package feedback.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.fgservice.DeviceUtils;
import com.welvelix.feedback.ui.activity.FeedbackActivity;

import java.io.File;

/**
 * 点击缩略图，打开原图.
 */
public final class OpenImageClickListener implements View.OnClickListener {

    public final FeedbackActivity.AttachmentAdapter adapter;
    public final File imageFile;

    public OpenImageClickListener(final FeedbackActivity.AttachmentAdapter adapter, final File imageFile) {
        this.adapter = adapter;
        this.imageFile = imageFile;
    }

    @Override
    public void onClick(final View v) {
        final Activity activity = adapter.activity;
        final Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? DeviceUtils.getUriForFile(activity, imageFile, true)
                : DeviceUtils.getUriForFile(activity, imageFile, false), "image/*");
        // The read grant lets the receiving app open the Uri even though it does not own the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
