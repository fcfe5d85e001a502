/*
 * Lets the user apply and hand-edit a speed curve on one media object: either the first media of
 * the host's current scene, or the media of a collage item set through setCollageInfo. Preset
 * curves are read from a JSON asset into mCurveInfoList and shown by SpeedCurveAdapter. Tapping a
 * new preset applies a copy through setSpeed, and tapping the selected preset again opens the
 * SpeedCurveView editor panel. Whether mCollageInfo is null decides the path setSpeed, preview and
 * switchScene take. All playback, seeking, undo steps and editor updates go through the host's
 * VideoHandlerListener.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.adapter.SpeedCurveAdapter;
import com.dalrivio.deluxe.multitrack.api.ChangeLanguageHelper;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.listener.PreviewListener;
import com.dalrivio.deluxe.multitrack.listener.PreviewPositionListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.DataManager;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.CurveInfo;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.SpeedCurveInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.ui.edit.SpeedCurveView;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the host as a position listener in onAttach and unregistered in onDestroy, so
 * playback progress and scene switches arrive through the overridden callbacks.
 */
public class SpeedCurveFragment extends BaseFragment implements
        PreviewListener, PreviewPositionListener {
    /**
     * What-code of the handler message that fades out the speed label, sent 1000 ms after a curve
     * drag ends.
     */
    private static final int MSG_HIDE_SPEED = 20;
    private View mMask;
    private TextView mTvSpeed;
    private TextView mTvDuration;
    private TextView mTvChange;
    private SpeedCurveAdapter mAdapter;
    /**
     * The working curve applied to mMediaObject. It is a copy of a list entry or the curve stored
     * on the media's VideoOb tag, and null means no curve is applied.
     */
    private CurveInfo mCurveInfo;
    /**
     * When non-null, the fragment is in collage mode and scene switches are ignored; when null, it
     * edits the current scene's first media.
     */
    private CollageInfo mCollageInfo;
    /**
     * Formats durations and speeds to one decimal, for example 12.34 becomes "12.3".
     */
    private final DecimalFormat mDecimalFormat = new DecimalFormat("##0.0");
    private VideoHandlerListener mListener;
    private SpeedCurveView mSpcCurve;
    private TextView mBtnPoint;
    private TextView mTvName;
    private RelativeLayout mRlEdit;
    private ImageView mBtnPlay;
    private MediaObject mMediaObject;
    private Scene mScene;
    /**
     * Mirrors the adapter's data, so adapter positions index this list; entry 0 is the built-in
     * item with id 0 and no points.
     */
    private final ArrayList<CurveInfo> mCurveInfoList = new ArrayList<>();
    /**
     * Position of the last tapped or restored list item, -1 when none; the reset button only acts
     * when it is above 0.
     */
    private int mIndex = -1;

    private Handler mHandler;
    private Drawable mAddDrawable;
    private Drawable mDeleteDrawable;
    private boolean isPad = false;

    public static SpeedCurveFragment newInstance() {
        return new SpeedCurveFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Pads get a different layout and, in init, a grid instead of a horizontal row.
        isPad = GeneralHelpers.isPadDevice();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fz, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.gb, container, false);
        }
        $(R.id.hh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) $(R.id.bbv)).setText(R.string.oz);
        // Order matters: initView assigns mRecyclerView, which init needs; init creates mAdapter,
        // which initData, restoreSelect and switchScene use.
        initView();
        init();
        initHandle();
        initData();
        if (mCollageInfo != null) {
            restoreSelect();
        } else {
            switchScene();
        }
        return mRoot;
    }

    private RecyclerView mRecyclerView;

    private void init() {


        // setCompoundDrawables draws nothing without bounds, so both drawables get bounds from
        // their minimum size here.
        mAddDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.azq, null);
        if (mAddDrawable != null) {
            mAddDrawable.setBounds(0, 0, mAddDrawable.getMinimumWidth(), mAddDrawable.getMinimumHeight());
        }

        mDeleteDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.azr, null);
        if (mDeleteDrawable != null) {
            mDeleteDrawable.setBounds(0, 0, mDeleteDrawable.getMinimumWidth(), mDeleteDrawable.getMinimumHeight());
        }
        if (isPad) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false));
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        }
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new SpeedCurveAdapter(Glide.with(this));
        // Repeat clicks must reach the listener, because a second tap on the selected item is what
        // opens the editor panel.
        mAdapter.setEnableRepeatClick(true);
        mAdapter.setOnItemClickListener(new OnItemClickListener<CurveInfo>() {
            @Override
            public void onItemClick(int position, CurveInfo item) {
                mIndex = position;
                CurveInfo curveInfo = mCurveInfoList.get(mIndex);
                // Same id as the applied curve means a repeat tap, which opens the editor except
                // on the item at position 0. Any other item replaces the curve and is applied at
                // once.
                if (mCurveInfo != null && curveInfo.getId() == mCurveInfo.getId()) {
                    if (position != 0)
                        customize(false);
                } else {
                    // A copy is applied so editing points never changes the list entry; the reset
                    // button reads the untouched entry back from the adapter.
                    mCurveInfo = curveInfo.copy();
                    setSpeed();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    private void initData() {
        mCurveInfoList.clear();
        mCurveInfoList.add(new CurveInfo(0, getString(R.string.ay8), R.drawable.b3q, null));
        String json = null;
        boolean isZh = true;
        if (getContext() != null) {
            // Without a context, json stays null and only the built-in entry 0 reaches the
            // adapter.
            json = CoreUtils.getAssetText(getContext().getAssets(), "speed/curve_speed.json");
            isZh = ChangeLanguageHelper.isZh(getContext());
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                SpeedCurveInfo info;
                JSONArray array = new JSONArray(json);
                JSONObject object, tempObject;
                JSONArray subArray;
                for (int i = 0; i < array.length(); i++) {
                    object = array.getJSONObject(i);
                    ArrayList<SpeedCurveInfo> infoList = new ArrayList<>();
                    // isZh defaults to true, so the Chinese name is used if no context is
                    // available.
                    String name = object.optString(isZh ? "name_zh" : "name_en");
                    int id = object.optInt("id");
                    // Icons are loaded as asset URLs relative to the speed asset folder.
                    String icon = "file:///android_asset/speed/" + object.optString("icon");
                    subArray = object.optJSONArray("speed_points");
                    if (subArray != null) {
                        for (int j = 0; j < subArray.length(); j++) {
                            tempObject = subArray.getJSONObject(j);
                            // Each point takes its "t" and "s" fields as floats; optDouble yields
                            // NaN when a field is missing.
                            info = new SpeedCurveInfo((float) tempObject.optDouble("t")
                                    , (float) tempObject.optDouble("s"));
                            infoList.add(info);
                        }
                    }
                    CurveInfo curveInfo = new CurveInfo(id, name, -1, infoList);
                    curveInfo.setCover(icon);
                    mCurveInfoList.add(curveInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mAdapter.addData(mCurveInfoList, 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
        mListener.registerPositionListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending hide messages are dropped so the handler never touches mTvSpeed after
        // destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mListener.unregisterPositionListener(this);
    }

    private void initHandle() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // Fades the speed label out, then removes it from layout.
                if (msg.what == MSG_HIDE_SPEED) {
                    mTvSpeed.startAnimation(AnimationUtils.loadAnimation(getContext(),
                            com.dalrivio.lite.R.anim.alpha_out));
                    mTvSpeed.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    private void initView() {
        mMask = $(com.dalrivio.lite.R.id.mask);
        mRecyclerView = $(R.id.ayo);
        mRlEdit = $(R.id.aw1);
        mTvName = $(R.id.bbb);
        mTvSpeed = $(com.dalrivio.lite.R.id.tv_speed);
        mTvChange = $(R.id.bcu);
        mTvDuration = $(com.dalrivio.lite.R.id.tv_duration);
        mBtnPoint = $(R.id.n6);
        mBtnPlay = $(R.id.n5);
        mSpcCurve = $(R.id.b1s);
        mSpcCurve.setListener(new SpeedCurveView.OnSpeedCurveListener() {
            // time holds the host's index range captured on touch-down; onProgress offsets seeks
            // by time[0]. mIsSpeed marks that the speed label is showing during the current drag.
            int[] time;
            boolean mIsSpeed = false;

            @Override
            public void onChange(ArrayList<SpeedCurveInfo> list) {
                // Live edits only update the curve, the media speed and the resulting duration
                // label; the undo step and editor refresh wait for onUp.
                mCurveInfo.setCurveInfos(list);
                if (mMediaObject != null) {
                    mMediaObject.setSpeed(mCurveInfo.getSpeedPoint());
                    String s = mDecimalFormat.format(mMediaObject.getDuration());
                    mTvChange.setText(getString(R.string.ak5, s));
                }
            }

            @Override
            public void onClickStatus(int whichOne) {
                // The view reports 1 for add mode and 2 for delete mode; any other value disables
                // the button and leaves it in delete style.
                if (whichOne == 1) {
                    mBtnPoint.setEnabled(true);
                    mBtnPoint.setText(getText(R.string.at));
                    mBtnPoint.setCompoundDrawables(mAddDrawable, null, null, null);
                } else if (whichOne == 2) {
                    mBtnPoint.setEnabled(true);
                    mBtnPoint.setText(getText(R.string.ji));
                    mBtnPoint.setCompoundDrawables(mDeleteDrawable, null, null, null);
                } else {
                    mBtnPoint.setEnabled(false);
                    mBtnPoint.setText(getText(R.string.ji));

                    mBtnPoint.setCompoundDrawables(mDeleteDrawable, null, null, null);
                }
            }

            @Override
            public void onDown() {
                // The range is captured before pausing so every onProgress in this drag seeks
                // relative to the same start.
                time = mListener.getIndexTime();
                mListener.onVideoPause();
                mBtnPlay.setImageResource(R.drawable.aoq);
            }

            @Override
            public void onProgress(float scale) {
                if (time != null && mMediaObject != null) {
                    // The scale times the media duration is converted with Utils.s2ms into m, then
                    // offset by time[0]. If m is below 50, 50 is added; if it reaches the full
                    // length, 50 is taken off. For a length of 4000: scale 0 gives time[0]+50,
                    // scale 1 gives time[0]+3950, and scale 0.5 gives time[0]+2000.
                    int msTime = Utils.s2ms(mMediaObject.getDuration() * scale);
                    if (msTime < 50) {
                        msTime = msTime + time[0] + 50;
                    } else if (msTime >= Utils.s2ms(mMediaObject.getDuration())) {
                        msTime = msTime + time[0] - 50;
                    } else
                        msTime = msTime + time[0];
                    mListener.onSeekTo(msTime, true);
                }
            }

            @Override
            public void onSpeed(float speed) {
                // Only the first call of a drag shows the label and cancels a pending hide, so the
                // label is not hidden mid-drag.
                if (!mIsSpeed) {
                    if (mHandler != null)
                        mHandler.removeMessages(MSG_HIDE_SPEED);
                    mTvSpeed.setVisibility(View.VISIBLE);
                }
                mIsSpeed = true;
                String s = mDecimalFormat.format(speed);
                mTvSpeed.setText(getString(R.string.agu, s));
            }

            @Override
            public void onUp() {
                // Releasing commits the edit through setSpeed, which saves an undo step and
                // refreshes the editor. The label hide is then scheduled only if a speed was shown
                // during this drag.
                setSpeed();
                mListener.onVideoPause();
                if (mHandler != null && mIsSpeed) {
                    mHandler.removeMessages(MSG_HIDE_SPEED);
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_SPEED, 1000);
                }
                mIsSpeed = false;
            }
        });
        $(com.dalrivio.lite.R.id.btnReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only works for presets, not the built-in entry 0. It copies the untouched
                // list entry's points back into the working copy, redraws them and applies them
                // again.
                if (mIndex > 0 && mIndex < mCurveInfoList.size()) {
                    CurveInfo info = mAdapter.getItem(mIndex);
                    mCurveInfo.setCurveInfo(info);
                    mSpcCurve.initPoint(mCurveInfo.getCurveInfos());
                    setSpeed();
                }
            }
        });
        $(R.id.fv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button leaves the editor panel without resetting the curve.
                customize(true);
            }
        });
        mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the editor panel open, play runs preview() over just this media's range;
                // otherwise it starts or pauses the whole video.
                if (mRlEdit.getVisibility() == View.VISIBLE) {
                    if (mListener.getEditor().isPlaying()) {
                        mListener.onVideoPause();
                        mBtnPlay.setImageResource(R.drawable.aoq);
                    } else {
                        preview();
                    }
                } else {
                    if (mListener.getEditor().isPlaying()) {
                        videoPause();
                    } else {
                        mListener.onVideoStart();
                        mBtnPlay.setImageResource(R.drawable.aop);
                    }
                }
            }
        });
        mBtnPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view chooses between adding and deleting a point, matching the state it last
                // reported through onClickStatus.
                mSpcCurve.addOrDelete();
            }
        });
    }

    private void videoPause() {
        mListener.onVideoPause();
        mBtnPlay.setImageResource(R.drawable.aoq);
    }

    private void preview() {
        // Rewinds the curve's progress marker before the preview starts.
        mSpcCurve.setProgress(0.0f);
        int[] time;
        if (mScene != null) {
            // In scene mode the preview range is the host's index time shrunk by 50 ms at each
            // end. In collage mode it is the collage start and end, and with neither the method
            // returns without playing.
            time = mListener.getIndexTime();
            time[0] += 50;
            time[1] -= 50;
        } else {
            if (mCollageInfo == null)
                return;
            time = new int[]{mCollageInfo.getStart(), mCollageInfo.getEnd()};
        }

        mListener.onPreview(-1, time[0], time[1]);
        mBtnPlay.setImageResource(R.drawable.aop);
    }

    /**
     * @param param false 进入编辑界面  true 从编辑页面退出
     */
    private void customize(boolean param) {
        // Playback is paused even when mCurveInfo is null, but then the panel stays hidden.
        if (!param) {
            videoPause();
            if (mCurveInfo != null) {
                mRlEdit.setVisibility(View.VISIBLE);
                mTvName.setText(mCurveInfo.getName());
                mSpcCurve.initPoint(mCurveInfo.getCurveInfos());
            }
        } else {
            mRlEdit.setVisibility(View.GONE);
        }
    }

    private SoundInfo mSoundInfo;

    public void setSoundInfo(SoundInfo soundInfo) {
        mSoundInfo = soundInfo;
    }

    /**
     * Clears the selection first, so with no media object both mCurveInfo and mIndex stay empty
     * and the labels keep their old text.
     */
    private void restoreSelect() {
        mCurveInfo = null;
        mIndex = -1;
        if (mMediaObject == null)
            return;
        // The first label shows the duration before speed changes; the second shows the duration
        // with the current curve.
        String s = mDecimalFormat.format(mMediaObject.getDurationNoneSpeed()); // 获取没有变速之前的时长
        mTvDuration.setText(getString(R.string.ak5, s));
        s = mDecimalFormat.format(mMediaObject.getDuration());
        mTvChange.setText(getString(R.string.ak5, s));
        Object object = mMediaObject.getTag();
        if (object instanceof VideoOb) {
            mCurveInfo = ((VideoOb) object).getCurveInfo();
            if (mCurveInfo != null) {
                // The curve's points are reloaded from the media's stored speed curve so the
                // editor shows what is actually applied.
                mCurveInfo.setSpeedPoint(mMediaObject.getSpeedCurvePoints());
                mSpcCurve.initPoint(mCurveInfo.getCurveInfos());
                if (mAdapter != null) {
                    mAdapter.setCheck(mCurveInfo.getId());
                    mIndex = mAdapter.getChecked();
                    mRecyclerView.scrollToPosition(mAdapter.getChecked());
                }
                return;
            }
        }
        // With no stored curve, the built-in entry 0 is checked while mIndex stays -1.
        mAdapter.setCheck(0);
        mRecyclerView.scrollToPosition(mAdapter.getChecked());
    }

    @Override
    public void switchScene() {
        // Collage mode never follows scene switches. In scene mode the current media is kept while
        // the editor panel is open.
        if (mCollageInfo == null) {
            if (mMediaObject != null && mRlEdit.getVisibility() == View.VISIBLE)
                return;
        } else {
            return;
        }
        mMediaObject = null;
        if (mAdapter == null)
            return;
        mScene = mListener.getCurrentScene();
        List<MediaObject> list = mScene.getAllMedia();
        // Only the scene's first media is edited; the code assumes the scene has at least one.
        mMediaObject = list.get(0);
        // For images the mask covers the controls and no selection is restored, though
        // mMediaObject still refers to the image.
        if (mMediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            mMask.setVisibility(View.VISIBLE);
            return;
        } else {
            mMask.setVisibility(View.GONE);
        }
        restoreSelect();
    }

    @Override
    public void onGetPosition(int position) {
        // The curve marker follows playback only while the fragment is running, the editor panel
        // is open and the editor is playing. The ratio is current position over the duration
        // without speed.
        if (isRunning && mRlEdit.getVisibility() == View.VISIBLE) {
            if (mListener.getEditor().isPlaying()) {
                mSpcCurve.setProgress(mMediaObject.getCurrentPosition() /
                        mMediaObject.getDurationNoneSpeed());
            }
        }
    }

    @Override
    public void onCompletion() {
        videoPause();
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onPlayPause(boolean isPlay) {
        if (isPlay)
            mBtnPlay.setImageResource(R.drawable.aop);
        else
            mBtnPlay.setImageResource(R.drawable.aoq);
    }

    @Override
    public int onBackPressed() {
        // The first back press closes the editor panel. The next one clears the scene, collage and
        // media targets and calls onSure(false), and both return -1.
        if (mRlEdit.getVisibility() == View.VISIBLE) {
            customize(true);
            return -1;
        }
        mCollageInfo = null;
        mMediaObject = null;
        mScene = null;
        mListener.onSure(false);
        return -1;
    }

    /**
     * Applies mCurveInfo to mMediaObject. It first saves an undo step tagged for the scene or
     * collage path, then stores the curve on the media's VideoOb tag and finally refreshes the
     * host editor for that path.
     */
    private void setSpeed() {
        if (mMediaObject == null) {
            return;
        }
        if (mScene != null) {
            mListener.getParamHandler().onSaveStep(getString(R.string.aar), EditStaticCode.MODE_SPINDLE);
        } else if (mCollageInfo != null) {
            mListener.getParamHandler().onSaveStep(getString(R.string.aar), EditStaticCode.MODE_PIP);
        }
        // Speed is reset to a constant 1 first, then replaced by the curve's points or by null
        // when no curve is selected.
        mMediaObject.setSpeed(1f);
        if (mCurveInfo == null) {
            mMediaObject.setSpeed(null);
        } else {
            mMediaObject.setSpeed(mCurveInfo.getSpeedPoint());
            String s = mDecimalFormat.format(mMediaObject.getDuration());
            mTvChange.setText(getString(R.string.ak5, s));
        }

        Object object = mMediaObject.getTag();
        if (object instanceof VideoOb) {
            ((VideoOb) object).setCurveInfo(mCurveInfo);
        } else {
            // Media without a VideoOb tag gets a new one built from its trim range, so
            // restoreSelect can find the curve later.
            object = new VideoOb(mMediaObject.getTrimStart(), mMediaObject.getTrimEnd(),
                    mMediaObject.getTrimStart(), mMediaObject.getTrimEnd(),
                    mMediaObject.getTrimStart(), mMediaObject.getTrimEnd(),
                    mMediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE ? 1 : 0,
                    null, 1);
            ((VideoOb) object).setCurveInfo(mCurveInfo);
            mMediaObject.setTag(object);
        }

        int[] time;
        if (mScene != null) {
            mListener.getEditorVideo().updateScene(mScene);
            time = mListener.getIndexTime();
            // Uses the same 50 ms inset at both ends as preview.
            time[0] += 50;
            time[1] -= 50;
            mListener.onSpeed(false, time);
        } else if (mCollageInfo != null) {
            mCollageInfo.updateSpeed();
            // The collage's speed is recalculated and written back to the editor before the host
            // is notified with the collage range.
            DataManager.upInsertCollage(mListener.getEditorVideo(), mCollageInfo);
            time = new int[]{mCollageInfo.getStart(), mCollageInfo.getEnd()};
            mListener.onSpeed(true, time);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the selection is refreshed from the current target, as
        // in onCreateView.
        if (!hidden) {
            if (mCollageInfo != null) {
                restoreSelect();
            } else {
                switchScene();
            }
        }
    }

    public void setCollageInfo(CollageInfo collageInfo) {
        // A null argument is ignored and keeps the previous target. It must be called before the
        // fragment is shown to edit a collage, and onBackPressed clears it.
        if (collageInfo != null) {
            mCollageInfo = collageInfo;
            mMediaObject = collageInfo.getMediaObject();
        }
    }
}
