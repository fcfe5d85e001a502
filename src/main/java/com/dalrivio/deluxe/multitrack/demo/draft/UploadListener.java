/*
 * Callbacks a host supplies to UploadFragment: start backing up a draft, and leave the screen.
 */
package com.dalrivio.deluxe.multitrack.demo.draft;

import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;

public interface UploadListener {
    /**
     * 备份草稿
     *
     * @param infoImp 草稿
     */
    void backupDraft(ShortVideoInfoImp infoImp);

    /**
     * 返回
     */
    void onBack();
}
