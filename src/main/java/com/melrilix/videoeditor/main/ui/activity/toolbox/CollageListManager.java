package com.melrilix.videoeditor.main.ui.activity.toolbox;

import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture-in-picture items of the alone editor; copy and split make a new item from one at a
 * time (positions in ms, timeline ranges in seconds).
 */
public class CollageListManager {
    public final List<CollageInfo> collages = new ArrayList<>();

    /**
     * A copy of old placed at progress, keeping its length but ending by duration at the latest.
     */
    public CollageInfo copy(CollageInfo old, int progress, int duration) {
        MediaObject media = old.getMediaObject();
        CollageInfo item = new CollageInfo(media.copy(), old.getThumbPath(), old.getSubInfo());
        float from = MiscUtils.ms2s(progress);
        // Keeps the length. For example, old at 2.0 to 5.0 s copied at progress 10000 spans 10.0
        // to 13.0 s.
        float to = from + media.getTimelineTo() - media.getTimelineFrom();
        item.getMediaObject().setTimelineRange(from, to);
        float end = MiscUtils.ms2s(duration);
        // With duration 12000, that copy is trimmed to 10.0 to 12.0 s.
        if (end < to) {
            item.updateTrimTime(from, end);
        }
        // New items always go to the end of the list.
        collages.add(item);
        return item;
    }

    /**
     * Cuts old at progress: old keeps the part before, the returned item holds the part after.
     */
    public CollageInfo split(CollageInfo old, int progress) {
        MediaObject media = old.getMediaObject();
        float at = MiscUtils.ms2s(progress);
        float from = media.getTimelineFrom();
        float to = media.getTimelineTo();
        // The copy is made before old is trimmed, so it still holds the whole range. For example,
        // 2.0 to 8.0 s split at 5000 leaves old at 2.0 to 5.0 and the new item at 5.0 to 8.0.
        CollageInfo item = new CollageInfo(media.copy(), old.getThumbPath(), old.getSubInfo());
        item.updateTrimTime(at, to);
        old.updateTrimTime(from, at);
        collages.add(item);
        return item;
    }
}
