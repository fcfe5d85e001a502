/*
 * Holds the editable layers of a timeline edit session in memory: three kinds of captions,
 * stickers, filters, effects, collages, doodles, masks, watermark, ending, cover and four audio
 * lists plus a main music track. Most changes follow one pattern: snapshot the affected data into
 * the undo handler, change the list, then save the draft. onSaveStep builds the snapshot for a
 * given edit mode. onUndoReduction and getUndoReduction read those snapshots back by the same
 * positional layout, and each returns a snapshot of the state it replaced so the step can be
 * reversed again. judgeFresh and fresh push a mode's data into the VirtualVideo obtained from the
 * OnChangeDataListener, which also supplies the preview, scene list and container size. The
 * get*TimeData methods wrap each list entry in a TimeDataInfo whose listener calls back into the
 * delete and add methods here.
 */
package com.dalrivio.deluxe.multitrack.handler.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alvaza.Music;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AudioWavePointInfo;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.handler.StickerExportHandler;
import com.dalrivio.deluxe.multitrack.listener.OnStepListener;
import com.dalrivio.deluxe.multitrack.listener.TimeDataListener;
import com.dalrivio.deluxe.multitrack.manager.DataManager;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.model.AudioInfo;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.EffectsTag;
import com.dalrivio.deluxe.multitrack.model.ExtSceneParam;
import com.dalrivio.deluxe.multitrack.model.FilterInfo;
import com.dalrivio.deluxe.multitrack.model.GraffitiInfo;
import com.dalrivio.deluxe.multitrack.model.MOInfo;
import com.dalrivio.deluxe.multitrack.model.MediaCoverInfo;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import com.dalrivio.deluxe.multitrack.model.UndoInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataAudio;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataCollage;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataEffect;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataExtWord;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataFilter;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataGraffiti;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataInfo;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataMOInfo;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataSticker;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataWord;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataWordTemplate;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.deluxe.multitrack.utils.ThumbNailPIPDownUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.net.SubUtils;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Serves two roles: editing screens call it as a step listener to record undo steps, and
 * EditUndoHandler calls it back to restore them. Both roles read and write the same lists, so the
 * recording side and the restoring side must agree on each mode's snapshot layout.
 */
public class EditDataHandler implements OnStepListener, EditUndoHandler.OnUndoListener {

    /**
     * Rebuild levels that onUndoReduction hands to the listener after a restore. UNDO_NONE is used
     * where this class already pushed the change into the player, UNDO_BUILD_AUDIO where only
     * audio lists or audio settings changed, and UNDO_BUILD_ALL otherwise.
     */
    public static final int UNDO_NONE = 0;
    public static final int UNDO_BUILD_ALL = 1;
    public static final int UNDO_BUILD_AUDIO = 2;
    /**
     * Values for mIsShowAIIdentify. Only AI_SHOW lets the subtitle and lyric checks pass, while
     * AI_HIDE_ING and AI_HIDE_NUMBER are the two values isHideAIIdentify treats as hidden.
     */
    public static final int AI_SHOW = 0;
    public static final int AI_HIDE_NUMBER = 1;
    public static final int AI_HIDE_VOLUME = 2;
    public static final int AI_HIDE_ING = 3;
    /**
     * Upper bound for mFactor; setFactor clamps every value into 0..MAX_FACTOR.
     */
    private static final int MAX_FACTOR = 500;

    /**
     * Used for string resources, Glide requests, toasts, the undo handler and density conversion
     * in the waveform task.
     */
    private final Context mContext;
    /**
     * Supplies the player, preview, scene list and container, and receives refresh and selection
     * requests. It is set through setListener after construction, and many methods dereference it
     * without a null check.
     */
    private OnChangeDataListener mListener;
    /**
     * Stays null unless both menu and undoLayout were passed to the constructor. While it is null,
     * onSaveStep, onDeleteStep and onSaveDraft(int) return without doing anything.
     */
    private EditUndoHandler mEditUndoHandler;

    /**
     * Undo step labels. They are static yet reassigned by every constructor from that instance's
     * context, so all instances share the labels loaded by the most recent one.
     */
    private static String PROMPT_DELETE;
    private static String PROMPT_ADD;
    private static String PROMPT_ADJUST;
    /**
     * 当前背景颜色
     */
    private int mBgColor;

    /**
     * 封面
     */
    private final MediaCoverInfo mCoverInfo;

    /**
     * 水印
     */
    private CollageInfo mWatermark;
    /**
     * 片尾
     */
    private MediaObject mEnding;
    /**
     * Caption shown with the ending clip. initEndingText builds it when an ending is set and none
     * with points exists, and setShortVideoInfo copies it from a restored draft.
     */
    private WordInfo mEndingText;
    /**
     * 当前的编辑类型标识
     */
    private int mEditMode;
    /**
     * 当前时间轴的时长
     */
    private int mVideoDuration;
    /**
     * Holds one of the AI_* values and starts as AI_SHOW.
     */
    private int mIsShowAIIdentify;

    private int mMVId;
    private boolean mIsRemoveMVMusic;
    /**
     * Stored as given and restored from the draft; this class never reads it for any decision.
     */
    private int mProportionStatus;
    private WordInfo mTemplateWordInfo;

    /**
     * Each list below is final and is cleared and refilled in place by its setter. References
     * handed out by the getters therefore stay attached to the live data across restores.
     */
    private final ArrayList<EffectInfo> mEffectInfoList;
    private final ArrayList<FilterInfo> mFilterList;
    private final ArrayList<CollageInfo> mCollageInfoList;
    private final ArrayList<GraffitiInfo> mGraffitiInfoList;
    private final ArrayList<WordInfo> mWordInfoList;

    private final ArrayList<WordTemplateInfo> mWordTemplateList;

    private final ArrayList<WordInfoExt> mWordNewList;
    private final ArrayList<StickerInfo> mStickerList;
    private final ArrayList<MOInfo> mMOInfoList;
    /**
     * Set together with mMusicName through setMusicIndex and restored from the draft.
     */
    private int mMusicIndex;
    private String mMusicName;
    /**
     * Main music track, kept apart from mMusicList. getMusicList puts it first, and getMusicFactor
     * falls back to 100 when it is null.
     */
    private Music mMusicObject;
    /**
     * addMusic and addSound tag their entries with fixed mode values, and addFictitiousCv tags its
     * entries the same way. mAudioInfoList holds recordings, which addAudio(AudioInfo) names by
     * serial number.
     */
    private final ArrayList<SoundInfo> mMusicList;
    private final ArrayList<SoundInfo> mSoundList;
    private final ArrayList<SoundInfo> mFictitiousCvList;
    private final ArrayList<SoundInfo> mAudioInfoList;

    /**
     * Starts at 0, and a restore from an empty snapshot also resets it to 0.
     */
    private int mSoundEffectId;
    /**
     * Starts at 0.5, which is also the value a restore uses when the snapshot holds nothing.
     */
    private float mMusicPitch;
    /**
     * 原音频的混音比例：0-500，默认100
     */
    private int mFactor;

    /**
     * While true, getFactor reports 0 whatever mFactor holds.
     */
    private boolean mMute;
    /**
     * Picture aspect ratio. 0 is both the initial value and what a proportion restore passes to
     * the listener when the snapshot is empty.
     */
    private float mAsp;
    /**
     * Amount by which the timeline items are currently shifted. setThemeHeader moves items by the
     * difference to a new value and then stores that value.
     */
    private int mHeadTime;

    /**
     * 是否可显示文稿
     */
    public boolean isShowAISubtitle() {
        // Only AI_SHOW counts; both hidden states and AI_HIDE_VOLUME return false.
        return mIsShowAIIdentify == AI_SHOW;
    }


    /**
     * 是否可显示歌词
     */
    public boolean isShowAILyrics() {
        // Requires AI_SHOW and at least one entry in mMusicList. A main track held only in
        // mMusicObject does not count.
        return mIsShowAIIdentify == AI_SHOW && getMusicInfoList().size() > 0;
    }

    /**
     * Creates empty lists and default settings: pitch 0.5, mix factor 100, unmuted, aspect 0,
     * black background, preview edit mode and AI shown. The undo handler is built only when both
     * views are non-null; without it this instance edits data but keeps no undo history and writes
     * no drafts.
     */
    public EditDataHandler(Context context, View menu, View undoLayout) {
        mEffectInfoList = new ArrayList<>();
        mFilterList = new ArrayList<>();
        mCollageInfoList = new ArrayList<>();
        mGraffitiInfoList = new ArrayList<>();
        mWordInfoList = new ArrayList<>();
        mWordNewList = new ArrayList<>();
        mWordTemplateList = new ArrayList<>();
        mStickerList = new ArrayList<>();
        mMOInfoList = new ArrayList<>();
        mMusicIndex = 0;
        mMusicList = new ArrayList<>();
        mSoundList = new ArrayList<>();
        mFictitiousCvList = new ArrayList<>();
        mAudioInfoList = new ArrayList<>();
        mSoundEffectId = 0;

        mMusicPitch = 0.5f;
        mFactor = 100;
        mMute = false;
        mAsp = 0;
        mBgColor = Color.BLACK;
        mCoverInfo = new MediaCoverInfo();
        mEnding = null;
        mEditMode = EditStaticCode.MODE_PREVIEW;
        mIsShowAIIdentify = AI_SHOW;
        mMVId = 0;
        mIsRemoveMVMusic = false;
        mContext = context;
        PROMPT_DELETE = mContext.getString(R.string.aaw);
        PROMPT_ADD = mContext.getString(R.string.aag);
        PROMPT_ADJUST = mContext.getString(R.string.aah);
        if (menu != null && undoLayout != null) {
            mEditUndoHandler = new EditUndoHandler(context, menu, undoLayout, this);
        }
    }

    /**
     * Must be called before fresh, judgeFresh, setCover, setEnding with a clip, and any
     * mode-switch snapshot, because these use the listener without checking it.
     */
    public void setListener(OnChangeDataListener listener) {
        mListener = listener;
    }

    /**
     * 初始化片尾文字
     */
    private void initEndingText() {
        // A new WordInfo replaces any previous one before the checks below. If the style, player
        // or preview is missing, the ending text stays an unconfigured caption rather than
        // becoming null.
        mEndingText = new WordInfo();
        // The default style is registered with SubUtils before use; a null style skips all of the
        // setup below.
        StyleInfo info = SubUtils.getInstance().getDefault();
        SubUtils.getInstance().putStyleInfo(info);

        if (info != null && mListener.getEditorVideo() != null && mListener.getEditor() != null) {

            try {
                mEndingText.getCaptionObject().setVirtualVideo(mListener.getEditorVideo(),
                        mListener.getEditor());
                // The caption spans the range 0 to 1000 and uses its own hash code as its id.
                mEndingText.setTimelineRange(0, 1000);
                mEndingText.setId(mEndingText.hashCode());
                if (TextUtils.isEmpty(mEndingText.getInputText())) {
                    // Falls back to the app_name string when no text has been entered.
                    mEndingText.setInputText(mContext.getString(com.tapjoy.sdk.R.string.app_name));
                }
                mEndingText.setStyleId(info.pid);
                // Applies the style's frame images and text rectangle; see setCommonStyleImp for
                // how the rectangle is centred.
                setCommonStyleImp(info, mEndingText);

                // Switches the caption into edit mode if it is not there already, before the
                // centre and point list are set. A failure here is only logged and setup
                // continues.
                if (!mEndingText.getCaptionObject().isEditing()) {
                    try {
                        mEndingText.getCaptionObject().editCaptionMode();
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
                //水平居中，靠近底部
                mEndingText.getCaptionObject().setCenter(new PointF(0.5f, 0.9f));
                // Stores the point list the caption computed for the new centre.
                mEndingText.setDisf(1);
                mEndingText.setList(mEndingText.getCaptionObject().getListPoint());
                // Uses a move animation with a fade-in entry and a fade-in value of 2, keeping the
                // caption's current in and out ids.
                CaptionAnimation animation = new CaptionAnimation(CaptionAnimation
                        .CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
                animation.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE);
                animation.setFadeIn(2);
                mEndingText.setAnimType(animation, mEndingText.getInID(), mEndingText.getOutID());
                mEndingText.getCaptionObject().apply(false);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
                // Any InvalidArgumentException thrown during setup leaves no ending text at all.
                mEndingText = null;
            }
        }
    }

    @Override
    public void onDeleteStep() {
        // Does nothing when no undo handler was built.
        if (mEditUndoHandler != null) {
            mEditUndoHandler.deleteUndo();
        }
    }

    @Override
    public boolean isCanUndo() {
        // Undo is offered only while a listener exists and reports its menu as shown.
        return mListener != null && mListener.isMenuShow();
    }

    @Override
    public void onSaveAdjustStep(int mode) {
        // Adjust steps are always labelled PROMPT_ADJUST; the mode only decides which state is
        // snapshotted.
        onSaveStep(PROMPT_ADJUST, mode);
    }

    @Override
    public void onSaveMediaStep(String name) {
        onSaveStep(name, UNDO_BUILD_ALL);
    }

    @Override
    public void onSaveDraft(int mode) {
        // Draft saving depends on the undo handler, so an instance created without menu views
        // never writes drafts.
        if (mEditUndoHandler == null) {
            return;
        }
        DraftManager.getInstance().onSaveDraft(mode);
    }

    private void onSaveDraft(int mode, boolean change) {
        // With change set to true, the listener hears onChange(true) before the draft is saved.
        if (change) {
            if (mListener != null) {
                mListener.onChange(true);
            }
        }
        onSaveDraft(mode);
    }

    @Override
    public void onSaveStep(String name, int mode) {
        // Call this before changing any data, because the snapshot stores the state the step
        // returns to. Each branch clones only what that mode can change, and modes not listed
        // record nothing. The composite modes store an ordered list whose positions
        // onUndoReduction and getUndoReduction read back by index, so adding or reordering entries
        // here must be mirrored there.
        if (mEditUndoHandler == null) {
            return;
        }
        // Layout: 0 scenes, 1 captions, 2 stickers, 3 effects, 4 filters, 5 collages, 6 word
        // templates, 7 new-style words.
        if (mode == EditStaticCode.MODE_SWITCH_SPINDLE || mode == EditStaticCode.MODE_SWITCH_PIP) {
            ArrayList saveList = new ArrayList();
            saveList.add(getCloneScene());
            saveList.add(getCloneWordInfos());
            saveList.add(getCloneStickerInfos());
            saveList.add(getCloneEffects());
            saveList.add(getCloneFilterInfos());
            saveList.add(getCloneCollageInfos());
            saveList.add(getCloneWordTemplateInfos());
            saveList.add(getCloneWordNewInfos());
            mEditUndoHandler.addUndo(mode, name, saveList);
        } else if (mode == EditStaticCode.MODE_FREEZE) {
            // Layout: 0 scenes, 1 effects.
            ArrayList saveList = new ArrayList();
            saveList.add(getCloneScene());
            saveList.add(getCloneEffects());
            mEditUndoHandler.addUndo(mode, name, saveList);
        } else if (mode == EditStaticCode.MODE_MEDIA) {
            // Layout is the switch layout without collages: 0 scenes, 1 captions, 2 stickers, 3
            // effects, 4 filters, 5 word templates, 6 new-style words.
            ArrayList saveList = new ArrayList();
            saveList.add(getCloneScene());
            saveList.add(getCloneWordInfos());
            saveList.add(getCloneStickerInfos());
            saveList.add(getCloneEffects());
            saveList.add(getCloneFilterInfos());
            saveList.add(getCloneWordTemplateInfos());
            saveList.add(getCloneWordNewInfos());
            mEditUndoHandler.addUndo(mode, name, saveList);
        } else if (mode == EditStaticCode.MODE_SPINDLE) {
            mEditUndoHandler.addUndo(UNDO_BUILD_ALL, name, getCloneScene());
        } else if (mode == EditStaticCode.MODE_EFFECT) {
            // From here on, single-list modes pass the cloned list itself, and the restore code
            // casts info.getList() straight to that element type.
            mEditUndoHandler.addUndo(mode, name, getCloneEffects());
        } else if (mode == EditStaticCode.MODE_MASK) {
            mEditUndoHandler.addUndo(mode, name, getCloneMOInfs());
        } else if (mode == EditStaticCode.MODE_DOODLE) {
            mEditUndoHandler.addUndo(mode, name, getCloneGraffitiInfos());
        } else if (mode == EditStaticCode.MODE_TEXT) {
            mEditUndoHandler.addUndo(mode, name, getCloneWordInfos());
        } else if (mode == EditStaticCode.MODE_TEXT_TEMPLATE) {
            mEditUndoHandler.addUndo(mode, name, getCloneWordTemplateInfos());
        } else if (mode == EditStaticCode.MODE_TEXT_NEW) {
            mEditUndoHandler.addUndo(mode, name, getCloneWordNewInfos());
        } else if (mode == EditStaticCode.MODE_STICKER) {
            mEditUndoHandler.addUndo(mode, name, getCloneStickerInfos());
        } else if (mode == EditStaticCode.MODE_PIP) {
            mEditUndoHandler.addUndo(mode, name, getCloneCollageInfos());
        } else if (mode == EditStaticCode.MODE_SOUND) {
            mEditUndoHandler.addUndo(mode, name, getCloneSoundInfos());
        } else if (mode == EditStaticCode.MODE_FICTITIOUS_CV) {
            mEditUndoHandler.addUndo(mode, name, getCloneCvMusicInfos());
        } else if (mode == EditStaticCode.MODE_RECORDING) {
            mEditUndoHandler.addUndo(mode, name, getCloneAudioInfos());
        } else if (mode == EditStaticCode.MODE_MUSIC) {
            mEditUndoHandler.addUndo(mode, name, getCloneMusicInfos());
        } else if (mode == EditStaticCode.MODE_VOLUME) {
            // Scalar settings are boxed into a one-element list. The restore unboxes element 0
            // with an int cast, so the boxed type must stay Integer.
            ArrayList saveList = new ArrayList();
            saveList.add(Integer.valueOf(mFactor));
            mEditUndoHandler.addUndo(mode, name, saveList);
        } else if (mode == EditStaticCode.MODE_PROPORTION) {
            ArrayList saveList = new ArrayList();
            // Stored as a Float; the restore casts element 0 to float.
            saveList.add(Float.valueOf(mAsp));
            mEditUndoHandler.addUndo(mode, name, saveList);
        } else if (mode == EditStaticCode.MODE_MUSIC_PITCH) {
            ArrayList saveList = new ArrayList();
            saveList.add(Float.valueOf(mMusicPitch));
            mEditUndoHandler.addUndo(mode, name, saveList);
        } else if (mode == EditStaticCode.MODE_SOUND_EFFECT) {
            ArrayList saveList = new ArrayList();
            saveList.add(Integer.valueOf(mSoundEffectId));
            mEditUndoHandler.addUndo(mode, name, saveList);
        } else if (mode == EditStaticCode.MODE_COVER) {
            // getCloneCover already returns a one-element list holding the cover copy.
            mEditUndoHandler.addUndo(mode, name, getCloneCover());
        } else if (mode == EditStaticCode.MODE_ENDING) {
            // Layout: 0 ending clip (an empty list when there is none), 1 captions, 2 stickers, 3
            // effects, 4 filters, 5 collages, 6 masks, 7 sounds, 8 recordings, 9 music, 10 word
            // templates, 11 new-style words.
            ArrayList saveList = new ArrayList();
            saveList.add(getCloneEnding());
            saveList.add(getCloneWordInfos());
            saveList.add(getCloneStickerInfos());
            saveList.add(getCloneEffects());
            saveList.add(getCloneFilterInfos());
            saveList.add(getCloneCollageInfos());
            saveList.add(getCloneMOInfs());
            saveList.add(getCloneSoundInfos());
            saveList.add(getCloneAudioInfos());
            saveList.add(getCloneMusicInfos());
            saveList.add(getCloneWordTemplateInfos());
            saveList.add(getCloneWordNewInfos());
            mEditUndoHandler.addUndo(mode, name, saveList);
        } else if (mode == EditStaticCode.MODE_WATERMARK) {
            // The list is empty when there is no watermark, and the restore turns that back into
            // null.
            mEditUndoHandler.addUndo(mode, name, getCloneWatermark());
        } else if (mode == EditStaticCode.MODE_ENDING_TEXT) {
            mEditUndoHandler.addUndo(mode, name, getCloneEndingText());
        } else if (mode == EditStaticCode.MODE_FILTER || mode == EditStaticCode.MODE_ADJUST) {
            mEditUndoHandler.addUndo(mode, name, getCloneFilterInfos());
        }
    }

    /**
     * Runs loadBitmap on the shared thread pool, because loadBitmap blocks until Glide delivers
     * the image.
     */
    private void getBitmap(String path, TimeDataInfo info) {
        ThreadPoolUtils.executeEx(() -> loadBitmap(path, info));
    }

    public void loadBitmap(String path, TimeDataInfo info) {
        try {
            // Requests a 480 / 4 * 3 = 360 by 480 bitmap and waits on the future, then notifies
            // the listener through updateDate(null, -1). A load failure is only printed; the info
            // keeps no bitmap and the listener is not notified.
            RequestBuilder<Bitmap> request = Glide.with(mContext).asBitmap().load(path);
            FutureTarget<Bitmap> target = request.submit(480 / 4 * 3, 480);
            info.setBitmap(target.get());
            if (mListener != null) {
                mListener.updateDate(null, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新数据
     */
    public void fresh(int seekTime) {
        // Uses the current edit mode.
        fresh(mEditMode, seekTime);
    }

    public void fresh(int mode, int seekTime) {
        // judgeFresh pushes the mode's data into the player and reports what is left to do. 1 asks
        // the listener to refresh with true and then seek, 2 does the same with false, and 0 only
        // redraws the preview.
        int change = judgeFresh(mode);
        if (change == 1) {
            mListener.onRefresh(true);
            mListener.onSeekTo(seekTime, true);
        } else if (change == 2) {
            mListener.onRefresh(false);
            mListener.onSeekTo(seekTime, true);
        } else {
            mListener.getEditor().refresh();
        }
    }

    private int judgeFresh(int mode) {
        // Returns 0 when this switch already applied the change to the player, 2 for audio, and 1
        // for any mode it does not handle. It needs the listener with both its player and preview.
        VirtualVideo video = mListener.getEditorVideo();
        VirtualVideoView preview = mListener.getEditor();
        switch (mode) {
            // Effects and filters share one effect chain. It is cleared and reloaded from
            // getEffectAndFilter, which also trims items that run past the timeline end.
            case EditStaticCode.MODE_EFFECT:
            case EditStaticCode.MODE_FILTER:
                video.clearEffects(preview);
                DataManager.loadEffects(video, getEffectAndFilter());
                video.updateEffects(preview);
                break;
            // Audio is left to the listener's rebuild, which is requested by returning 2.
            case EditStaticCode.MODE_AUDIO:
                return 2;
            case EditStaticCode.MODE_STICKER:
                // Stickers are exported into the video again, sized to the current container.
                new StickerExportHandler(mContext, getStickerInfo(),
                        mListener.getContainer().getWidth(), mListener.getContainer().getHeight())
                        .export(video);
                break;
            case EditStaticCode.MODE_TEXT:
                // Each caption is attached to the current player and preview before it leaves edit
                // mode. An argument error skips only that caption.
                for (WordInfo wordInfo : getWordList()) {
                    try {
                        wordInfo.getCaptionObject().setVirtualVideo(video, preview);
                        wordInfo.getCaptionObject().quitEditCaptionMode(true);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case EditStaticCode.MODE_TEXT_NEW:
                // New-style words and templates have their own attach and refresh methods instead
                // of a caption object.
                for (WordInfoExt wordInfo : getWordNewList()) {
                    wordInfo.setVirtualVideo(video, preview);
                    wordInfo.refresh(false);
                }
                break;
            case EditStaticCode.MODE_TEXT_TEMPLATE:
                for (WordTemplateInfo wordInfo : getWordTemplateList()) {
                    wordInfo.setVirtualVideo(video, preview);
                    wordInfo.refresh();
                }
                break;
            case EditStaticCode.MODE_TEXT_STICKER:
                // This mode refreshes all three caption kinds plus the stickers. In this branch,
                // templates and new-style words get their refresh calls without a setVirtualVideo
                // step.
                for (WordInfo wordInfo : getWordList()) {
                    try {
                        wordInfo.getCaptionObject().setVirtualVideo(video, preview);
                        wordInfo.getCaptionObject().quitEditCaptionMode(true);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
                for (WordTemplateInfo wordInfo : mWordTemplateList) {
                    wordInfo.refresh();
                }
                for (WordInfoExt wordInfo : mWordNewList) {
                    wordInfo.refresh(false);
                }
                new StickerExportHandler(mContext, getStickerInfo(),
                        mListener.getContainer().getWidth(), mListener.getContainer().getHeight())
                        .export(video);
                break;
            case EditStaticCode.MODE_PIP:
                // Syncs the collages into the player from the live list.
                DataManager.updateCollage(mListener.getEditorVideo(), getCollageList());
                break;
            case EditStaticCode.MODE_WATERMARK:
                // The watermark is stretched from 0 to the timeline end, converted through
                // Utils.ms2s, and then inserted; with no watermark there is nothing to do.
                if (mWatermark != null) {
                    mWatermark.fixMediaLine(0, Utils.ms2s(mVideoDuration));
                    DataManager.insertWatermark(mListener.getEditorVideo(), mWatermark);
                }
                break;
            case EditStaticCode.MODE_DOODLE:
                // Uses getGraffitiList, so doodles starting after the end are skipped and those
                // running past it are trimmed first.
                for (GraffitiInfo graffitiInfo : getGraffitiList()) {
                    video.updateSubtitleObject(graffitiInfo.getLiteObject());
                }
                break;
            case EditStaticCode.MODE_MASK:
                // Masks are attached to the player and leave edit mode the same way captions do.
                for (MOInfo maskInfo : getMaskList()) {
                    try {
                        maskInfo.getObject().setVirtualVideo(video, preview);
                        maskInfo.getObject().quitEditCaptionMode(true);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case EditStaticCode.MODE_VOLUME:
                // Pushes the stored mFactor rather than getFactor, so the mute flag is not applied
                // here.
                video.setOriginalMixFactor(mFactor);
                break;
            // Cover changes need no player update, and returning 0 just redraws the preview.
            case EditStaticCode.MODE_COVER:
                break;
            // Any other mode, including the preview mode, asks the listener for a refresh with
            // true.
            default:
                return 1;
        }
        return 0;
    }


    /**
     * 设置画面比例
     */
    public void setAsp(float imageProportion) {
        // Only stores the ratio; onSaveStep snapshots it for MODE_PROPORTION.
        mAsp = imageProportion;
    }

    /**
     * Returns the field as stored; proportion restores change the aspect through the listener, not
     * through this field.
     */
    public float getAsp() {
        return mAsp;
    }

    /**
     * 设置边框背景色
     */
    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    public void setProportionStatus(int proportionStatus) {
        mProportionStatus = proportionStatus;
    }

    /**
     * 获取边框背景颜色
     */
    public int getBgColor() {
        return mBgColor;
    }

    public int getProportionStatus() {
        return mProportionStatus;
    }

    /**
     * 设置片尾
     */
    public void setEnding(MediaObject endingClip) {
        // Ending text is prepared only when a clip is given and there is no ending text yet, or
        // the existing one has an empty point list.
        if (endingClip != null) {
            if (mEndingText == null || mEndingText.getCaptionObject().getList() == null
                    || mEndingText.getCaptionObject().getList().size() <= 0) {
                initEndingText();
            }
        }
        // Label choice: a clip replacing a clip is an adjust, removing one is a delete, adding the
        // first is an add, and null over null is an adjust.
        String prompt;
        if (mEnding != null) {
            if (endingClip == null) {
                prompt = PROMPT_DELETE;
            } else {
                prompt = PROMPT_ADJUST;
            }
        } else {
            if (endingClip != null) {
                prompt = PROMPT_ADD;
            } else {
                prompt = PROMPT_ADJUST;
            }
        }
        // The step is saved before mEnding changes, so the snapshot holds the previous ending. The
        // draft is then saved without the change notice.
        onSaveStep(prompt, EditStaticCode.MODE_ENDING);
        mEnding = endingClip;
        onSaveDraft(EditStaticCode.MODE_ENDING, false);
    }

    public void initEnding(MediaObject endingClip) {
        // Sets the ending without recording an undo step or saving a draft, unlike setEnding.
        mEnding = endingClip;
    }

    /**
     * 主题片尾素材
     */
    public MediaObject getEnding() {
        return mEnding;
    }

    public WordInfo getEndingText() {
        return null;
    }

    public void setEditMode(int editMode) {
        // Also decides what fresh(int) and getTimeData work on.
        mEditMode = editMode;
    }

    public int getEditMode() {
        return mEditMode;
    }

    /**
     * 当前时间轴的时长
     */
    public void setEditingVideoDuration(int videoDuration) {
        // Cut-off used by the getters that trim captions, stickers, effects, filters, masks and
        // doodles to the timeline, and by the watermark span.
        mVideoDuration = videoDuration;
    }

    public int getEditingVideoDuration() {
        return mVideoDuration;
    }


    /**
     * 设置AI识别的是否展示
     */
    public void setShowAIIdentify(int showAIIdentify) {
        // AI_HIDE_NUMBER is ignored here, so passing it keeps the current value.
        if (showAIIdentify != AI_HIDE_NUMBER) {
            mIsShowAIIdentify = showAIIdentify;
        }
    }

    public boolean isHideAIIdentify() {
        // Only AI_HIDE_ING and AI_HIDE_NUMBER count as hidden. AI_HIDE_VOLUME is reported as
        // neither shown nor hidden by these checks.
        return mIsShowAIIdentify == AI_HIDE_ING || mIsShowAIIdentify == AI_HIDE_NUMBER;
    }

    public void setMVId(int id) {
        mMVId = id;
    }

    public int getMVId() {
        return mMVId;
    }

    public void setRemoveMVMusic(boolean removeMVMusic) {
        mIsRemoveMVMusic = removeMVMusic;
    }

    public boolean isRemoveMVMusic() {
        return mIsRemoveMVMusic;
    }

    /**
     * 设置水印
     */
    public void setWatermark(CollageInfo collageInfo) {
        // Uses the same label rule as setEnding, and again the step is recorded before the field
        // changes.
        String prompt;
        if (mWatermark != null) {
            if (collageInfo == null) {
                prompt = PROMPT_DELETE;
            } else {
                prompt = PROMPT_ADJUST;
            }
        } else {
            if (collageInfo != null) {
                prompt = PROMPT_ADD;
            } else {
                prompt = PROMPT_ADJUST;
            }
        }

        onSaveStep(prompt, EditStaticCode.MODE_WATERMARK);
        mWatermark = collageInfo;
        // The draft is saved without notifying the listener of a change.
        onSaveDraft(EditStaticCode.MODE_WATERMARK);
    }

    public CollageInfo getWatermark() {
        return mWatermark;
    }

    /**
     * 恢复短视频数据
     */
    public void setShortVideoInfo(ShortVideoInfoImp shortVideoInfo) {
        // Restores the session from a saved draft through the setters. The private list setters
        // record no undo steps and save no drafts.
        setTemplateWordInfo(shortVideoInfo.getTemplateWordInfo());
        //设置背景颜色
        setBgColor(shortVideoInfo.getBgColor());

        MediaCoverInfo coverInfo = shortVideoInfo.getCoverInfo();
        // Without stored cover info, the cover is rebuilt as a non-video cover from the cover
        // caption, taking the caption's path when the caption exists.
        if (coverInfo == null) {
            mCoverInfo.setCoverVideo(false);
            mCoverInfo.setCover(shortVideoInfo.getCoverCaption());
            mCoverInfo.setCoverTime(0);
            if (shortVideoInfo.getCoverCaption() != null) {
                mCoverInfo.setPhotoPath(shortVideoInfo.getCoverCaption().getPath());
            }
        } else {
            mCoverInfo.setData(coverInfo);
        }
        if (shortVideoInfo.getEndingText() != null) {
            // The ending text and watermark are taken through copy(); when the draft has none, the
            // current values are kept.
            mEndingText = shortVideoInfo.getEndingText().copy();
        }
        if (shortVideoInfo.getWatermark() != null) {
            mWatermark = shortVideoInfo.getWatermark().copy();
        }

        setMusicPitch(shortVideoInfo.getMusicPitch());

        setGraffitiList(shortVideoInfo.getGraffitiList());

        setCollageList(shortVideoInfo.getCollageInfos());

        setMVId(shortVideoInfo.getMVId());

        setRemoveMVMusic(shortVideoInfo.isRemoveMVMusic());

        setFactor(shortVideoInfo.getFactor());

        // Set from the media mute flag here and overwritten with isMute() at the end of this
        // method, so the latter wins.
        setMute(shortVideoInfo.isMediaMute());

        setMusicIndex(shortVideoInfo.getMusicIndex(), shortVideoInfo.getMusicName());

        setMusicObject(shortVideoInfo.getMusic());

        setFilterList(shortVideoInfo.getFilterInfos());

        setSoundEffectId(shortVideoInfo.getSoundEffectId());

        setEffectList(shortVideoInfo.getEffectInfos());

        setMaskList(shortVideoInfo.getMOInfos());

        setStickerList(shortVideoInfo.getStickerList());

        setMusicList(shortVideoInfo.getMusicInfos());

        setSoundList(shortVideoInfo.getSoundInfos());

        setFictitiousCvList(shortVideoInfo.getFictitiousCvInfos());

        setAudioList(shortVideoInfo.getAudioInfoList());

        ArrayList<WordInfo> words = shortVideoInfo.getWordInfoList();
        // Captions with empty text are dropped from the draft's own list in place. Stepping i back
        // after each removal keeps the next element from being skipped: texts a, empty, empty, b
        // lose position 1 twice and end as a, b.
        for (int i = 0; i < words.size(); i++) {
            if (TextUtils.isEmpty(words.get(i).getInputText())) {
                words.remove(i);
                i--;
            }
        }
        setWordList(words);

        setWordTemplateList(shortVideoInfo.getWordTemplateList());

        setWordNewList(shortVideoInfo.getWordNewList());

        // Proportion, aspect and duration go straight into the fields, with the duration converted
        // through Utils.s2ms.
        mProportionStatus = shortVideoInfo.getProportionStatus();

        mAsp = shortVideoInfo.getCurProportion();
        mVideoDuration = Utils.s2ms(shortVideoInfo.getDuration());
        setMute(shortVideoInfo.isMute());
    }

    /**
     * Only styles with at least one frame are applied. The style's show rectangle is moved so its
     * centre sits on the word's centre when the word has one: a rectangle from 0.2 to 0.6 wide and
     * 0.4 to 0.6 high (centre 0.4, 0.5) with a word centre of 0.5, 0.9 shifts by 0.1, 0.4. The
     * first frame's picture is used, and the word's disf wins over the style's unless it equals 1.
     */
    private void setCommonStyleImp(StyleInfo style, WordInfo wordInfo) {
        try {
            if (style.frameArray.size() != 0) {
                RectF rectF = new RectF(style.mShowRectF);
                float[] float2f = wordInfo.getCenterxy();
                if (float2f != null) {
                    rectF.offset(float2f[0] - rectF.centerX(), float2f[1] - rectF.centerY());
                }
                wordInfo.getCaptionObject().setFrameArray(
                        style.type,
                        rectF,
                        style.getTextRectF(),
                        style.frameArray.valueAt(0).pic,
                        style.lashen, style.getNinePitch(), style.onlyone
                        , wordInfo.getDisf() != 1 ? wordInfo.getDisf() : style.disf);
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }

    }


    /**
     * 设置封面
     */
    public void setCover(MediaCoverInfo coverInfo) {
        // A null argument leaves the cover unchanged; otherwise the data goes through setData on
        // the existing final object.
        if (coverInfo != null) {
            mCoverInfo.setData(coverInfo);
        }
    }

    public MediaCoverInfo getCoverInfo() {
        return mCoverInfo;
    }


    /*
     * 视频封面
     * */
    public void setCover(String coverPath, float coverTime) {
        // An existing file becomes a full-frame overlay from 0,0 to 1,1 lasting COVER_TIME. An
        // empty or missing path clears the cover image.
        if (!TextUtils.isEmpty(coverPath) && FileUtils.isExist(coverPath)) {
            CaptionLiteObject liteObject = new CaptionLiteObject(null, coverPath);
            liteObject.setShowRectF(new RectF(0, 0, 1, 1));
            liteObject.setTimelineRange(0, EditValueUtils.COVER_TIME);
            mCoverInfo.setCover(liteObject);
        } else {
            mCoverInfo.setCover(null);
        }
        // Resets the header shift to 0, which moves captions, stickers and audio back by the old
        // mHeadTime.
        setThemeHeader(0);
        // A non-negative time marks a video-frame cover at that time. A negative time means a
        // non-video cover with time 0.
        if (coverTime >= 0) {
            mCoverInfo.setCoverVideo(true);
            mCoverInfo.setCoverTime(coverTime);
        } else {
            mCoverInfo.setCoverVideo(false);
            mCoverInfo.setCoverTime(0);
        }
        // Needs a listener, which is told to redraw the cover after the draft is saved.
        onSaveDraft(EditStaticCode.MODE_COVER, false);
        mListener.onFreshCover();
    }

    public CaptionLiteObject getCover() {
        return mCoverInfo.getCover();
    }

    public int getThemeLast() {
        return 0;
    }

    public int getThemeHeader() {
        return mHeadTime;
    }

    private void setThemeHeader(int newHeaderTime) {
        // Shifts items by newHeaderTime minus mHeadTime: going from 0 to 500 moves each item by
        // 500, and going back to 0 moves it by -500. Captions and stickers use offTimeLine.
        // Recordings get the delta through Utils.ms2s, while the sound list gets it unconverted.
        int size = mWordInfoList.size();
        int time = newHeaderTime - mHeadTime;
        for (int i = 0; i < size; i++) {
            mWordInfoList.get(i).offTimeLine(time);
        }

        size = mStickerList.size();
        for (int i = 0; i < size; i++) {
            mStickerList.get(i).offTimeLine(time);
        }

        for (SoundInfo info : mAudioInfoList) {
            info.offset(Utils.ms2s(time));
        }
        for (SoundInfo info : mSoundList) {
            info.offset(time);
        }
        mHeadTime = newHeaderTime;
    }

    public int addWordInfo(WordInfo info) {
        if (info != null) {
            // Saves the step before the add, and returns the new item's index or -1 for null.
            onSaveStep(PROMPT_ADD, EditStaticCode.MODE_TEXT);
            mWordInfoList.add(info);
            onSaveDraft(EditStaticCode.MODE_TEXT, true);
            return mWordInfoList.size() - 1;
        }
        return -1;
    }

    public void addWordInfoList(List<WordInfo> infos) {
        // Adds everything as one undo step; null or empty input records nothing.
        if (infos != null && infos.size() > 0) {
            onSaveStep(PROMPT_ADD, EditStaticCode.MODE_TEXT);
            mWordInfoList.addAll(infos);
            onSaveDraft(EditStaticCode.MODE_TEXT, true);
        }
    }

    public void deleteWordInfo(WordInfo info) {
        // Removes the first caption with the same id, without an undo step or draft save, and does
        // nothing when no id matches. A null argument throws once the list is non-empty.
        for (int i = 0; i < mWordInfoList.size(); i++) {
            if (mWordInfoList.get(i).getId() == info.getId()) {
                mWordInfoList.remove(i);
                break;
            }
        }
    }

    private void deleteWordInfo(int index) {
        // Used by the timeline delete callback; out-of-range indices are ignored.
        if (index >= 0 && index < mWordInfoList.size()) {
            onSaveStep(PROMPT_DELETE, EditStaticCode.MODE_TEXT);
            mWordInfoList.remove(index);
            onSaveDraft(EditStaticCode.MODE_TEXT, true);
        }
    }

    public ArrayList<WordInfo> getWordList() {
        // Returns the live list, not a copy.
        return mWordInfoList;
    }

    public WordInfo getWordInfo(int i) {
        if (i >= 0 && i < mWordInfoList.size()) {
            return mWordInfoList.get(i);
        }
        return null;
    }

    public void setWordList(ArrayList<WordInfo> wordInfoList) {
        // Replaces the contents in place; null or empty input leaves the list empty.
        mWordInfoList.clear();
        if (wordInfoList != null && wordInfoList.size() > 0) {
            mWordInfoList.addAll(wordInfoList);
        }
    }

    /**
     * Returns captions that end within the timeline. A caption that starts inside but runs past
     * the end is trimmed and included.
     */
    public ArrayList<CaptionObject> getCaptionObjects() {
        ArrayList<CaptionObject> list = new ArrayList<>();
        // With two or more captions the loop runs over a copy of the list, and with fewer it runs
        // over the list itself; both paths apply the same rule.
        if (mWordInfoList.size() >= 2) {
            for (WordInfo info : new ArrayList<>(mWordInfoList)) {
                // A caption ending exactly at the timeline end is kept unchanged, and one starting
                // at or after the end is dropped. With mVideoDuration 10000, a caption from 9000
                // to 12000 is cut to end at 10000, while one from 10000 to 11000 is left out. The
                // cut changes the stored WordInfo itself.
                if (info.getEnd() <= mVideoDuration) {
                    list.add(info.getCaptionObject());
                } else if (info.getStart() < mVideoDuration && mVideoDuration <= info.getEnd()) {
                    info.setEnd(mVideoDuration);
                    list.add(info.getCaptionObject());
                }
            }
            return list;
        }
        if (mWordInfoList.size() > 0) {
            for (WordInfo info : mWordInfoList) {
                if (info.getEnd() <= mVideoDuration) {
                    list.add(info.getCaptionObject());
                } else if (info.getStart() < mVideoDuration && mVideoDuration <= info.getEnd()) {
                    info.setEnd(mVideoDuration);
                    list.add(info.getCaptionObject());
                }
            }
        }
        return list;
    }

    /**
     * With save false, no undo step is recorded but the draft is still saved. save is a Boolean,
     * so a null value throws when it is unboxed.
     */
    public int addWordTemplateInfo(WordTemplateInfo info, Boolean save) {
        if (info != null) {
            if (save) {
                onSaveStep(PROMPT_ADD, EditStaticCode.MODE_TEXT_TEMPLATE);
            }
            mWordTemplateList.add(info);
            onSaveDraft(EditStaticCode.MODE_TEXT_TEMPLATE, true);
            return mWordTemplateList.size() - 1;
        }
        return -1;
    }

    public void deleteWordTemplateInfo(WordTemplateInfo info) {
        // Unlike deleteWordInfo(WordInfo), this records an undo step and saves the draft, but only
        // after a matching id is found.
        for (int i = 0; i < mWordTemplateList.size(); i++) {
            if (mWordTemplateList.get(i).getId() == info.getId()) {
                onSaveStep(PROMPT_DELETE, EditStaticCode.MODE_TEXT_TEMPLATE);
                mWordTemplateList.remove(i);
                onSaveDraft(EditStaticCode.MODE_TEXT_TEMPLATE, true);
                break;
            }
        }
    }

    public ArrayList<WordTemplateInfo> getWordTemplateList() {
        return mWordTemplateList;
    }

    public WordTemplateInfo getWordTemplateInfo(int i) {
        if (i >= 0 && i < mWordTemplateList.size()) {
            return mWordTemplateList.get(i);
        }
        return null;
    }

    public void setWordTemplateList(ArrayList<WordTemplateInfo> wordInfoList) {
        mWordTemplateList.clear();
        if (wordInfoList != null && wordInfoList.size() > 0) {
            mWordTemplateList.addAll(wordInfoList);
        }
    }

    public void setTemplateWordInfo(WordInfo title) {
        mTemplateWordInfo = title;
    }

    public WordInfo getTemplateWordInfo() {
        return mTemplateWordInfo;
    }


    /**
     * Same rule as addWordTemplateInfo: save only controls the undo step, and the draft is always
     * saved for a non-null item.
     */
    public int addWordNewInfo(WordInfoExt info, Boolean save) {
        if (info != null) {
            if (save) {
                onSaveStep(PROMPT_ADD, EditStaticCode.MODE_TEXT_NEW);
            }
            mWordNewList.add(info);
            onSaveDraft(EditStaticCode.MODE_TEXT_NEW, true);
            return mWordNewList.size() - 1;
        }
        return -1;
    }

    public void addWordNewInfoList(List<WordInfoExt> infos) {
        if (infos != null && infos.size() > 0) {
            onSaveStep(PROMPT_ADD, EditStaticCode.MODE_TEXT_NEW);
            mWordNewList.addAll(infos);
            onSaveDraft(EditStaticCode.MODE_TEXT_NEW, true);
        }
    }

    /**
     * Removes by id without an undo step or draft save, matching deleteWordInfo(WordInfo).
     */
    public void deleteWordNewInfo(WordInfoExt info) {
        for (int i = 0; i < mWordNewList.size(); i++) {
            if (mWordNewList.get(i).getId() == info.getId()) {
                mWordNewList.remove(i);
                break;
            }
        }
    }

    private void deleteWordNewInfo(int index) {
        if (index >= 0 && index < mWordNewList.size()) {
            onSaveStep(PROMPT_DELETE, EditStaticCode.MODE_TEXT_NEW);
            mWordNewList.remove(index);
            onSaveDraft(EditStaticCode.MODE_TEXT_NEW, true);
        }
    }

    public ArrayList<WordInfoExt> getWordNewList() {
        return mWordNewList;
    }

    public WordInfoExt getWordNewInfo(int i) {
        if (i >= 0 && i < mWordNewList.size()) {
            return mWordNewList.get(i);
        }
        return null;
    }

    public void setWordNewList(ArrayList<WordInfoExt> wordInfoList) {
        mWordNewList.clear();
        if (wordInfoList != null && wordInfoList.size() > 0) {
            mWordNewList.addAll(wordInfoList);
        }
    }

    /**
     * Adds the result of copy() rather than the argument itself.
     */
    public void addEffect(EffectInfo effectInfo, boolean save) {
        if (effectInfo != null) {
            if (save) {
                onSaveStep(PROMPT_ADD, EditStaticCode.MODE_EFFECT);
            }
            mEffectInfoList.add(effectInfo.copy());
            onSaveDraft(EditStaticCode.MODE_EFFECT, true);
        }
    }

    private void deleteEffect(int index) {
        if (index >= 0 && index < mEffectInfoList.size()) {
            onSaveStep(PROMPT_DELETE, EditStaticCode.MODE_EFFECT);
            mEffectInfoList.remove(index);
            onSaveDraft(EditStaticCode.MODE_EFFECT, true);
        }
    }

    /**
     * Records an adjust step and removes the entry equal to effectInfo; this method adds nothing
     * and saves no draft.
     */
    public void replaceEffect(EffectInfo effectInfo) {
        if (effectInfo == null) {
            return;
        }
        onSaveStep(PROMPT_ADJUST, EditStaticCode.MODE_EFFECT);
        mEffectInfoList.remove(effectInfo);
    }

    private void setEffectList(ArrayList<EffectInfo> list) {
        mEffectInfoList.clear();
        if (list != null && list.size() > 0) {
            mEffectInfoList.addAll(list);
        }
    }

    public ArrayList<EffectInfo> getEffectList() {
        return mEffectInfoList;
    }

    /**
     * 时间轴内的滤镜和特效，超出时长的部分会被截断
     */
    public ArrayList<EffectInfo> getEffectAndFilter() {
        // Filters are compared with mVideoDuration directly and effects with Utils.ms2s of it, so
        // the two lists keep their times in different units. Items starting before the end are
        // kept and cut to end there. With mVideoDuration 8000, a filter from 6000 to 9000 becomes
        // 6000 to 8000, and an effect starting at ms2s(9000) is dropped. Each filter contributes
        // all of its EffectInfo entries, and the cuts change the stored items.
        ArrayList<EffectInfo> list = new ArrayList<>();
        for (FilterInfo info : new ArrayList<>(mFilterList)) {
            if (info.getStartTime() < mVideoDuration) {
                if (info.getEndTime() > mVideoDuration) {
                    info.setLineTime(info.getStartTime(), mVideoDuration);
                }
                list.addAll(info.getEffectInfo());
            }
        }
        float duration = Utils.ms2s(mVideoDuration);
        for (EffectInfo info : new ArrayList<>(mEffectInfoList)) {
            if (info.getStartTime() < duration) {
                if (info.getEndTime() > duration) {
                    info.setTimelineRange(info.getStartTime(), duration);
                }
                list.add(info);
            }
        }
        return list;
    }


    public void addFilterInfo(FilterInfo filterInfo) {
        if (filterInfo != null) {
            // A filter with media params counts as an adjust step and one without counts as a
            // filter step; either way the draft is saved under MODE_FILTER.
            if (filterInfo.getMediaParamImp() == null) {
                onSaveStep(PROMPT_ADD, EditStaticCode.MODE_FILTER);
            } else {
                onSaveStep(PROMPT_ADD, EditStaticCode.MODE_ADJUST);
            }
            mFilterList.add(filterInfo);
            onSaveDraft(EditStaticCode.MODE_FILTER, true);
        }
    }

    public void deleteFilterInfo(FilterInfo filterInfo) {
        // Records no undo step. The break right after remove is required, because continuing the
        // for-each loop after a removal would throw ConcurrentModificationException.
        for (FilterInfo filter : mFilterList) {
            if (filter.getId() == filterInfo.getId()) {
                mFilterList.remove(filter);
                onSaveDraft(EditStaticCode.MODE_FILTER, true);
                break;
            }
        }
    }

    private void deleteFilterInfo(int index) {
        // The step label follows the entry being removed: adjust when it has media params, filter
        // otherwise.
        if (index >= 0 && index < mFilterList.size()) {
            if (mFilterList.get(index).getMediaParamImp() == null) {
                onSaveStep(PROMPT_DELETE, EditStaticCode.MODE_FILTER);
            } else {
                onSaveStep(PROMPT_DELETE, EditStaticCode.MODE_ADJUST);
            }
            mFilterList.remove(index);
            onSaveDraft(EditStaticCode.MODE_FILTER, true);
        }
    }

    public boolean isToning() {
        // True as soon as one filter carries a toning setting.
        for (FilterInfo info : mFilterList) {
            if (info.getToning() != null) {
                return true;
            }
        }
        return false;
    }

    public boolean isFilter() {
        // True as soon as one filter carries a lookup config.
        for (FilterInfo info : mFilterList) {
            if (info.getLookupConfig() != null) {
                return true;
            }
        }
        return false;
    }

    public void updateFilter(FilterInfo newFilter) {
        if (newFilter == null) {
            return;
        }
        // Replaces the filter with the same id, or appends newFilter when no id matches. count
        // tallies entries without a lookup config up to and including the match, so the rebuilt
        // item gets the same label getFilterTimeData gives it: for adjust, lookup, adjust with the
        // target last, the target is labelled with the n5 string plus 2.
        int count = 0;
        int index;
        int size = mFilterList.size();
        TimeDataInfo timeDataInfo;
        for (index = 0; index < size; index++) {
            VisualFilterConfig config = mFilterList.get(index).getLookupConfig();
            if (config == null) {
                count++;
            }
            if (newFilter.getId() == mFilterList.get(index).getId()) {
                // The adjust step is recorded before the list changes; this branch saves no draft.
                onSaveStep(PROMPT_ADJUST, EditStaticCode.MODE_ADJUST);
                mFilterList.set(index, newFilter);
                int finalIndex = index;
                int finalCount = count;
                if (config == null) {
                    // Adjust entries get the adjust colour, a numbered label and 35; lookup
                    // filters get the filter colour, their own name and 7.
                    timeDataInfo = new TimeDataFilter(mContext, newFilter, EditValueUtils.COLOR_ADJUST,
                            mContext.getString(R.string.n5) + finalCount, finalIndex, 35);
                    // Same callbacks as in getFilterTimeData: delete removes by position and calls
                    // judgeFresh(7), and add goes through addFilterInfo and selects the new id.
                    timeDataInfo.setListener(new TimeDataListener<FilterInfo>() {
                        @Override
                        public int getCurrentPosition() {
                            return mListener.getCurrentTime();
                        }

                        @Override
                        public VirtualVideo getVideo() {
                            return mListener.getEditorVideo();
                        }

                        @Override
                        public VirtualVideoView getVideoView() {
                            return mListener.getEditor();
                        }

                        @Override
                        public void onDelete(int pos) {
                            deleteFilterInfo(pos);
                            judgeFresh(7);
                        }

                        @Override
                        public void onAdd(FilterInfo filterInfo, boolean save) {
                            addFilterInfo(filterInfo);
                            mListener.onSelectData(filterInfo.getId());
                        }
                    });
                } else {
                    timeDataInfo = new TimeDataFilter(mContext, newFilter, EditValueUtils.COLOR_FILTER,
                            newFilter.getName(), finalIndex, 7);
                    timeDataInfo.setListener(new TimeDataListener<FilterInfo>() {
                        @Override
                        public int getCurrentPosition() {
                            return mListener.getCurrentTime();
                        }

                        @Override
                        public VirtualVideo getVideo() {
                            return mListener.getEditorVideo();
                        }

                        @Override
                        public VirtualVideoView getVideoView() {
                            return mListener.getEditor();
                        }

                        @Override
                        public void onDelete(int pos) {
                            deleteFilterInfo(pos);
                            judgeFresh(7);
                        }

                        @Override
                        public void onAdd(FilterInfo filterInfo, boolean save) {
                            addFilterInfo(filterInfo);
                            mListener.onSelectData(filterInfo.getId());
                        }
                    });
                }
                // Hands the rebuilt item and its index to the listener; the break then leaves
                // index below the size so the append below is skipped.
                mListener.updateDate(timeDataInfo, index);
                break;
            }
        }

        // Reached only when no id matched, since the loop then ends with index equal to the size.
        if (index >= mFilterList.size()) {
            if (newFilter.getMediaParamImp() == null) {
                onSaveStep(PROMPT_ADJUST, EditStaticCode.MODE_FILTER);
            } else {
                onSaveStep(PROMPT_ADJUST, EditStaticCode.MODE_ADJUST);
            }
            mFilterList.add(newFilter);
            onSaveDraft(EditStaticCode.MODE_FILTER, true);
        }
    }

    private void setFilterList(ArrayList<FilterInfo> list) {
        mFilterList.clear();
        if (list != null && list.size() > 0) {
            mFilterList.addAll(list);
        }
    }

    public ArrayList<FilterInfo> getFilterList() {
        return mFilterList;
    }

    /*
     * 添加涂鸦view
     * */

    public void addGraffiti(GraffitiInfo graffitiInfo) {
        if (graffitiInfo != null) {
            // Step, add and draft happen in the same order as the other add methods.
            onSaveStep(PROMPT_ADD, EditStaticCode.MODE_DOODLE);
            mGraffitiInfoList.add(graffitiInfo);
            onSaveDraft(EditStaticCode.MODE_DOODLE, true);
        }
    }

    private void deleteGraffiti(int index) {
        if (index >= 0 && index < mGraffitiInfoList.size()) {
            onSaveStep(PROMPT_DELETE, EditStaticCode.MODE_DOODLE);
            mGraffitiInfoList.remove(index);
            onSaveDraft(EditStaticCode.MODE_DOODLE, true);
        }
    }

    public ArrayList<GraffitiInfo> getGraffitiList() {
        // Returns a new list but cuts the stored doodles in place. A doodle starting exactly at
        // the end is kept, since only a start past the end is skipped, and one ending past it has
        // its end set to mVideoDuration.
        ArrayList<GraffitiInfo> list = new ArrayList<>();
        for (GraffitiInfo info : mGraffitiInfoList) {
            if (info.getStart() > mVideoDuration) {
                continue;
            }
            if (info.getEnd() > mVideoDuration) {
                info.setTimelineTo(mVideoDuration);
            }
            list.add(info);
        }
        return list;
    }

    private void setGraffitiList(ArrayList<GraffitiInfo> list) {
        mGraffitiInfoList.clear();
        if (list != null && list.size() > 0) {
            mGraffitiInfoList.addAll(list);
        }
    }

    public GraffitiInfo getGraffiti(int i) {
        // Takes a list position and returns null outside the list.
        if (i >= 0 && i < mGraffitiInfoList.size()) {
            return mGraffitiInfoList.get(i);
        }
        return null;
    }

    public void addMack(MOInfo moInfo) {
        if (moInfo != null) {
            // Same step, add and draft order as addGraffiti.
            onSaveStep(PROMPT_ADD, EditStaticCode.MODE_MASK);
            mMOInfoList.add(moInfo);
            onSaveDraft(EditStaticCode.MODE_MASK, true);
        }
    }

    public void deleteMask(MOInfo moInfo) {
        // Delegates to the index version, so unlike the id-based word and filter deletes, this one
        // records an undo step.
        for (int i = 0; i < mMOInfoList.size(); i++) {
            if (mMOInfoList.get(i).getId() == moInfo.getId()) {
                deleteMask(i);
                break;
            }
        }
    }

    private void deleteMask(int index) {
        if (index >= 0 && index < mMOInfoList.size()) {
            onSaveStep(PROMPT_DELETE, EditStaticCode.MODE_MASK);
            mMOInfoList.remove(index);
            onSaveDraft(EditStaticCode.MODE_MASK, true);
        }
    }

    public ArrayList<MOInfo> getMaskList() {
        return mMOInfoList;
    }

    public ArrayList<DewatermarkObject> getMarkList() {
        // Masks starting before the timeline end are kept, with ends past it cut in place; the
        // result holds their DewatermarkObject instances.
        ArrayList<DewatermarkObject> list = new ArrayList<>();
        for (MOInfo info : mMOInfoList) {
            if (info.getStart() < mVideoDuration) {
                if (info.getEnd() > mVideoDuration) {
                    info.setEnd(mVideoDuration);
                }
                list.add(info.getObject());
            }
        }
        return list;
    }

    public MOInfo getMOInfo(int i) {
        if (i >= 0 && i < mMOInfoList.size()) {
            return mMOInfoList.get(i);
        }
        return null;
    }

    private void setMaskList(ArrayList<MOInfo> list) {
        mMOInfoList.clear();
        if (list != null && list.size() > 0) {
            mMOInfoList.addAll(list);
        }
    }

    private void setStickerList(ArrayList<StickerInfo> list) {
        mStickerList.clear();
        if (list != null && list.size() > 0) {
            mStickerList.addAll(list);
        }
    }

    public void updateSticker(StickerInfo info) {
        // Removes the old entry with this id and appends the new one, so an updated sticker moves
        // to the end of the list. When no id matches, the sticker is simply appended.
        onSaveStep(PROMPT_ADJUST, EditStaticCode.MODE_STICKER);
        for (int i = 0; i < mStickerList.size(); i++) {
            if (mStickerList.get(i).getId() == info.getId()) {
                mStickerList.remove(i);
                break;
            }
        }
        mStickerList.add(info);
        onSaveDraft(EditStaticCode.MODE_STICKER, true);
    }

    public void addSticker(StickerInfo info, boolean save) {
        // save only controls the undo step; the draft is always saved for a non-null sticker.
        if (info != null) {
            if (save) {
                onSaveStep(PROMPT_ADD, EditStaticCode.MODE_STICKER);
            }
            mStickerList.add(info);
            onSaveDraft(EditStaticCode.MODE_STICKER, true);
        }
    }

    /**
     * 删除此贴纸，此方法不会释放字幕。外部必须调用贴纸info里面的removeListLiteObject释放字幕
     */
    public boolean deleteSticker(StickerInfo stickerInfo) {
        // Saves the draft but records no undo step, and returns whether an entry with the same id
        // was removed.
        if (stickerInfo == null) {
            return false;
        }
        for (int i = 0; i < mStickerList.size(); i++) {
            if (mStickerList.get(i).getId() == stickerInfo.getId()) {
                mStickerList.remove(i);
                onSaveDraft(EditStaticCode.MODE_STICKER, true);
                return true;
            }
        }
        return false;
    }

    private void deleteSticker(int index) {
        // Used by the timeline delete callback, which removes the sticker's lite objects from the
        // player first.
        if (index >= 0 && index < mStickerList.size()) {
            onSaveStep(PROMPT_DELETE, EditStaticCode.MODE_STICKER);
            mStickerList.remove(index);
            onSaveDraft(EditStaticCode.MODE_STICKER, true);
        }
    }

    public ArrayList<StickerInfo> getStickerInfo() {
        return mStickerList;
    }

    public StickerInfo getStickerInfo(int index) {
        if (index >= 0 && index < mStickerList.size()) {
            return mStickerList.get(index);
        }
        return null;
    }

    public ArrayList<CaptionLiteObject> getCaptionLiteObjects() {
        // Collects the lite objects of stickers starting before the timeline end, cutting ends
        // past it in place; stickers without lite objects add nothing.
        ArrayList<CaptionLiteObject> list = new ArrayList<>();
        int size = mStickerList.size();
        for (int i = 0; i < size; i++) {
            StickerInfo info = mStickerList.get(i);
            if (info.getStart() < mVideoDuration) {
                if (info.getEnd() > mVideoDuration) {
                    info.setEnd(mVideoDuration);
                }
                ArrayList<CaptionLiteObject> liteObjects = info.getList();
                if (liteObjects != null && liteObjects.size() > 0) {
                    list.addAll(liteObjects);
                }
            }
        }
        return list;
    }

//**********************************************************Sound******************************************************************************************

    public void addAudio(AudioInfo soundInfo) {
        // Wraps the AudioInfo in a new SoundInfo with a serial number above both the list size and
        // every existing number. With numbers 1 and 5 in a two-item list, the start value 3 is
        // raised to 6 and the item is named "Audio 6". An empty list starts at 1.
        if (soundInfo != null) {
            onSaveStep(PROMPT_ADD, EditStaticCode.MODE_RECORDING);
            SoundInfo sound = new SoundInfo(soundInfo);
            if (mAudioInfoList.size() > 0) {
                int serialNumber = mAudioInfoList.size() + 1;
                for (SoundInfo info : mAudioInfoList) {
                    int number = info.getSerialNumber();
                    if (number >= serialNumber) {
                        serialNumber = number + 1;
                    }
                }
                sound.setSerialNumber(serialNumber);
            } else {
                sound.setSerialNumber(1);
            }
            StringBuilder builder = new StringBuilder("Audio ");
            builder.append(sound.getSerialNumber());
            sound.setName(builder.toString());
            // Starts the waveform task before the add, so the item is already in the list while
            // its points are still pending.
            setWavePoint(sound);
            mAudioInfoList.add(sound);
            onSaveDraft(EditStaticCode.MODE_RECORDING, true);
        }
    }

    public void addAudio(SoundInfo soundInfo, boolean save) {
        // Keeps the caller's SoundInfo with its existing name and number; save only controls the
        // undo step.
        if (soundInfo == null) {
            return;
        }
        if (save) {
            onSaveStep(PROMPT_ADD, EditStaticCode.MODE_RECORDING);
        }

        setWavePoint(soundInfo);

        mAudioInfoList.add(soundInfo);
        onSaveDraft(EditStaticCode.MODE_RECORDING, true);
    }

    public void updateAudio(SoundInfo soundInfo) {
        // Replaces by id and moves the entry to the end; no undo step is recorded.
        if (soundInfo == null) {
            return;
        }

        int size = mAudioInfoList.size();
        for (int i = 0; i < size; i++) {
            if (mAudioInfoList.get(i).getId() == soundInfo.getId()) {
                mAudioInfoList.remove(i);
                break;
            }
        }
        mAudioInfoList.add(soundInfo);
        onSaveDraft(EditStaticCode.MODE_RECORDING, true);
    }

    private SoundInfo deleteAudio(int index) {
        // Returns the removed entry, or null for an index outside the list.
        if (index >= 0 && index < mAudioInfoList.size()) {
            onSaveStep(PROMPT_DELETE, EditStaticCode.MODE_RECORDING);
            SoundInfo info = mAudioInfoList.remove(index);
            onSaveDraft(EditStaticCode.MODE_RECORDING, true);
            return info;
        }
        return null;
    }

    public ArrayList<SoundInfo> getAudios() {
        return mAudioInfoList;
    }

    private void setAudioList(ArrayList<SoundInfo> list) {
        // Restores each recording and starts its waveform task when one is needed.
        mAudioInfoList.clear();
        if (list != null && list.size() > 0) {
            for (int index = 0; index < list.size(); index++) {
                SoundInfo info = list.get(index);
                mAudioInfoList.add(info);
                setWavePoint(info);
            }
        }
    }

    /**
     * 后台计算音频波形
     */
    private void setWavePoint(SoundInfo soundInfo) {
        // Runs only in the deluxe UI or on a pad device, and only while the sound has no wave
        // points, so calling it again after the points exist does nothing.
        if ((SdkEntry.getSdkService().getUIConfig().isDeluxe() || GeneralHelpers.isPadDevice()) && soundInfo != null
                && (soundInfo.getWavePoints() == null || soundInfo.getWavePoints().size() <= 0)) {
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                @Override
                public void onBackground() {
                    ArrayList<Float> list = new ArrayList<>();
                    Music music = soundInfo.getMusic();
                    if (music == null) {
                        return;
                    }
                    // Samples the clip every 0.05 of its intrinsic duration, about 200 points for
                    // a duration of 10. A missing Music or wave info ends the task without setting
                    // points.
                    int count = (int) (music.getIntrinsicDuration() / 0.05F);
                    String path = soundInfo.getPath();
                    float max = 0.0F;
                    AudioWavePointInfo wavePointInfo = VirtualAudio.getWavePointInfo(path, 0.0F, 0.05F, count);
                    if (wavePointInfo == null) {
                        return;
                    }
                    List<AudioWavePointInfo.AudioWavePoint> wavePoints = wavePointInfo.getWavePoints();
                    for (int i = 0; i < wavePoints.size(); i++) {
                        AudioWavePointInfo.AudioWavePoint point = wavePoints.get(i);
                        // Each point is the mean of the left and right channel maxima, and the
                        // largest mean is kept for scaling.
                        int left = point.getLeftCHMaximum();
                        float value = (point.getRightCHMaximum() + left) / 2.0F;
                        list.add(value);
                        if (value > max) {
                            max = value;
                        }
                    }
                    // 三次方放大，最大值对应 30dp 的 3/4 高度
                    float scale = (float) (CoreUtils.dip2px(mContext, 30.0F) * 3.0F / 4.0F
                            / Math.pow(max, 3.0));
                    // Cubing widens the contrast between loud and quiet points. With max 0.5 and
                    // 30dp equal to 60 px, scale is 45 / 0.125 = 360, so 0.5 maps to 45 px and
                    // 0.25 to about 5.6 px.
                    for (int i = 0; i < list.size(); i++) {
                        list.set(i, (float) (Math.pow(list.get(i), 3.0) * scale));
                    }
                    // Points are stored from the pool task, and onEnd then calls onChange(false)
                    // on the listener.
                    soundInfo.setWavePoints(list);
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    if (mListener != null) {
                        mListener.onChange(false);
                    }
                }
            });
        }
    }

    public void addMusic(SoundInfo soundInfo, boolean save) {
        if (soundInfo == null) {
            return;
        }
        if (save) {
            onSaveStep(PROMPT_ADD, EditStaticCode.MODE_MUSIC);
        }
        // Tags the sound with 32; updateMusic later uses the sound's tag to pick which list to
        // search.
        soundInfo.setMode(32);
        mMusicList.add(soundInfo);
        setWavePoint(soundInfo);
        onSaveDraft(EditStaticCode.MODE_MUSIC, true);
    }

    public SoundInfo deleteMusic(int index) {
        // Public, unlike the other index deletes; returns the removed entry, or null when the
        // index is outside the list.
        if (index >= 0 && index < mMusicList.size()) {
            onSaveStep(PROMPT_DELETE, EditStaticCode.MODE_MUSIC);
            SoundInfo info = mMusicList.remove(index);
            onSaveDraft(EditStaticCode.MODE_MUSIC, true);
            return info;
        }
        return null;
    }

    public void updateMusic(SoundInfo soundInfo) {
        if (soundInfo == null) {
            return;
        }
        // The sound's own mode tag picks which of the four lists is searched. The entry with the
        // same id is replaced in place, keeping its position. The undo step is recorded even when
        // no id matches, and a tag matching none of the four modes changes nothing.
        int mode = soundInfo.getMode();
        int id = soundInfo.getId();
        if (mode == EditStaticCode.MODE_MUSIC) {
            onSaveStep(mContext.getString(R.string.aah), EditStaticCode.MODE_MUSIC);
            for (int i = 0; i < mMusicList.size(); i++) {
                if (mMusicList.get(i).getId() == id) {
                    mMusicList.set(i, soundInfo);
                    break;
                }
            }
            onSaveDraft(EditStaticCode.MODE_MUSIC, true);
        } else if (mode == EditStaticCode.MODE_SOUND) {
            onSaveStep(mContext.getString(R.string.aah), EditStaticCode.MODE_SOUND);
            for (int i = 0; i < mSoundList.size(); i++) {
                if (mSoundList.get(i).getId() == id) {
                    mSoundList.set(i, soundInfo);
                    break;
                }
            }
            onSaveDraft(EditStaticCode.MODE_SOUND, true);
        } else if (mode == EditStaticCode.MODE_RECORDING) {
            onSaveStep(mContext.getString(R.string.aah), EditStaticCode.MODE_RECORDING);
            for (int i = 0; i < mAudioInfoList.size(); i++) {
                if (mAudioInfoList.get(i).getId() == id) {
                    mAudioInfoList.set(i, soundInfo);
                    break;
                }
            }
            onSaveDraft(EditStaticCode.MODE_RECORDING, true);
        } else if (mode == EditStaticCode.MODE_FICTITIOUS_CV) {
            onSaveStep(mContext.getString(R.string.aah), EditStaticCode.MODE_FICTITIOUS_CV);
            for (int i = 0; i < mFictitiousCvList.size(); i++) {
                if (mFictitiousCvList.get(i).getId() == id) {
                    mFictitiousCvList.set(i, soundInfo);
                    break;
                }
            }
            onSaveDraft(EditStaticCode.MODE_FICTITIOUS_CV, true);
        }
    }

    public ArrayList<SoundInfo> getMusicInfoList() {
        return mMusicList;
    }

    public ArrayList<Music> getMusicList() {
        // Puts the main track first, then each list entry's Music, skipping entries without one.
        ArrayList<Music> list = new ArrayList<>();
        if (mMusicObject != null) {
            list.add(mMusicObject);
        }
        for (SoundInfo info : mMusicList) {
            Music music = info.getMusic();
            if (music != null) {
                list.add(music);
            }
        }
        return list;
    }

    public void setMusicList(ArrayList<SoundInfo> list) {
        mMusicList.clear();
        if (list != null && list.size() > 0) {
            for (int index = 0; index < list.size(); index++) {
                SoundInfo info = list.get(index);
                mMusicList.add(info);
                setWavePoint(info);
            }
        }
    }

    public boolean isPresenceMusic() {
        // True when any audio source exists, including the main track alone.
        return mMusicObject != null || mMusicList.size() > 0 || mSoundList.size() > 0 || mAudioInfoList.size() > 0
                || mFictitiousCvList.size() > 0;
    }

    public void addSound(SoundInfo soundInfo, boolean save) {
        if (soundInfo == null) {
            return;
        }

        if (save) {
            onSaveStep(PROMPT_ADD, EditStaticCode.MODE_SOUND);
        }

        // Tags the sound with 33 before adding it; save only controls the undo step.
        soundInfo.setMode(33);
        mSoundList.add(soundInfo);
        onSaveDraft(EditStaticCode.MODE_SOUND, true);
    }

    private SoundInfo deleteSound(int index) {
        if (index >= 0 && index < mSoundList.size()) {
            onSaveStep(PROMPT_DELETE, EditStaticCode.MODE_SOUND);
            SoundInfo info = mSoundList.remove(index);
            onSaveDraft(EditStaticCode.MODE_SOUND, true);
            return info;
        }
        return null;
    }

    public ArrayList<SoundInfo> getSoundInfoList() {
        return mSoundList;
    }

    private void setSoundList(ArrayList<SoundInfo> list) {
        mSoundList.clear();
        if (list != null && list.size() > 0) {
            mSoundList.addAll(list);
        }
    }

    public void addFictitiousCv(SoundInfo soundInfo, boolean save) {
        if (soundInfo == null) {
            return;
        }

        if (save) {
            onSaveStep(PROMPT_ADD, EditStaticCode.MODE_FICTITIOUS_CV);
        }

        // Tags the sound with 300 before adding it.
        soundInfo.setMode(300);
        mFictitiousCvList.add(soundInfo);
        onSaveDraft(EditStaticCode.MODE_FICTITIOUS_CV, true);
    }

    public void replaceFictitiousCv(SoundInfo soundInfo, boolean save) {
        if (soundInfo == null) {
            return;
        }

        if (save) {
            onSaveStep(PROMPT_ADD, EditStaticCode.MODE_FICTITIOUS_CV);
        }

        // Replaces every entry with a matching id, since the loop does not stop at the first one;
        // the undo step is labelled as an add.
        soundInfo.setMode(300);
        for (int i = 0; i < mFictitiousCvList.size(); i++) {
            if (mFictitiousCvList.get(i).getId() == soundInfo.getId()) {
                mFictitiousCvList.set(i, soundInfo);
            }
        }
        onSaveDraft(EditStaticCode.MODE_FICTITIOUS_CV, true);
    }

    public void deleteFictitiousCv(SoundInfo soundInfo) {
        if (soundInfo == null) {
            return;
        }

        // Records the step and saves the draft under mode 300 (voice-over).
        onSaveStep(PROMPT_DELETE, EditStaticCode.MODE_FICTITIOUS_CV);
        // The undo step is recorded even when no id matches, but the draft is saved only after a
        // removal.
        for (int i = 0; i < mFictitiousCvList.size(); i++) {
            if (mFictitiousCvList.get(i).getId() == soundInfo.getId()) {
                mFictitiousCvList.remove(i);
                onSaveDraft(EditStaticCode.MODE_FICTITIOUS_CV, true);
                break;
            }
        }
    }

    private SoundInfo deleteFictitiousCv(int index) {
        // Also clears the CV flag on the first new-style word and the first template whose id
        // equals the removed sound's id.
        if (index >= 0 && index < mFictitiousCvList.size()) {
            onSaveStep(PROMPT_DELETE, EditStaticCode.MODE_FICTITIOUS_CV);
            SoundInfo info = mFictitiousCvList.remove(index);
            for (int i = 0; i < mWordNewList.size(); i++) {
                WordInfoExt wordInfo = mWordNewList.get(i);
                if (wordInfo.getId()==info.getId()) {
                    wordInfo.setCV(false);
                    break;
                }
            }
            for (int i = 0; i < mWordTemplateList.size(); i++) {
                WordTemplateInfo wordInfo = mWordTemplateList.get(i);
                if (wordInfo.getId()==info.getId()) {
                    wordInfo.setCv(false);
                    break;
                }
            }
            onSaveDraft(EditStaticCode.MODE_FICTITIOUS_CV, true);
            return info;
        }
        return null;
    }

    public ArrayList<SoundInfo> getFictitiousCvList() {
        return mFictitiousCvList;
    }

    private void setFictitiousCvList(ArrayList<SoundInfo> list) {
        mFictitiousCvList.clear();
        if (list != null && list.size() > 0) {
            mFictitiousCvList.addAll(list);
        }
    }

    /**
     * Clamps the value: 650 becomes 500 and -20 becomes 0.
     */
    public void setFactor(int factor) {
        // 0-500的值
        mFactor = Math.min(Math.max(factor, 0), MAX_FACTOR);
    }

    /**
     * 获取原声混音比例
     */
    public int getFactor() {
        // Mute wins: while muted this reports 0, but mFactor is kept for when mute is turned off.
        return mMute ? 0 : mFactor;
    }


    /**
     * 设置主音频
     */
    public void setMusicIndex(int index, String name) {
        mMusicIndex = index;
        mMusicName = name;
    }

    public int getMusicFactor() {
        // Mix factor of the main track, or 100 when there is none.
        return mMusicObject == null ? 100 : mMusicObject.getMixFactor();
    }

    public int getMusicIndex() {
        return mMusicIndex;
    }

    public void setMusicObject(Music music) {
        mMusicObject = music;
    }

    public String getMusicName() {
        return mMusicName;
    }

    public Music getMusicObject() {
        return mMusicObject;
    }

    /**
     * 设置mute
     */
    public void setMute(boolean mute) {
        mMute = mute;
    }

    /**
     * 是否静音
     *
     * @return true为静音
     */
    public boolean isMute() {
        return mMute;
    }

    public void setMute() {
        // Toggles the current mute flag.
        mMute = !mMute;
    }

    /**
     * 设置音调
     *
     * @param pitch 音调
     */
    public void setMusicPitch(float pitch) {
        mMusicPitch = pitch;
    }

    /**
     * 获取音调
     *
     * @return 音调
     */
    public float getMusicPitch() {
        return mMusicPitch;
    }

    /**
     * 设置的变声ID
     *
     * @param soundEffectId 变声ID
     */
    public void setSoundEffectId(int soundEffectId) {
        mSoundEffectId = soundEffectId;
    }

    /**
     * 获取变声的ID
     *
     * @return 变声ID
     */
    public int getSoundEffectId() {
        return mSoundEffectId;
    }


    private ArrayList<EffectInfo> getCloneEffects() {
        ArrayList<EffectInfo> list = new ArrayList<>();
        EffectInfo effectInfo;
        // Each effect goes through copy(), and its tag, when present, is cast to EffectsTag and
        // replaced by tag.copy(). Any other tag type would throw here.
        for (int i = 0; i < mEffectInfoList.size(); i++) {
            effectInfo = mEffectInfoList.get(i).copy();
            Object object = effectInfo.getTag();
            if (object != null) {
                EffectsTag tag = (EffectsTag) object;
                effectInfo.setTag(tag.copy());
            }
            list.add(effectInfo);
        }
        return list;
    }

    private ArrayList<SoundInfo> getCloneAudioInfos() {
        ArrayList<SoundInfo> list = new ArrayList<>();
        SoundInfo info;
        for (int i = 0; i < mAudioInfoList.size(); i++) {
            // Each recording goes through the SoundInfo copy constructor; the other audio clone
            // helpers follow the same pattern.
            info = new SoundInfo(mAudioInfoList.get(i));
            list.add(info);
        }
        return list;
    }

    private ArrayList<FilterInfo> getCloneFilterInfos() {
        ArrayList<FilterInfo> list = new ArrayList<>();
        for (int i = 0; i < mFilterList.size(); i++) {
            list.add(mFilterList.get(i).copy());
        }
        return list;
    }

    private ArrayList<CollageInfo> getCloneCollageInfos() {
        ArrayList<CollageInfo> list = new ArrayList<>();
        CollageInfo collageInfo;
        for (int i = 0; i < mCollageInfoList.size(); i++) {
            // The copied collage's media object is copied again and set back with a null second
            // argument.
            collageInfo = mCollageInfoList.get(i).copy();
            collageInfo.setMedia(collageInfo.getMediaObject().copy(), null);
            list.add(collageInfo);
        }
        return list;
    }

    private ArrayList getCloneMusicInfos() {
        ArrayList<SoundInfo> list = new ArrayList<>();
        SoundInfo info;
        for (int i = 0; i < mMusicList.size(); i++) {
            info = new SoundInfo(mMusicList.get(i));
            list.add(info);
        }
        return list;
    }

    private ArrayList<SoundInfo> getCloneSoundInfos() {
        ArrayList<SoundInfo> list = new ArrayList<>();
        SoundInfo info;
        for (int i = 0; i < mSoundList.size(); i++) {
            info = new SoundInfo(mSoundList.get(i));
            list.add(info);
        }
        return list;
    }

    private ArrayList getCloneCvMusicInfos() {
        ArrayList<SoundInfo> list = new ArrayList<>();
        SoundInfo info;
        for (int i = 0; i < mFictitiousCvList.size(); i++) {
            info = new SoundInfo(mFictitiousCvList.get(i));
            list.add(info);
        }
        return list;
    }

    /**
     * Builds the same list as getCloneCvMusicInfos; onSaveStep uses that one, and the restore
     * paths use this one.
     */
    private ArrayList getCloneFictitiousCv() {
        ArrayList<SoundInfo> list = new ArrayList<>();
        SoundInfo info;
        for (int i = 0; i < mFictitiousCvList.size(); i++) {
            info = new SoundInfo(mFictitiousCvList.get(i));
            list.add(info);
        }
        return list;
    }

    private ArrayList<GraffitiInfo> getCloneGraffitiInfos() {
        ArrayList<GraffitiInfo> list = new ArrayList<>();
        for (int i = 0; i < mGraffitiInfoList.size(); i++) {
            list.add(mGraffitiInfoList.get(i).copy());
        }
        return list;
    }

    private ArrayList getCloneMOInfs() {
        ArrayList<MOInfo> list = new ArrayList<>();
        for (int i = 0; i < mMOInfoList.size(); i++) {
            list.add(mMOInfoList.get(i).copy());
        }
        return list;
    }

    private ArrayList<WordInfo> getCloneWordInfos() {
        ArrayList<WordInfo> list = new ArrayList<>();
        for (int i = 0; i < mWordInfoList.size(); i++) {
            list.add(mWordInfoList.get(i).copy());
        }
        return list;
    }

    private ArrayList<WordTemplateInfo> getCloneWordTemplateInfos() {
        ArrayList<WordTemplateInfo> list = new ArrayList<>();
        for (int i = 0; i < mWordTemplateList.size(); i++) {
            list.add(mWordTemplateList.get(i).copy());
        }
        return list;
    }

    private ArrayList<WordInfoExt> getCloneWordNewInfos() {
        ArrayList<WordInfoExt> list = new ArrayList<>();
        for (int i = 0; i < mWordNewList.size(); i++) {
            list.add(mWordNewList.get(i).copy());
        }
        return list;
    }

    private ArrayList getCloneStickerInfos() {
        ArrayList<StickerInfo> list = new ArrayList<>();
        for (int i = 0; i < mStickerList.size(); i++) {
            list.add(mStickerList.get(i).copy());
        }
        return list;
    }

    private ArrayList getCloneCover() {
        ArrayList list = new ArrayList();
        list.add(mCoverInfo.copy());
        return list;
    }

    private ArrayList getCloneScene() {
        // Copies each scene from the listener and replaces an ExtSceneParam tag with its copy;
        // other tag types are left as the scene's copy() set them.
        List<Scene> mediaList = mListener.getSceneList();
        ArrayList<Scene> list = new ArrayList<>();
        Scene scene;
        for (int i = 0; i < mediaList.size(); i++) {
            scene = mediaList.get(i).copy();
            Object object = scene.getTag();
            if (object instanceof ExtSceneParam) {
                ExtSceneParam param = (ExtSceneParam) object;
                scene.setTag(param.copy());
            }
            list.add(scene);
        }
        return list;
    }

    private ArrayList<MediaObject> getCloneEnding() {
        // Returns an empty list rather than null when there is no ending, so restores can test its
        // size.
        ArrayList<MediaObject> list = new ArrayList<>();
        if (mEnding != null)
            list.add(mEnding.copy());
        return list;
    }

    private ArrayList<WordInfo> getCloneEndingText() {
        ArrayList<WordInfo> list = new ArrayList<>();
        if (mEndingText != null)
            list.add(mEndingText.copy());
        return list;
    }

    private ArrayList<CollageInfo> getCloneWatermark() {
        ArrayList<CollageInfo> list = new ArrayList<>();
        if (mWatermark != null)
            list.add(mWatermark.copy());
        return list;
    }

    public void addOffsetTime(int start, int end, int factor) {
        // Shifts items starting in [start, end) by factor. The second window is [0, 0), which
        // matches nothing.
        offsetTime(start, end, factor, 0, 0, 0);
    }

    /**
     * With save true, records a step labelled with the lite add string. Thumbnail loading then
     * starts for the new index and calls pipInvalidate when done. A warning toast appears at 5 or
     * more collages, or with more than one collage whose durations, converted through Utils.s2ms,
     * sum past the timeline: 6000 plus 5000 gives 11000 against a 10000 timeline.
     */
    public void addCollage(CollageInfo collageInfo, boolean save) {
        if (collageInfo != null) {
            if (save) {
                onSaveStep(mContext.getString(com.dalrivio.lite.R.string.add), EditStaticCode.MODE_PIP);
            }
            mCollageInfoList.add(collageInfo);
            ThumbNailPIPDownUtils.getInstance().addCollageInfo(
                    mContext, mCollageInfoList, mCollageInfoList.size() - 1,
                    () -> {
                        if (mListener != null) {
                            mListener.pipInvalidate();
                        }
                    });
            float duration = 0;
            for (CollageInfo info : mCollageInfoList) {
                duration += Utils.s2ms(info.getMediaObject().getDuration());
            }
            if (mCollageInfoList.size() >= 5
                    || (mCollageInfoList.size() > 1 && duration > mVideoDuration)) {
                Toast.makeText(mContext, mContext.getString(R.string.aaz), Toast.LENGTH_SHORT).show();
            }
            onSaveDraft(EditStaticCode.MODE_PIP, true);
        }
    }

    public void copyCollage(CollageInfo collageInfo) {
        // Runs the same count and duration check as addCollage but records no undo step and
        // requests no thumbnail.
        if (collageInfo != null) {
            mCollageInfoList.add(collageInfo);
            float duration = 0;
            for (CollageInfo info : mCollageInfoList) {
                duration += Utils.s2ms(info.getMediaObject().getDuration());
            }
            if (mCollageInfoList.size() >= 5
                    || (mCollageInfoList.size() > 1 && duration > mVideoDuration)) {
                Toast.makeText(mContext, mContext.getString(R.string.aaz), Toast.LENGTH_SHORT).show();
            }
            onSaveDraft(EditStaticCode.MODE_PIP, true);
        }
    }

    private void deleteCollage(int index, boolean save) {
        // save only controls the undo step; the draft is saved for any index inside the list.
        if (index >= 0 && index < mCollageInfoList.size()) {
            if (save) {
                onSaveStep(PROMPT_DELETE, EditStaticCode.MODE_PIP);
            }
            mCollageInfoList.remove(index);
            onSaveDraft(EditStaticCode.MODE_PIP, true);
        }
    }

    public void deleteCollage(CollageInfo collageInfo, boolean save) {
        for (int i = 0; i < mCollageInfoList.size(); i++) {
            if (mCollageInfoList.get(i).getId() == collageInfo.getId()) {
                deleteCollage(i, save);
                break;
            }
        }
    }

    /**
     * Looks up by id and returns null when none matches.
     */
    public CollageInfo getCollageInfos(int id) {
        for (int i = 0; i < mCollageInfoList.size(); i++) {
            if (mCollageInfoList.get(i).getId() == id) {
                return mCollageInfoList.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the position of the id, or -1.
     */
    public int getCollageInfoIndex(int id) {
        for (int i = 0; i < mCollageInfoList.size(); i++) {
            if (mCollageInfoList.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The argument is used as a list position, not an id.
     */
    public CollageInfo getCollageInfo(int id) {
        if (id >= 0 && id < mCollageInfoList.size()) {
            return mCollageInfoList.get(id);
        }
        return null;
    }

    private void setCollageList(ArrayList<CollageInfo> list) {
        // Skips null entries. For a non-empty list it requests thumbnails for the whole list with
        // -2 as the index and notifies the listener of a change; a null or empty list only clears.
        mCollageInfoList.clear();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CollageInfo info = list.get(i);
                if (info != null) {
                    mCollageInfoList.add(info);
                }
            }
            ThumbNailPIPDownUtils.getInstance().addCollageInfo(
                    mContext, mCollageInfoList, -2,
                    () -> {
                        if (mListener != null) {
                            mListener.pipInvalidate();
                        }
                    });
            if (mListener != null) {
                mListener.onChange(true);
            }
        }
    }

    public ArrayList<CollageInfo> getCollageList() {
        return mCollageInfoList;
    }

    /**
     * 调整详细的时间
     */
    public void offsetTime(int start, int end, int offset, int secondStart, int secondEnd, int secondOffset) {
        // Moves each item whose start falls in [start, end) by offset, or else, if it falls in
        // [secondStart, secondEnd), by secondOffset; an item in both windows gets only the first
        // shift. Captions, templates, new-style words and effects take the offset through
        // Utils.ms2s, while stickers and filters take it unconverted, and effect starts pass
        // through Utils.s2ms before the test. With start 0, end 5000 and offset 2000, a caption at
        // 3000 moves by ms2s(2000).
        WordInfo wordInfo;
        long time;
        int factor;
        for (int i = 0; i < mWordInfoList.size(); i++) {
            wordInfo = mWordInfoList.get(i);
            time = wordInfo.getStart();
            if (time >= start && time < end) {
                wordInfo.offset(Utils.ms2s(offset));
            } else if (time >= secondStart && time < secondEnd) {
                wordInfo.offset(Utils.ms2s(secondOffset));
            }
        }
        WordTemplateInfo wordTemplateInfo;
        for (int i = 0; i < mWordTemplateList.size(); i++) {
            wordTemplateInfo = mWordTemplateList.get(i);
            time = wordTemplateInfo.getStart();
            if (time >= start && time < end) {
                wordTemplateInfo.offset(Utils.ms2s(offset));
            } else if (time >= secondStart && time < secondEnd) {
                wordTemplateInfo.offset(Utils.ms2s(secondOffset));
            }
        }

        WordInfoExt wordNewInfo;
        for (int i = 0; i < mWordNewList.size(); i++) {
            wordNewInfo = mWordNewList.get(i);
            time = (long) wordNewInfo.getStart();
            if (time >= start && time < end) {
                wordNewInfo.offset(Utils.ms2s(offset));
            } else if (time >= secondStart && time < secondEnd) {
                wordNewInfo.offset(Utils.ms2s(secondOffset));
            }
        }
        StickerInfo stickerInfo;
        for (int i = 0; i < mStickerList.size(); i++) {
            stickerInfo = mStickerList.get(i);
            time = stickerInfo.getStart();
            if (time >= start && time < end) {
                factor = offset;
                stickerInfo.offset(factor);
            } else if (time >= secondStart && time < secondEnd) {
                factor = secondOffset;
                stickerInfo.offset(factor);
            }
        }
        EffectInfo effectInfo;
        float effectFactor;
        for (int i = 0; i < mEffectInfoList.size(); i++) {
            effectInfo = mEffectInfoList.get(i);
            int effectTime = Utils.s2ms(effectInfo.getStartTime());
            if (effectTime >= start && effectTime < end) {
                effectFactor = Utils.ms2s(offset);
                effectInfo.offset(effectFactor);
            } else if (effectTime >= secondStart && effectTime < secondEnd) {
                effectFactor = Utils.ms2s(secondOffset);
                effectInfo.offset(effectFactor);
            }
        }
        FilterInfo filterInfo;
        for (int i = 0; i < mFilterList.size(); i++) {
            filterInfo = mFilterList.get(i);
            time = filterInfo.getStartTime();
            if (time >= start && time < end) {
                factor = offset;
                filterInfo.offset(factor);
            } else if (time >= secondStart && time < secondEnd) {
                factor = secondOffset;
                filterInfo.offset(factor);
            }
        }

    }

    /**
     * 删除区间内的数据，并偏移另一区间内的数据
     */
    public void deleteOffsetTime(int deleteStart, int deleteEnd, int offsetStart, int offsetEnd, int offset) {
        // Removes items starting in [deleteStart, deleteEnd) and shifts those starting in
        // [offsetStart, offsetEnd) by offset, with the same unit handling as offsetTime. Each
        // removal is followed by i-- so the item that slides into the freed slot is still checked.
        for (int i = 0; i < mWordInfoList.size(); i++) {
            WordInfo info = mWordInfoList.get(i);
            long time = info.getStart();
            if (time >= deleteStart && time < deleteEnd) {
                mWordInfoList.remove(info);
                i--;
            } else if (time >= offsetStart && time < offsetEnd) {
                info.offset(Utils.ms2s(offset));
            }
        }
        for (int i = 0; i < mWordTemplateList.size(); i++) {
            WordTemplateInfo info = mWordTemplateList.get(i);
            long time = info.getStart();
            // Templates and new-style words bound to a scene identifier are never removed here,
            // though they can still be shifted by the else branch.
            if (TextUtils.isEmpty(info.getIdentifierScene()) && time >= deleteStart && time < deleteEnd) {
                mWordTemplateList.remove(info);
                i--;
            } else if (time >= offsetStart && time < offsetEnd) {
                info.offset(Utils.ms2s(offset));
            }
        }
        for (int i = 0; i < mWordNewList.size(); i++) {
            WordInfoExt info = mWordNewList.get(i);
            boolean empty = TextUtils.isEmpty(info.getIdentifierScene());
            long time = info.getStart();
            if (empty && time >= deleteStart && time < deleteEnd) {
                mWordNewList.remove(info);
                i--;
            } else if (time >= offsetStart && time < offsetEnd) {
                info.offset(Utils.ms2s(offset));
            }
        }
        for (int i = 0; i < mStickerList.size(); i++) {
            StickerInfo info = mStickerList.get(i);
            long time = info.getStart();
            if (time >= deleteStart && time < deleteEnd) {
                mStickerList.remove(info);
                i--;
            } else if (time >= offsetStart && time < offsetEnd) {
                info.offset(offset);
            }
        }
        for (int i = 0; i < mEffectInfoList.size(); i++) {
            EffectInfo info = mEffectInfoList.get(i);
            int time = Utils.s2ms(info.getStartTime());
            if (time >= deleteStart && time < deleteEnd) {
                mEffectInfoList.remove(info);
                i--;
            } else if (time >= offsetStart && time < offsetEnd) {
                info.offset(Utils.ms2s(offset));
            }
        }
        for (int i = 0; i < mFilterList.size(); i++) {
            FilterInfo info = mFilterList.get(i);
            int time = info.getStartTime();
            if (time >= deleteStart && time < deleteEnd) {
                mFilterList.remove(info);
                i--;
            } else if (time >= offsetStart && time < offsetEnd) {
                info.offset(offset);
            }
        }
    }

    /**
     * 当前时间轴列表
     */
    public ArrayList<TimeDataInfo> getAllTimeDataInfo() {
        // Builds new items in a fixed order: stickers, captions, templates, new-style words,
        // filters, effects, collages, masks, audio, doodles. Each call also starts icon loads for
        // stickers and decodes the doodle files.
        ArrayList<TimeDataInfo> list = new ArrayList<>();
        list.addAll(getStickerTimeData());
        list.addAll(getWordTimeData());
        list.addAll(getWordTemplateTimeData());
        list.addAll(getWordNewTimeData());
        list.addAll(getFilterTimeData());
        list.addAll(getEffectTimeData());
        list.addAll(getCollageTimeData());
        list.addAll(getMaskTimeData());
        list.addAll(getMusicTimeData());
        list.addAll(getGraffitiTimeData());
        return list;
    }

    public ArrayList<TimeDataInfo> getTimeData() {
        // Returns null for modes without a timeline, so callers need a null check. Text-sticker
        // mode lists captions, stickers, templates, then new-style words.
        if (mEditMode == EditStaticCode.MODE_EFFECT) {
            return getEffectTimeData();
        } else if (mEditMode == EditStaticCode.MODE_MASK) {
            return getMaskTimeData();
        } else if (mEditMode == EditStaticCode.MODE_DOODLE) {
            return getGraffitiTimeData();
        } else if (mEditMode == EditStaticCode.MODE_TEXT_STICKER) {
            ArrayList<TimeDataInfo> list = new ArrayList<>();
            list.addAll(getWordTimeData());
            list.addAll(getStickerTimeData());
            list.addAll(getWordTemplateTimeData());
            list.addAll(getWordNewTimeData());
            return list;
        } else if (mEditMode == EditStaticCode.MODE_PIP) {
            return getCollageTimeData();
        } else if (mEditMode == EditStaticCode.MODE_AUDIO) {
            return getMusicTimeData();
        } else if (mEditMode == EditStaticCode.MODE_FILTER) {
            return getFilterTimeData();
        }
        return null;
    }

    public ArrayList<TimeDataInfo> getFilterTimeData() {
        TimeDataInfo info;
        ArrayList<TimeDataInfo> dataList = new ArrayList<>();
        Object data;
        // Adjust entries, which have no lookup config, are numbered in order of appearance among
        // adjust entries: for adjust, lookup, adjust the labels are n5 plus 1, the filter's name,
        // and n5 plus 2. Position i is the index into mFilterList for both kinds, and
        // deleteFilterInfo(int) uses it.
        int count = 0;
        int size = mFilterList.size();
        for (int i = 0; i < size; i++) {
            data = mFilterList.get(i);
            if (((FilterInfo) data).getLookupConfig() == null) {
                count++;
                info = new TimeDataFilter(mContext, (FilterInfo) data, EditValueUtils.COLOR_ADJUST,
                        mContext.getString(R.string.n5) + count, i, 35);
                info.setListener(new TimeDataListener<FilterInfo>() {
                    @Override
                    public int getCurrentPosition() {
                        return mListener.getCurrentTime();
                    }

                    @Override
                    public VirtualVideo getVideo() {
                        return mListener.getEditorVideo();
                    }

                    @Override
                    public VirtualVideoView getVideoView() {
                        return mListener.getEditor();
                    }

                    @Override
                    public void onDelete(int pos) {
                        // The player update after a delete goes through judgeFresh(7) directly, so
                        // fresh's listener refresh and seek are not triggered.
                        deleteFilterInfo(pos);
                        judgeFresh(7);
                    }

                    @Override
                    public void onAdd(FilterInfo filterInfo, boolean save) {
                        // Adding records a step through addFilterInfo and then selects the new
                        // item by its id.
                        addFilterInfo(filterInfo);
                        mListener.onSelectData(filterInfo.getId());
                    }
                });
            } else {
                info = new TimeDataFilter(mContext, (FilterInfo) data,
                        EditValueUtils.COLOR_FILTER, ((FilterInfo) data).getName(), i,
                        7);
                info.setListener(new TimeDataListener<FilterInfo>() {
                    @Override
                    public int getCurrentPosition() {
                        return mListener.getCurrentTime();
                    }

                    @Override
                    public VirtualVideo getVideo() {
                        return mListener.getEditorVideo();
                    }

                    @Override
                    public VirtualVideoView getVideoView() {
                        return mListener.getEditor();
                    }

                    @Override
                    public void onDelete(int pos) {
                        deleteFilterInfo(pos);
                        judgeFresh(7);
                    }

                    @Override
                    public void onAdd(FilterInfo filterInfo, boolean save) {
                        addFilterInfo(filterInfo);
                        mListener.onSelectData(filterInfo.getId());
                    }
                });
            }
            dataList.add(info);
        }
        return dataList;
    }

    public ArrayList<TimeDataInfo> getCollageTimeData() {
        TimeDataInfo info;
        ArrayList<TimeDataInfo> dataList = new ArrayList<>();
        Object data;
        int size = mCollageInfoList.size();
        for (int i = 0; i < size; i++) {
            data = mCollageInfoList.get(i);
            info = new TimeDataCollage(mContext, (CollageInfo) data, i);
            // Delete and add both record undo steps; add passes true to addCollage whatever the
            // callback's flag says.
            info.setListener(new TimeDataListener<CollageInfo>() {
                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public void onDelete(int pos) {
                    deleteCollage(pos, true);
                }

                @Override
                public void onAdd(CollageInfo collage, boolean save) {
                    addCollage(collage, true);
                    mListener.onSelectData(collage.getId());
                }
            });
            dataList.add(info);
        }
        return dataList;
    }

    public ArrayList<TimeDataInfo> getGraffitiTimeData() {
        TimeDataInfo info;
        ArrayList<TimeDataInfo> dataList = new ArrayList<>();
        Object data;
        Bitmap bitmap;
        int size = mGraffitiInfoList.size();
        for (int i = 0; i < size; i++) {
            data = mGraffitiInfoList.get(i);
            // Decodes each doodle's image file on the calling thread.
            bitmap = BitmapFactory.decodeFile(((GraffitiInfo) data).getPath());
            info = new TimeDataGraffiti(mContext, (GraffitiInfo) data, bitmap, i);
            info.setListener(new TimeDataListener<GraffitiInfo>() {
                @Override
                public int getCurrentPosition() {
                    // These items always report position 0 instead of the player's current time.
                    return 0;
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public void onDelete(int pos) {
                    // Removes the doodle from the player and redraws before dropping it from the
                    // list, because deleteGraffiti changes only the list.
                    GraffitiInfo graffitiInfo = getGraffiti(pos);
                    mListener.getEditorVideo().deleteSubtitleObject(graffitiInfo.getLiteObject());
                    mListener.getEditor().refresh();
                    deleteGraffiti(pos);
                }

                @Override
                public void onAdd(GraffitiInfo info, boolean save) {
                    addGraffiti(info);
                    mListener.onSelectData(info.getId());
                }
            });
            dataList.add(info);
        }
        return dataList;
    }

    public ArrayList<TimeDataInfo> getMaskTimeData() {
        TimeDataInfo info;
        ArrayList<TimeDataInfo> dataList = new ArrayList<>();
        Object data;

        String name;
        int size = mMOInfoList.size();
        for (int i = 0; i < size; i++) {
            data = mMOInfoList.get(i);
            // The label is the mask's name, or the ob string when the name is empty, followed by
            // the index: a mask named Blur at position 2 shows as Blur2.
            name = TextUtils.isEmpty(((MOInfo) data).getName()) ? mContext.getString(R.string.ob) : ((MOInfo) data).getName();
            info = new TimeDataMOInfo(mContext, (MOInfo) data, name + i, i, ((MOInfo) data).getmType());
            info.setListener(new TimeDataListener<MOInfo>() {
                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public void onDelete(int pos) {
                    MOInfo moInfo = getMOInfo(pos);
                    // The mask object is removed and the preview redrawn before the list entry
                    // goes.
                    moInfo.getObject().remove();
                    mListener.getEditor().refresh();
                    deleteMask(pos);
                }

                @Override
                public void onAdd(MOInfo info, boolean save) {
                    addMack(info);
                    mListener.onSelectData(info.getId());
                }
            });
            dataList.add(info);
        }
        return dataList;
    }

    public ArrayList<TimeDataInfo> getMusicTimeData() {
        TimeDataInfo info;
        ArrayList<TimeDataInfo> dataList = new ArrayList<>();
        Object obj;
        // Lists four groups in order, tagged 32, 33, 34 and 300: music, sounds, recordings, then
        // mFictitiousCvList. Positions restart at 0 in each group and index that group's own list,
        // which its delete callback uses.
        int size = mMusicList.size();
        for (int i = 0; i < size; i++) {
            obj = mMusicList.get(i);
            info = new TimeDataAudio(mContext, (SoundInfo) obj, 32,
                    i);
            info.setListener(new TimeDataListener<SoundInfo>() {
                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public void onDelete(int pos) {
                    // Deletes by position in mMusicList, then asks the listener to refresh with
                    // false.
                    deleteMusic(pos);
                    mListener.onRefresh(false);
                }

                @Override
                public void onAdd(SoundInfo soundInfo, boolean save) {
                    addMusic(soundInfo, save);
                    fresh(4, mListener.getCurrentTime());
                    mListener.onSelectData(soundInfo.getId());
                }
            });
            dataList.add(info);
        }
        size = mSoundList.size();
        for (int i = 0; i < size; i++) {
            obj = mSoundList.get(i);
            info = new TimeDataAudio(mContext, (SoundInfo) obj, 33,
                    i);
            info.setListener(new TimeDataListener<SoundInfo>() {
                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public void onDelete(int pos) {
                    deleteSound(pos);
                    mListener.onRefresh(false);
                }

                @Override
                public void onAdd(SoundInfo sound, boolean save) {
                    addSound(sound, save);
                    fresh(4, mListener.getCurrentTime());
                    mListener.onSelectData(sound.getId());
                }
            });
            dataList.add(info);

        }
        size = mAudioInfoList.size();
        for (int i = 0; i < size; i++) {
            obj = mAudioInfoList.get(i);
            info = new TimeDataAudio(mContext, (SoundInfo) obj, 34,
                    i);
            info.setListener(new TimeDataListener<SoundInfo>() {
                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public void onDelete(int pos) {
                    deleteAudio(pos);
                    mListener.onRefresh(false);
                }

                @Override
                public void onAdd(SoundInfo audio, boolean save) {
                    addAudio(audio, save);
                    fresh(4, mListener.getCurrentTime());
                    mListener.onSelectData(audio.getId());
                }
            });
            dataList.add(info);

        }
        size = mFictitiousCvList.size();
        for (int i = 0; i < size; i++) {
            obj = mFictitiousCvList.get(i);
            info = new TimeDataAudio(mContext, (SoundInfo) obj, 300,
                    i);
            info.setListener(new TimeDataListener<SoundInfo>() {
                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public void onDelete(int pos) {
                    deleteFictitiousCv(pos);
                    // This group calls fresh with 300 on delete, before the listener refresh.
                    fresh(300, mListener.getCurrentTime());
                    mListener.onRefresh(false);
                }

                @Override
                public void onAdd(SoundInfo audio, boolean save) {
                    addFictitiousCv(audio, save);
                    fresh(300, mListener.getCurrentTime());
                    mListener.onSelectData(audio.getId());
                }
            });
            dataList.add(info);

        }
        return dataList;
    }

    public ArrayList<TimeDataInfo> getEffectTimeData() {
        TimeDataInfo info;
        ArrayList<TimeDataInfo> dataList = new ArrayList<>();
        EffectInfo effectInfo;
        // On add, the selected id comes from the effect's EffectsTag; an effect without a tag is
        // added but nothing is selected.
        int size = mEffectInfoList.size();
        for (int i = 0; i < size; i++) {
            effectInfo = mEffectInfoList.get(i);
            info = new TimeDataEffect(mContext, effectInfo, i);
            info.setListener(new TimeDataListener<EffectInfo>() {
                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public void onDelete(int pos) {
                    deleteEffect(pos);
                    // A delete updates the player through judgeFresh(6) without fresh's listener
                    // refresh or seek.
                    judgeFresh(6);
                }

                @Override
                public void onAdd(EffectInfo effectInfo, boolean save) {
                    addEffect(effectInfo, save);
                    fresh(6, mListener.getCurrentTime());
                    EffectsTag tag = (EffectsTag) effectInfo.getTag();
                    if (tag != null) {
                        mListener.onSelectData(tag.getNId());
                    }
                }
            });
            dataList.add(info);
        }
        return dataList;
    }

    public ArrayList<TimeDataInfo> getStickerTimeData() {
        TimeDataInfo info;
        ArrayList<TimeDataInfo> dataList = new ArrayList<>();
        StickerInfo stickerInfo;
        int size = mStickerList.size();
        for (int i = 0; i < size; i++) {
            stickerInfo = mStickerList.get(i);
            info = new TimeDataSticker(mContext, stickerInfo, i);
            // Each item gets the container's current size.
            FrameLayout layout = mListener.getContainer();
            ((TimeDataSticker) info).setVirtualVideo(layout.getWidth(), layout.getHeight());
            info.setListener(new TimeDataListener<StickerInfo>() {
                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public void onDelete(int pos) {
                    // Removes the sticker's lite objects from the player, as
                    // deleteSticker(StickerInfo) expects of its callers, then redraws and deletes
                    // with an undo step.
                    StickerInfo stickerInfo = getStickerInfo(pos);
                    if (stickerInfo != null) {
                        stickerInfo.removeListLiteObject(mListener.getEditorVideo());
                    }
                    mListener.getEditor().refresh();
                    deleteSticker(pos);
                }

                @Override
                public void onAdd(StickerInfo info, boolean save) {
                    addSticker(info, save);
                    mListener.onSelectData(info.getId());
                }
            });
            // The icon loads asynchronously and fills in this item's bitmap later.
            getBitmap(stickerInfo.getIcon(), info);
            dataList.add(info);
        }
        return dataList;
    }

    public ArrayList<TimeDataInfo> getWordNewTimeData() {
        TimeDataInfo info;
        ArrayList<TimeDataInfo> dataList = new ArrayList<>();
        WordInfoExt extInfo;
        int size = mWordNewList.size();
        for (int i = 0; i < size; i++) {
            extInfo = mWordNewList.get(i);
            info = new TimeDataExtWord(mContext, extInfo, i);
            FrameLayout layout = mListener.getContainer();
            ((TimeDataExtWord) info).setWidthHeight(layout.getWidth(), layout.getHeight());
            info.setListener(new TimeDataListener<WordInfoExt>() {
                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public void onDelete(int pos) {
                    // The caption's lite objects leave the player and the preview is redrawn
                    // before the undo-recorded delete.
                    WordInfoExt extInfo = getWordNewInfo(pos);
                    extInfo.getCaption().removeListLiteObject();
                    mListener.getEditor().refresh();
                    deleteWordNewInfo(pos);
                }

                @Override
                public void onAdd(WordInfoExt info, boolean save) {
                    addWordNewInfo(info, save);
                    mListener.onSelectData(info.getId());
                }
            });
            dataList.add(info);
        }
        return dataList;
    }

    public ArrayList<TimeDataInfo> getWordTemplateTimeData() {
        TimeDataInfo info;
        ArrayList<TimeDataInfo> dataList = new ArrayList<>();
        WordTemplateInfo extInfo;
        int size = mWordTemplateList.size();
        for (int i = 0; i < size; i++) {
            extInfo = mWordTemplateList.get(i);
            info = new TimeDataWordTemplate(mContext, extInfo, i);
            FrameLayout layout = mListener.getContainer();
            ((TimeDataWordTemplate) info).setWidthHeight(layout.getWidth(), layout.getHeight());
            info.setListener(new TimeDataListener<WordTemplateInfo>() {
                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public void onDelete(int pos) {
                    // Deletion goes through the object-based deleteWordTemplateInfo, which matches
                    // by id and records the step.
                    WordTemplateInfo extInfo = getWordTemplateInfo(pos);
                    extInfo.getCaption().removeListLiteObject();
                    mListener.getEditor().refresh();
                    deleteWordTemplateInfo(extInfo);
                }

                @Override
                public void onAdd(WordTemplateInfo info, boolean save) {
                    addWordTemplateInfo(info, save);
                    mListener.onSelectData(info.getId());
                }
            });
            dataList.add(info);
        }
        return dataList;
    }

    public ArrayList<TimeDataInfo> getWordTimeData() {
        TimeDataInfo info;
        ArrayList<TimeDataInfo> dataList = new ArrayList<>();
        WordInfo wordInfo;
        String label;
        int size = mWordInfoList.size();
        for (int i = 0; i < size; i++) {
            wordInfo = mWordInfoList.get(i);
            // The label is the caption text, or the a9p string when the text is empty.
            label = TextUtils.isEmpty(wordInfo.getInputText()) ? mContext.getString(R.string.a9p) : wordInfo.getInputText();
            info = new TimeDataWord(mContext, wordInfo, label, i);
            FrameLayout layout = mListener.getContainer();
            ((TimeDataWord) info).setWidthHeight(layout.getWidth(), layout.getHeight());
            info.setListener(new TimeDataListener<WordInfo>() {
                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public void onDelete(int pos) {
                    WordInfo wordInfo = getWordInfo(pos);
                    // The caption leaves edit mode with false and is removed from the player, and
                    // the preview is redrawn, before the list entry is deleted.
                    wordInfo.getCaptionObject().quitEditCaptionMode(false);
                    wordInfo.getCaptionObject().removeCaption();
                    mListener.getEditor().refresh();
                    deleteWordInfo(pos);
                }

                @Override
                public void onAdd(WordInfo info, boolean save) {
                    addWordInfo(info);
                    mListener.onSelectData(info.getId());
                }
            });
            dataList.add(info);
        }
        return dataList;
    }

    /**
     * Swaps the live state with the snapshot in info: the current data for the same mode is cloned
     * into saveList, the stored lists are applied and the player is updated where this class can
     * do it, and a new UndoInfo carrying the clones is returned so the opposite step can be
     * replayed. Returns null when info or the listener is missing. The dialog text joins the undo
     * or redo label, the mode name and the step name with tabs.
     */
    @Override
    public UndoInfo onUndoReduction(boolean isUndo, UndoInfo info, boolean cancel) {
        if (info == null || mListener == null) {
            return null;
        }
        StringBuilder nameStr = new StringBuilder();
        if (isUndo) {
            nameStr.append(mContext.getString(R.string.pf));
        } else {
            nameStr.append(mContext.getString(R.string.pc));
        }

        // Tells the listener with UNDO_NONE and true that a restore is starting, before any data
        // changes.
        mListener.onUndoReduction(UNDO_NONE, true);
        VirtualVideo video = mListener.getEditorVideo();
        VirtualVideoView preview = mListener.getEditor();
        int mode = info.getMode();
        // Modes that never set type keep UNDO_BUILD_ALL.
        int type = UNDO_BUILD_ALL;
        ArrayList saveList = new ArrayList();
        if (EditStaticCode.MODE_SWITCH_SPINDLE == mode || EditStaticCode.MODE_SWITCH_PIP == mode) {
            if (EditStaticCode.MODE_SWITCH_PIP == mode) {
                nameStr.append("\t")
                        .append(mContext.getString(R.string.a3y));
            } else {
                nameStr.append("\t")
                        .append(mContext.getString(R.string.om));
            }
            saveList.add(getCloneScene());
            saveList.add(getCloneWordInfos());
            saveList.add(getCloneStickerInfos());
            saveList.add(getCloneEffects());
            saveList.add(getCloneFilterInfos());
            saveList.add(getCloneCollageInfos());
            saveList.add(getCloneWordTemplateInfos());
            saveList.add(getCloneWordNewInfos());
            ArrayList list = info.getList();
            // Casts follow the layout onSaveStep builds for the switch modes.
            ArrayList<Scene> its = (ArrayList<Scene>) list.get(0);
            ArrayList<WordInfo> items = (ArrayList<WordInfo>) list.get(1);
            ArrayList<StickerInfo> sickers = (ArrayList<StickerInfo>) list.get(2);
            ArrayList<EffectInfo> effectInfos = (ArrayList<EffectInfo>) list.get(3);
            ArrayList<FilterInfo> filterInfos = (ArrayList<FilterInfo>) list.get(4);
            ArrayList<CollageInfo> collageInfos = (ArrayList<CollageInfo>) list.get(5);
            ArrayList<WordTemplateInfo> templates = (ArrayList<WordTemplateInfo>) list.get(6);
            ArrayList<WordInfoExt> libs = (ArrayList<WordInfoExt>) list.get(7);
            mListener.setSceneList(its);
            // Captions are removed from the player while they are still in the old list, because
            // after setWordList those objects are no longer reachable here; the restored ones are
            // attached afterwards.
            for (WordInfo wordInfo : mWordInfoList) {
                wordInfo.getCaptionObject().quitEditCaptionMode(false);
                wordInfo.getCaptionObject().removeCaption();
            }
            setWordList(items);
            for (WordInfo wordInfo : mWordInfoList) {
                try {
                    wordInfo.getCaptionObject().setVirtualVideo(video, preview);
                    wordInfo.getCaptionObject().quitEditCaptionMode(true);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
            // Stickers follow the same order: their lite objects are removed before the list swap,
            // and the new list is exported.
            for (StickerInfo info1 : mStickerList) {
                info1.removeListLiteObject(video);
            }
            setStickerList(sickers);
            new StickerExportHandler(mContext, getStickerInfo(),
                    mListener.getContainer().getWidth(), mListener.getContainer().getHeight())
                    .export(video);
            setEffectList(effectInfos);
            setFilterList(filterInfos);
            setCollageList(collageInfos);
            setWordTemplateList(templates);
            setWordNewList(libs);
        } else if (EditStaticCode.MODE_FREEZE == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(R.string.a3y));
            saveList.add(getCloneScene());
            saveList.add(getCloneEffects());
            ArrayList list = info.getList();
            // Only scenes and effects are swapped for a freeze step, so the rest stays as it is.
            ArrayList<Scene> scene = (ArrayList<Scene>) list.get(0);
            ArrayList<EffectInfo> effectInfos = (ArrayList<EffectInfo>) list.get(1);
            mListener.setSceneList(scene);
            setEffectList(effectInfos);
        } else if (EditStaticCode.MODE_MEDIA == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(R.string.a3y));
            saveList.add(getCloneScene());
            saveList.add(getCloneWordInfos());
            saveList.add(getCloneStickerInfos());
            saveList.add(getCloneEffects());
            saveList.add(getCloneFilterInfos());
            saveList.add(getCloneWordTemplateInfos());
            saveList.add(getCloneWordNewInfos());
            ArrayList list = info.getList();
            // Layout as onSaveStep builds it for MODE_MEDIA, with templates at 5 and new-style
            // words at 6.
            ArrayList<Scene> scene = (ArrayList<Scene>) list.get(0);
            ArrayList<WordInfo> items = (ArrayList<WordInfo>) list.get(1);
            ArrayList<StickerInfo> sickers = (ArrayList<StickerInfo>) list.get(2);
            ArrayList<EffectInfo> effectInfos = (ArrayList<EffectInfo>) list.get(3);
            ArrayList<FilterInfo> filterInfos = (ArrayList<FilterInfo>) list.get(4);
            ArrayList<WordTemplateInfo> templates = (ArrayList<WordTemplateInfo>) list.get(5);
            ArrayList<WordInfoExt> libs = (ArrayList<WordInfoExt>) list.get(6);
            mListener.setSceneList(scene);
            for (WordInfo wordInfo : mWordInfoList) {
                wordInfo.getCaptionObject().quitEditCaptionMode(false);
                wordInfo.getCaptionObject().removeCaption();
            }
            setWordList(items);
            for (WordInfo wordInfo : mWordInfoList) {
                try {
                    wordInfo.getCaptionObject().setVirtualVideo(video, preview);
                    wordInfo.getCaptionObject().quitEditCaptionMode(true);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
            for (StickerInfo info1 : mStickerList) {
                info1.removeListLiteObject(video);
            }
            setStickerList(sickers);
            new StickerExportHandler(mContext, getStickerInfo(),
                    mListener.getContainer().getWidth(), mListener.getContainer().getHeight())
                    .export(video);
            setEffectList(effectInfos);
            setFilterList(filterInfos);
            setWordTemplateList(templates);
            setWordNewList(libs);
        } else if (EditStaticCode.MODE_SPINDLE == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(R.string.a3y));
            // The snapshot is a flat scene list, so addAll keeps that flat shape for the returned
            // step.
            saveList.addAll(getCloneScene());
            mListener.setSceneList((ArrayList<Scene>) info.getList());
        } else if (EditStaticCode.MODE_TEXT == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(com.dalrivio.lite.R.string.edit_menu_text));
            saveList.addAll(getCloneWordInfos());
            for (WordInfo wordInfo : mWordInfoList) {
                wordInfo.getCaptionObject().quitEditCaptionMode(false);
                wordInfo.getCaptionObject().removeCaption();
            }
            setWordList((ArrayList<WordInfo>) info.getList());
            for (WordInfo wordInfo : mWordInfoList) {
                try {
                    wordInfo.getCaptionObject().setVirtualVideo(video, preview);
                    wordInfo.getCaptionObject().quitEditCaptionMode(true);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
            // The player already holds the restored captions, so no rebuild is requested.
            type = UNDO_NONE;

        } else if (EditStaticCode.MODE_TEXT_NEW == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(com.dalrivio.lite.R.string.edit_menu_text));
            saveList.addAll(getCloneWordNewInfos());
            for (WordInfoExt wordInfo : mWordNewList) {
                // New-style word and template lite objects are removed before the swap, and the
                // restored entries are refreshed after it.
                wordInfo.getCaption().removeListLiteObject();
            }
            setWordNewList((ArrayList<WordInfoExt>) info.getList());
            for (WordInfoExt wordInfo : mWordNewList) {
                wordInfo.refresh(false);
            }
            type = UNDO_NONE;
        } else if (EditStaticCode.MODE_TEXT_TEMPLATE == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(R.string.p2));
            saveList.addAll(getCloneWordTemplateInfos());
            for (WordTemplateInfo wordInfo : mWordTemplateList) {
                wordInfo.getCaption().removeListLiteObject();
            }
            setWordTemplateList((ArrayList<WordTemplateInfo>) info.getList());
            for (WordTemplateInfo wordInfo : mWordTemplateList) {
                wordInfo.refresh();
            }
            type = UNDO_NONE;

        } else if (EditStaticCode.MODE_STICKER == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(R.string.p1));
            saveList.addAll(getCloneStickerInfos());
            // Stickers are removed from the player, swapped and exported again, so no rebuild is
            // needed.
            for (StickerInfo info1 : mStickerList) {
                info1.removeListLiteObject(video);
            }
            setStickerList((ArrayList<StickerInfo>) info.getList());
            new StickerExportHandler(mContext, getStickerInfo(),
                    mListener.getContainer().getWidth(), mListener.getContainer().getHeight())
                    .export(video);
            type = UNDO_NONE;

        } else if (EditStaticCode.MODE_MUSIC == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(R.string.oc));
            saveList.addAll(getCloneMusicInfos());
            // Audio lists are only swapped here, with setMusicList restarting waveform tasks where
            // points are missing; the listener rebuilds audio.
            setMusicList((ArrayList<SoundInfo>) info.getList());
            type = UNDO_BUILD_AUDIO;

        } else if (EditStaticCode.MODE_SOUND == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(R.string.ow));
            saveList.addAll(getCloneSoundInfos());
            setSoundList((ArrayList<SoundInfo>) info.getList());
            type = UNDO_BUILD_AUDIO;

        } else if (EditStaticCode.MODE_FICTITIOUS_CV == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(R.string.ahp));
            saveList.addAll(getCloneFictitiousCv());
            setFictitiousCvList((ArrayList<SoundInfo>) info.getList());
            type = UNDO_BUILD_AUDIO;
        } else if (EditStaticCode.MODE_RECORDING == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(R.string.nc));
            saveList.addAll(getCloneAudioInfos());
            setAudioList((ArrayList<SoundInfo>) info.getList());
            type = UNDO_BUILD_AUDIO;
        } else if (EditStaticCode.MODE_EFFECT == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(R.string.nu));
            saveList.addAll(getCloneEffects());
            // Effects and filters reload the shared effect chain right after the swap.
            setEffectList((ArrayList<EffectInfo>) info.getList());
            video.clearEffects(preview);
            DataManager.loadEffects(video, getEffectAndFilter());
            video.updateEffects(preview);
            type = UNDO_NONE;

        } else if (EditStaticCode.MODE_FILTER == mode || EditStaticCode.MODE_ADJUST == mode) {
            nameStr.append("\t");
            if (EditStaticCode.MODE_ADJUST == mode) {
                nameStr.append(mContext.getString(R.string.n5));
            } else {
                nameStr.append(mContext.getString(R.string.ny));
            }
            saveList.addAll(getCloneFilterInfos());
            setFilterList((ArrayList<FilterInfo>) info.getList());
            video.clearEffects(preview);
            DataManager.loadEffects(video, getEffectAndFilter());
            video.updateEffects(preview);
            type = UNDO_NONE;

        } else if (EditStaticCode.MODE_PIP == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(R.string.om));
            saveList.addAll(getCloneCollageInfos());
            // Old collages are removed from the player, the list is replaced, and the new collages
            // are synced in.
            DataManager.removeCollage(mListener.getEditorVideo(), mCollageInfoList);
            setCollageList((ArrayList<CollageInfo>) info.getList());
            DataManager.updateCollage(mListener.getEditorVideo(), mCollageInfoList);
            type = UNDO_NONE;

        } else if (EditStaticCode.MODE_DOODLE == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(com.dalrivio.lite.R.string.edit_menu_doodle));
            saveList.addAll(getCloneGraffitiInfos());
            // Doodles are deleted from the player before the swap and the restored ones are added
            // after.
            for (GraffitiInfo info1 : mGraffitiInfoList) {
                video.deleteSubtitleObject(info1.getLiteObject());
            }
            setGraffitiList((ArrayList<GraffitiInfo>) info.getList());
            for (GraffitiInfo info1 : mGraffitiInfoList) {
                video.updateSubtitleObject(info1.getLiteObject());
            }
            type = UNDO_NONE;

        } else if (EditStaticCode.MODE_MASK == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(R.string.ob));
            saveList.addAll(getCloneMOInfs());
            // Mask objects are removed, and the restored masks are attached and leave edit mode
            // like captions.
            for (MOInfo info1 : mMOInfoList) {
                info1.getObject().remove();
            }
            setMaskList((ArrayList<MOInfo>) info.getList());
            for (MOInfo info1 : mMOInfoList) {
                try {
                    info1.getObject().setVirtualVideo(video, preview);
                    info1.getObject().quitEditCaptionMode(true);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
            type = UNDO_NONE;

        } else if (EditStaticCode.MODE_ENDING == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(com.dalrivio.lite.R.string.edit_menu_ending));
            saveList.add(getCloneEnding());
            saveList.add(getCloneWordInfos());
            saveList.add(getCloneStickerInfos());
            saveList.add(getCloneEffects());
            saveList.add(getCloneFilterInfos());
            saveList.add(getCloneCollageInfos());
            saveList.add(getCloneMOInfs());
            saveList.add(getCloneSoundInfos());
            saveList.add(getCloneAudioInfos());
            saveList.add(getCloneMusicInfos());
            saveList.add(getCloneWordTemplateInfos());
            saveList.add(getCloneWordNewInfos());
            ArrayList list = info.getList();
            // Restores only when the snapshot holds all 12 entries, in the order onSaveStep stores
            // them: sounds at 7, recordings at 8, music at 9.
            if (list.size() >= 12) {
                ArrayList<MediaObject> ending = (ArrayList<MediaObject>) list.get(0);
                ArrayList<WordInfo> items = (ArrayList<WordInfo>) list.get(1);
                ArrayList<StickerInfo> sickers = (ArrayList<StickerInfo>) list.get(2);
                ArrayList<EffectInfo> effectInfos = (ArrayList<EffectInfo>) list.get(3);
                ArrayList<FilterInfo> filterInfos = (ArrayList<FilterInfo>) list.get(4);
                ArrayList<CollageInfo> collageInfos = (ArrayList<CollageInfo>) list.get(5);
                ArrayList<MOInfo> moInfos = (ArrayList<MOInfo>) list.get(6);
                ArrayList<SoundInfo> musicInfo = (ArrayList<SoundInfo>) list.get(7);
                ArrayList<SoundInfo> audioInfos = (ArrayList<SoundInfo>) list.get(8);
                ArrayList<SoundInfo> musics = (ArrayList<SoundInfo>) list.get(9);
                ArrayList<WordTemplateInfo> templates = (ArrayList<WordTemplateInfo>) list.get(10);
                ArrayList<WordInfoExt> wordNews = (ArrayList<WordInfoExt>) list.get(11);
                setWordList(items);
                setStickerList(sickers);
                setEffectList(effectInfos);
                setFilterList(filterInfos);
                setMaskList(moInfos);
                setCollageList(collageInfos);
                setSoundList(musicInfo);
                setAudioList(audioInfos);
                setMusicList(musics);
                setWordTemplateList(templates);
                setWordNewList(wordNews);
                List<Scene> scene = mListener.getSceneList();
                // The ending is taken to be the last scene. An existing ending is removed from the
                // end, and the restored clip, if any, is appended as a new scene.
                if (mEnding != null) {
                    scene.remove(scene.size() - 1);
                }
                if (ending != null && ending.size() > 0) {
                    mEnding = ending.get(0);
                    scene.add(VirtualVideo.createScene()
                            .addMedia(mEnding));
                } else {
                    mEnding = null;
                }
                mListener.setSceneList(new ArrayList(scene));
            }
        } else if (EditStaticCode.MODE_ENDING_TEXT == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(com.dalrivio.lite.R.string.edit_menu_ending));
            saveList.addAll(getCloneEndingText());
            ArrayList list = info.getList();
            if (list.size() > 0) {
                // Only the input text is restored, into the existing mEndingText object, which
                // therefore has to exist.
                mEndingText.setInputText(((WordInfo) list.get(0)).getInputText());
            } else {
                mEndingText.setInputText(null);
            }

        } else if (EditStaticCode.MODE_WATERMARK == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(R.string.p9));
            saveList.addAll(getCloneWatermark());
            // The current watermark leaves the player, the snapshot entry takes its place and is
            // stretched over the timeline, and then it is inserted again.
            DataManager.removeWatermark(mListener.getEditorVideo(), mWatermark);
            ArrayList list = info.getList();
            if (list != null && list.size() > 0) {
                mWatermark = (CollageInfo) list.get(0);
            } else {
                mWatermark = null;
            }
            if (mWatermark != null) {
                mWatermark.fixMediaLine(0, Utils.ms2s(mVideoDuration));
                DataManager.insertWatermark(mListener.getEditorVideo(), mWatermark);
            }
            type = UNDO_NONE;

        } else if (EditStaticCode.MODE_VOLUME == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(R.string.b02));
            // mFactor is boxed as Integer and restored by an int cast, with 100 for an empty
            // snapshot. The player receives the raw factor.
            saveList.add(mFactor);
            ArrayList list = info.getList();
            if (list != null && list.size() > 0) {
                this.mFactor = (int) list.get(0);
            } else {
                this.mFactor = 100;
            }
            video.setOriginalMixFactor(this.mFactor);
            type = UNDO_NONE;

        } else if (EditStaticCode.MODE_PROPORTION == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(com.dalrivio.lite.R.string.edit_menu_proportion));
            // The aspect goes to the listener rather than mAsp, and this mode skips the closing
            // rebuild call unless cancel is set.
            saveList.add(mAsp);
            ArrayList list = info.getList();
            if (list != null && list.size() > 0) {
                mListener.setAsp((float) list.get(0));
            } else {
                mListener.setAsp(0f);
            }
            type = UNDO_BUILD_ALL;

        } else if (EditStaticCode.MODE_MUSIC_PITCH == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(R.string.p6));
            saveList.add(mMusicPitch);
            ArrayList list = info.getList();
            if (list != null && list.size() > 0) {
                mMusicPitch = (float) list.get(0);
            } else {
                mMusicPitch = 0.5f;
            }
            type = UNDO_BUILD_AUDIO;

        } else if (EditStaticCode.MODE_SOUND_EFFECT == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(R.string.p6));
            saveList.add(mSoundEffectId);
            ArrayList list = info.getList();
            if (list != null && list.size() > 0) {
                mSoundEffectId = (int) list.get(0);
            } else {
                mSoundEffectId = 0;
            }
            type = UNDO_BUILD_AUDIO;

        } else if (EditStaticCode.MODE_COVER == mode) {
            nameStr.append("\t")
                    .append(mContext.getString(R.string.nl));
            saveList.addAll(getCloneCover());
            // Cover data is copied into the existing final object, and the listener redraws the
            // cover.
            ArrayList<MediaCoverInfo> infoList = info.getList();
            if (infoList != null && infoList.size() > 0) {
                mCoverInfo.setData(infoList.get(0));
            }
            type = UNDO_NONE;
            mListener.onFreshCover();
        }

        StringBuilder name = nameStr.append("\t")
                .append(info.getName());
        SysAlertDialog.showAutoHideDialog(mContext, null, name.toString(), 0);
        // The closing call is skipped only for a proportion restore that is not a cancel, and a
        // cancel always forces UNDO_BUILD_ALL.
        if (mode != EditStaticCode.MODE_PROPORTION || cancel) {
            if (cancel) {
                type = UNDO_BUILD_ALL;
            }
            mListener.onUndoReduction(type, false);
        }

        // The draft is saved under the restored mode; this is a no-op when there is no undo
        // handler.
        onSaveDraft(mode);
        // The returned step keeps the original name but carries the state that was live before
        // this call.
        return new UndoInfo(mode, info.getName(), saveList);
    }


    /**
     * Performs the same data swap as onUndoReduction and returns the opposite step. Apart from
     * setSceneList, setAsp and what the setters themselves trigger, it leaves the player and
     * listener alone, shows no dialog and saves no draft.
     */
    @Override
    public UndoInfo getUndoReduction(UndoInfo reductionInfo) {
        if (reductionInfo == null || mListener == null) {
            return null;
        }
        int mode = reductionInfo.getMode();
        ArrayList saveList = new ArrayList();
        if (EditStaticCode.MODE_SWITCH_SPINDLE == mode || EditStaticCode.MODE_SWITCH_PIP == mode) {
            // Same layout as onSaveStep uses for the switch modes.
            saveList.add(getCloneScene());
            saveList.add(getCloneWordInfos());
            saveList.add(getCloneStickerInfos());
            saveList.add(getCloneEffects());
            saveList.add(getCloneFilterInfos());
            saveList.add(getCloneCollageInfos());
            saveList.add(getCloneWordTemplateInfos());
            saveList.add(getCloneWordNewInfos());
            ArrayList list = reductionInfo.getList();
            ArrayList<Scene> scene = (ArrayList<Scene>) list.get(0);
            ArrayList<WordInfo> words = (ArrayList<WordInfo>) list.get(1);
            ArrayList<StickerInfo> stickerInfos = (ArrayList<StickerInfo>) list.get(2);
            ArrayList<EffectInfo> effectInfos = (ArrayList<EffectInfo>) list.get(3);
            ArrayList<FilterInfo> filterInfos = (ArrayList<FilterInfo>) list.get(4);
            ArrayList<CollageInfo> collageInfos = (ArrayList<CollageInfo>) list.get(5);
            ArrayList<WordTemplateInfo> templates = (ArrayList<WordTemplateInfo>) list.get(6);
            ArrayList<WordInfoExt> libs = (ArrayList<WordInfoExt>) list.get(7);
            mListener.setSceneList(scene);
            setWordList(words);
            setStickerList(stickerInfos);
            setEffectList(effectInfos);
            setFilterList(filterInfos);
            setCollageList(collageInfos);
            setWordTemplateList(templates);
            setWordNewList(libs);
        } else if (EditStaticCode.MODE_FREEZE == mode) {
            saveList.add(getCloneScene());
            saveList.add(getCloneEffects());
            ArrayList list = reductionInfo.getList();
            ArrayList<Scene> scene = (ArrayList<Scene>) list.get(0);
            ArrayList<EffectInfo> effectInfos = (ArrayList<EffectInfo>) list.get(1);
            mListener.setSceneList(scene);
            setEffectList(effectInfos);
        } else if (EditStaticCode.MODE_MEDIA == mode) {
            saveList.add(getCloneScene());
            saveList.add(getCloneWordInfos());
            saveList.add(getCloneStickerInfos());
            saveList.add(getCloneEffects());
            saveList.add(getCloneFilterInfos());
            saveList.add(getCloneWordTemplateInfos());
            saveList.add(getCloneWordNewInfos());
            ArrayList list = reductionInfo.getList();
            ArrayList<Scene> scene = (ArrayList<Scene>) list.get(0);
            ArrayList<WordInfo> words = (ArrayList<WordInfo>) list.get(1);
            ArrayList<StickerInfo> stickerInfos = (ArrayList<StickerInfo>) list.get(2);
            ArrayList<EffectInfo> effectInfos = (ArrayList<EffectInfo>) list.get(3);
            ArrayList<FilterInfo> filterInfos = (ArrayList<FilterInfo>) list.get(4);
            ArrayList<WordTemplateInfo> templates = (ArrayList<WordTemplateInfo>) list.get(5);
            ArrayList<WordInfoExt> libs = (ArrayList<WordInfoExt>) list.get(6);
            mListener.setSceneList(scene);
            setWordList(words);
            setStickerList(stickerInfos);
            setEffectList(effectInfos);
            setFilterList(filterInfos);
            setWordTemplateList(templates);
            setWordNewList(libs);

        } else if (EditStaticCode.MODE_SPINDLE == mode) {
            saveList.addAll(getCloneScene());
            mListener.setSceneList((ArrayList<Scene>) reductionInfo.getList());

        } else if (EditStaticCode.MODE_TEXT == mode) {
            saveList.addAll(getCloneWordInfos());
            setWordList((ArrayList<WordInfo>) reductionInfo.getList());

        } else if (EditStaticCode.MODE_TEXT_NEW == mode) {
            saveList.addAll(getCloneWordNewInfos());
            setWordNewList((ArrayList<WordInfoExt>) reductionInfo.getList());

        } else if (EditStaticCode.MODE_TEXT_TEMPLATE == mode) {
            saveList.addAll(getCloneWordTemplateInfos());
            setWordTemplateList((ArrayList<WordTemplateInfo>) reductionInfo.getList());

        } else if (EditStaticCode.MODE_STICKER == mode) {
            saveList.addAll(getCloneStickerInfos());
            setStickerList((ArrayList<StickerInfo>) reductionInfo.getList());

        } else if (EditStaticCode.MODE_MUSIC == mode) {
            saveList.addAll(getCloneMusicInfos());
            setMusicList((ArrayList<SoundInfo>) reductionInfo.getList());

        } else if (EditStaticCode.MODE_SOUND == mode) {
            saveList.addAll(getCloneSoundInfos());
            setSoundList((ArrayList<SoundInfo>) reductionInfo.getList());

        } else if (EditStaticCode.MODE_FICTITIOUS_CV == mode) {
            saveList.addAll(getCloneFictitiousCv());
            setFictitiousCvList((ArrayList<SoundInfo>) reductionInfo.getList());
        } else if (EditStaticCode.MODE_RECORDING == mode) {
            saveList.addAll(getCloneAudioInfos());
            setAudioList((ArrayList<SoundInfo>) reductionInfo.getList());
        } else if (EditStaticCode.MODE_EFFECT == mode) {
            saveList.addAll(getCloneEffects());
            setEffectList((ArrayList<EffectInfo>) reductionInfo.getList());

        } else if (EditStaticCode.MODE_FILTER == mode || EditStaticCode.MODE_ADJUST == mode) {
            saveList.addAll(getCloneFilterInfos());
            setFilterList((ArrayList<FilterInfo>) reductionInfo.getList());

        } else if (EditStaticCode.MODE_PIP == mode) {
            saveList.addAll(getCloneCollageInfos());
            setCollageList((ArrayList<CollageInfo>) reductionInfo.getList());

        } else if (EditStaticCode.MODE_DOODLE == mode) {
            saveList.addAll(getCloneGraffitiInfos());
            setGraffitiList((ArrayList<GraffitiInfo>) reductionInfo.getList());

        } else if (EditStaticCode.MODE_MASK == mode) {
            saveList.addAll(getCloneMOInfs());
            setMaskList((ArrayList<MOInfo>) reductionInfo.getList());

        } else if (EditStaticCode.MODE_ENDING == mode) {
            saveList.add(getCloneEnding());
            saveList.add(getCloneWordInfos());
            saveList.add(getCloneStickerInfos());
            saveList.add(getCloneEffects());
            saveList.add(getCloneFilterInfos());
            saveList.add(getCloneCollageInfos());
            saveList.add(getCloneMOInfs());
            saveList.add(getCloneSoundInfos());
            saveList.add(getCloneAudioInfos());
            saveList.add(getCloneMusicInfos());
            saveList.add(getCloneWordTemplateInfos());
            saveList.add(getCloneWordNewInfos());
            ArrayList list = reductionInfo.getList();
            if (list.size() >= 11) {
                ArrayList<MediaObject> ending = (ArrayList<MediaObject>) list.get(0);
                ArrayList<WordInfo> words = (ArrayList<WordInfo>) list.get(1);
                ArrayList<StickerInfo> stickerInfos = (ArrayList<StickerInfo>) list.get(2);
                ArrayList<EffectInfo> effectInfos = (ArrayList<EffectInfo>) list.get(3);
                ArrayList<FilterInfo> filterInfos = (ArrayList<FilterInfo>) list.get(4);
                ArrayList<CollageInfo> collageInfos = (ArrayList<CollageInfo>) list.get(5);
                ArrayList<MOInfo> moInfos = (ArrayList<MOInfo>) list.get(6);
                ArrayList<SoundInfo> musicInfo = (ArrayList<SoundInfo>) list.get(7);
                ArrayList<SoundInfo> audioInfo = (ArrayList<SoundInfo>) list.get(8);
                ArrayList<SoundInfo> musics = (ArrayList<SoundInfo>) list.get(9);
                ArrayList<WordTemplateInfo> templates = (ArrayList<WordTemplateInfo>) list.get(10);
                ArrayList<WordInfoExt> wordNews = (ArrayList<WordInfoExt>) list.get(11);
                setWordList(words);
                setStickerList(stickerInfos);
                setEffectList(effectInfos);
                setFilterList(filterInfos);
                setCollageList(collageInfos);
                setMaskList(moInfos);
                setSoundList(musicInfo);
                setAudioList(audioInfo);
                setMusicList(musics);
                setWordTemplateList(templates);
                setWordNewList(wordNews);

                // As in onUndoReduction, an existing ending is removed as the last scene before
                // the restored one is appended.
                List<Scene> scene = mListener.getSceneList();
                if (mEnding != null) {
                    scene.remove(scene.size() - 1);
                }
                if (ending != null && ending.size() > 0) {
                    mEnding = ending.get(0);
                    scene.add(VirtualVideo.createScene()
                            .addMedia(mEnding));
                } else {
                    mEnding = null;
                }
                mListener.setSceneList(new ArrayList(scene));
            }

        } else if (EditStaticCode.MODE_WATERMARK == mode) {
            saveList.addAll(getCloneWatermark());
            ArrayList list = reductionInfo.getList();
            if (list != null && list.size() > 0) {
                mWatermark = (CollageInfo) list.get(0);
            } else {
                mWatermark = null;
            }

        } else if (EditStaticCode.MODE_ENDING_TEXT == mode) {
            saveList.addAll(getCloneEndingText());
            ArrayList list = reductionInfo.getList();
            if (list.size() > 0) {
                mEndingText.setInputText(((WordInfo) list.get(0)).getInputText());
            } else {
                mEndingText.setInputText(null);
            }
        } else if (EditStaticCode.MODE_PROPORTION == mode) {
            saveList.add(mAsp);
            ArrayList list = reductionInfo.getList();
            if (list != null && list.size() > 0) {
                mListener.setAsp((float) list.get(0));
            } else {
                mListener.setAsp(0f);
            }
        } else if (EditStaticCode.MODE_VOLUME == mode) {
            saveList.add(mFactor);
            ArrayList list = reductionInfo.getList();
            if (list != null && list.size() > 0) {
                mFactor = (int) list.get(0);
            } else {
                mFactor = 100;
            }
        } else if (EditStaticCode.MODE_MUSIC_PITCH == mode) {
            saveList.add(mMusicPitch);
            ArrayList list = reductionInfo.getList();
            if (list != null && list.size() > 0) {
                mMusicPitch = (float) list.get(0);
            } else {
                mMusicPitch = 0.5f;
            }
        } else if (EditStaticCode.MODE_SOUND_EFFECT == mode) {
            saveList.add(mSoundEffectId);
            ArrayList list = reductionInfo.getList();
            if (list != null && list.size() > 0) {
                mSoundEffectId = (int) list.get(0);
            } else {
                mSoundEffectId = 0;
            }
        } else if (EditStaticCode.MODE_COVER == mode) {
            saveList.addAll(getCloneCover());
            ArrayList<MediaCoverInfo> infoList = reductionInfo.getList();
            if (infoList != null && infoList.size() > 0) {
                mCoverInfo.setData(infoList.get(0));
            }
        }

        return new UndoInfo(mode, reductionInfo.getName(), saveList);
    }

    /**
     * Clears the listed collections in place. mMusicList, mFictitiousCvList, the main track, the
     * scalar settings, cover, ending and watermark are left unchanged.
     */
    public void release() {

        mEffectInfoList.clear();
        mAudioInfoList.clear();
        mWordInfoList.clear();
        mCollageInfoList.clear();
        mStickerList.clear();
        mSoundList.clear();
        mFilterList.clear();
        mGraffitiInfoList.clear();
        mMOInfoList.clear();
        mWordTemplateList.clear();
        mWordNewList.clear();

    }

    /**
     * Implemented by the editing screen. This class calls it for the player, preview, scene list
     * and container size, and to request refreshes, seeks, cover redraws and selection.
     */
    public interface OnChangeDataListener {
        FrameLayout getContainer();

        VirtualVideo getEditorVideo();

        VirtualVideoView getEditor();

        boolean isMenuShow();

        int getCurrentTime();

        /**
         * Used by proportion restores in place of writing mAsp.
         */
        void setAsp(float asp);

        void onSeekTo(int seekTime, boolean anime);

        void onFreshCover();

        /**
         * Called twice per onUndoReduction: once with UNDO_NONE and true before the data changes,
         * and once with the chosen level and false afterwards, except for proportion restores that
         * are not cancels.
         */
        void onUndoReduction(int type, boolean showMsg);

        /**
         * getCloneScene copies from this list, and ending restores edit it directly before passing
         * a new ArrayList to setSceneList.
         */
        List<Scene> getSceneList();

        void setSceneList(ArrayList<Scene> sceneArr);

        void onChange(boolean anime);

        void pipInvalidate();

        /**
         * Receives true from fresh when judgeFresh returned 1, and false when it returned 2 or
         * after an audio delete.
         */
        void onRefresh(boolean needMask);

        /**
         * Called with null and -1 after an asynchronous bitmap load, and with a rebuilt item and
         * its index from updateFilter.
         */
        void updateDate(TimeDataInfo info, int position);

        void onSelectData(int id);
    }
}
