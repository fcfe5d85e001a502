package com.melrilix.videoeditor.main.ui.activity.toolbox;

import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.utils.IMediaParamImp;
import com.dalrivio.publik.listener.collage.ICollageMenuListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the selected picture-in-picture item of the alone editor: selecting one hands its media to
 * the menu, and the menu's actions change that media and refresh the preview.
 */
public class CollageHandler {
    public final VideoEditAloneActivity activity;
    public final ICollageMenuListener menuListener;
    public CollageInfo collageInfo;
    /** Whether touches on the preview may move the item: off while the mask or colour picker takes them. */
    public boolean mediaControl = true;

    public CollageHandler(VideoEditAloneActivity activity, ICollageMenuListener menuListener) {
        this.activity = activity;
        this.menuListener = menuListener;
    }

    /**
     * Every action below works on this selection, so one must be made first.
     */
    public void select(CollageInfo info) {
        collageInfo = info;
        menuListener.pre(info.getMediaObject());
    }

    public CollageInfo getCollageInfo() {
        return collageInfo;
    }

    public void onPlayerPauseUI() {
        // Pauses only a playing player; otherwise nothing changes.
        if (activity.videoView.isPlaying()) {
            activity.videoView.pause();
        }
    }

    /**
     * Turns the media a quarter further each time.
     */
    public void setAngle() {
        MediaObject media = collageInfo.getMediaObject();
        // Subtracts 90 each time, so the angle goes 0, -90, -180, -270, -360 and never wraps back
        // to 0.
        media.setShowAngle(media.getShowAngle() - 90);
        media.refresh();
    }

    public void onFlipHorizontal() {
        flip(FlipType.FLIP_TYPE_HORIZONTAL);
    }

    public void onFlipVertical() {
        flip(FlipType.FLIP_TYPE_VERTICAL);
    }

    /**
     * A second flip the same way takes it off; any other flip is replaced.
     */
    private void flip(FlipType type) {
        MediaObject media = collageInfo.getMediaObject();
        // Only one flip is kept: horizontal then vertical leaves vertical alone.
        media.setFlipType(media.getFlipType() == type ? FlipType.FLIP_TYPE_NONE : type);
        media.refresh();
    }

    /**
     * Puts the filter in place of the media's filter of the same kind (skin beauty, chroma key).
     */
    public void setFilter(VisualFilterConfig filter) {
        // Matches by the filter's runtime class, and subclasses of it count as the same kind.
        changeFilters(filter.getClass(), filter);
    }

    public void removeCutout() {
        changeFilters(VisualFilterConfig.ChromaKey.class, null);
    }

    /**
     * Builds a new list of every filter not of that kind and adds the new filter last, so at most
     * one of that kind remains. A null filter only removes.
     */
    private void changeFilters(Class<?> kind, VisualFilterConfig filter) {
        MediaObject media = collageInfo.getMediaObject();
        List<VisualFilterConfig> filters = new ArrayList<>();
        if (media.getFilterList() != null) {
            for (VisualFilterConfig config : media.getFilterList()) {
                if (!kind.isInstance(config)) {
                    filters.add(config);
                }
            }
        }
        if (filter != null) {
            filters.add(filter);
        }
        try {
            media.changeFilterList(filters);
        } catch (com.alvaza.exception.InvalidArgumentException e) {
            // A rejected list is only logged.
            e.printStackTrace();
        }
    }

    /**
     * The media's tone settings, kept in a VideoOb tag; made and tagged on first use.
     */
    public IMediaParamImp getMediaParamImp(MediaObject media) {
        // The tag and its param object are each made once, so later calls return the same object.
        VideoOb ob;
        if (media.getTag() instanceof VideoOb) {
            ob = (VideoOb) media.getTag();
        } else {
            ob = new VideoOb(media);
            media.setTag(ob);
        }
        if (ob.getMediaParamImp() == null) {
            ob.setMediaParamImp(new IMediaParamImp());
        }
        return ob.getMediaParamImp();
    }

    /**
     * While a colour is picked over the preview the player stands still and the item stays put.
     */
    public void cutoutBegin() {
        onPlayerPauseUI();
        setMediaControl(false);
    }

    public void cutoutEnd() {
        setMediaControl(true);
    }

    public void setMediaControl(boolean enable) {
        mediaControl = enable;
    }

    /**
     * The item keeps its start and lasts as long as its media plays at the new speed.
     */
    public void speed() {
        // The preview is rebuilt so the new speed takes effect.
        collageInfo.updateSpeed();
        activity.buildPreview();
    }

    public void copySuccess(CollageInfo item) {
        select(item);
        activity.buildPreview();
    }

    /**
     * old has already been trimmed to the part before the cut. The part after becomes the
     * selection.
     */
    public void splitSuccess(CollageInfo old, CollageInfo item) {
        select(item);
        activity.buildPreview();
    }
}
