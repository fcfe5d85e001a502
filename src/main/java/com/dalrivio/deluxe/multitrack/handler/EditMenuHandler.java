/*
 * Routes taps from the edit menu to a bottom panel of editing fragments. The edit mode held by
 * EditDataHandler and the item the host reports as current decide what each panel is given. Panels
 * are created on first use and kept in fields, then configured for the selected collage, sound,
 * filter, effect, sticker or scene and shown through changeFragment, which hides the previous
 * panel in the shared R.id.ae9 container and remembers the new one as mCurrentFragment.
 * Picture-in-picture work goes to EditPIPHandler, main-track cutout to MediaCutoutHandler and
 * subtitle recognition to EditTextHandler; actions no panel handles go back to
 * OnMenuHandleListener. Playback positions, activity results, back presses and scene switches are
 * passed on to the handler or panel in charge, and release must run at the end to unregister and
 * drop references.
 */
package com.dalrivio.deluxe.multitrack.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.dalrivio.deluxe.multitrack.activity.CropRotateMirrorActivity;
import com.dalrivio.deluxe.multitrack.activity.ExtPhotoActivity;
import com.dalrivio.deluxe.multitrack.activity.SelectMediaActivity;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.fragment.EditMenuFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.AlphaFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.AnimNewFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.AudioDiluteFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.AudioFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.BeautyFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.BooksStyleFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.CanvasFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.CollageFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.CutoutFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.DoodleFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.EffectsFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.EqualizerFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.FilterFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.FreezeFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.IEditFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.KadianFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.LevelFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.MaskFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.MixedModeFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.MusicFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.NoiseFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.OSDFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.PictureDurationFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.ProportionFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.RoleFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.SoundFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.SpeedCurveFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.SpeedFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.StickerAnimFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.StickerFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.SubtitleFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.SubtitleTemplateFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.ToningFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.TransitionFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.VoiceChangerFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.VolumeFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.WatermarkAddFragment;
import com.dalrivio.deluxe.multitrack.fragment.subtitle.SubtitleNewFragment;
import com.dalrivio.deluxe.multitrack.fragment.subtitle.TextToSpeechFragment;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDragHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditPIPHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditTextHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.MediaCutoutHandler;
import com.dalrivio.deluxe.multitrack.listener.ILoading;
import com.dalrivio.deluxe.multitrack.listener.OnCollaageListener;
import com.dalrivio.deluxe.multitrack.listener.OnEditMenuListener;
import com.dalrivio.deluxe.multitrack.listener.PreviewPositionListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.listener.VideoMenuHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.AnalyzerManager;
import com.dalrivio.deluxe.multitrack.manager.DataManager;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.model.CloudAuthorizationInfo;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.FilterInfo;
import com.dalrivio.deluxe.multitrack.model.MOInfo;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.ui.ColorpickerView;
import com.dalrivio.deluxe.multitrack.ui.DragBorderLineView;
import com.dalrivio.deluxe.multitrack.ui.edit.DataGroupView;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragMediaView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbNailLineGroup;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.helper.SegmentReverseHelper;
import com.dalrivio.publik.MoreMusicActivity;

import app.util.helpers.GeneralHelpers;
import app.edit.callback.EditMessageCallback;
import app.edit.callback.LevelSwapListener;
import app.edit.callback.ReverseResultCallback;
import app.edit.callback.ShowZoomTask;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Serves both as the menu handler and as a preview position listener; the constructor casts its
 * Context to VideoHandlerListener, so the host passed in must implement that interface.
 */
public class EditMenuHandler implements VideoMenuHandlerListener, PreviewPositionListener {
    /**
     * Host context viewed as VideoHandlerListener; it supplies the current scene, scene list,
     * preview container, playback position, total duration and the param handler used to save undo
     * steps and drafts.
     */
    public final VideoHandlerListener mVideoListener;
    public final EditDataHandler mEditDataHandler;
    /**
     * Callbacks into the hosting screen. Its getCurrent() returns the selected timeline item,
     * which the menu actions cast to CollageInfo, SoundInfo, FilterInfo, EffectInfo, StickerInfo
     * or a word type according to the edit mode, so mode and selection must agree before an action
     * runs.
     */
    public final OnMenuHandleListener mListener;
    /**
     * Colour picker overlay used while a cutout is open; the cutout listeners show it, and
     * onGetPosition hides it again.
     */
    public ColorpickerView mCpvColor;
    /**
     * What the single message that mHandler is given to reset the container's bottom margin;
     * onCancelThree sends it 100 ms late and handleRestoreMessage consumes it.
     */
    private final int mMsgRestore = 0x14;
    /**
     * Chosen once at construction; on a pad, crop runs through the host, the PIP picker is a view
     * rather than a fragment, the bottom margin is left alone and a different panel animation is
     * used.
     */
    private final boolean isPad = GeneralHelpers.isPadDevice();
    /**
     * Built in initHandle and set to null by release, after which onCancelThree resets the margin
     * directly instead of posting a message.
     */
    private Handler mHandler;
    private final View mRoot;
    private final FragmentManager mManager;
    private final Context mContext;
    private final UIConfiguration mUIConfig;
    private final OnCollaageListener OnCollaageListener;
    /**
     * mCurrentFragment is the panel now shown in R.id.ae9; changeFragment sets it, hideFragment
     * and release clear it, and back presses, scene switches and unmatched activity results are
     * routed to it. mSoundFragment holds the sound-effects panel.
     */
    private Fragment mCurrentFragment, mSoundFragment;
    private EditMenuFragment mMenuFragment;
    private AlphaFragment mAlphaFragment;
    private CanvasFragment mCanvasFragment;
    private TransitionFragment mTransitionFragment;
    private AudioFragment mAudioFragment;
    private WatermarkAddFragment mWatermarkAddFragment;
    private VolumeFragment mVolumeFragment;
    private VoiceChangerFragment mVoiceChangerFragment;
    private ToningFragment mToningFragment;//调节
    private KadianFragment mKadianFragment;//卡点
    private OSDFragment mOSDFragment;
    private EqualizerFragment mEqualizerFragment;
    private NoiseFragment mNoiseFragment;
    private LevelFragment mLevelFragment;
    private MaskFragment mMaskFragment;
    private RelativeLayout mLlContainer;
    private ThumbNailLineGroup mNailLine;
    private final EditTextHandler mTextHandler;
    private SubtitleFragment mSubtitleFragment;
    private SubtitleNewFragment mSubtitleNewFragment;
    private SubtitleTemplateFragment mSubtitleTemplateFragment;
    private SpeedFragment mSpeedFragment;
    private SpeedCurveFragment mSpeedCurveFragment;
    private BeautyFragment mBeautyFragment;
    private DoodleFragment mDoodleFragment;
    private StickerFragment mStickerFragment;
    private EffectsFragment mEffectsFragment;
    private MixedModeFragment mMixedModeFragment;
    private AnimNewFragment mAnimNewFragment;
    private PictureDurationFragment mPictureDurationFragment;
    private BooksStyleFragment mBooksStyleFragment;
    private final MediaCutoutHandler mCutoutHandler;
    /**
     * True while a cutout colour pick is open. The cutout bitmap callbacks set it; onGetPosition,
     * the PIP onFresh callback and onCancelFour clear it.
     */
    private boolean mIsCutout = false;
    private CutoutFragment mCutoutFragment;
    private final ILoading mILoading;
    private FilterFragment mFilterFragment;
    private StickerAnimFragment mStickerAnimFragment;
    private MusicFragment mMusicFragment;
    private RoleFragment mRoleFragment;
    private AudioDiluteFragment mDiluteFragment;
    private final EditPIPHandler mPIPHandler;
    private FreezeFragment mFreezeFragment;
    private TextToSpeechFragment mTextToSpeechFragment;
    private ProportionFragment mProportionFragment;

    /**
     * Receives the taps of EditMenuFragment and is attached to it in loadMenu. Many handlers
     * follow one pattern: create the panel if its field is null, hand it the current item chosen
     * by edit mode, then call changeFragment.
     */
    private final OnEditMenuListener mMenuListener = new OnEditMenuListener() {
        @Override
        public void onCancel() {
            // Hides the menu container (loadMenu(false) sets it GONE) before the host is told to
            // go back.
            loadMenu(false);
            if (null != mListener)
                mListener.onBack();
        }

        @Override
        public void onCancelFour() {
            if (null != mListener)
                mListener.onFourToThree();
            // Cleared even when no listener is set, so a later position callback does not treat
            // the cutout as still open.
            mIsCutout = false;
        }

        @Override
        public void onCancelThree() {
            if (null != mListener) {
                mListener.onThreeToTwo();
                // In PIP mode, index -1 makes the PIP handler drop its current drag selection; in
                // watermark mode the watermark panel undoes its state before the raised bottom
                // margin is put back.
                int editMode = mEditDataHandler.getEditMode();
                if (editMode == EditStaticCode.MODE_PIP) {
                    mPIPHandler.dragPIPMedia(-1);
                } else if (editMode == EditStaticCode.MODE_WATERMARK) {
                    if (mWatermarkAddFragment != null && mCurrentFragment instanceof WatermarkAddFragment) {
                        mWatermarkAddFragment.onBack();
                    }
                    //延迟恢复底部间距
                    if (mHandler != null) {
                        // Removing a pending restore first means several quick cancels still lead
                        // to one margin reset.
                        mHandler.removeMessages(mMsgRestore);
                        mHandler.sendEmptyMessageDelayed(mMsgRestore, 100);
                    } else if (!isPad) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlContainer.getLayoutParams();
                        params.bottomMargin = CoreUtils.dip2px(mContext, 0);
                        mLlContainer.setLayoutParams(params);
                    }
                }
            }
        }

        @Override
        public void onBeauty() {
            // In PIP mode the panel gets the media of the selected collage; otherwise the panel
            // switches to the current scene and the host enters scene edit mode.
            if (mBeautyFragment == null)
                mBeautyFragment = BeautyFragment.newInstance();
            if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_PIP) {
                // Relies on getCurrent returning a CollageInfo whenever the mode is PIP.
                mBeautyFragment.setPIPObject(((CollageInfo) mListener.getCurrent()).getMediaObject());
            } else {
                mBeautyFragment.switchScene();
                mListener.onEditMode();
            }
            changeFragment(mBeautyFragment);
        }

        @Override
        public void onFilter() {
            if (mFilterFragment == null)
                mFilterFragment = FilterFragment.newInstance(mUIConfig.mResTypeUrl,
                        mUIConfig.filterUrl, mUIConfig.mMinVerFilter);
            // Mode values 5, 7 and 1 pass the selected collage's media, the selected FilterInfo,
            // or put the host into edit mode; any other mode shows the panel without new input.
            switch (mEditDataHandler.getEditMode()) {
                case 5:
                    mFilterFragment.setPIPObject(((CollageInfo) mListener.getCurrent()).getMediaObject());
                    break;
                case 7:
                    mFilterFragment.setFilterInfo((FilterInfo) mListener.getCurrent());
                    break;
                case 1:
                    mListener.onEditMode();
                    break;
            }
            changeFragment(mFilterFragment);
        }

        @Override
        public void onPictureDuration() {
            // Shown for a PIP selection or in spindle mode; a PIP mode with no selection, or any
            // other mode, returns without showing the panel.
            if (mPictureDurationFragment == null)
                mPictureDurationFragment = PictureDurationFragment.newInstance();
            if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_PIP) {
                if (mListener.getCurrent() == null)
                    return;
                mPictureDurationFragment.setCollageInfo((CollageInfo) mListener.getCurrent());
            } else if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_SPINDLE) {
                mPictureDurationFragment.switchScene();
            } else {
                return;
            }
            changeFragment(mPictureDurationFragment);
        }

        @Override
        public void onCopy() {
            // A PIP copy that the handler refuses yields a short toast; outside PIP the host
            // copies the selected item.
            if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_PIP) {
                if (!mPIPHandler.onCopy()) {
                    onToast(mContext.getString(R.string.py));
                }
            } else {
                mListener.onCopy();
            }
        }

        @Override
        public void onCutout() {
            // Starts cutout. Mode 1 uses the first media of the current scene and mode 5 the
            // selected collage's media; the bitmap comes back later through the listeners set in
            // the constructor, which open CutoutFragment. Other modes do nothing.
            switch (mEditDataHandler.getEditMode()) {
                case 1:
                    mCutoutHandler.onCutout(mVideoListener.getCurrentScene().getAllMedia().get(0));
                    break;
                case 5:
                    if (mListener.getCurrent() == null)
                        return;
                    mPIPHandler.onCutout(((CollageInfo) mListener.getCurrent()).getMediaObject());
                    break;
            }
        }

        @Override
        public void onMixedMode() {
            if (mMixedModeFragment == null)
                mMixedModeFragment = MixedModeFragment.newInstance();
            // The panel is created before the null check, so an early return still leaves it ready
            // for the next tap.
            if (mListener.getCurrent() == null)
                return;
            mMixedModeFragment.setMediaObject(((CollageInfo) mListener.getCurrent()).getMediaObject());
            changeFragment(mMixedModeFragment);
            // The undo step is saved after the panel is shown, labelled with a string resource and
            // filed under PIP mode.
            mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.o_), EditStaticCode.MODE_PIP);
        }

        @Override
        public void onAlpha() {
            if (mAlphaFragment == null)
                mAlphaFragment = AlphaFragment.newInstance();
            // PIP mode hands the whole CollageInfo to the panel, not only its media; any other
            // mode makes the panel follow the current scene.
            if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_PIP)
                mAlphaFragment.setPIP((CollageInfo) mListener.getCurrent());
            else
                mAlphaFragment.switchScene();
            changeFragment(mAlphaFragment);
        }

        @Override
        public void onLevel() {
            if (mLevelFragment == null)
                mLevelFragment = LevelFragment.newInstance();
            mLevelFragment.setCollageInfo((CollageInfo) mListener.getCurrent());
            // A new LevelSwapListener wrapping this handler replaces the earlier one each time the
            // panel opens.
            mLevelFragment.setLevelListener(new LevelSwapListener(EditMenuHandler.this));
            changeFragment(mLevelFragment);
        }

        @Override
        public void onMask() {
            // Mode 1 hides the host drag frame and enters scene edit mode; mode 5 hides the PIP
            // drag view and passes the selected collage. Other modes leave the panel closed.
            switch (mEditDataHandler.getEditMode()) {
                case 1:
                    if (mMaskFragment == null)
                        mMaskFragment = MaskFragment.newInstance();
                    mMaskFragment.switchScene();
                    mListener.hideDrag();
                    mListener.onEditMode();
                    changeFragment(mMaskFragment);
                    break;
                case 5:
                    if (mMaskFragment == null)
                        mMaskFragment = MaskFragment.newInstance();
                    mPIPHandler.hideDragView();
                    mMaskFragment.setCollageInfo((CollageInfo) mListener.getCurrent());
                    changeFragment(mMaskFragment);
                    break;
            }
        }

        @Override
        public void onAdjust() {
            if (mToningFragment == null)
                mToningFragment = ToningFragment.newInstance();
            // In filter mode the FilterInfo is passed only when it has media params; otherwise the
            // panel keeps whatever it held before. In spindle mode the host enters edit mode, and
            // any mode still opens the panel.
            if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_PIP) {
                if (mListener.getCurrent() == null)
                    return;
                mToningFragment.setPIP(((CollageInfo) mListener.getCurrent()).getMediaObject());
            } else if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_FILTER) {
                if (mListener.getCurrent() == null)
                    return;
                FilterInfo current = (FilterInfo) mListener.getCurrent();
                if (null != current.getMediaParamImp())
                    mToningFragment.setFilterInfo(current);
            } else if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_SPINDLE) {
                mListener.onEditMode();//需要编辑效果
            }
            changeFragment(mToningFragment);
        }

        @Override
        public void onKadian() {
            if (mKadianFragment == null)
                mKadianFragment = KadianFragment.newInstance();
            changeFragment(mKadianFragment);
        }

        @Override
        public void onAnim() {
            // The selected item is cast to StickerInfo, so this action is meant for sticker
            // selections.
            if (mStickerAnimFragment == null)
                mStickerAnimFragment = StickerAnimFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl());
            mStickerAnimFragment.setStickerInfo((StickerInfo) mListener.getCurrent());
            changeFragment(mStickerAnimFragment);
        }

        @Override
        public void onGroupAnim() {
            // Group, in and out animations share one panel; the numbers 3, 1 and 2 go to
            // AnimNewFragment.setAnimType unchanged.
            onClickAnim(3);
        }

        @Override
        public void onMorph() {
            // Transforms the PIP media through the PIP handler in PIP mode, and through the host
            // for other modes.
            if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_PIP) {
                mPIPHandler.onMorph();
            } else {
                mListener.onMorph();
            }
        }

        @Override
        public void onSplit() {
            if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_PIP) {
                // After a PIP split succeeds the selection is dropped and the PIP menu is opened
                // again, as onPipSplit does; a refused split shows a toast.
                if (mPIPHandler.onSplit()) {
                    mPIPHandler.dragPIPMedia(-1);
                    mMenuFragment.onClickMenu(EditMenuFragment.MENU_PIP);
                } else {
                    onToast(mContext.getString(com.dalrivio.lite.R.string.error_split_no));
                }
            } else {
                mListener.onSplit();
            }
        }

        @Override
        public void onReplace() {
            // Mode 1 replaces through the host. Mode 5 opens the media picker for the collage: a
            // video passes picker type 1 and its current length converted to milliseconds, an
            // image passes type 2 and no length, and both use the collage-replace request code.
            switch (mEditDataHandler.getEditMode()) {
                case 1:
                    mListener.onReplace();
                    break;
                case 5:
                    MediaObject mediaObject = ((CollageInfo) mListener.getCurrent()).getMediaObject();
                    boolean isVideo = mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE;
                    if (isVideo)
                        SelectMediaActivity.replaceMedia(mContext, 1, false, Utils.s2ms(mediaObject.getDuration()), EditStaticCode.CODE_FOR_COLLAGE_REPLACE);
                    else
                        SelectMediaActivity.replaceMedia(mContext, 2, false, EditStaticCode.CODE_FOR_COLLAGE_REPLACE);
                    break;
            }
        }

        @Override
        public void onCrop() {
            switch (mEditDataHandler.getEditMode()) {
                case 1:
                    mListener.onCrop();
                    break;
                case 5:
                    if (mListener.getCurrent() == null)
                        return;
                    // The crop editor works on a separate one-media scene built from a new
                    // MediaObject that copies the path, both clip rectangles and the tag of the
                    // selected media. If construction throws InvalidArgumentException the trace is
                    // printed and the scene goes on without media.
                    Scene scene = VirtualVideo.createScene();
                    try {
                        MediaObject mediaObject = ((CollageInfo) mListener.getCurrent()).getMediaObject();
                        MediaObject object = new MediaObject(mediaObject.getMediaPath());
                        object.setClipRectF(mediaObject.getClipRectF());
                        object.setClipRect(mediaObject.getClipRect());
                        if (null != mediaObject.getTag()) {
                            object.setTag(mediaObject.getTag());
                        }
                        scene.addMedia(object);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                    // A size-locked collage shows a toast instead of cropping. Otherwise a pad
                    // crops through the host and a phone opens CropRotateMirrorActivity; both pass
                    // the angle lock and the collage-edit request code.
                    if (mPIPHandler.isLockSize()) {
                        onToast(mContext.getString(R.string.a1q));
                    } else {
                        if (isPad) {
                            mListener.onPIPCrop(scene, mPIPHandler.isLockAngle(), EditStaticCode.CODE_FOR_COLLAGE_EDIT);
                        } else {
                            CropRotateMirrorActivity.onCropEdit(mContext, scene, mPIPHandler.isLockAngle(), EditStaticCode.CODE_FOR_COLLAGE_EDIT);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onDelete() {
            // The watermark panel deletes only when it is the visible panel and the mode is
            // watermark; any other case goes to the host.
            if (mWatermarkAddFragment != null && mCurrentFragment instanceof WatermarkAddFragment && mEditDataHandler.getEditMode() == EditStaticCode.MODE_WATERMARK) {
                mWatermarkAddFragment.onDelete();
            } else {
                mListener.onDelete();
            }
        }

        @Override
        public void onDeleteWatermark() {
            // Opens the OSD panel in its non-mosaic form when the host allows adding. If an
            // existing panel is in mosaic form its own back handling runs first; the info is then
            // cleared and the mode set to MODE_MASK. addMosaic is the mirror image.
            if (mListener.isCanAdd()) {
                if (mOSDFragment == null) {
                    mOSDFragment = OSDFragment.newInstance();
                } else {
                    if (mOSDFragment.getMosaic())
                        mOSDFragment.onBackPressed();
                }
                mOSDFragment.setCurrentInfo(null);
                mOSDFragment.setMosaic(false);
                mEditDataHandler.setEditMode(EditStaticCode.MODE_MASK);
                changeFragment(mOSDFragment);
            }
        }

        @Override
        public void onMirrorV() {
            // Mode 1 asks the host for onMirror(false); mode 5 flips the PIP media horizontally.
            // onMirrorH pairs the other way round: PIP flips vertically and other modes call
            // onMirror(true).
            switch (mEditDataHandler.getEditMode()) {
                case 1:
                    mListener.onMirror(false);
                    break;
                case 5:
                    mPIPHandler.onFlipHorizontal();
                    break;
            }
        }

        @Override
        public void onMirrorH() {
            if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_PIP) {
                mPIPHandler.onFlipVertical();
            } else {
                mListener.onMirror(true);
            }
        }

        @Override
        public void onRotate() {
            // Mode 1 rotates through the host and mode 5 sets the PIP angle; other modes ignore
            // the tap.
            switch (mEditDataHandler.getEditMode()) {
                case 1:
                    mListener.onRotate();
                    break;
                case 5:
                    mPIPHandler.setAngle();
                    break;
            }
        }

        @Override
        public void onSegmentPerson() {
            // Saves an undo step before keying the PIP media and a draft after it, so the
            // segmentation can be undone and survives a restart; with no PIP media nothing is
            // saved.
            if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_PIP) {
                MediaObject pipMedia = mPIPHandler.getPipMedia();
                if (null == pipMedia)
                    return;
                mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.ot), EditStaticCode.MODE_PIP);
                AnalyzerManager.getInstance().keyingSegment(pipMedia);
                mVideoListener.getParamHandler().onSaveDraft(EditStaticCode.MODE_PIP);
            } else {
                mListener.onSegmentPerson();
            }
        }

        @Override
        public void onSegmentReverse() {
            // The undo step is saved before SegmentReverseHelper starts; mILoading shows progress
            // and ReverseResultCallback, wrapping this handler, receives the result.
            if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_PIP) {
                MediaObject pipMedia = mPIPHandler.getPipMedia();
                if (null == pipMedia)
                    return;
                mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.ou), EditStaticCode.MODE_PIP);
                SegmentReverseHelper.reverse(pipMedia, mVideoListener, mILoading, new ReverseResultCallback(EditMenuHandler.this));
            } else {
                mListener.onSegmentReverse();
            }
        }

        @Override
        public void onAddWatermark() {
            if (mWatermarkAddFragment == null)
                mWatermarkAddFragment = WatermarkAddFragment.newInstance();
            // The listener is replaced on each open; it sends back, add and delete to the menu
            // fragment and add-watermark to the collage listener.
            mWatermarkAddFragment.setWatermarkListener(new WatermarkAddFragment.OnWatermarkListener() {
                @Override
                public void onBack() {
                    mMenuFragment.onBackPressed();
                }

                @Override
                public void onAdd() {
                    mMenuFragment.watermark(true);
                }

                @Override
                public void onDelete() {
                    mMenuFragment.watermark(false);
                }

                @Override
                public void onAddWatermark() {
                    OnCollaageListener.onAddWatermark();
                }
            });
            //水印编辑模式
            mEditDataHandler.setEditMode(EditStaticCode.MODE_WATERMARK);
            // init runs after the mode switch, so the panel starts in watermark mode.
            mWatermarkAddFragment.init();
            // On phones the container gets a 74 dp bottom margin while the watermark panel is
            // open; onCancelThree or handleRestoreMessage sets it back to 0.
            if (!isPad) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlContainer.getLayoutParams();
                params.bottomMargin = CoreUtils.dip2px(mContext, 74);
                mLlContainer.setLayoutParams(params);
            }
            changeFragment(mWatermarkAddFragment);
        }

        @Override
        public void onMosaic() {
            addMosaic();
        }

        @Override
        public void onWatermark() {
            // This and the two watermark actions below do nothing until onAddWatermark has created
            // the panel.
            if (mWatermarkAddFragment != null) {
                mWatermarkAddFragment.onWatermark();
            }
        }

        @Override
        public CollageInfo getCurrentCollage() {
            return mListener.getCurrentCollage();
        }

        @Override
        public void onWatermarkReplace() {
            if (mWatermarkAddFragment != null) {
                mWatermarkAddFragment.onReplace();
            }
        }

        @Override
        public void onWatermarkPosition() {
            if (mWatermarkAddFragment != null) {
                mWatermarkAddFragment.onPosition();
            }
        }

        @Override
        public void onCanvasStyle() {
            // The canvas panel is shared by style, colour and blur with modes 1, 0 and 2; only
            // style attaches the collage listener before switching to the current scene.
            if (mCanvasFragment == null)
                mCanvasFragment = CanvasFragment.newInstance(mUIConfig.backgroundUrl);
            mCanvasFragment.setMode(1);
            mCanvasFragment.switchScene();
            mCanvasFragment.setOnCollageListener(OnCollaageListener);
            changeFragment(mCanvasFragment);
        }

        @Override
        public void onCanvasColor() {
            if (mCanvasFragment == null)
                mCanvasFragment = CanvasFragment.newInstance(mUIConfig.backgroundUrl);
            mCanvasFragment.setMode(0);
            mCanvasFragment.switchScene();
            changeFragment(mCanvasFragment);
        }

        @Override
        public void onCanvasBlurry() {
            if (mCanvasFragment == null)
                mCanvasFragment = CanvasFragment.newInstance(mUIConfig.backgroundUrl);
            mCanvasFragment.setMode(2);
            mCanvasFragment.switchScene();
            changeFragment(mCanvasFragment);
        }

        @Override
        public void onUpsideDown() {
            mListener.onUpsideDown();
        }

        @Override
        public void onTransition() {
            // Both this scene and the next clip must reach 0.2 (the Scene.getDuration unit) or a
            // toast is shown. The panel's maximum is min(scene / 2, next) / 2: scene 3 and next 1
            // give min(1.5, 1) / 2 = 0.5; scene 0.8 and next 2 give 0.2.
            float nextDuration = mListener.getNextDuration();
            Scene scene = mVideoListener.getCurrentScene();
            //小于200毫秒的转场需要过滤
            if (nextDuration < 0.2f || scene.getDuration() < 0.2f) {
                String set = mContext.getString(R.string.a78);
                onToast(set);
                return;
            }
            transition(Math.min(scene.getDuration() / 2, nextDuration) / 2, scene.getTransition());
        }

        @Override
        public void onSubtitleTemplate() {
            onEditSubtitleTemplate();
        }

        @Override
        public void onInAnim() {
            onClickAnim(1);
        }

        @Override
        public void onOutAnim() {
            onClickAnim(2);
        }

        @Override
        public void onSpeedConventional() {
            if (mSpeedFragment == null)
                mSpeedFragment = SpeedFragment.newInstance();
            // Unlike its siblings, this reads the mode from the param handler rather than
            // mEditDataHandler.
            int editMode = mVideoListener.getParamHandler().getEditMode();
            if (editMode == EditStaticCode.MODE_PIP) {
                mSpeedFragment.setPIPObject((CollageInfo) mListener.getCurrent());
            } else if (editMode == EditStaticCode.MODE_AUDIO) {
                mSpeedFragment.setSound((SoundInfo) mListener.getCurrent());
            } else {
                mSpeedFragment.switchScene();
                mListener.onEditMode();
            }
            changeFragment(mSpeedFragment);
        }

        @Override
        public void onSpeedCurve() {
            // Outside PIP the panel opens with its earlier state. It is shown with the host drag
            // frame hidden and with the container left non-clickable, but still animated.
            if (mSpeedCurveFragment == null) {
                mSpeedCurveFragment = SpeedCurveFragment.newInstance();
            }
            if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_PIP) {
                if (mListener.getCurrent() == null)
                    return;
                mSpeedCurveFragment.setCollageInfo((CollageInfo) mListener.getCurrent());
            }
            mListener.hideDrag();
            changeFragment(mSpeedCurveFragment, false, true);
        }

        @Override
        public void onRole() {
            // Mode 3 lets the host handle roles; mode 6 opens RoleFragment for the selected
            // EffectInfo. Other modes do nothing.
            switch (mEditDataHandler.getEditMode()) {
                case 3:
                    mListener.onRole();
                    break;
                case 6:
                    if (mRoleFragment == null)
                        mRoleFragment = RoleFragment.newInstance();
                    mRoleFragment.setEffectInfo((EffectInfo) mListener.getCurrent());
                    changeFragment(mRoleFragment);
                    break;
            }
        }

        @Override
        public void onFreeze() {
            if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_PIP) {
                //定格---画中画
                if (!mPIPHandler.onFreeze()) {
                    // A freeze the PIP handler refuses yields a short toast instead of a panel.
                    onToast(mContext.getString(R.string.q2));
                }
            } else {
                //定格---非画中画
                addFreeze();
            }
        }

        @Override
        public void onMusicMany() {
            showCloudMusicPage();
        }

        @Override
        public void onExtractMusic() {
            SelectMediaActivity.extractMusic(mContext, EditStaticCode.CODE_FOR_EXTRACT_MUSIC);
        }

        @Override
        public void onIdentifySubtitles() {
            // A null scene list gives a toast; results come back through the EditTextHandler
            // listener set in the constructor, which stores the words and refreshes the menu.
            if (null != mVideoListener.getSceneList()) {
                mTextHandler.aiIdentifySubtitles(mVideoListener.getSceneList());
            } else {
                onToast(mContext.getString(R.string.q9));
            }
        }

        @Override
        public void onIdentifyLyrics() {
            // Lyrics recognition needs at least one music entry; an empty list gives a toast.
            if (mEditDataHandler.getMusicList().size() > 0) {
                mTextHandler.aiIdentifyLyrics(mEditDataHandler.getMusicList());
            } else {
                onToast(mContext.getString(R.string.q4));
            }
        }

        @Override
        public void onVoiceChanger() {
            if (mVoiceChangerFragment == null)
                mVoiceChangerFragment = VoiceChangerFragment.newInstance();
            // Audio mode passes the selected SoundInfo and PIP mode the CollageInfo; other modes
            // open the panel with its previous input.
            int editMode = mEditDataHandler.getEditMode();
            if (editMode == EditStaticCode.MODE_AUDIO) {
                mVoiceChangerFragment.setMusic((SoundInfo) mListener.getCurrent());
            } else if (editMode == EditStaticCode.MODE_PIP) {
                mVoiceChangerFragment.setCollageInfo((CollageInfo) mListener.getCurrent());
            }
            changeFragment(mVoiceChangerFragment);
        }

        @Override
        public void onVolume() {
            if (mVolumeFragment == null)
                mVolumeFragment = VolumeFragment.newInstance();
            int editMode = mEditDataHandler.getEditMode();
            // PIP needs a selection. Any other mode passes the mode and the current item as
            // SoundInfo, entering scene edit mode first in spindle mode.
            if (editMode == EditStaticCode.MODE_PIP) {
                if (mListener.getCurrent() == null)
                    return;
                mVolumeFragment.setMode(editMode, (CollageInfo) mListener.getCurrent());
            } else {
                if (editMode == EditStaticCode.MODE_SPINDLE) {
                    mListener.onEditMode();
                }
                mVolumeFragment.setMode(editMode, (SoundInfo) mListener.getCurrent());
            }
            changeFragment(mVolumeFragment);
        }

        @Override
        public void onAudioDilute() {
            if (mDiluteFragment == null)
                mDiluteFragment = AudioDiluteFragment.newInstance();
            // The current item is cast to SoundInfo, so this action is for sound selections.
            mDiluteFragment.setSoundInfo((SoundInfo) mListener.getCurrent());
            changeFragment(mDiluteFragment);
        }

        @Override
        public void onSoundEffects() {
            // Opens only when the host allows adding; the panel gets the sound type and sound URLs
            // from the UI configuration.
            if (mListener.isCanAdd()) {
                if (mSoundFragment == null) {
                    mSoundFragment = SoundFragment.newInstance(mUIConfig.soundTypeUrl, mUIConfig.soundUrl);
                }
                changeFragment(mSoundFragment);
            }
        }

        @Override
        public void onMute() {
            mListener.onMute();
        }

        @Override
        public void onSwitchPIP() {
            mListener.onSwitch(false);
        }

        @Override
        public void onSwitchSpindle() {
            mListener.onSwitch(true);
        }

        @Override
        public void onAudio() {
            if (mListener.isCanAdd()) {
                if (mAudioFragment == null)
                    mAudioFragment = AudioFragment.newInstance();
                // On each open a new listener forwards recording start and stop. When ret is
                // false, this listener's onDelete runs first (through the watermark panel or the
                // host), then the host gets ret.
                mAudioFragment.setOnAudioListener(new AudioFragment.OnAudioListener() {
                    @Override
                    public void onStartRecord() {
                        mListener.onStartRecord();
                    }

                    @Override
                    public void onStopRecord(boolean ret) {
                        if (!ret)
                            onDelete();
                        mListener.onStopRecord(ret);
                    }
                });
                changeFragment(mAudioFragment);
            }
        }

        @Override
        public void onEqualizer() {
            if (null == mEqualizerFragment)
                mEqualizerFragment = EqualizerFragment.newInstance();
            int editMode = mEditDataHandler.getEditMode();
            if (editMode == EditStaticCode.MODE_AUDIO) {
                mEqualizerFragment.setSoundInfo((SoundInfo) mListener.getCurrent());
            } else if (editMode == EditStaticCode.MODE_PIP) {
                // PIP mode uses getCurrentCollage instead of casting getCurrent.
                mEqualizerFragment.setCollageInfo(mListener.getCurrentCollage());
            }
            changeFragment(mEqualizerFragment);
        }

        @Override
        public void onNoise() {
            if (null == mNoiseFragment)
                mNoiseFragment = NoiseFragment.newInstance();
            int editMode = mEditDataHandler.getEditMode();
            // PIP and audio pass the selection; any other mode enters scene edit mode and the
            // panel works on the scene.
            if (editMode == EditStaticCode.MODE_PIP) {
                mNoiseFragment.setCollageInfo((CollageInfo) mListener.getCurrent());
            } else if (editMode == EditStaticCode.MODE_AUDIO) {
                mNoiseFragment.setSoundInfo((SoundInfo) mListener.getCurrent());
            } else {
                mListener.onEditMode();
            }
            changeFragment(mNoiseFragment);
        }

        @Override
        public void onNewSticker() {
            addSticker();
        }

        @Override
        public void onNewAdjust() {
            addAdjust();
        }

        @Override
        public void onNewText() {
            addText();
        }

        @Override
        public void onNewDoodle() {
            addDoodle();
        }

        @Override
        public void onNewPIP() {
            addPIP();
        }

        @Override
        public void onNewFilter() {
            addFilter();
        }

        @Override
        public void onNewEffect() {
            addEffect();
        }

        @Override
        public void onProportion(float proportion) {
            // The only handler here that checks mListener for null before use.
            if (mListener != null) {
                mListener.onProportionChanged(proportion);
            }
        }

        @Override
        public void onText() {
            // Reads the VideoOb tag of the current scene's first media and opens text-picture
            // editing on its extpic, answered with CODE_FOR_EDIT_TEXT.
            VideoOb videoOb = (VideoOb) mVideoListener.getCurrentScene().getAllMedia().get(0).getTag();
            ExtPhotoActivity.editTextPic(mContext, videoOb.getExtpic(), EditStaticCode.CODE_FOR_EDIT_TEXT);
        }

        @Override
        public void onEdit() {
            // Same routing as the outer onEdit, minus its filter branch.
            int editMode = mEditDataHandler.getEditMode();
            if (editMode == EditStaticCode.MODE_TEXT_STICKER) {
                Object obj = mListener.getCurrent();
                if (obj instanceof StickerInfo) {
                    onEditSticker();
                } else if (obj instanceof WordTemplateInfo) {
                    onEditSubtitleTemplate();
                }
            } else if (editMode == EditStaticCode.MODE_MASK) {
                if (null == mOSDFragment)
                    mOSDFragment = OSDFragment.newInstance();
                MOInfo current = (MOInfo) mListener.getCurrent();
                int styleId = current.getStyleId();
                DewatermarkObject.Type mosaic = DewatermarkObject.Type.mosaic;
                // Style id 1 puts the OSD panel in mosaic form; any other id gives the non-mosaic
                // form.
                mOSDFragment.setMosaic(styleId == 1);
                mOSDFragment.setCurrentInfo(current);
                mEditDataHandler.setEditMode(EditStaticCode.MODE_MASK);
                changeFragment(mOSDFragment);
            } else if (editMode == EditStaticCode.MODE_EFFECT) {
                if (mEffectsFragment == null)
                    mEffectsFragment = EffectsFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl(), mUIConfig.mMinVerEffect);
                mEffectsFragment.setEffectInfo((EffectInfo) mListener.getCurrent());
                changeFragment(mEffectsFragment);
            }
        }

        @Override
        public void onTextStyle() {
            onEditText(false);
        }

        @Override
        public void onTextAlign() {
            onClickText(4);
        }

        @Override
        public void onTextAnim(boolean isEditCaption) {
            // The caption animation menu opens only for caption edits; otherwise the tap is
            // ignored.
            if (isEditCaption) {
                onClickText(5);
            }
        }

        @Override
        public void onTextColor() {
            onClickText(1);
        }

        @Override
        public void onTextFlower() {
            onClickText(3);
        }

        @Override
        public void onTextToSpeech(){
            // Plain text selections pass the WordInfoExt and no template; template selections
            // below pass the opposite pair.
            WordInfoExt current = (WordInfoExt) mListener.getCurrent();
            onClickTextToSpeech(current, null);
        }

        @Override
        public void onTemplateTextToSpeech() {
            WordTemplateInfo current = (WordTemplateInfo) mListener.getCurrent();
            onClickTextToSpeech(null, current);
        }
    };

    /**
     * Shared by the in, out and group animation actions. In PIP mode nothing opens without a
     * selected collage; otherwise the host drag frame is hidden and scene edit mode entered.
     */
    private void onClickAnim(int type) {
        if (mAnimNewFragment == null)
            mAnimNewFragment = AnimNewFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl());
        mAnimNewFragment.setAnimType(type);
        if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_PIP) {
            CollageInfo current = (CollageInfo) mListener.getCurrent();
            if (null != current) {
                mPIPHandler.hideDragView();
                mAnimNewFragment.setCollageInfo(current);
                changeFragment(mAnimNewFragment);
            }
        } else {
            mListener.hideDrag();
            mListener.onEditMode();
            changeFragment(mAnimNewFragment);
        }
    }

    /**
     * Looks up the voice sound tied to a text item by matching ids in the fictitious CV list; the
     * first match wins and info stays null without one. The WordInfoExt is checked before the
     * template, and the panel gets both items plus the match.
     */
    private void onClickTextToSpeech(WordInfoExt wordInfoExt, WordTemplateInfo wordTemplateInfo ) {

        if (null == mTextToSpeechFragment) {
            mTextToSpeechFragment = TextToSpeechFragment.newInstance();
        }
        ArrayList<SoundInfo> fictitiousCvList = mEditDataHandler.getFictitiousCvList();
        SoundInfo info = null;
        if(wordInfoExt != null) {

            for (int i = 0; i < fictitiousCvList.size(); i++) {
                if (fictitiousCvList.get(i).getId() == wordInfoExt.getId()) {
                    info = fictitiousCvList.get(i);
                    break;
                }
            }
        }
        else if( wordTemplateInfo != null ) {
            for (int i = 0; i < fictitiousCvList.size(); i++) {
                if (wordTemplateInfo.getId() == fictitiousCvList.get(i).getId()) {
                    info = fictitiousCvList.get(i);
                    break;
                }
            }
        }
        mTextToSpeechFragment.setText(wordTemplateInfo, wordInfoExt, info);
        changeFragment(mTextToSpeechFragment);

    }

    /**
     * Order matters here: loadMenu creates mMenuFragment before listeners that refresh it, initVew
     * binds mCpvColor and mLlContainer before the cutout callbacks use them, and the handler is
     * built before any restore message can be sent.
     */
    public EditMenuHandler(Context context, View root, EditDataHandler editDataHandler,
                           FragmentManager manager, OnMenuHandleListener listener, OnCollaageListener onCollaageListener, ILoading iLoading) {
        mContext = context;
        mILoading = iLoading;
        // Throws ClassCastException at once if the context does not implement
        // VideoHandlerListener.
        mVideoListener = (VideoHandlerListener) context;
        OnCollaageListener = onCollaageListener;
        mRoot = root;
        mEditDataHandler = editDataHandler;
        mManager = manager;
        mListener = listener;
        mUIConfig = SdkEntry.getSdkService().getUIConfig();
        // Commits the menu fragment but leaves its container hidden.
        loadMenu(false);
        initVew();
        initHandle();
        mTextHandler = new EditTextHandler(mContext, mVideoListener);
        mTextHandler.setListener(new EditTextHandler.OnTextListener() {
            @Override
            public void onSuccess(ArrayList<WordInfo> wordInfoList, ArrayList<WordInfoExt> wordInfoExtList) {
                // Recognised words go into both word lists, the AI entry is set to shown and the
                // menu redraws to match.
                mEditDataHandler.addWordInfoList(wordInfoList);
                mEditDataHandler.addWordNewInfoList(wordInfoExtList);
                mEditDataHandler.setShowAIIdentify(EditDataHandler.AI_SHOW);
                mMenuFragment.fresh();
            }

            @Override
            public void onHideAI(int type) {
                mEditDataHandler.setShowAIIdentify(type);
                mMenuFragment.fresh();
            }
        });
        mPIPHandler = new EditPIPHandler(context, true, mVideoListener);
        // Binds the drag view, its border line and an image view from the root layout, so the PIP
        // handler must be built after the root view is inflated.
        mPIPHandler.setDrag((EditDragMediaView) root.findViewById(R.id.vu),
                (DragBorderLineView) root.findViewById(R.id.uh),
                (ImageView) root.findViewById(R.id.ls));
        mPIPHandler.setListener(new EditPIPHandler.OnPIPHandlerListener() {
            @Override
            public void onFreshView() {
                mVideoListener.freshDataGroup();
            }

            // PIP cutout: the picker gets the bitmap with the media's angle, show rectangle and
            // container size, and the zoom view is shown after layout through a posted
            // ShowZoomTask.
            @Override
            public void onCutout(Bitmap bitmap) {
                if (mCutoutFragment == null)
                    mCutoutFragment = CutoutFragment.newInstance();
                MediaObject mediaObject = ((CollageInfo) mListener.getCurrent()).getMediaObject();
                mCpvColor.setOriginalDrawable(bitmap, mediaObject.getShowAngle(),
                        mediaObject.getShowRectF(),
                        mVideoListener.getContainer().getWidth(),
                        mVideoListener.getContainer().getHeight());
                mCpvColor.setVisibility(View.VISIBLE);
                mCpvColor.post(new ShowZoomTask(EditMenuHandler.this));
                mIsCutout = true;
                mCutoutFragment.setObject(((CollageInfo) mListener.getCurrent()).getMediaObject());
                changeFragment(mCutoutFragment);
            }

            @Override
            public void onFresh() {
                // Ends any cutout, drops the PIP selection and reopens the PIP menu.
                mIsCutout = false;
                mPIPHandler.dragPIPMedia(-1);
                mMenuFragment.onClickMenu(EditMenuFragment.MENU_PIP);
            }

            @Override
            public void onKeyframe(boolean isKeyFrame) {
                mListener.onKeyframe(isKeyFrame);
            }
        });
        // Posted so the drag view is hidden after the current layout pass, once the view is
        // attached.
        mRoot.findViewById(R.id.vu).post(() -> mRoot.findViewById(R.id.vu).setVisibility(View.GONE));
        // Registration starts the onGetPosition callbacks; release unregisters it.
        mVideoListener.registerPositionListener(this);
        mCutoutHandler = new MediaCutoutHandler(context, mVideoListener);
        // Main-track cutout: like the PIP path, but it uses the current scene's first media, turns
        // zoom on at once and hides the host drag frame.
        mCutoutHandler.setListener(bitmap -> {
            if (mCutoutFragment == null)
                mCutoutFragment = CutoutFragment.newInstance();
            MediaObject mediaObject = mVideoListener.getCurrentScene().getAllMedia().get(0);
            mCpvColor.setOriginalDrawable(bitmap, mediaObject.getShowAngle(),
                    mediaObject.getShowRectF(),
                    mVideoListener.getContainer().getWidth(),
                    mVideoListener.getContainer().getHeight());
            mCpvColor.setVisibility(View.VISIBLE);
            mCpvColor.setShowZoom(true);
            mIsCutout = true;
            mListener.hideDrag();
            mCutoutFragment.setObject(mediaObject);
            changeFragment(mCutoutFragment);
        });
    }

    private void initHandle() {
        // Messages go to an EditMessageCallback built around this handler; mMsgRestore is the only
        // message this class sends.
        mHandler = new Handler(new EditMessageCallback(this));
    }

    private void initVew() {
        mNailLine = mRoot.findViewById(R.id.b97);
        mCpvColor = mRoot.findViewById(R.id.st);
        mLlContainer = mRoot.findViewById(R.id.a0j);
        // Colours picked in the overlay are passed on to the cutout panel.
        mCpvColor.setListener(colorValue -> {
            if (mCurrentFragment != null)
                mCutoutFragment.setColor(colorValue);
        });
    }

    @Override
    public EditMenuFragment getMenuFragment() {
        return mMenuFragment;
    }

    @Override
    public void loadMenu(boolean isLoad) {
        // The menu fragment is created and committed once; later calls only toggle its container,
        // visible for true and GONE for false.
        if (mMenuFragment == null) {
            mMenuFragment = new EditMenuFragment();
            mMenuFragment.setListener(mMenuListener);
            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.adn, mMenuFragment);
            transaction.commit();
        }
        int show = isLoad ? View.VISIBLE : View.GONE;
        if (mRoot != null)
            mRoot.findViewById(R.id.adn).setVisibility(show);
    }

    @Override
    public void addAdjust() {
        // Opens the adjust panel with no selection passed, unlike onAdjust.
        if (mToningFragment == null)
            mToningFragment = ToningFragment.newInstance();//新增调节
        changeFragment(mToningFragment);
    }

    public void addBooksStyle() {
        if (mBooksStyleFragment == null)
            mBooksStyleFragment = BooksStyleFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl());
        changeFragment(mBooksStyleFragment);
    }

    @Override
    public void addWatermark(Scene scene) {
        if (null != mWatermarkAddFragment)
            mWatermarkAddFragment.editWatermark(scene);
    }

    /**
     * Opens the OSD panel in mosaic form when the host allows adding, first backing out of an
     * existing panel that is in non-mosaic form.
     */
    public void addMosaic() {
        if (mListener.isCanAdd()) {
            if (mOSDFragment == null) {
                mOSDFragment = OSDFragment.newInstance();
            } else {
                if (!mOSDFragment.getMosaic())
                    mOSDFragment.onBackPressed();
            }
            mOSDFragment.setCurrentInfo(null);
            mOSDFragment.setMosaic(true);
            mEditDataHandler.setEditMode(EditStaticCode.MODE_MASK);
            changeFragment(mOSDFragment);
        }
    }

    @Override
    public void addEffect() {
        if (mEffectsFragment == null)
            mEffectsFragment = EffectsFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl(), mUIConfig.mMinVerEffect);
        changeFragment(mEffectsFragment);
    }

    @Override
    public void addSticker() {
        if (mStickerFragment == null) {
            mStickerFragment = StickerFragment.newInstance(mUIConfig.soundTypeUrl, mUIConfig.stickerUrl, mUIConfig.mMinVerSticker);
        }
        // The drag handler is set again on each open and the host is reset before the panel shows.
        mStickerFragment.setDragHandler(mListener.getDragHandle());
        mListener.onReset();
        changeFragment(mStickerFragment);
    }

    @Override
    public void addDoodle() {
        if (mDoodleFragment == null) {
            mDoodleFragment = DoodleFragment.newInstance();
        }
        // The panel is given the doodle view from the root layout on each open.
        mDoodleFragment.setDoodleView(mRoot.findViewById(R.id.v8));
        changeFragment(mDoodleFragment);
    }

    @Override
    public void addPIP() {
        // On a pad the PIP picker is a view in the root layout; on phones a new CollageFragment is
        // built and shown on each call.
        if (isPad) {
            mRoot.findViewById(R.id.adf).setVisibility(View.VISIBLE);
        } else {
            changeFragment(CollageFragment.newInstance());
        }
    }

    /**
     * 新增字幕
     */
    @Override
    public void addText() {
        // Opens only when the host allows adding; the new-subtitle panel gets its text containers
        // and drag handler once, when first created.
        if (mListener.isCanAdd()) {
            if (null == mSubtitleNewFragment) {
                mSubtitleNewFragment = SubtitleNewFragment.newInstance(mUIConfig.mResTypeUrl,
                        mUIConfig.subUrl, mUIConfig.fontUrl,
                        mUIConfig.mMinVerSub, false);
                mSubtitleNewFragment.setLlText(mRoot.findViewById(R.id.ae9), mRoot.findViewById(R.id.adl));
                mSubtitleNewFragment.setDragHandler(mListener.getDragHandle());
            }
            mListener.onReset();
            changeFragment(mSubtitleNewFragment);
        }
    }

    /**
     * Public form that always opens for a normal subtitle rather than a template.
     */
    public void onClickText(int menuType) {
        onClickText(menuType, false);
    }

    private void onClickText(int menuType, boolean isTemplate) {
        // A WordInfo selection uses SubtitleFragment, which is rewired on each call; anything else
        // is cast to WordInfoExt for SubtitleNewFragment, with menuType mapped through
        // MenuType.valueOf.
        if (mListener.getCurrent() instanceof WordInfo) {
            if (null == mSubtitleFragment) {
                mSubtitleFragment = SubtitleFragment.newInstance(mUIConfig.mResTypeUrl,
                        mUIConfig.subUrl, mUIConfig.fontUrl);
            }
            mSubtitleFragment.setLlText(mRoot.findViewById(R.id.ae9), mRoot.findViewById(R.id.adl));
            mSubtitleFragment.setStatue(isTemplate, menuType, (WordInfo) mListener.getCurrent());
            mSubtitleFragment.setDragHandler(mListener.getDragHandle());
            mListener.onReset();
            changeFragment(mSubtitleFragment);
        } else {
            if (null == mSubtitleNewFragment) {
                mSubtitleNewFragment = SubtitleNewFragment.newInstance(mUIConfig.mResTypeUrl,
                        mUIConfig.subUrl, mUIConfig.fontUrl,
                        mUIConfig.mMinVerSub, false);
                mSubtitleNewFragment.setLlText(mRoot.findViewById(R.id.ae9), mRoot.findViewById(R.id.adl));
                mSubtitleNewFragment.setDragHandler(mListener.getDragHandle());
            }
            mSubtitleNewFragment.setCurrentInfo((WordInfoExt) mListener.getCurrent(),
                    SubtitleNewFragment.MenuType.valueOf(menuType),
                    isTemplate);
            mListener.onReset();
            changeFragment(mSubtitleNewFragment);
        }
    }

    @Override
    public void onEditText(boolean isTemplate) {
        // If a panel is already showing and it is a subtitle panel, only the text input is brought
        // up; otherwise the subtitle panel opens with menu type 2.
        if (mRoot.findViewById(R.id.ae9).getVisibility() == View.VISIBLE) {
            if (null != mCurrentFragment && mCurrentFragment instanceof SubtitleFragment) {
                mSubtitleFragment.postShowInput();
            } else if (null != mCurrentFragment && mCurrentFragment instanceof SubtitleNewFragment) {
                mSubtitleNewFragment.showInput();
            }
        } else {
            onClickText(2, isTemplate);
        }
    }

    /**
     * Public edit entry: text-sticker mode picks the sticker or template editor from the
     * selection's type, mask mode opens OSD, effect mode opens effects and filter mode opens
     * filters; other modes do nothing.
     */
    public void onEdit() {
        int editMode = mEditDataHandler.getEditMode();
        if (editMode == EditStaticCode.MODE_TEXT_STICKER) {
            Object obj = mListener.getCurrent();
            if (obj instanceof StickerInfo) {
                onEditSticker();
            } else if (obj instanceof WordTemplateInfo) {
                onEditSubtitleTemplate();
            }
        } else if (editMode == EditStaticCode.MODE_MASK) {
            if (null == mOSDFragment)
                mOSDFragment = OSDFragment.newInstance();
            MOInfo current = (MOInfo) mListener.getCurrent();
            int styleId = current.getStyleId();
            DewatermarkObject.Type mosaic = DewatermarkObject.Type.mosaic;
            mOSDFragment.setMosaic(styleId == 1);
            mOSDFragment.setCurrentInfo(current);
            mEditDataHandler.setEditMode(EditStaticCode.MODE_MASK);
            changeFragment(mOSDFragment);
        } else if (editMode == EditStaticCode.MODE_EFFECT) {
            if (mEffectsFragment == null)
                mEffectsFragment = EffectsFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl(), mUIConfig.mMinVerEffect);
            mEffectsFragment.setEffectInfo((EffectInfo) mListener.getCurrent());
            changeFragment(mEffectsFragment);
        } else if (editMode == EditStaticCode.MODE_FILTER) {
            if (mFilterFragment == null) {
                mFilterFragment = FilterFragment.newInstance(mUIConfig.mResTypeUrl,
                        mUIConfig.filterUrl, mUIConfig.mMinVerFilter);
            }
            mFilterFragment.setFilterInfo((FilterInfo) mListener.getCurrent());
            changeFragment(mFilterFragment);
        }
    }

    public void onEditSticker() {
        if (mStickerFragment == null)
            mStickerFragment = StickerFragment.newInstance(mUIConfig.soundTypeUrl,
                    mUIConfig.stickerUrl, mUIConfig.mMinVerSticker);
        // The sticker is loaded into the panel before the drag handler is set and the host reset.
        mStickerFragment.onEditSticker((StickerInfo) mListener.getCurrent());
        mStickerFragment.setDragHandler(mListener.getDragHandle());
        mListener.onReset();
        changeFragment(mStickerFragment);
    }

    public void onEditSubtitleTemplate() {
        if (mSubtitleTemplateFragment == null) {
            // The drag handler is bound only when the template panel is first created.
            mSubtitleTemplateFragment = SubtitleTemplateFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl());
            mSubtitleTemplateFragment.setDragHandler(mListener.getDragHandle());
        }
        mSubtitleTemplateFragment.onEditWordTemplate((WordTemplateInfo) mListener.getCurrent());
        changeFragment(mSubtitleTemplateFragment);
    }

    @Override
    public void addFilter() {
        if (mFilterFragment == null)
            mFilterFragment = FilterFragment.newInstance(mUIConfig.mResTypeUrl,
                    mUIConfig.filterUrl, mUIConfig.mMinVerFilter);
        changeFragment(mFilterFragment);
    }

    @Override
    public void addCanvasPath(String url) {
        if (null != mCanvasFragment)
            mCanvasFragment.setCanvasPath(url);
    }

    @Override
    public void pauseAudio() {
        if (mAudioFragment != null)
            mAudioFragment.pause();
    }

    public void hideFragment() {
        // Uses commitAllowingStateLoss so hiding still works after the activity state is saved.
        if (mCurrentFragment != null)
            mManager.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        mCurrentFragment = null;
        mRoot.findViewById(R.id.ae9).setVisibility(View.GONE);
    }

    @Override
    public void onReset() {
        mPIPHandler.onReset();
    }

    @Override
    public void transition(float maxDuration, Transition transition) {
        if (mTransitionFragment == null)
            mTransitionFragment = TransitionFragment.newInstance(mUIConfig.transitionUrl,
                    mUIConfig.mResTypeUrl,
                    mUIConfig.mMinVerTransition);
        // The maximum from onTransition and the scene's current transition are set before the
        // panel shows.
        mTransitionFragment.setMax(maxDuration, transition);
        changeFragment(mTransitionFragment);
    }

    /**
     * Resets the bottom margin on phones for the restore message and returns false whether or not
     * the message matched.
     */
    public boolean handleRestoreMessage(Message msg) {
        if (msg.what == mMsgRestore) {
            if (!isPad) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlContainer.getLayoutParams();
                params.bottomMargin = CoreUtils.dip2px(mContext, 0);
                mLlContainer.setLayoutParams(params);
            }
            return false;
        }
        return false;
    }

    @Override
    public void addFreeze() {
        // Hides the host drag frame before the freeze panel shows.
        if (mFreezeFragment == null)
            mFreezeFragment = FreezeFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl());
        mListener.hideDrag();
        changeFragment(mFreezeFragment);
    }

    @Override
    public void addKeyframe() {
        // The loading dialog is shown and cancelled around one keyframe add on the PIP handler.
        if (null != mPIPHandler) {
            SysAlertDialog.showLoadingDialog(mContext, com.tapjoy.sdk.R.string.loading);
            mPIPHandler.addKeyframe(false);
            SysAlertDialog.cancelLoadingDialog();
        }
    }

    @Override
    public void onDeletePIP() {
        mPIPHandler.onDeleteMix();
    }

    /**
     * In PIP mode the position goes to the PIP handler. In PIP or spindle mode a cutout still open
     * is closed: the picker is hidden, the flag cleared and onSure(false) sent. In other modes the
     * picker is only hidden.
     */
    @Override
    public void onGetPosition(int nowTime) {
        if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_PIP) {
            if (null != mPIPHandler) {
                mPIPHandler.onProgress(nowTime);
                if (mIsCutout) {
                    mCpvColor.setVisibility(View.GONE);
                    mIsCutout = false;
                    mVideoListener.onSure(false);
                }
            }
        } else if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_SPINDLE) {
            if (mIsCutout) {
                mCpvColor.setVisibility(View.GONE);
                mIsCutout = false;
                mVideoListener.onSure(false);
            }
        } else {
            if (mCpvColor.getVisibility() == View.VISIBLE) {
                mCpvColor.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Watermark, canvas, collage-add, watermark-crop and local-music codes go to their own
        // targets, returning early if that panel was never made; any other code goes to the
        // visible panel, if there is one.
        if (EditStaticCode.CODE_FOR_ADD_WATERMARK == requestCode) {//水印
            if (null == mWatermarkAddFragment)
                return;
            mWatermarkAddFragment.onActivityResult(requestCode, resultCode, data);
        } else if (EditStaticCode.CODE_FOR_CANVAS == requestCode) {//画布
            if (null == mCanvasFragment)
                return;
            mCanvasFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == EditStaticCode.CODE_FOR_COLLAGE_ADD_MEDIA) {//画中画
            addCollage(resultCode, data);
        } else if (requestCode == EditStaticCode.CODE_FOR_WATERMARK_CROP) {//水印
            if (null == mWatermarkAddFragment)
                return;
            mWatermarkAddFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == EditStaticCode.CODE_FOR_LOCAL_VIDEO_MUSIC) {
            if (null == mMusicFragment)
                return;
            mMusicFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            if (mCurrentFragment == null)
                return;
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Adds the first picked path as a new PIP collage at the playback position; a missing result,
     * empty list or bad path adds nothing.
     */
    private void addCollage(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<String> pathList = data.getStringArrayListExtra("album_result");
                if (null != pathList && pathList.size() > 0) {
                    try {
                        MediaObject mediaObject = new MediaObject(pathList.get(0));

                        FrameLayout container = mVideoListener.getContainer();
                        int rw = container.getWidth();
                        int rh = container.getHeight();

                        //按容器比例居中显示，占画面的60%
                        if (rw * 1f / rh > mediaObject.getWidth() * 1f / mediaObject.getHeight()) {
                            // Wider container: the media takes 60% of the height and its width
                            // keeps the aspect. A 1920x1080 container with a 1080x1920 clip gives
                            // width 0.5625 * 0.6 / 1.778 = 0.19, rect (0.405, 0.2, 0.595, 0.8).
                            float width = (mediaObject.getWidth() * 1f / mediaObject.getHeight()) * 0.6f / (rw * 1f / rh);
                            mediaObject.setShowRectF(new RectF((1 - width) / 2,
                                    0.2f,
                                    (1 + width) / 2,
                                    0.8f));
                        } else {
                            // Taller container: the media takes 60% of the width. A 1080x1920
                            // container with a 1920x1080 clip gives height 0.6 / 1.778 * 0.5625 =
                            // 0.19, rect (0.2, 0.405, 0.8, 0.595), which is 648 by 364 px.
                            float height = (0.6f / (mediaObject.getWidth() * 1f / mediaObject.getHeight())) * (rw * 1f / rh);
                            mediaObject.setShowRectF(new RectF(0.2f,
                                    (1 - height) / 2,
                                    0.8f,
                                    (1 + height) / 2));
                        }

                        mediaObject.setBlendEnabled(true);
                        //时长不超过当前位置到片尾的剩余时长
                        float newDur = Utils.ms2s(mVideoListener.getDuration()
                                - mVideoListener.getParamHandler().getThemeLast()
                                - mVideoListener.getCurrentPosition());
                        // Trims to the time left before the theme ending: total 30000 ms, theme
                        // 2000 ms and position 10000 ms leave 18 s, so a 25 s clip is cut to 18 s.
                        mediaObject.setTimeRange(0, Math.min(mediaObject.getIntrinsicDuration(), newDur));
                        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE)
                            mediaObject.setClearImageDefaultAnimation(true);
                        float startTime = Utils.ms2s(mVideoListener.getCurrentPosition());
                        // The timeline starts at the current position and lasts for the trimmed
                        // duration.
                        mediaObject.setTimelineRange(startTime, startTime + mediaObject.getDuration());
                        CollageInfo collageInfo = new CollageInfo(mediaObject, null, null);
                        // The collage is added to the params, inserted into the editor video and
                        // selected by id; on a pad the menu container is shown again.
                        mVideoListener.getParamHandler().addCollage(collageInfo, true);
                        DataManager.upInsertCollage(mVideoListener.getEditorVideo(), collageInfo);
                        mVideoListener.onSelectData(collageInfo.getId());
                        if (isPad)
                            mRoot.findViewById(R.id.adn).setVisibility(View.VISIBLE);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        mMenuFragment.onBackPressed();
    }

    /**
     * Returns the code from the visible panel's handleBackPressed, or 0 when no IEditFragment is
     * showing.
     */
    @Override
    public int onBack() {
        if (null != mCurrentFragment && mCurrentFragment instanceof IEditFragment) {
            return ((IEditFragment) mCurrentFragment).handleBackPressed();
        } else {
            return 0;
        }
    }

    private void onToast(String text) {
        SysAlertDialog.showAutoHideDialog(mContext, null, text, Toast.LENGTH_SHORT);
    }

    public void showCloudMusicPage() {
        // Opens the cloud music page only when the host allows adding, copying the authorization
        // fields into the music module's own CloudAuthorizationInfo type.
        if (mListener.isCanAdd()) {
            CloudAuthorizationInfo authorizationInfo = mUIConfig.mCloudAuthorizationInfo;
            MoreMusicActivity.onYunMusic(mContext, mUIConfig.soundTypeUrl, mUIConfig.soundUrl,
                    new com.dalrivio.publik.model.CloudAuthorizationInfo(authorizationInfo.getArtist(),
                            authorizationInfo.getHomeTitle(), authorizationInfo.getHomeUrl(),
                            authorizationInfo.getAuthorizationTitle(), authorizationInfo.getAuthorizationUrl()),
                    EditStaticCode.CODE_FOR_MUSIC_MANY);
        }
    }

    @Override
    public void switchScene() {
        // Acts only while a panel is visible: in spindle mode the panel and the menu both follow
        // the new scene, and in background mode only the panel does.
        if (mRoot.findViewById(R.id.ae9).getVisibility() == View.VISIBLE) {
            if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_SPINDLE) {
                if (null != mCurrentFragment && mCurrentFragment instanceof IEditFragment) {
                    ((IEditFragment) mCurrentFragment).handleSwitchScene();
                }
                mMenuFragment.switchScene();
            } else if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_BACKGROUND) {
                if (null != mCurrentFragment && mCurrentFragment instanceof IEditFragment) {
                    ((IEditFragment) mCurrentFragment).handleSwitchScene();
                }
            }
        }
    }

    @Override
    public void release() {
        // Releases both helpers and unregisters the position listener before dropping the fragment
        // references and pending messages.
        mPIPHandler.release();
        mCutoutHandler.release();
        mVideoListener.unregisterPositionListener(this);
        mCurrentFragment = null;
        mMenuFragment = null;
        mAlphaFragment = null;
        mCanvasFragment = null;
        mTransitionFragment = null;
        mWatermarkAddFragment = null;
        mSoundFragment = null;
        mVolumeFragment = null;
        mVoiceChangerFragment = null;
        mAudioFragment = null;
        mSubtitleFragment = null;
        mFilterFragment = null;
        mSpeedFragment = null;
        mBeautyFragment = null;
        mToningFragment = null;
        mKadianFragment = null;
        mOSDFragment = null;
        mEffectsFragment = null;
        mDoodleFragment = null;
        mStickerFragment = null;
        mMixedModeFragment = null;
        mCutoutFragment = null;
        mDiluteFragment = null;
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void changeFragment(Fragment fragment) {
        // Default form: container clickable and entry animation played.
        changeFragment(fragment, true, true);
    }

    private void changeFragment(Fragment fragment, boolean isClickable, boolean isAnim) {
        // Clears any translation left on the container before the next panel shows.
        mRoot.findViewById(R.id.ae9).setTranslationY(0);
        if (fragment == null)
            return;
        if (mCurrentFragment != null)
            mManager.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        if (!fragment.isAdded()) {//没有加入
            // For a fragment not yet added, a separate remove transaction is committed, then an
            // add-and-show into R.id.ae9.
            mManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            mManager.beginTransaction().add(R.id.ae9, fragment).show(fragment).commitAllowingStateLoss();
        } else {
            mManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }

        mRoot.findViewById(R.id.ae9).setVisibility(View.VISIBLE);
        if (isAnim) {
            Animation anim;
            // Pads and phones use different entry animations for the panel container.
            if (isPad) {
                anim = AnimationUtils.loadAnimation(mContext, R.anim.b1);
            } else {
                anim = AnimationUtils.loadAnimation(mContext, R.anim.aw);
            }
            mRoot.findViewById(R.id.ae9).startAnimation(anim);
        }
        mRoot.findViewById(R.id.ae9).setClickable(isClickable);
        // Sets the thumbnail line's hide-handle flag while a panel is open; the host is notified
        // last, after mCurrentFragment is updated.
        mNailLine.setHideHandle(true);
        mCurrentFragment = fragment;
        mListener.changeFragment();
    }

    @Override
    public void onLevelMenu(int menuType) {
        // One argument opens a menu; two select a menu and a menu level inside it.
        mMenuFragment.onMenu(menuType);
    }

    @Override
    public void onLevelMenu(int menuType, int levelMenuType) {
        mMenuFragment.onClickMenu(menuType, levelMenuType);
    }

    @Override
    public void onSelectPIP(int index) {
        if (null != mPIPHandler) {
            // Selects the PIP at that index and, if the level panel is visible, gives it the new
            // selection.
            mPIPHandler.dragPIPMedia(index);
            if (mCurrentFragment instanceof LevelFragment && null != mLevelFragment)
                mLevelFragment.setCollageInfo((CollageInfo) mListener.getCurrent());
        }
    }

    @Override
    public void onProportion() {
        if (mProportionFragment == null)
            mProportionFragment = ProportionFragment.newInstance();
        changeFragment(mProportionFragment);
    }

    /**
     * Same copy path as the menu's PIP branch, for callers outside the menu.
     */
    public void onPipCopy() {
        if (!mPIPHandler.onCopy()) {
            onToast(mContext.getString(R.string.py));
        }
    }

    public void onPipSplit() {
        if (mPIPHandler.onSplit()) {
            mPIPHandler.dragPIPMedia(-1);
            mMenuFragment.onClickMenu(EditMenuFragment.MENU_PIP);
        } else {
            onToast(mContext.getString(com.dalrivio.lite.R.string.error_split_no));
        }
    }

    /**
     * Host side of this handler; getCurrent must return the item type the current edit mode
     * expects, since menu actions cast it without checks.
     */
    public interface OnMenuHandleListener {
        void onSplit();

        void onStartRecord();

        void onStopRecord(boolean isCancel);

        void onDelete();

        void onUpsideDown();

        void onMute();

        void onMorph();

        void onCopy();

        void hideDrag();

        void onRotate();

        /**
         * Duration of the clip after the current one, in the Scene.getDuration unit; onTransition
         * compares it with 0.2.
         */
        float getNextDuration();

        /**
         * Gates text, mosaic, audio, sound effect, music and watermark-removal additions.
         */
        boolean isCanAdd();

        Object getCurrent();

        void onMirror(boolean isHorizontal);

        void onCrop();

        void onBack();

        void onReset();

        DataGroupView getDataView();

        void onReplace();

        void changeFragment();

        void onKeyframe(boolean is);

        EditDragHandler getDragHandle();

        void onEditMode();

        void onSwitch(boolean isSwitch);

        void onProportionChanged(float ratio);

        void onPIPCrop(Scene scene, boolean isLockAngle, int code);

        void onRole();

        void onFourToThree();

        void onThreeToTwo();

        void onSegmentReverse();

        void onSegmentPerson();

        CollageInfo getCurrentCollage();
    }
}
