package app.video.main.business.ui.activity.listeners;

import android.widget.RadioGroup;

import com.melrilix.videoeditor.main.ui.activity.toolbox.VideoCompressActivity;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The size options, in the order of the export resolutions (480, 720, 1080, 1440): the checked
 * one sets the shorter side of the output.
 */
public final class CompressOptionCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final VideoCompressActivity activity;

    public CompressOptionCheckedListener(VideoCompressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's position among the group's children picks the size, so the buttons
        // must keep the array's order.
        int index = group.indexOfChild(group.findViewById(checkedId));
        int[] sizes = activity.getResources().getIntArray(R.array.l);
        // A cleared group (id -1) finds no view, gives index -1 and is ignored.
        if (index >= 0 && index < sizes.length) {
            VideoCompressActivity.applyTargetSize(activity, sizes[index]);
        }
    }
}
