/*
 * Lets the user tune skin smoothing, whitening, ruddiness, detail, eye enlarging and face lift
 * through one shared slider, plus fourteen centred sliders for face shape, chin, forehead, nose,
 * smile, eye and mouth values kept in a BeautyFaceInfo. The target is either the
 * picture-in-picture object passed to setPIPObject or the first media of the current scene, chosen
 * each time by the listener's edit mode. initValue reads the target's existing filter configs into
 * the fields and snapshots them, and every slider move rebuilds the target's filter list through
 * changeFilter. onBackPressed restores the snapshot and drops the saved undo step; the host
 * context must implement VideoHandlerListener, since view creation already calls into it.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.AnalyzerManager;
import com.dalrivio.deluxe.multitrack.model.BeautyFaceInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar3;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;

import app.util.helpers.GeneralHelpers;
import editor.listeners.effects.BeautyCheckRunnable;
import editor.listeners.effects.BeautyBackClickListener;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Holds two parallel sets of values: the live ones the sliders edit, and the mOld ones taken at
 * load time. The live ones are pushed into the target's filter list after every slider change.
 */
public class BeautyFragment extends BaseFragment {
    public static final int DEFAULT_ZERO = 0;
    /**
     * Live values of the six main settings, each stored as the slider fraction 0..1, except
     * mDetail, which is shifted to -0.5..0.5; whitening, ruddy and detail are NaN when the media
     * has no SkinBeauty config.
     */
    private float mBeauty;
    private float mWhitening;
    private float mRuddy;
    private float mDetail;
    private float mBigEyes;
    private float mFaceLift;
    /**
     * Snapshot taken at the end of initValue; onBackPressed copies these back when the shared
     * slider was touched since the fragment was last shown.
     */
    private float mOldBeauty;
    private float mOldWhitening;
    private float mOldRuddy;
    private float mOldDetail;
    private float mOldBigEyes;
    private float mOldFaceLift;
    /**
     * mBeautyFaceInfo holds the face-shape values the panel sliders edit, each in -1..1 with 0 at
     * the slider middle; mOldBeautyFaceInfo is the copy taken in initValue and used for rollback.
     */
    private BeautyFaceInfo mBeautyFaceInfo, mOldBeautyFaceInfo;
    private VideoHandlerListener mListener;
    private TextView mTitle;

    private ExtSeekBar2 mSbDegree;
    /**
     * Which setting the shared slider edits: 1 beauty, 2 whitening, 3 ruddy, 4 detail, 5 big eyes,
     * 6 face lift, 7 the face-shape panel, during which moves of the shared slider change no
     * field.
     */
    private int mStatus = 1;
    /**
     * True once an undo step has been saved for the current showing; cleared when the fragment is
     * shown again or the scene changes, so each showing saves at most one step.
     */
    private boolean mIsChange = false;
    /**
     * Cached current scene, fetched lazily by the slider handlers and replaced by switchScene and
     * onHiddenChanged.
     */
    private Scene mScene;
    /**
     * Picture-in-picture target, used only when the edit mode is MODE_PIP; while it is null, edits
     * in that mode change nothing.
     */
    private MediaObject mPIPObject;
    private LinearLayout mLlFive;
    private RelativeLayout mRlFaceShape, mRlChin, mRlForehead, mRlNose, mRlSmile, mRlEye, mRlMouth;
    private ExtSeekBar3 mBarFaceShape, mBarChinW, mBarChinH, mBarForehead, mBarNoseWidth, mBarNoseHeight, mBarSmile;
    private ExtSeekBar3 mBarEyeTilt, mBarEyeDistance, mBarEyeWidth, mBarEyeHeight, mBarMouthUpper, mBarMouthLower, mBarMouthWidth;

    public static BeautyFragment newInstance() {
        return new BeautyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initView runs before initFiveView creates the panel bars, so the recover call inside
        // initValue returns early here; initFiveView calls recover again once the bars exist.
        mRoot = inflater.inflate(R.layout.f4, container, false);
        initView();
        // Edits are applied to the target as they happen, so the confirm control only hands over
        // to the listener's onSure(false).
        $(R.id.hh).setOnClickListener(view -> mListener.onSure(false));

        mTitle = $(R.id.bbv);
        mTitle.setText(R.string.ne);

        initFiveView();
        return mRoot;
    }

    /**
     * Binds the shared slider and the seven menu buttons, selects beauty by default and loads the
     * target's current values. It reads mListener, so onAttach must already have run.
     */
    private void initView() {
        mLlFive = $(R.id.ad_);
        mSbDegree = $(com.dalrivio.lite.R.id.sb_degree);
        mSbDegree.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Converts progress to 0..1; the + 0.0f forces float division. With max 100
                    // and progress 30, num is 0.3.
                    float num = progress / (seekBar.getMax() + 0.0f);
                    if (mStatus == 1) {
                        mBeauty = num;
                    } else if (mStatus == 2) {
                        mWhitening = num;
                    } else if (mStatus == 3) {
                        mRuddy = num;
                    } else if (mStatus == 4) {
                        // Detail is kept centred: progress 75 of 100 gives 0.75 - 0.5 = 0.25, and
                        // progress 50 gives 0.
                        mDetail = num - 0.5f;
                    } else if (mStatus == 5) {
                        mBigEyes = num;
                    } else if (mStatus == 6) {
                        mFaceLift = num;
                    }
                    // Every move reapplies the whole filter set at once. In PIP mode without an
                    // object, nothing is applied.
                    if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_PIP) {
                        if (mPIPObject != null) {
                            changeFilter(mPIPObject);
                        }
                    } else {
                        // The scene is fetched only when none is cached; switchScene and
                        // onHiddenChanged replace it.
                        if (mScene == null) {
                            mScene = mListener.getCurrentScene();
                        }
                        changeFilter(mScene.getAllMedia().get(0));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Saves one undo step on the first touch of each showing, before any value
                // changes, so onBackPressed can remove it with onDeleteStep; later drags reuse
                // that step.
                if (!mIsChange) {
                    mIsChange = true;
                    if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_PIP) {
                        if (mPIPObject != null)
                            mListener.getParamHandler().onSaveStep(getString(R.string.aaj), EditStaticCode.MODE_PIP);
                    } else {
                        mListener.getParamHandler().onSaveStep(getString(R.string.aaj),
                                EditStaticCode.MODE_SPINDLE);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Each setting button sets mStatus before moving the slider, because the progress handler
        // reads mStatus to decide which field to write; programmatic setProgress reports fromUser
        // false and writes nothing.
        $(R.id.iq).setOnClickListener(view -> {
            mStatus = 1;
            onClickMenu(mBeauty);
            mTitle.setText(getString(com.dalrivio.lite.R.string.fu_blue));
        });
        $(R.id.pz).setOnClickListener(view -> {
            mStatus = 2;
            onClickMenu(mWhitening);
            mTitle.setText(getString(com.dalrivio.lite.R.string.fu_whitening));
        });

        $(R.id.nu).setOnClickListener(view -> {
            mStatus = 3;
            onClickMenu(mRuddy);
            mTitle.setText(getString(com.dalrivio.lite.R.string.fu_ruddy));
        });

        $(R.id.jv).setOnClickListener(view -> {
            mStatus = 4;
            // Like initValue, this passes mDetail with the +0.5 shift, so detail 0 puts the thumb
            // at the middle.
            onClickMenu(mDetail + 0.5f);
            mTitle.setText(getString(com.dalrivio.lite.R.string.fu_detail));
        });

        $(R.id.ir).setOnClickListener(view -> {
            mStatus = 5;
            onClickMenu(mBigEyes);
            mTitle.setText(getString(com.dalrivio.lite.R.string.fu_bigeye));
        });

        $(R.id.kl).setOnClickListener(view -> {
            mStatus = 6;
            onClickMenu(mFaceLift);
            mTitle.setText(getString(com.dalrivio.lite.R.string.fu_facelift));
        });

        // Opens the face-shape panel. INVISIBLE hides the shared slider but keeps its space in the
        // layout, and onClickMenu makes it visible again.
        $(R.id.kv).setOnClickListener(view -> {
            mStatus = 7;
            mLlFive.setVisibility(View.VISIBLE);
            mTitle.setText(getString(R.string.up));
            mSbDegree.setVisibility(View.INVISIBLE);
        });

        //默认选中
        mStatus = 1;
        RadioButton rb = $(R.id.iq);
        // The check is posted to the button's queue, so it runs after this method has returned.
        rb.post(new BeautyCheckRunnable(rb));
        // Also posted, so the progress is taken from mBeauty after initValue below has loaded it,
        // not from a value left by a previous target.
        mSbDegree.post(() -> mSbDegree.setProgress((int) (mBeauty * mSbDegree.getMax())));
        // In PIP mode mPIPObject may still be null here, and then initValue leaves the fields
        // unchanged; otherwise the scene is cached and its first media loaded.
        if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_PIP) {
            initValue(mPIPObject);
        } else {
            mScene = mListener.getCurrentScene();
            initValue(mScene.getAllMedia().get(0));
        }
    }

    /**
     * Moves the slider to the chosen value's 0..1 position and leaves the face-shape panel. The
     * detail caller passes its value with the +0.5 offset, as in initValue.
     */
    private void onClickMenu(float value) {
        // Beauty 0.4 on max 100 gives progress 40; detail 0.25 arrives as 0.75 and gives 75.
        mSbDegree.setProgress((int) (value * mSbDegree.getMax()));
        mSbDegree.setVisibility(View.VISIBLE);
        mLlFive.setVisibility(View.GONE);
    }

    /**
     * 初始化各个参数
     */
    private void initValue(MediaObject object) {
        if (object == null) {
            return;
        }
        VisualFilterConfig.SkinBeauty face = null;
        VisualFilterConfig.FaceAdjustment faceAdjustment = null;
        VisualFilterConfig.FaceAdjustmentExtra faceAdjustmentExtra = null;
        List<VisualFilterConfig> visualFilterConfigs = object.getFilterList();
        // The null locals mark config types absent from the list; if a type occurs more than once,
        // the last one found wins.
        for (VisualFilterConfig visualFilterConfig : visualFilterConfigs) {
            if (visualFilterConfig instanceof VisualFilterConfig.SkinBeauty) {
                face = (VisualFilterConfig.SkinBeauty) visualFilterConfig;
            } else if (visualFilterConfig instanceof VisualFilterConfig.FaceAdjustment) {
                faceAdjustment = (VisualFilterConfig.FaceAdjustment) visualFilterConfig;
            } else if (visualFilterConfig instanceof VisualFilterConfig.FaceAdjustmentExtra) {
                faceAdjustmentExtra = (VisualFilterConfig.FaceAdjustmentExtra) visualFilterConfig;
            }
        }

        // Without a SkinBeauty config, beauty starts at 0 and the other three at NaN. Casting NaN
        // to int yields 0, so their slider position is 0, detail included, since NaN + 0.5 is
        // still NaN. Fields the user never touches stay NaN and go into getNewConfig as they are.
        if (face == null) {
            mBeauty = 0;
            mWhitening = Float.NaN;
            mRuddy = Float.NaN;
            mDetail = Float.NaN;
        } else {
            mBeauty = face.getBeauty();
            mWhitening = face.getWhitening();
            mRuddy = face.getRuddy();
            mDetail = face.getBeautyDetail();
        }
        if (faceAdjustment == null) {
            mBigEyes = 0;
            mFaceLift = 0;
        } else {
            mBigEyes = faceAdjustment.getBigEyes();
            mFaceLift = faceAdjustment.getFaceLift();
        }
        // A fresh BeautyFaceInfo is built on each load, so panel values from a previous target are
        // not carried over; without an extra config it keeps the values its constructor gives.
        mBeautyFaceInfo = new BeautyFaceInfo();
        if (faceAdjustmentExtra != null) {
            // The face-shape slot takes the config's face width, and changeFilter writes it back
            // to that same face width field.
            mBeautyFaceInfo.setFaceLift(faceAdjustmentExtra.getFaceWidth());
            mBeautyFaceInfo.setChinWidth(faceAdjustmentExtra.getChinWidth());
            mBeautyFaceInfo.setChinHeight(faceAdjustmentExtra.getChinHeight());
            mBeautyFaceInfo.setNoseWidth(faceAdjustmentExtra.getNoseWidth());
            mBeautyFaceInfo.setNoseHeight(faceAdjustmentExtra.getNoseHeight());
            mBeautyFaceInfo.setEyeTilt(faceAdjustmentExtra.getEyeSlant());
            mBeautyFaceInfo.setEyeDistance(faceAdjustmentExtra.getEyeDistance());
            mBeautyFaceInfo.setEyeWidth(faceAdjustmentExtra.getEyeWidth());
            mBeautyFaceInfo.setEyeHeight(faceAdjustmentExtra.getEyeHeight());
            mBeautyFaceInfo.setMouthUpper(faceAdjustmentExtra.getLipUpper());
            mBeautyFaceInfo.setMouthLower(faceAdjustmentExtra.getLipLower());
            mBeautyFaceInfo.setMouthWidth(faceAdjustmentExtra.getMouthWidth());
            mBeautyFaceInfo.setSmile(faceAdjustmentExtra.getSmile());
        }

        // The snapshot is taken after loading, so a back press returns the values the target had
        // when it was loaded.
        mOldBeauty = mBeauty;
        mOldWhitening = mWhitening;
        mOldRuddy = mRuddy;
        mOldDetail = mDetail;
        mOldBigEyes = mBigEyes;
        mOldFaceLift = mFaceLift;
        mOldBeautyFaceInfo = mBeautyFaceInfo.copy();
        // Only the selected setting moves the shared slider; with status 7 it is left alone.
        if (mStatus == 1) {
            mSbDegree.setProgress((int) (mBeauty * mSbDegree.getMax()));
        } else if (mStatus == 2) {
            mSbDegree.setProgress((int) (mWhitening * mSbDegree.getMax()));
        } else if (mStatus == 3) {
            mSbDegree.setProgress((int) (mRuddy * mSbDegree.getMax()));
        } else if (mStatus == 4) {
            mSbDegree.setProgress((int) ((mDetail + 0.5f) * mSbDegree.getMax()));
        } else if (mStatus == 5) {
            mSbDegree.setProgress((int) (mBigEyes * mSbDegree.getMax()));
        } else if (mStatus == 6) {
            mSbDegree.setProgress((int) (mFaceLift * mSbDegree.getMax()));
        }
        // Positions the panel bars; it does nothing until initFiveView has bound them.
        recover();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement VideoHandlerListener.
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public void switchScene() {
        // Cleared first, so the slider handlers fetch the new scene even when the reload below is
        // skipped because the view is not built yet.
        mScene = null;
        if (mListener != null && mSbDegree != null) {
            // A new scene starts a new undo session.
            mIsChange = false;
            mScene = mListener.getCurrentScene();
            initValue(mScene.getAllMedia().get(0));
        }
    }

    /**
     * Closes the panel first if it is open. Otherwise it undoes this showing's edits when an undo
     * step was saved, then leaves through the listener; it returns -1 on every path.
     */
    @Override
    public int onBackPressed() {
        // With the panel open, back only hides the panel and does not call onSure.
        if (mLlFive.getVisibility() == View.VISIBLE) {
            mLlFive.setVisibility(View.GONE);
            return -1;
        }
        // Only a touch on the shared slider sets mIsChange, so edits made on the panel bars alone
        // do not enter this branch. The branch removes the saved step, restores the snapshot and
        // reapplies it to the same target.
        if (mIsChange) {
            mListener.getParamHandler().onDeleteStep();
            mBeauty = mOldBeauty;
            mWhitening = mOldWhitening;
            mRuddy = mOldRuddy;
            mDetail = mOldDetail;
            mBigEyes = mOldBigEyes;
            mFaceLift = mOldFaceLift;
            if (mOldBeautyFaceInfo != null) {
                mBeautyFaceInfo = mOldBeautyFaceInfo.copy();
            }
            // mScene is not fetched here; if it was never cached, the non-PIP reapply is skipped.
            if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_PIP) {
                if (mPIPObject != null) {
                    changeFilter(mPIPObject);
                }
            } else {
                if (mScene != null) {
                    changeFilter(mScene.getAllMedia().get(0));
                }
            }

        }
        // Reached after any restore, leaving through the listener the same way as the confirm
        // control.
        mListener.onSure(false);
        return -1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // On each showing the undo session restarts and the values are reloaded, because the
        // target may have changed while the fragment was hidden.
        if (!hidden) {
            mIsChange = false;
            if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_PIP) {
                initValue(mPIPObject);
            } else {
                mScene = mListener.getCurrentScene();
                initValue(mScene.getAllMedia().get(0));
            }
        }
    }

    /**
     * Rebuilds the target's filter list: other configs stay in their order, existing face configs
     * are updated and placed after them, and any SkinBeauty is replaced by one fresh config
     * appended last. It returns on a null object.
     */
    private void changeFilter(MediaObject object) {
        if (object == null) {
            return;
        }
        try {
            ArrayList<VisualFilterConfig> configs = new ArrayList<>();

            ArrayList<VisualFilterConfig.FaceAdjustment> faceAdjustments = new ArrayList<>();
            ArrayList<VisualFilterConfig.FaceAdjustmentExtra> faceAdjustmentExtras = new ArrayList<>();
            List<VisualFilterConfig> visualFilterConfigs = object.getFilterList();
            if (visualFilterConfigs != null) {
                for (VisualFilterConfig visualFilterConfig : visualFilterConfigs) {
                    if (visualFilterConfig instanceof VisualFilterConfig.FaceAdjustment) {
                        faceAdjustments.add((VisualFilterConfig.FaceAdjustment) visualFilterConfig);
                    } else if (visualFilterConfig instanceof VisualFilterConfig.FaceAdjustmentExtra) {
                        faceAdjustmentExtras.add((VisualFilterConfig.FaceAdjustmentExtra) visualFilterConfig);
                    } else if (!(visualFilterConfig instanceof VisualFilterConfig.SkinBeauty)) {
                        configs.add(visualFilterConfig);
                    }
                }
            }
            // The tag must be a VideoOb or null; any other type throws ClassCastException, which
            // the catch below does not handle.
            VideoOb videoOb = (VideoOb) object.getTag();
            if (videoOb == null) {
                // Without a tag, a new VideoOb is built from the object's trim range and attached,
                // so later calls reuse it.
                videoOb = new VideoOb(object.getTrimStart(), object.getTrimEnd(),
                        object.getTrimStart(), object.getTrimEnd(),
                        object.getTrimStart(), object.getTrimEnd(), 0, null, 1);
                object.setTag(videoOb);
            }
            // The tag receives the current face values whichever branch follows.
            videoOb.setFaceAdjust(mBigEyes, mFaceLift);
            videoOb.setBeautyFaceInfo(mBeautyFaceInfo);

            // && binds tighter than ||. The analyzer path runs when big eyes or face lift is above
            // 0 with no FaceAdjustment present, or when the face info is adjusted with no
            // FaceAdjustmentExtra present; bigEyes 0.3 with no FaceAdjustment takes it. On that
            // path the collected face configs are not added back, so the new list holds the other
            // configs and the SkinBeauty.
            if (faceAdjustments.size() <= 0 && (mBigEyes > 0 || mFaceLift > 0)
                    || (faceAdjustmentExtras.size() <= 0 && mBeautyFaceInfo.isAdjust())) {
                AnalyzerManager.getInstance().adjustFace();
            } else {
                // Otherwise each existing face config is updated in place and re-added. With none
                // present and no adjustment, nothing face-related is added.
                for (VisualFilterConfig.FaceAdjustment faceAdjustment : faceAdjustments) {
                    faceAdjustment.setBigEyes(mBigEyes);
                    faceAdjustment.setFaceLift(mFaceLift);
                    configs.add(faceAdjustment);
                }
                if (mBeautyFaceInfo != null) {
                    for (VisualFilterConfig.FaceAdjustmentExtra faceAdjustmentExtra : faceAdjustmentExtras) {
                        faceAdjustmentExtra.setFaceWidth(mBeautyFaceInfo.getFaceLift());
                        faceAdjustmentExtra.setChinWidth(mBeautyFaceInfo.getChinWidth());
                        faceAdjustmentExtra.setChinHeight(mBeautyFaceInfo.getChinHeight());
                        faceAdjustmentExtra.setEyeDistance(mBeautyFaceInfo.getEyeDistance());
                        faceAdjustmentExtra.setEyeSlant(mBeautyFaceInfo.getEyeTilt());
                        faceAdjustmentExtra.setEyeWidth(mBeautyFaceInfo.getEyeWidth());
                        faceAdjustmentExtra.setEyeHeight(mBeautyFaceInfo.getEyeHeight());
                        faceAdjustmentExtra.setNoseWidth(mBeautyFaceInfo.getNoseWidth());
                        faceAdjustmentExtra.setNoseHeight(mBeautyFaceInfo.getNoseHeight());
                        faceAdjustmentExtra.setMouthWidth(mBeautyFaceInfo.getMouthWidth());
                        faceAdjustmentExtra.setLipLower(mBeautyFaceInfo.getMouthLower());
                        faceAdjustmentExtra.setLipUpper(mBeautyFaceInfo.getMouthUpper());
                        faceAdjustmentExtra.setSmile(mBeautyFaceInfo.getSmile());
                        configs.add(faceAdjustmentExtra);
                    }
                }
            }

            // The one SkinBeauty always goes last, after any face configs.
            configs.add(getNewConfig());
            object.changeFilterList(configs);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the skin config from the four live fields, NaN included, without reading the target's
     * previous SkinBeauty.
     */
    private VisualFilterConfig.SkinBeauty getNewConfig() {
        VisualFilterConfig.SkinBeauty config = new VisualFilterConfig.SkinBeauty(mBeauty);
        config.setWhitening(mWhitening);
        config.setRuddy(mRuddy);
        config.setBeautyDetail(mDetail);
        return config;
    }

    /**
     * Hides all seven detail panels, then shows the one for the checked radio id; an id outside
     * the seven leaves them all hidden.
     */
    private void onClickFiveMenu(int id) {
        mRlFaceShape.setVisibility(View.GONE);
        mRlChin.setVisibility(View.GONE);
        mRlForehead.setVisibility(View.GONE);
        mRlNose.setVisibility(View.GONE);
        mRlSmile.setVisibility(View.GONE);
        mRlEye.setVisibility(View.GONE);
        mRlMouth.setVisibility(View.GONE);
        if (id == R.id.km) {
            mRlFaceShape.setVisibility(View.VISIBLE);
        } else if (id == R.id.j4) {
            mRlChin.setVisibility(View.VISIBLE);
        } else if (id == R.id.kw) {
            mRlForehead.setVisibility(View.VISIBLE);
        } else if (id == R.id.mc) {
            mRlNose.setVisibility(View.VISIBLE);
        } else if (id == R.id.o5) {
            mRlSmile.setVisibility(View.VISIBLE);
        } else if (id == R.id.kk) {
            mRlEye.setVisibility(View.VISIBLE);
        } else if (id == R.id.m0) {
            mRlMouth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the panel controls; every bar uses the same centred mapping and pushes each change at
     * once through modifyParameter. It ends with recover because the bars did not exist when
     * initValue last ran.
     */
    public void initFiveView() {

        $(R.id.b66).setOnClickListener(new BeautyBackClickListener(this));
        // Resets the face-shape values through reset(), moves the bars to match and reapplies the
        // filters straight away.
        $(R.id.atl).setOnClickListener(view -> {
            if (mBeautyFaceInfo != null) {
                mBeautyFaceInfo.reset();
                recover();
                modifyParameter();
            }
        });

        RadioGroup rgMenu = $(com.dalrivio.lite.R.id.rg_menu);
        rgMenu.setOnCheckedChangeListener((radioGroup, id) -> onClickFiveMenu(id));

        mRlFaceShape = $(R.id.aw6);
        mRlChin = $(R.id.avp);
        mRlForehead = $(R.id.aw7);
        mRlNose = $(R.id.awq);
        mRlSmile = $(R.id.ax5);
        mRlEye = $(R.id.aw5);
        mRlMouth = $(R.id.awn);

        mBarFaceShape = $(R.id.e1);
        mBarChinW = $(R.id.dy);
        mBarChinH = $(R.id.dx);
        mBarForehead = $(R.id.e2);
        mBarNoseWidth = $(R.id.e5);
        mBarNoseHeight = $(R.id.e4);
        mBarSmile = $(R.id.e7);

        mBarEyeTilt = $(R.id.z8);
        mBarEyeDistance = $(R.id.z5);
        mBarEyeWidth = $(R.id.z7);
        mBarEyeHeight = $(R.id.z6);

        mBarMouthUpper = $(R.id.aj9);
        mBarMouthLower = $(R.id.aj8);
        mBarMouthWidth = $(R.id.aj_);

        //设置默认值
        mBarFaceShape.setLeftValue(0.5f);
        // Every bar gets 0.5, the same value as LEFT_VALUE, which recover uses.
        mBarChinW.setLeftValue(0.5f);
        mBarChinH.setLeftValue(0.5f);
        mBarForehead.setLeftValue(0.5f);
        mBarNoseWidth.setLeftValue(0.5f);
        mBarNoseHeight.setLeftValue(0.5f);
        mBarSmile.setLeftValue(0.5f);
        mBarEyeTilt.setLeftValue(0.5f);
        mBarEyeDistance.setLeftValue(0.5f);
        mBarEyeWidth.setLeftValue(0.5f);
        mBarEyeHeight.setLeftValue(0.5f);
        mBarMouthUpper.setLeftValue(0.5f);
        mBarMouthLower.setLeftValue(0.5f);
        mBarMouthWidth.setLeftValue(0.5f);

        mBarFaceShape.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set from code by recover arrives with fromUser false and is ignored, so
                // loading values never writes them back.
                if (!fromUser || mBeautyFaceInfo == null) return;
                // 计算数值
                float num;
                float middle = 0.5F * seekBar.getMax();

                // Maps the bar to -1..1 around its middle: with max 100, progress 75 gives 25 / 50
                // = 0.5, progress 25 gives -25 / 50 = -0.5, progress 50 gives 0, and the ends give
                // 1 and -1.
                num = (progress > middle) ? (progress - middle) / (seekBar.getMax() - middle) : (progress - middle) / middle;
                mBeautyFaceInfo.setFaceLift(num);
                modifyParameter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Same mapping as the face-shape bar; each bar below differs only in the BeautyFaceInfo
        // setter it calls.
        mBarChinW.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || mBeautyFaceInfo == null) return;
                // 计算数值
                float num;
                float middle = 0.5F * seekBar.getMax();

                num = (progress > middle) ? (progress - middle) / (seekBar.getMax() - middle) : (progress - middle) / middle;

                mBeautyFaceInfo.setChinWidth(num);
                modifyParameter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBarChinH.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || mBeautyFaceInfo == null) return;
                // 计算数值
                float num;
                float middle = 0.5F * seekBar.getMax();

                num = (progress > middle) ? (progress - middle) / (seekBar.getMax() - middle) : (progress - middle) / middle;
                mBeautyFaceInfo.setChinHeight(num);
                modifyParameter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBarForehead.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || mBeautyFaceInfo == null) return;
                // 计算数值
                float num;
                float middle = 0.5F * seekBar.getMax();

                num = (progress > middle) ? (progress - middle) / (seekBar.getMax() - middle) : (progress - middle) / middle;
                // Forehead is kept only in BeautyFaceInfo and on the tag; changeFilter copies no
                // forehead value into the extra config.
                mBeautyFaceInfo.setForehead(num);
                modifyParameter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBarNoseWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || mBeautyFaceInfo == null) return;
                // 计算数值
                float num;
                float middle = 0.5F * seekBar.getMax();

                num = (progress > middle) ? (progress - middle) / (seekBar.getMax() - middle) : (progress - middle) / middle;
                mBeautyFaceInfo.setNoseWidth(num);
                modifyParameter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBarNoseHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || mBeautyFaceInfo == null) return;
                // 计算数值
                float num;
                float middle = 0.5F * seekBar.getMax();

                num = (progress > middle) ? (progress - middle) / (seekBar.getMax() - middle) : (progress - middle) / middle;
                mBeautyFaceInfo.setNoseHeight(num);
                modifyParameter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBarSmile.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || mBeautyFaceInfo == null) return;
                // 计算数值
                float num;
                float middle = 0.5F * seekBar.getMax();

                num = (progress > middle) ? (progress - middle) / (seekBar.getMax() - middle) : (progress - middle) / middle;
                mBeautyFaceInfo.setSmile(num);
                modifyParameter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBarEyeTilt.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || mBeautyFaceInfo == null) return;
                // 计算数值
                float num;
                float middle = 0.5F * seekBar.getMax();

                num = (progress > middle) ? (progress - middle) / (seekBar.getMax() - middle) : (progress - middle) / middle;
                // Eye tilt reaches the config as eye slant in changeFilter.
                mBeautyFaceInfo.setEyeTilt(num);
                modifyParameter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBarEyeDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || mBeautyFaceInfo == null) return;
                // 计算数值
                float num;
                float middle = 0.5F * seekBar.getMax();

                num = (progress > middle) ? (progress - middle) / (seekBar.getMax() - middle) : (progress - middle) / middle;
                mBeautyFaceInfo.setEyeDistance(num);
                modifyParameter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBarEyeWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || mBeautyFaceInfo == null) return;
                // 计算数值
                float num;
                float middle = 0.5F * seekBar.getMax();

                num = (progress > middle) ? (progress - middle) / (seekBar.getMax() - middle) : (progress - middle) / middle;
                mBeautyFaceInfo.setEyeWidth(num);
                modifyParameter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBarEyeHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || mBeautyFaceInfo == null) return;
                // 计算数值
                float num;
                float middle = 0.5F * seekBar.getMax();

                num = (progress > middle) ? (progress - middle) / (seekBar.getMax() - middle) : (progress - middle) / middle;
                mBeautyFaceInfo.setEyeHeight(num);
                modifyParameter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBarMouthUpper.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || mBeautyFaceInfo == null) return;
                // 计算数值
                float num;
                float middle = 0.5F * seekBar.getMax();

                num = (progress > middle) ? (progress - middle) / (seekBar.getMax() - middle) : (progress - middle) / middle;
                // Upper and lower mouth values reach the config as lip upper and lip lower.
                mBeautyFaceInfo.setMouthUpper(num);
                modifyParameter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBarMouthLower.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || mBeautyFaceInfo == null) return;
                // 计算数值
                float num;
                float middle = 0.5F * seekBar.getMax();

                num = (progress > middle) ? (progress - middle) / (seekBar.getMax() - middle) : (progress - middle) / middle;
                mBeautyFaceInfo.setMouthLower(num);
                modifyParameter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBarMouthWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || mBeautyFaceInfo == null) return;
                // 计算数值
                float num;
                float middle = 0.5F * seekBar.getMax();

                num = (progress > middle) ? (progress - middle) / (seekBar.getMax() - middle) : (progress - middle) / middle;

                mBeautyFaceInfo.setMouthWidth(num);
                modifyParameter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        recover();
    }

    /**
     * Applies the live fields to the target chosen by the edit mode, as the shared slider does; in
     * non-PIP mode the scene is fetched when none is cached.
     */
    private void modifyParameter() {
        if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_PIP) {
            if (mPIPObject != null) {
                changeFilter(mPIPObject);
            }
        } else {
            if (mScene == null) {
                mScene = mListener.getCurrentScene();
            }
            changeFilter(mScene.getAllMedia().get(0));
        }
    }

    /**
     * LEFT_VALUE * 100 is 50, the progress recover uses for a value of 0.
     */
    private static final float LEFT_VALUE = 0.5f;

    /**
     * Moves each panel bar to its BeautyFaceInfo value; the resulting callbacks carry fromUser
     * false and change nothing. It returns while the bars are unbound, with mBarChinH as the
     * marker, and while no face info is loaded.
     */
    public void recover() {
        if (mBarChinH == null) {
            return;
        }
        if (mBeautyFaceInfo == null) {
            return;
        }

        // Values of 0 and above go through GeneralHelpers.scaleAndAdd with the bar's max and 50.
        // Negative values use value * 50 + 50, so -1 gives 0, -0.5 gives 25 and -0.2 gives 40. The
        // same split repeats for each bar below.
        if (mBeautyFaceInfo.getFaceLift() >= 0.f) {
            mBarFaceShape.setProgress((int) GeneralHelpers.scaleAndAdd(mBarFaceShape.getMax(), LEFT_VALUE * 100, mBeautyFaceInfo.getFaceLift(),
                    LEFT_VALUE * 100));
        } else {
            mBarFaceShape.setProgress((int) (mBeautyFaceInfo.getFaceLift() * LEFT_VALUE * 100 + LEFT_VALUE * 100));
        }

        if (mBeautyFaceInfo.getChinWidth() >= 0.f) {
            mBarChinW.setProgress((int) GeneralHelpers.scaleAndAdd(mBarChinW.getMax(), LEFT_VALUE * 100, mBeautyFaceInfo.getChinWidth(),
                    LEFT_VALUE * 100));
        } else {
            mBarChinW.setProgress((int) (mBeautyFaceInfo.getChinWidth() * LEFT_VALUE * 100 + LEFT_VALUE * 100));
        }

        if (mBeautyFaceInfo.getChinHeight() >= 0.f) {
            mBarChinH.setProgress((int) GeneralHelpers.scaleAndAdd(mBarChinH.getMax(), LEFT_VALUE * 100, mBeautyFaceInfo.getChinHeight(),
                    LEFT_VALUE * 100));
        } else {
            mBarChinH.setProgress((int) (mBeautyFaceInfo.getChinHeight() * LEFT_VALUE * 100 + LEFT_VALUE * 100));
        }

        // Forehead is placed from BeautyFaceInfo alone, since initValue reads no forehead value
        // from the extra config.
        if (mBeautyFaceInfo.getForehead() >= 0.f) {
            mBarForehead.setProgress((int) GeneralHelpers.scaleAndAdd(mBarForehead.getMax(), LEFT_VALUE * 100, mBeautyFaceInfo.getForehead(),
                    LEFT_VALUE * 100));
        } else {
            mBarForehead.setProgress((int) (mBeautyFaceInfo.getForehead() * LEFT_VALUE * 100 + LEFT_VALUE * 100));
        }

        if (mBeautyFaceInfo.getNoseWidth() >= 0.f) {
            mBarNoseWidth.setProgress((int) GeneralHelpers.scaleAndAdd(mBarNoseWidth.getMax(), LEFT_VALUE * 100, mBeautyFaceInfo.getNoseWidth(),
                    LEFT_VALUE * 100));
        } else {
            mBarNoseWidth.setProgress((int) (mBeautyFaceInfo.getNoseWidth() * LEFT_VALUE * 100 + LEFT_VALUE * 100));
        }

        if (mBeautyFaceInfo.getNoseHeight() >= 0.f) {
            mBarNoseHeight.setProgress((int) GeneralHelpers.scaleAndAdd(mBarNoseHeight.getMax(), LEFT_VALUE * 100, mBeautyFaceInfo.getNoseHeight(),
                    LEFT_VALUE * 100));
        } else {
            mBarNoseHeight.setProgress((int) (mBeautyFaceInfo.getNoseHeight() * LEFT_VALUE * 100 + LEFT_VALUE * 100));
        }

        if (mBeautyFaceInfo.getSmile() >= 0.f) {
            mBarSmile.setProgress((int) GeneralHelpers.scaleAndAdd(mBarSmile.getMax(), LEFT_VALUE * 100, mBeautyFaceInfo.getSmile(),
                    LEFT_VALUE * 100));
        } else {
            mBarSmile.setProgress((int) (mBeautyFaceInfo.getSmile() * LEFT_VALUE * 100 + LEFT_VALUE * 100));
        }

        if (mBeautyFaceInfo.getEyeTilt() >= 0.f) {
            mBarEyeTilt.setProgress((int) GeneralHelpers.scaleAndAdd(mBarEyeTilt.getMax(), LEFT_VALUE * 100, mBeautyFaceInfo.getEyeTilt(),
                    LEFT_VALUE * 100));
        } else {
            mBarEyeTilt.setProgress((int) (mBeautyFaceInfo.getEyeTilt() * LEFT_VALUE * 100 + LEFT_VALUE * 100));
        }

        if (mBeautyFaceInfo.getEyeDistance() >= 0.f) {
            mBarEyeDistance.setProgress((int) GeneralHelpers.scaleAndAdd(mBarEyeDistance.getMax(), LEFT_VALUE * 100, mBeautyFaceInfo.getEyeDistance(),
                    LEFT_VALUE * 100));
        } else {
            mBarEyeDistance.setProgress((int) (mBeautyFaceInfo.getEyeDistance() * LEFT_VALUE * 100 + LEFT_VALUE * 100));
        }

        if (mBeautyFaceInfo.getEyeWidth() >= 0.f) {
            mBarEyeWidth.setProgress((int) GeneralHelpers.scaleAndAdd(mBarEyeWidth.getMax(), LEFT_VALUE * 100, mBeautyFaceInfo.getEyeWidth(),
                    LEFT_VALUE * 100));
        } else {
            mBarEyeWidth.setProgress((int) (mBeautyFaceInfo.getEyeWidth() * LEFT_VALUE * 100 + LEFT_VALUE * 100));
        }

        if (mBeautyFaceInfo.getEyeHeight() >= 0.f) {
            mBarEyeHeight.setProgress((int) GeneralHelpers.scaleAndAdd(mBarEyeHeight.getMax(), LEFT_VALUE * 100, mBeautyFaceInfo.getEyeHeight(),
                    LEFT_VALUE * 100));
        } else {
            mBarEyeHeight.setProgress((int) (mBeautyFaceInfo.getEyeHeight() * LEFT_VALUE * 100 + LEFT_VALUE * 100));
        }

        if (mBeautyFaceInfo.getMouthUpper() >= 0.f) {
            mBarMouthUpper.setProgress((int) GeneralHelpers.scaleAndAdd(mBarMouthUpper.getMax(), LEFT_VALUE * 100, mBeautyFaceInfo.getMouthUpper(),
                    LEFT_VALUE * 100));
        } else {
            mBarMouthUpper.setProgress((int) (mBeautyFaceInfo.getMouthUpper() * LEFT_VALUE * 100 + LEFT_VALUE * 100));
        }

        if (mBeautyFaceInfo.getMouthLower() >= 0.f) {
            mBarMouthLower.setProgress((int) GeneralHelpers.scaleAndAdd(mBarMouthLower.getMax(), LEFT_VALUE * 100, mBeautyFaceInfo.getMouthLower(),
                    LEFT_VALUE * 100));
        } else {
            mBarMouthLower.setProgress((int) (mBeautyFaceInfo.getMouthLower() * LEFT_VALUE * 100 + LEFT_VALUE * 100));
        }

        if (mBeautyFaceInfo.getMouthWidth() >= 0.f) {
            mBarMouthWidth.setProgress((int) GeneralHelpers.scaleAndAdd(mBarMouthWidth.getMax(), LEFT_VALUE * 100, mBeautyFaceInfo.getMouthWidth(),
                    LEFT_VALUE * 100));
        } else {
            mBarMouthWidth.setProgress((int) (mBeautyFaceInfo.getMouthWidth() * LEFT_VALUE * 100 + LEFT_VALUE * 100));
        }
    }

    /**
     * Stores the PIP target. If the view is already built, the fields are reloaded at once;
     * otherwise initView loads them from this object when the view is created.
     */
    public void setPIPObject(MediaObject object) {
        mPIPObject = object;
        if (mSbDegree != null) {
            initValue(object);
        }
    }
}
