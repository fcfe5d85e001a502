package com.dalrivio.deluxe.multitrack.manager;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceMedia;
import com.dalrivio.deluxe.multitrack.model.template.TemplateInfo;

import java.util.ArrayList;

/**
 * The template being used: read from its unpacked folder, its replaceable slots, and the media the
 * user picked for them.
 */
public class TemplateManager {

    private static volatile TemplateManager sInstance;

    public static TemplateManager getInstance() {
        if (sInstance == null) {
            synchronized (TemplateManager.class) {
                if (sInstance == null) {
                    sInstance = new TemplateManager();
                }
            }
        }
        return sInstance;
    }

    private String mLocalPath;
    private ArrayList<MediaObject> mMediaList;
    private TemplateInfo mTemplateInfo;

    /**
     * Every slot, locked ones included.
     */
    public ArrayList<ReplaceMedia> getAllMediaList() {
        // With no template loaded, both lists are new and empty, never null.
        return mTemplateInfo == null ? new ArrayList<>() : mTemplateInfo.getReplace(true);
    }

    /**
     * The slots the user fills.
     */
    public ArrayList<ReplaceMedia> getReplaceMediaList() {
        return mTemplateInfo == null ? new ArrayList<>() : mTemplateInfo.getReplace(false);
    }

    public TemplateInfo getTemplateInfo() {
        return mTemplateInfo;
    }

    /**
     * A template with groups is an album (book) template.
     */
    public boolean isBook() {
        // An album template is one whose group list has at least one entry.
        return mTemplateInfo != null && mTemplateInfo.getGroupInfoList().size() > 0;
    }

    /**
     * Reads the template unpacked at localPath; on failure the previous template is dropped.
     */
    public boolean setLocalPath(String localPath) {
        // The path is kept and the picked media are dropped even when reading fails, so the media
        // of an earlier template are never paired with a new one.
        mLocalPath = localPath;
        mMediaList = null;
        TemplateInfo info = new TemplateInfo();
        if (info.readInfo(localPath)) {
            mTemplateInfo = info;
            return true;
        }
        mTemplateInfo = null;
        return false;
    }

    /**
     * Reads the template off the main thread and answers there.
     */
    public void setLocalPath(String localPath, OnTemplateListener callback) {
        // callback must not be null. The read runs on a pool thread, and onFinish gets false when
        // it fails.
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            private boolean mResult;

            @Override
            public void onBackground() {
                mResult = setLocalPath(localPath);
            }

            @Override
            public void onEnd() {
                callback.onFinish(mResult);
            }
        });
    }

    /**
     * Puts the picked media into the user's slots, in slot order.
     */
    public void setMediaList(ArrayList<MediaObject> mediaList) {
        // A null list only clears the stored media and leaves the slots as they were.
        mMediaList = mediaList;
        if (mediaList == null) {
            return;
        }
        ArrayList<ReplaceMedia> slots = getReplaceMediaList();
        // Slot i gets media i. Example: with 3 slots and 5 media, the last 2 are not used. With 5
        // slots and 3 media, slots 4 and 5 keep what they had.
        for (int i = 0; i < slots.size() && i < mediaList.size(); i++) {
            slots.get(i).setMediaObject(mediaList.get(i));
        }
    }

    public interface OnTemplateListener {
        void onFinish(boolean success);
    }
}
