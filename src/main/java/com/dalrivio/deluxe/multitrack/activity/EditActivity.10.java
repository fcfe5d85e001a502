package com.dalrivio.deluxe.multitrack.activity;
import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.fragment.EditMenuFragment;
import com.dalrivio.deluxe.multitrack.handler.EditMenuHandler;
import com.dalrivio.deluxe.multitrack.handler.ReverseHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDragHandler;
import com.dalrivio.deluxe.multitrack.listener.ILoading;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.DataManager;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.EffectsTag;
import com.dalrivio.deluxe.multitrack.model.ExtSceneParam;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.model.template.TemplateUtils;
import com.dalrivio.deluxe.multitrack.ui.edit.AudioView;
import com.dalrivio.deluxe.multitrack.ui.edit.CenterlineView;
import com.dalrivio.deluxe.multitrack.ui.edit.DataGroupView;
import com.dalrivio.deluxe.multitrack.ui.edit.DataTimeLineView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbHorizontalScrollView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbNailLineGroup;
import com.dalrivio.deluxe.multitrack.ui.edit.TimelineView;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.ThumbNailPIPDownUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.melrilix.videoeditor.ads.CommonRewardVideoActivity;
import lib.common.app.ui.mvp.presenter.Presenter;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class EditActivity extends CommonRewardVideoActivity<Presenter>
        implements View.OnClickListener, VideoHandlerListener, ILoading {

    private LinearLayout mRlTimeline;
    private ThumbNailLineGroup mNailLine;
    public DataGroupView mDataGroupView;
    private AudioView mAudioView;
    private CenterlineView mCenterlineView;
    private LinearLayout mLlDataGroupView;
    private EditMenuHandler mEditMenuHandler;
    private ThumbHorizontalScrollView mHsvTime;
    private EditMenuFragment mMenuFragment;
    private TimelineView mTimeline;
    private VirtualVideoView mVirtualVideoView;
    private VirtualVideo mVirtualVideo;

    private List<Scene> mSceneList = new ArrayList<>();
    private int mDuration = 0;
    public FrameLayout mLlContainer;
    private int mMaxTime = 0;
    private Handler mHandler;
    private RelativeLayout rlXiaoBtn;
    private boolean isDeluxe;
    private DataTimeLineView mDataLine;
    public int mIndex;

    private boolean mIsVideoComplete;
    private EditDragHandler mDragHandler;
    private TextView mTvPrompt;

    private BaseVirtual.Size mNewSize;

    private boolean mIsPreview;
    public int mLastMode;
    public EditDataHandler mEditDataHandler;

    /**
     * Kept public so other parts of the edit screen read the selected scene index; reverseVideo
     * checks it against mSceneList before using it.
     */
    private void setIndex(int index) {
        mIndex = index;
    }

    /**
     * Asks the menu fragment to step back first. A positive mode means the fragment is still in a
     * sub-level, so only that mode is restored; zero or less falls through to the full home layout
     * reset.
     */
    private void resetHome() {//返回主界面
        if (mDataLine != null)
            mDataLine.setInSelectedItemMode(false);
        // Hides the menu panel first if it is showing, so the layout reset starts with that panel
        // closed.
        if ($(R.id.ae9).getVisibility() == View.VISIBLE) {
            hideMenuFragment();
        }
        if (mMenuFragment == null) {
            mMenuFragment = mEditMenuHandler.getMenuFragment();
        }
        final int editMode = mMenuFragment.resetOriginal();
        if (editMode > 0) {
            mEditDataHandler.setEditMode(editMode);
            mNailLine.setIndex(-1);
            dragMedia(false);
        } else {
            resetHomeUI();
        }
    }

    /**
     * Restores every timeline row, button and the prompt to the home state and clears
     * mode-dependent state. mMaxTime is reset to 0 before setThumbWidth, so the timeline shrinks
     * back to the project duration.
     */
    private void resetHomeUI() {//返回主界面
        setViewVisibility(com.dalrivio.publik.R.id.hsv_menu, true);
        mLastMode = 0;
        mEditDataHandler.setEditMode(0);
        dragMedia(false);
        mEditMenuHandler.onSelectPIP(-1);
        mLlContainer.removeAllViews();
        mLlContainer.setVisibility(View.VISIBLE);
        if (isDeluxe) {
            mAudioView.setVisibility(View.VISIBLE);
            mAudioView.invalidate();
        }
        mNailLine.setIndex(-1);
        mNailLine.setHideHandle(false);
        $(R.id.am5).setVisibility(View.GONE);
        mLlDataGroupView.setVisibility(View.GONE);
        rlXiaoBtn.setVisibility(View.GONE);
        mMaxTime = 0;
        setThumbWidth(mDuration);
        controlBtnStatue(true);
        $(R.id.adn).setVisibility(View.GONE);
        setEditModeUI(EditValueUtils.LINE_HEIGHT, 0);
        refreshUI(false);
        mDragHandler.onSave();
        showHideTopBar(null);
        // Message 27 is a pending delayed UI update on mHandler; removing it stops that update
        // from firing after the home state has been restored.
        if (mHandler != null) {
            mHandler.removeMessages(27);
        }
        mTvPrompt.setVisibility(View.GONE);
        mDataLine.setIndex(-1);
    }

    /**
     * Reversing runs asynchronously. The callback replaces the scene at mIndex, so mIndex must
     * still be valid both now and when the callback runs.
     */
    private void reverseVideo(Scene scene) {
        if (mIndex < 0 || mIndex >= mSceneList.size()) {
            return;
        }
        ReverseHandler reverseHandler = new ReverseHandler(this);
        reverseHandler.reverseVideo(scene, scene1 -> {
            // A null result means no reversed scene was produced, so nothing is changed and no
            // undo step is recorded.
            if (scene1 == null) {
                return;
            }
            // The undo step is saved before mSceneList is modified, so the saved state is the
            // version before reversal.
            mEditDataHandler.onSaveMediaStep(getString(R.string.p5));
            Scene scene2 = mSceneList.get(mIndex);
            Object tag = scene2.getTag();
            if (tag instanceof ExtSceneParam) {
                // carry the background settings over to the reversed scene
                ExtSceneParam tempExtScene = (ExtSceneParam) tag;
                // A fresh ExtSceneParam is built instead of sharing the old tag, so later edits to
                // one scene do not leak into the other.
                ExtSceneParam extSceneParam = new ExtSceneParam();
                float angle = tempExtScene.getAngle();
                extSceneParam.setAngle(angle);
                String bgPath = tempExtScene.getBgPath();
                int color = tempExtScene.getColor();
                float bgBlur = tempExtScene.getBgBlur();
                extSceneParam.setBgPath(bgPath);
                extSceneParam.setBgBlur(bgBlur);
                extSceneParam.setColor(color);
                scene1.setTag(extSceneParam);
                MediaObject mediaObject = scene2.getBackground();
                // Background priority is blur (when bgBlur is not -1 and a background exists),
                // then solid colour (not -1), then image path. -1 marks "unset" for both blur and
                // colour.
                if (bgBlur != -1 && mediaObject != null) {
                    try {
                        // The blurred background is rebuilt from the reversed scene's first media,
                        // so it matches the reversed clip rather than the original.
                        MediaObject background = (MediaObject) scene1.getAllMedia().get(0);
                        MediaObject newMediaObject = new MediaObject(background.getMediaPath());
                        Utils.backgroundBlur(background, newMediaObject, bgBlur, mLlContainer.getWidth(), mLlContainer.getHeight());
                        scene1.setBackground(newMediaObject);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                } else if (color != -1) {
                    scene1.setBackground(color);
                } else if (!TextUtils.isEmpty(bgPath)) {
                    try {
                        MediaObject mediaObject1 = new MediaObject(this, bgPath);
                        mediaObject1.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                        mediaObject1.setAudioMute(true);
                        scene1.setBackground(mediaObject1);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Replacing the scene, refreshing and saving the draft must follow the tag and
            // background setup, so the refresh and the draft both include the copied background.
            mSceneList.set(mIndex, scene1);
            onRefresh(true);
            onSaveDraft(1);
        });
    }

    /**
     * Copies edit state from object (the old clip) onto mediaObject (the new clip). Nothing
     * happens if either is null.
     */
    private void replaceMedia(MediaObject mediaObject, MediaObject object) {
        if (mediaObject == null || object == null) {
            return;
        }
        boolean image = mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
        mediaObject.setEffectInfos(object.getEffectInfos());
        ArrayList<EffectInfo> effectInfos = mediaObject.getEffectInfos();
        if (effectInfos != null && effectInfos.size() > 0) {
            for (int i = 0; i < effectInfos.size(); i++) {
                EffectInfo effectInfo = effectInfos.get(i);
                EffectsTag effectsTag = (EffectsTag) effectInfo.getTag();
                if (effectsTag != null) {
                    // Effects of this type must be registered again with the new media. If
                    // registration returns 0, the effect is dropped instead of keeping a stale
                    // filter id.
                    if ("\u5b9a\u683c".equals(effectsTag.getEffectType())) {
                        int effectId = TemplateUtils.registeredEffect(effectsTag.getLocalPath());
                        if (effectId != 0) {
                            effectInfo.setFilterId(effectId);
                        } else {
                            // After removing an element, the index is stepped back so the element
                            // that shifted into slot i is not skipped.
                            effectInfos.remove(i);
                            i--;
                        }
                    }
                }
            }
            mediaObject.setEffectInfos(effectInfos);
        }
        mediaObject.setClearImageDefaultAnimation(object.isClearImageDefaultAnimation());
        mediaObject.setAlpha(object.getAlpha());
        mediaObject.setShowAngle(object.getShowAngle());
        mediaObject.setFlipType(object.getFlipType());
        mediaObject.setMusicNsLevel(object.getMusicNsLevel());
        mediaObject.setMixFactor(object.getMixFactor());
        mediaObject.setMusicFilterType(object.getMusicFilterType(), object.getPitch());
        mediaObject.setAudioFadeIn(object.getAudioFadeIn());
        mediaObject.setAudioFadeOut(object.getAudioFadeOut());
        mediaObject.setSpeed(object.getSpeed(), object.getSpeedHoldPitch());
        mediaObject.setSpeed(object.getSpeedCurvePoints());
        mediaObject.setMaskObject(object.getMaskObject());
        mediaObject.setBlendParameters(object.getBlendParameters());
        mediaObject.setChromaKey(object.getChromaKey());
        List<AnimationGroup> animationGroups = object.getAnimGroupList();
        if (animationGroups != null && animationGroups.size() > 0) {
            mediaObject.setAnimationList_2(animationGroups.get(0).getAnimationObjectList());
        }
        try {
            mediaObject.changeFilterList(object.getFilterList());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        // The time range uses the old clip's duration before speed is applied, because speed was
        // copied above and scales this range itself.
        mediaObject.setTimeRange(0, object.getDurationNoneSpeed());
        if (image) {
            mediaObject.setIntrinsicDuration(object.getDuration());
        }
        // If the old clip had no crop, a centred crop is derived from the canvas aspect,
        // multiplied by the aspect of its show rect. Example, aspect taller branch: a 1000x1000
        // media with asp 2 gives last = 1000*(2-1)/(2*1*2) = 250, so the crop is (0,250,1000,750),
        // which is 1000x500 with aspect 2.
        RectF clipRectF = object.getClipRectF();
        if (clipRectF == null || clipRectF.isEmpty()) {
            float asp = mEditDataHandler.getAsp();
            RectF showRectF = object.getShowRectF();
            if (showRectF != null && !showRectF.isEmpty()) {
                asp *= showRectF.width() / showRectF.height();
            }
            if (asp > 0) {
                float size = 1.0f * mediaObject.getWidth() / mediaObject.getHeight();
                if (asp > size) {
                    float last = mediaObject.getWidth() * (asp - size) / (asp * size * 2);
                    clipRectF = new RectF(0, last, mediaObject.getWidth(), mediaObject.getHeight() - last);
                } else {
                    float last = mediaObject.getHeight() * (size - asp) / 2;
                    clipRectF = new RectF(last, 0, mediaObject.getWidth() - last, mediaObject.getHeight());
                }
            } else {
                clipRectF = new RectF();
            }
        } else {
            float size = clipRectF.width() / clipRectF.height();
            if (size > 1.0f * mediaObject.getWidth() / mediaObject.getHeight()) {
                float newHeight = mediaObject.getWidth() / size;
                float last = (mediaObject.getHeight() - newHeight) / 2;
                clipRectF = new RectF(0, last, mediaObject.getWidth(), last + newHeight);
            } else {
                float newWidth = mediaObject.getHeight() * size;
                float last = (mediaObject.getWidth() - newWidth) / 2;
                clipRectF = new RectF(last, 0, last + newWidth, mediaObject.getHeight());
            }
        }
        mediaObject.setClipRectF(clipRectF);
        RectF showRectF = object.getShowRectF();
        // A copy of the show rect is stored, so later changes to either clip do not move the
        // other.
        mediaObject.setShowRectF(new RectF(showRectF));
        VideoOb muteVideoOb = (VideoOb) object.getTag();
        if (muteVideoOb != null) {
            // The new VideoOb spans the new clip's trim range in all three start/end pairs,
            // instead of the old clip's times.
            VideoOb videoOb = new VideoOb(mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                    0, null, 1);
            mediaObject.setTag(videoOb);
            videoOb.setInAnimInfo(muteVideoOb.getInAnimInfo());
            videoOb.setOutAnimInfo(muteVideoOb.getOutAnimInfo());
            videoOb.setGroupAnimInfo(muteVideoOb.getGroupAnimInfo());
            videoOb.setSegment(muteVideoOb.getSegment());
            videoOb.setFaceAdjust(muteVideoOb.getBigEyes(), muteVideoOb.getFaceLift());
            videoOb.setBeautyFaceInfo(muteVideoOb.getBeautyFaceInfo());
            AnimInfo groupAnimInfo = videoOb.getGroupAnimInfo();
            // A group animation takes precedence. In and out animations (slots 1 and 2) are
            // applied only when no group animation is set.
            if (groupAnimInfo != null) {
                mediaObject.setAnimation_2(1,
                        groupAnimInfo.getAnimId(),
                        groupAnimInfo.getAnimDuration());
            } else {
                AnimInfo inAnimInfo = videoOb.getInAnimInfo();
                if (inAnimInfo != null) {
                    mediaObject.setAnimation_2(1,
                            inAnimInfo.getAnimId(),
                            inAnimInfo.getAnimDuration());
                }
                AnimInfo outAnimInfo = videoOb.getOutAnimInfo();
                if (outAnimInfo != null) {
                    mediaObject.setAnimation_2(2,
                            outAnimInfo.getAnimId(),
                            outAnimInfo.getAnimDuration());
                }
            }
        }
    }

    /**
     * Replaces the selected picture-in-picture media with the first album result, keeping its
     * timeline span and edits. The undo step is saved before anything changes.
     */
    private void replacePIP(int requestCode, Intent data) {
        if (requestCode == RESULT_OK && data != null) {
            mEditDataHandler.onSaveStep(getString(R.string.oq), 5);
            ArrayList<String> result = data.getStringArrayListExtra("album_result");

            if (result != null) {
                MediaObject mediaObject = null;
                try {
                    mediaObject = new MediaObject(result.get(0));
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
                if (mediaObject == null) {
                    return;
                }
                int index = mDataGroupView.getCurrentData().getIndex();
                CollageInfo bubble = mEditDataHandler.getCollageInfo(index);
                MediaObject collageInfoMediaObject = bubble.getMediaObject();
                int id = collageInfoMediaObject.getId();
                replaceMedia(mediaObject, collageInfoMediaObject);
                // The old collage is removed from mVirtualVideo before its media is swapped and
                // inserted again, so the player never holds both.
                DataManager.removeCollage(mVirtualVideo, bubble);
                // The new media is shortened to the old clip's duration when it is longer. A
                // shorter clip keeps its own length.
                float duration = Math.min(collageInfoMediaObject.getDuration(), mediaObject.getIntrinsicDuration());
                mediaObject.setTimeRange(0, duration);
                if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                    mediaObject.setClearImageDefaultAnimation(true);
                }
                // Start and end are read before setMedia, which may change them, and are then
                // reapplied so the clip keeps its place on the timeline.
                long tempStart = bubble.getStart();
                long tempEnd = bubble.getEnd();
                bubble.setMedia(mediaObject, null);
                bubble.updateLineTime(Utils.ms2s(tempStart), Utils.ms2s(tempEnd));
                bubble.getMediaObject().refresh();
                DataManager.upInsertCollage(mVirtualVideo, bubble);
                ThumbNailPIPDownUtils.getInstance().addCollageInfo(this, mEditDataHandler.getCollageList(), mDataGroupView.getCurrentData().getIndex(),
                        () -> {
                            // The thumbnail callback may run off the UI thread and after the mode
                            // has changed, so the redraw is posted to the UI thread and happens
                            // only while PIP mode (5) is still active.
                            if (mDataGroupView != null && mEditDataHandler.getEditMode() == 5) {
                                runOnUiThread(
                                        () -> mDataGroupView.invalidate());
                            }
                        });

                ArrayList<EffectInfo> infoArrayList = mEditDataHandler.getEffectList();
                if (infoArrayList != null && infoArrayList.size() > 0) {
                    boolean isRefresh = false;
                    // Effects tied to the replaced PIP are repointed to the new media. Untagged
                    // effects match by the old media id, tagged ones match by the collage id.
                    // Filters are refreshed only if at least one effect matched.
                    for (EffectInfo effectInfo : infoArrayList) {
                        MediaObject pipMediaObject = effectInfo.getPIPMediaobject();
                        if (pipMediaObject != null) {
                            EffectsTag effectsTag = (EffectsTag) effectInfo.getTag();
                            if (effectsTag == null) {
                                if (pipMediaObject.getId() == id) {
                                    effectInfo.setPIPMediaobject(mediaObject);
                                } else {
                                    continue;
                                }
                            } else {
                                if (effectsTag.getPipId() == bubble.getId()) {
                                    effectInfo.setPIPMediaobject(mediaObject);
                                } else {
                                    continue;
                                }
                            }
                            isRefresh = true;
                        }
                    }
                    if (isRefresh) {
                        onChangeEffectFilter(null, false);
                    }
                }
            }
            int mIndex = mDataGroupView.getIndex();
            mDataGroupView.setIndex(mIndex);
            mEditMenuHandler.onSelectPIP(mIndex);
            mEditDataHandler.onSaveDraft(5);
        }
    }

    public static void selectMedia(Activity activity, boolean isPip, ArrayList<Scene> VideoOb, int index) {
        newInstance(activity, false, isPip, VideoOb, index);
    }

    private void setPreview(boolean previewing) {
        mIsPreview = previewing;
        if (!previewing) {
            mDragHandler.onPreview(false);
        }
    }

    /**
     * mNewSize must already be set; this call updates it in place.
     */
    private void setSize(int width, int height) {
        mNewSize.set(width, height);
    }

    private void setEditModeUI(int lineHeight, int mode) {
        // In deluxe mode with the special mark set, the current centre-line mode and row height
        // are left unchanged.
        if (isDeluxe && mMenuFragment.isSpecialMark()) {
            return;
        }

        mCenterlineView.setMode(mLlDataGroupView.getVisibility() == View.VISIBLE);
        mCenterlineView.setMode(mode);
        if (isDeluxe) {
            LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) mDataLine.getLayoutParams();
            // Layout params are reassigned only when the height actually changes, which avoids an
            // extra layout pass.
            if (linearLayout.height != lineHeight) {
                linearLayout.height = lineHeight;
                mDataLine.setLayoutParams(linearLayout);
            }
        }
    }

    /**
     * The timeline never becomes narrower than mMaxTime when that is positive, so an item running
     * past the project end stays reachable.
     */
    private void setThumbWidth(int duration) {
        if (duration < mMaxTime && mMaxTime > 0) {
            duration = mMaxTime;
        }
        int widthPixels = CoreUtils.getMetrics().widthPixels;
        // Pixel width is one THUMB_WIDTH per ITEM_TIME of duration, rounded up. For example, 2.5
        // item periods give ceil(2.5 × THUMB_WIDTH). One screen width is added on top.
        int itemWidth = (int) Math.ceil((1.0f * duration) / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);
        int lineWidth = itemWidth + widthPixels;
        mHsvTime.setDuration(duration);
        mHsvTime.setLineWidth(itemWidth);
        FrameLayout.LayoutParams frameLayout = (FrameLayout.LayoutParams) mRlTimeline.getLayoutParams();
        frameLayout.width = lineWidth;
        mRlTimeline.setLayoutParams(frameLayout);
        LinearLayout.LayoutParams timeLayout = (LinearLayout.LayoutParams) mTimeline.getLayoutParams();
        timeLayout.width = lineWidth;
        mTimeline.setLayoutParams(timeLayout);
        LinearLayout.LayoutParams nailParams = (LinearLayout.LayoutParams) mNailLine.getLayoutParams();
        nailParams.width = lineWidth;
        mNailLine.setLayoutParams(nailParams);
        LinearLayout.LayoutParams audioParams = (LinearLayout.LayoutParams) mAudioView.getLayoutParams();
        audioParams.width = lineWidth;
        mAudioView.setLayoutParams(audioParams);
        LinearLayout.LayoutParams groupParams = (LinearLayout.LayoutParams) mLlDataGroupView.getLayoutParams();
        groupParams.width = lineWidth;
        mLlDataGroupView.setLayoutParams(groupParams);
        LinearLayout.LayoutParams dataGroupParams = (LinearLayout.LayoutParams) mDataGroupView.getLayoutParams();
        dataGroupParams.width = lineWidth;
        mDataGroupView.setLayoutParams(dataGroupParams);
        // The data line always uses mDuration and ignores the mMaxTime extension applied to the
        // other rows.
        int dataWidth = (int) Math.ceil((Utils.ms2s(mDuration) / EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH) + widthPixels;
        mDataLine.setWidth(dataWidth);
    }

    /**
     * Seeks the player and also moves the timeline, so both show the same time.
     */
    public final void seekAndScroll(int time) {
        seekTo(time);
        onProgress(time);
    }

    private void seekTo(int time) {
        // Clamps time to 0..mDuration in ms before converting to seconds for the player. Seeking
        // also clears the completion flag.
        time = Math.max(0, Math.min(time, mDuration));
        if (mVirtualVideoView != null) {
            mVirtualVideoView.seekTo(Utils.ms2s(time));
        }
        mIsVideoComplete = false;
    }

}
