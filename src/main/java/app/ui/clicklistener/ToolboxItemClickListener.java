/*
 * Toolbox row click handler: by the tapped ToolType's ordinal, it logs a tool event. Ordinal 2 and
 * ordinal 0 open the activity's media picker with request codes 2001 and 2017. Ordinals 1 and 3
 * configure the editing SDK and open its album with request 2015 or its GIF screen with request
 * 2021. Ordinals outside 0 to 3 do nothing.
 */
package app.ui.clicklistener;

import android.view.View;

import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.UIConfiguration;
import com.dalrivio.lite.R;
import com.dalrivio.lite.api.SdkEntry;
import com.melrilix.videoeditor.common.ConfigData;
import com.melrilix.videoeditor.main.ui.activity.ToolboxActivity;
import com.melrilix.videoeditor.main.ui.adapter.ToolboxAdapter;

import app.model.ToolType;
import app.support.EventTracker;
import app.ui.event.ToolboxItemListener;

public final class ToolboxItemClickListener implements View.OnClickListener {

    public final ToolboxAdapter.ViewHolder viewHolder;

    public ToolboxItemClickListener(ToolboxAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        ToolboxAdapter.ViewHolder holder = viewHolder;
        if (null != holder.adapter.listener) {
            ToolboxAdapter.ItemListener adapterListener = holder.adapter.listener;
            holder.getAdapterPosition();
            ToolType item = holder.adapter.items.get(holder.getAdapterPosition());
            int requestCode;
            switch (item.ordinal()) {
                // The crop and compress cases differ only in event name and request code.
                case 2: {
                    EventTracker.getInstance().sendEvent("tap_crop_tool", null);
                    requestCode = 2001;
                    ((ToolboxItemListener)adapterListener).activity.openMediaPicker(requestCode);
                    break;
                }
                case 0: {
                    EventTracker.getInstance().sendEvent("tap_compress_tool", null);
                    requestCode = 2017;
                    ((ToolboxItemListener)adapterListener).activity.openMediaPicker(requestCode);
                    break;
                }
                case 1:{
                    EventTracker.getInstance().sendEvent("tap_pip_tool", null);
                    ToolboxActivity activity = ((ToolboxItemListener)adapterListener).activity;
                    // The picture-in-picture path limits the album to videos only and a single
                    // item, without the custom album.
                    UIConfiguration.Builder b = new UIConfiguration.Builder()
                            .useCustomAlbum(false)
                            .setAlbumSupportFormat(UIConfiguration.ALBUM_SUPPORT_VIDEO_ONLY)
                            .setMediaCountLimit(1);
                    // A single resource URL from ConfigData feeds most of the builder's URL
                    // setters. The cloud music, sound and resource-type setters take the static
                    // cloud URLs instead, and the AE setter takes aeUrl.
                    String configDataLocal = new ConfigData(activity).resourceUrl;
                    b.enableNewMV(false, configDataLocal)
                            .setTitlingUrl(configDataLocal)
                            .setFontUrl(configDataLocal)
                            .setSpecialEffectsUrl(configDataLocal)
                            .setFilterUrl(configDataLocal)
                            .setTransitionUrl(configDataLocal)
                            .setNewMusicUrl(configDataLocal)
                            .setNewCloudMusicUrl(ConfigData.cloudTypeUrl, ConfigData.cloudDataUrl, "Jason Shaw", "audionautix.com", "https://audionautix.com", activity.getString(R.string.yunmusic_sign), "http://d.56show.com/accredit/accredit.jpg")
                            .setSoundUrl(ConfigData.cloudTypeUrl, ConfigData.cloudDataUrl)
                            .setEffectUrl(configDataLocal)
                            .setResouceTypeUrl(ConfigData.cloudTypeUrl)
                            .setAEUrl(ConfigData.aeUrl);
                    // initConfiguration runs before openAlbum, so the album opens with this export
                    // and UI configuration.
                    BaseSdkEntry.getSdkService().initConfiguration(activity.buildExportConfig(activity, activity.configData), b.get());
                    SdkEntry.openAlbum(activity, 1, 2015);
                    break;
                }
                case 3: {
                    EventTracker.getInstance().sendEvent("tap_gif_tool", null);
                    UIConfiguration.Builder b = new UIConfiguration.Builder();
                    // The GIF path sets only the media count limit, here -1, and leaves every
                    // other builder option at its default.
                    b.setMediaCountLimit(-1);
                    ToolboxActivity activity = ((ToolboxItemListener)adapterListener).activity;
                    // This is the same export-config call as the picture-in-picture path, but with
                    // this minimal UI builder.
                    BaseSdkEntry.getSdkService().initConfiguration(activity.buildExportConfig(activity, activity.configData), b.get());
                    SdkEntry.gifOpen(activity, 2021);
                    break;
                }
            }
        }
    }
}
