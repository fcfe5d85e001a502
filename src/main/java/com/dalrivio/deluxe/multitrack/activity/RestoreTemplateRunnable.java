/*
 * Restores a template project's captions and text into the activity's data handler on a pool
 * thread, sized by the container. In onEnd, recovered in and out animations are registered and set
 * back on new-word captions. Captions marked as bound are reattached to the page whose identifier
 * they carry. The page list and label are then reset to page 0, and the player is rebuilt before
 * the loading dialog closes. It reads the activity's package-private fields directly, so it must
 * run after init has set them.
 */
package com.dalrivio.deluxe.multitrack.activity;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.model.template.TemplateUtils;
import com.dalrivio.deluxe.multitrack.utils.RestoreShortVideoHelper;

/**
 * 用于恢复当前工程
 *
 */
class RestoreTemplateRunnable extends ThreadPoolUtils.ThreadPoolRunnable {
    private final BookVideoActivity mActivity;

    public RestoreTemplateRunnable(BookVideoActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onBackground() {
        // The container size is read when the task runs; resetTemplate delays submission by 500
        // ms.
        int width = mActivity.mLlContainer.getWidth();
        int height = mActivity.mLlContainer.getHeight();
        RestoreShortVideoHelper restoreShortVideoHelper = new RestoreShortVideoHelper();
        restoreShortVideoHelper.restoreTemplate(mActivity, mActivity.mVirtualVideo, mActivity.mVirtualVideoView,
                mActivity.mDataHandler, mActivity.mSceneList, width, height);
    }

    @Override
    public void onEnd() {
        super.onEnd();
        for (WordInfoExt wordInfoExt : mActivity.mDataHandler.getWordNewList()) {
            AnimInfo recoverInAnim = wordInfoExt.getRecoverInAnim();
            AnimInfo recoverOutAnim = wordInfoExt.getRecoverOutAnim();
            if (recoverInAnim == null && recoverOutAnim == null) {
                continue;
            }
            if (recoverInAnim != null) {
                TemplateUtils.registeredAnim(recoverInAnim);
            }
            if (recoverOutAnim != null) {
                TemplateUtils.registeredAnim(recoverOutAnim);
            }
            wordInfoExt.setAnim(recoverInAnim, recoverOutAnim, wordInfoExt.getAnimGroup());
        }
        //恢复绑定场景
        for (Scene scene : mActivity.mSceneList) {
            for (WordInfoExt wordInfoExt : mActivity.mDataHandler.getWordNewList()) {
                if (wordInfoExt.isBindScene() &&
                        wordInfoExt.getIdentifierScene().equals(scene.identifier)) {
                    wordInfoExt.setApplyScene(scene, true);
                }
            }
            for (WordTemplateInfo wordTemplateInfo : mActivity.mDataHandler.getWordTemplateList()) {
                if (wordTemplateInfo.isBindScene() &&
                        wordTemplateInfo.getIdentifierScene().equals(scene.identifier)) {
                    wordTemplateInfo.setApplyScene(scene, true);
                }
            }
        }
        mActivity.showModifyPage();
        mActivity.showTurnPage(0, true);
        // The rebuild prepares the player again, but mIsFirstBuild is already false, so the
        // restore does not start twice.
        mActivity.loadVideo();
        mActivity.hideLoading();
    }
}
