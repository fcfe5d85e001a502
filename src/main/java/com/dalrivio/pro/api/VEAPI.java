package com.dalrivio.pro.api;

import android.app.Activity;
import android.content.Context;

import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;

/**
 * The edit in progress: saved as a draft as it goes, so that it can be taken up again (or
 * dropped) after the app was closed.
 */
public class VEAPI {
    private static final VEAPI sInstance = new VEAPI();

    private ShortVideoInfoImp mEditing;

    public static VEAPI getInstance() {
        return sInstance;
    }

    public ShortVideoInfoImp getShortVideoInfo() {
        return mEditing;
    }

    /**
     * Saves the edit as a draft, new or updated.
     */
    public void syncToDB(Context context, ShortVideoInfoImp info) {
        if (info == null) {
            return;
        }
        // The draft store is set up with this context on every save, before it is first looked up.
        DraftManager.getInstance().init(context);
        // An id with no stored draft is inserted and a known one is updated, so saving the same
        // edit again keeps a single draft.
        if (DraftManager.getInstance().queryOne(info.getId()) == null) {
            DraftManager.getInstance().insert(info);
        } else {
            DraftManager.getInstance().update(info);
        }
        // Only a saved edit becomes the one that can be continued or cleared.
        mEditing = info;
    }

    public boolean existsEditingShortVideo() {
        return mEditing != null;
    }

    public void continueShortVideoEdit(Activity activity, int requestCode) {
        if (mEditing != null) {
            SdkEntry.onEditDraft(activity, mEditing.getId(), requestCode);
        }
    }

    /**
     * Drops the unfinished edit and its draft.
     */
    public void clearEditingShortVideo() {
        if (mEditing != null) {
            // The draft is deleted by the held edit's id; with no edit held, nothing is touched.
            DraftManager.getInstance().delete(mEditing.getId());
            mEditing = null;
        }
    }
}
