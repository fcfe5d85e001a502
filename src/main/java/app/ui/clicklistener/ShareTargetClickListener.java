/*
 * Share-target click handler on the save result screen. It maps the activity's saveType to a MIME
 * type. Then, by the tapped SharePlatform's ordinal, it either hands a fixed app package, a
 * tracking label and a string resource to shareToApp, or opens the system chooser with a SEND
 * intent for the result's URI.
 */
package app.ui.clicklistener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ShareCompat;

import com.melrilix.videoeditor.main.ui.activity.SaveResultActivity;
import com.melrilix.videoeditor.main.ui.adapter.ShareTypeAdapter;

import app.model.SharePlatform;
import app.support.EventTracker;
import app.ui.event.SaveResultShareListener;

import magicvideo.videoeditor.videomaker.videocollage.R;

public final class ShareTargetClickListener implements View.OnClickListener {
    public final ShareTypeAdapter.ShareTypeViewHolder holder;

    public ShareTargetClickListener(ShareTypeAdapter.ShareTypeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ShareTypeAdapter adapter = holder.adapter;
        ShareTypeAdapter.ShareTypeListener adapterListener = adapter.listener;
        if (null != adapterListener) {
            SharePlatform platform = adapter.items.get(holder.getAdapterPosition());
            holder.getAdapterPosition();
            SaveResultActivity activity = ((SaveResultShareListener) adapterListener).activity;
            int ordinal = activity.saveType.ordinal();
            String mimeType;
            if (ordinal != 0) {
                if (ordinal == 1) {
                    mimeType = "audio/*";
                } else if (ordinal == 2) {
                    mimeType = "image/*";
                } else {
                    mimeType = "video/*";
                }
            } else {
                mimeType = "video/*";
            }
            // Cases follow the platform enum's declaration order, so reordering SharePlatform
            // changes which target each row opens. Ordinals above 6 do nothing.
            switch (platform.ordinal()) {
                case 0:
                    activity.shareToApp("com.instagram.android", "instagram", R.string.ako);
                    break;
                case 1:
                    activity.shareToApp("com.google.android.youtube", "youtube", R.string.akx);
                    break;
                case 2:
                    activity.shareToApp("com.zhiliaoapp.musically", "tiktok", R.string.akt);
                    break;
                case 3:
                    activity.shareToApp("com.facebook.katana", "facebook", R.string.akl);
                    break;
                case 4:
                    activity.shareToApp("com.whatsapp", "whatsapp", R.string.akw);
                    break;
                case 5:
                    activity.shareToApp("com.twitter.android", "twitter", R.string.akv);
                    break;
                case 6:
                    // Only this chooser path uses mimeType. FLAG_GRANT_READ_URI_PERMISSION lets
                    // the receiving app read the shared content URI, and the chooser title comes
                    // from a string resource.
                    activity.startActivity(Intent.createChooser(ShareCompat.IntentBuilder.from(activity)
                            .setStream(activity.getShareUri()).setType(mimeType).getIntent()
                            .setAction("android.intent.action.SEND").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), activity.getString(R.string.ag0)));
                    // The chooser path logs its own share event with the label "others"; the
                    // app-specific paths pass their labels to shareToApp instead.
                    EventTracker.getInstance().sendEvent("share_to_sns", EventTracker.Params.of("others"));
                    break;
                default:
                    break;
            }
        }
    }
}
