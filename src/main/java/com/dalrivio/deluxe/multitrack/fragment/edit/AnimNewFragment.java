/*
 * Lets the user choose an in, out or combined group animation for a clip or picture-in-picture
 * item and set its length with a seek bar. onAttach takes the host as a VideoHandlerListener and
 * reads the two URLs. onCreateView then calls initView, which wires the views and seek bar, and
 * init, which loads the animation list through AnimationModel into AnimDataAdapter. A list click
 * or a seek-bar release goes to setAnim, which applies the choice to the target media, records it
 * in the media's VideoOb tag and starts a preview. The target is the collage item's media when
 * setCollageInfo supplied one, otherwise mMediaObject. restoreSelect and switchScene rescale the
 * seek bar to the target's duration and reselect the stored animation, and onBackPressed saves
 * before clearing the targets.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.adapter.AnimDataAdapter;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.mvp.model.AnimationModel;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.lite.R;

import editor.listeners.effects.AnimBackClickListener;
import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AnimNewFragment extends BaseFragment {
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";
    private RecyclerView mRvAnim;
    private ExtSeekBar2 mSbAnim;
    private LinearLayout mLlTime;
    private CustomLoadingView mLoadingView;
    private AnimDataAdapter mAnimDataAdapter;
    private VideoHandlerListener mListener;
    /**
     * Which animation slot this fragment edits: 1 is in, 2 is out, 3 is the combined group. It is
     * set through setAnimType, and save, restore and both setAnim methods branch on it.
     */
    private int mAnimType = 0;
    /**
     * MAX_DURATION is the target clip's duration and DURATION is MAX_DURATION minus MIN_DURATION,
     * the span the seek bar covers above the 0.1 s floor. Both start at 10 until restoreSelect or
     * switchScene replaces them.
     */
    private float MAX_DURATION = 10;
    private final float MIN_DURATION = 0.1f;
    private float DURATION = 10;

    private CollageInfo mCollageInfo;
    private MediaObject mMediaObject;

    private AnimInfo mCurrentAnim;
    /**
     * Length in seconds passed to setAnimation_2 and stored on the AnimInfo; restore and the seek
     * bar keep it in step with the progress.
     */
    private float mAnimDuration = 1.0f;

    private AnimationModel mModel;
    private String mTypeUrl;
    private String mDataUrl;

    /**
     * Adapter index of the chosen entry. Index 0 is always the "none" entry that init prepends, so
     * setAnim treats 0 as clearing the animation.
     */
    private int mPosition = 0;
    /**
     * Set on the first click or drag so the param handler records a save step only once per
     * showing; onHiddenChanged resets it when the fragment is shown again.
     */
    private boolean mIsChange = false;
    private boolean isPad = false;

    public AnimNewFragment() {
    }

    private void getData() {
        if (null != mModel) {
            mModel.getAnim(mAnimType);
        }
    }

    private void init() {
        if (getContext() == null)
            return;
        mModel = new AnimationModel(getContext());
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            mModel.initNewAnim(mTypeUrl, mDataUrl, new AnimationModel.CallBackData() {
                @Override
                public void onData(ArrayList<AnimInfo> resource, int max) {
                    // The "none" entry goes first so index 0 always means no animation, which is
                    // what the mPosition == 0 check in setAnim relies on.
                    ArrayList<AnimInfo> lists = new ArrayList<>();
                    lists.add(new AnimInfo(getString(R.string.anim_none), null,
                            Integer.toString(magicvideo.videoeditor.videomaker.videocollage.R.drawable.b3q)));
                    if (null != resource && resource.size() > 0) {
                        lists.addAll(resource);
                    }
                    mAnimDataAdapter.addStyles(lists);
                    // Restoring only after the list is filled lets restore find the stored
                    // animation among the loaded items by resource id.
                    restoreSelect();
                    // A list holding only the "none" entry means nothing was loaded, so the
                    // loading view shows an error instead of being hidden.
                    if (lists.size() <= 1) {
                        onFailed(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.j1));
                    } else {
                        mLoadingView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailed(String error) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(error);
                }
            });
        } else {
            // Without both URLs nothing is requested and the loading view stays on an error.
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.amt), false);
        }

        mAnimDataAdapter = new AnimDataAdapter(getContext(), Glide.with(this));
        // Pad devices get a five-column vertical grid; other devices get a horizontal strip.
        if (isPad) {
            mRvAnim.setLayoutManager(new GridLayoutManager(getContext(),5,GridLayoutManager.VERTICAL,false));
        } else {
            mRvAnim.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        mRvAnim.setAdapter(mAnimDataAdapter);

        mAnimDataAdapter.setOnItemClickListener((position, data) -> {
            if (position >= 0) {
                // The first change records a step before anything is altered: a media step when
                // there is no collage item, otherwise a step in MODE_PIP.
                if (!mIsChange) {
                    mIsChange = true;
                    if (null == mCollageInfo) {
                        mListener.getParamHandler().onSaveMediaStep(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.n7));
                    } else {
                        mListener.getParamHandler().onSaveStep(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.n7), EditStaticCode.MODE_PIP);
                    }
                }

                // mPosition must be set before setAnim, which reads it both for the "none" check
                // and as the index of any download it starts.
                mPosition = position;
                setAnim((AnimInfo) data);
            }
        });

        getData();
        showTime();
    }

    private void initView() {
        mRvAnim = $(R.id.rv_anim);
        mSbAnim = $(R.id.sb_anim);
        mLlTime = $(magicvideo.videoeditor.videomaker.videocollage.R.id.af9);
        mLoadingView = $(magicvideo.videoeditor.videomaker.videocollage.R.id.afl);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                // Returns true only when a model exists and a new fetch was requested.
                if (null != mModel) {

                    getData();
                    return true;
                }
                return false;
            }
        });
        // Seek-bar mapping: progress = (duration - MIN_DURATION) / DURATION * max. With the
        // default DURATION of 10 and a max of 100, a 1.0 s duration gives (0.9 / 10) * 100 = 9.
        mSbAnim.setProportion(mSbAnim.getMax() / DURATION);
        mSbAnim.setMinValue((int) (MIN_DURATION / DURATION * mSbAnim.getMax()));
        mSbAnim.setProgress((int) (((mAnimDuration - MIN_DURATION) / DURATION * mSbAnim.getMax())));
        mSbAnim.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Inverse of the mapping: progress 9 of 100 gives 10 * 0.09 + 0.1 = 1.0 s.
                    // Only user drags change the duration, so setProgress calls from restore leave
                    // mAnimDuration alone.
                    float p = 1.0f * progress / seekBar.getMax();
                    mAnimDuration = DURATION * p + MIN_DURATION;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!mIsChange) {
                    mIsChange = true;
                    if (null == mCollageInfo) {
                        mListener.getParamHandler().onSaveMediaStep(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.nb));
                    } else {
                        mListener.getParamHandler().onSaveStep(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.nb), EditStaticCode.MODE_PIP);
                    }
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The new duration takes effect only on release, by reapplying the current
                // animation. When mCurrentAnim is null and mPosition is 0, this reapplies the
                // cleared state with the new length.
                setAnim(mCurrentAnim);
            }
        });
    }

    /**
     * Stores the URLs as arguments for onAttach to read back. The bare constructor leaves them
     * null, and init then shows an error instead of loading.
     */
    public static AnimNewFragment newInstance(String typeUrl, String dataUrl) {
        AnimNewFragment f = new AnimNewFragment();
        Bundle b = new Bundle();
        b.putString(TYPE_URL, typeUrl);
        b.putString(DATA_URL, dataUrl);
        f.setArguments(b);
        return f;
    }

    private void onPreview(AnimInfo data) {
        // Null data (the "none" choice) pauses playback and previews the whole item. That is the
        // indexed span inset by 50 ms at each end, or the collage item's start to end.
        int currentTime = mListener.getCurrentPosition();
        if (null == data) {
            mListener.onVideoPause();
            int[] timeArr;
            int start;
            int end;
            if (null == mCollageInfo) {
                timeArr = mListener.getIndexTime();
                start = timeArr[0] + 50;
                end = timeArr[1] - 50;
            } else {
                start = mCollageInfo.getStart();
                end = mCollageInfo.getEnd();
            }
            mListener.onRefresh(true);
            mListener.onPreview(-1, start, end);
            return;
        }
        int endTime;
        // With an animation, only the animated stretch is previewed. For an in-animation with
        // index time [2000, 7000] it runs from 2000 to 2000 plus Utils.s2ms of the duration. An
        // out-animation ends 50 before the end, and the group type starts at the beginning like an
        // in-animation. Any other type previews an empty range at the current position.
        if (null != mCollageInfo) {
            if (data.getAnimType() == 1) {
                currentTime = mCollageInfo.getStart();
                endTime = currentTime + Utils.s2ms(data.getAnimDuration());
            } else if (data.getAnimType() == 2) {
                endTime = mCollageInfo.getEnd() - 50;
                currentTime = endTime - Utils.s2ms(data.getAnimDuration());
            } else if (data.getAnimType() == 3) {
                currentTime = mCollageInfo.getStart();
                endTime = currentTime + Utils.s2ms(data.getAnimDuration());
            } else {
                endTime = currentTime;
            }
        } else {
            int[] timeArr = mListener.getIndexTime();
            if (data.getAnimType() == 1) {
                currentTime = timeArr[0];
                endTime = timeArr[0] + Utils.s2ms(data.getAnimDuration());
            } else if (data.getAnimType() == 2) {
                endTime = timeArr[1] - 50;
                currentTime = timeArr[1] - Utils.s2ms(data.getAnimDuration());
            } else if (data.getAnimType() == 3) {
                endTime = timeArr[0] + Utils.s2ms(data.getAnimDuration());
                currentTime = timeArr[0];
            } else {
                endTime = currentTime;
            }
        }
        mListener.onRefresh(true);
        mListener.onPreview(-1, currentTime, endTime);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement VideoHandlerListener, or this cast throws ClassCastException.
        mListener = (VideoHandlerListener) context;
        if (null != getArguments()) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    /**
     * Reads the stored animation for mAnimType from the media's VideoOb tag and syncs the adapter
     * selection, mPosition and seek bar to it. A null media or a missing tag selects the "none"
     * entry.
     */
    private void restore(MediaObject mediaObject) {
        if (null == mediaObject) {
            mCurrentAnim = null;
        } else {
            VideoOb ob = (VideoOb) mediaObject.getTag();
            if (null == ob) {
                mCurrentAnim = null;
            } else {

                if (mAnimType == 1) {
                    mCurrentAnim = ob.getInAnimInfo();
                } else if (mAnimType == 2) {
                    mCurrentAnim = ob.getOutAnimInfo();
                } else if (mAnimType == 3) {
                    mCurrentAnim = ob.getGroupAnimInfo();
                }
            }
        }

        if (null == mCurrentAnim) {
            mAnimDataAdapter.setChecked(0);
            mRvAnim.scrollToPosition(mAnimDataAdapter.getChecked());

        } else {
            mAnimDataAdapter.setCheckItem(mCurrentAnim.getResourceId());
            mRvAnim.scrollToPosition(mAnimDataAdapter.getChecked());
            // Keeping mPosition in step lets a later seek-bar release reapply this entry instead
            // of taking the "none" branch in setAnim.
            mPosition = mAnimDataAdapter.getChecked();
            mAnimDuration = mCurrentAnim.getAnimDuration();
            mSbAnim.setProgress((int) (((mAnimDuration - MIN_DURATION) / DURATION * mSbAnim.getMax())));
        }
        showTime();
    }


    /**
     * For a collage item this rescales the seek bar to that item's media and restores its
     * selection; without one, switchScene handles the main media object.
     */
    private void restoreSelect() {
        if (null == mCollageInfo) {
            switchScene();
        } else {
            MediaObject mediaObject = mCollageInfo.getMediaObject();
            // The default length is 1 s, or the whole clip if it is shorter. A 0.6 s clip gives
            // mAnimDuration 0.6, MAX_DURATION 0.6 and DURATION 0.5. Group animations always span
            // the whole clip.
            if (mediaObject.getDuration() < 1) {
                mAnimDuration = mediaObject.getDuration();
            } else if (mediaObject.getDuration() >= 1) {
                mAnimDuration = 1;
            }
            MAX_DURATION = mediaObject.getDuration();
            DURATION = MAX_DURATION - MIN_DURATION;
            if (mAnimType == 3) {
                mAnimDuration = MAX_DURATION;
            }
            mSbAnim.setProportion(mSbAnim.getMax() / DURATION);
            mSbAnim.setMinValue((int) (MIN_DURATION / DURATION * mSbAnim.getMax()));
            mSbAnim.setProgress((int) (((mAnimDuration - MIN_DURATION) / DURATION * mSbAnim.getMax())));
            restore(mediaObject);

        }
    }

    /**
     * Writes mCurrentAnim into the tag slot for mAnimType. When the media has no VideoOb yet, one
     * is built from its trim start and end.
     */
    private void save(MediaObject mediaObject) {
        if (null == mediaObject) {
            return;
        }
        VideoOb ob = (VideoOb) mediaObject.getTag();

        if (null == ob) {
            ob = new VideoOb(mediaObject.getTrimStart(),
                    mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(),
                    mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(),
                    mediaObject.getTrimEnd(), 0,
                    null, 1);
            mediaObject.setTag(ob);
        }
        if (mAnimType == 1) {
            ob.setInAnimInfo(mCurrentAnim);
        } else if (mAnimType == 2) {
            ob.setOutAnimInfo(mCurrentAnim);
        } else if (mAnimType == 3) {
            ob.setGroupAnimInfo(mCurrentAnim);
        }
    }

    @Override
    public int onBackPressed() {
        // Saving comes before the targets are cleared because save reads them.
        save(null == mCollageInfo ? mMediaObject : mCollageInfo.getMediaObject());
        mMediaObject = null;
        mCollageInfo = null;
        mListener.onSure(false);
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        isPad = GeneralHelpers.isPadDevice();
        if (isPad) {
            mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.fu, container, false);
        } else {
            mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.fk, container, false);
        }

        $(magicvideo.videoeditor.videomaker.videocollage.R.id.hh).setOnClickListener(new AnimBackClickListener(this));

        ((TextView) $(magicvideo.videoeditor.videomaker.videocollage.R.id.bbv)).setText(magicvideo.videoeditor.videomaker.videocollage.R.string.n7);
        initView();
        init();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mAnimDataAdapter) {
            mAnimDataAdapter.closeDown();
        }
        if (mModel != null) {
            mModel.reset();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsChange = false;
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreSelect();
    }

    public void setAnimType(int animType) {
        mAnimType = animType;

    }

    public void setCollageInfo(CollageInfo collageInfo) {
        mCollageInfo = collageInfo;
    }

    public void setMediaObject(MediaObject mediaObject) {
        mMediaObject = mediaObject;
    }

    @Override
    public void switchScene() {
        // Collage items are handled by restoreSelect, so this only deals with the main media
        // object.
        if (null != mCollageInfo) {
            return;
        }
        // The previous target is saved before it is replaced.
        save(mMediaObject);
        // The target is dropped and nothing is restored when the listener is missing or
        // isNoPreview returns false. In MODE_SPINDLE the first media of the current scene becomes
        // the target; in other modes the object passed to setMediaObject is kept.
        if (null == mListener || !mListener.isNoPreview()) {
            mMediaObject = null;
        } else {
            if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_SPINDLE) {
                mMediaObject = null;
                mMediaObject = mListener.getCurrentScene().getAllMedia().get(0);
            }
        }
        if (null == mMediaObject) {
            return;
        }
        // Same duration rules and seek-bar rescaling as the collage branch of restoreSelect.
        if (mMediaObject.getDuration() < 1) {
            mAnimDuration = mMediaObject.getDuration();
        } else if (mMediaObject.getDuration() >= 1) {
            mAnimDuration = 1;
        }

        MAX_DURATION = mMediaObject.getDuration();
        DURATION = MAX_DURATION - MIN_DURATION;
        if (mAnimType == 3) {
            mAnimDuration = MAX_DURATION;
        }

        mSbAnim.setProportion(mSbAnim.getMax() / DURATION);
        mSbAnim.setMinValue((int) (MIN_DURATION / DURATION * mSbAnim.getMax()));
        mSbAnim.setProgress((int) (((mAnimDuration - MIN_DURATION) / DURATION * mSbAnim.getMax())));

        restore(mMediaObject);
    }

    // Returns true while the selected animation still has to be downloaded or registered.
    private boolean setAnim(AnimInfo data, MediaObject mediaObject) {
        // Clearing passes id 0 for the edited slot. It runs for the "none" entry or null data,
        // such as a seek-bar release with no current animation.
        if (mPosition == 0 || null == data) {
            mCurrentAnim = null;
            if (mAnimType == 1) {
                mediaObject.setAnimation_2(1, 0, mAnimDuration);
            } else if (mAnimType == 2) {
                mediaObject.setAnimation_2(2, 0, mAnimDuration);
            } else if (mAnimType == 3) {
                // The group type occupies slot 1, so clearing both slots leaves neither an in nor
                // an out animation behind.
                mediaObject.setAnimation_2(2, 0, mAnimDuration);
                mediaObject.setAnimation_2(1, 0, mAnimDuration);
            }
        } else {
            mCurrentAnim = data;
            // The chosen AnimInfo keeps the current length, so save and restore read it back from
            // the tag.
            mCurrentAnim.setAnimDuration(mAnimDuration);
            // An entry that is not yet downloaded starts its download at mPosition and returns
            // true, leaving the media unchanged.
            if (!mCurrentAnim.isDownloaded()) {
                mAnimDataAdapter.startDown(mPosition);
                return true;
            }
            // An id of -1 means the model has not registered the animation yet; if registration
            // fails, nothing is applied.
            if (mCurrentAnim.getAnimId() == -1) {
                if (!mModel.registered(data)) return true;
            }

            if (mAnimType == 1) {
                mediaObject.setAnimation_2(1, mCurrentAnim.getAnimId(), mAnimDuration);
            } else if (mAnimType == 2) {
                mediaObject.setAnimation_2(2, mCurrentAnim.getAnimId(), mAnimDuration);
            } else if (mAnimType == 3) {
                // For a group, slot 2 is cleared and the group's id goes into slot 1.
                mediaObject.setAnimation_2(2, 0, mAnimDuration);
                mediaObject.setAnimation_2(1, mCurrentAnim.getAnimId(), mAnimDuration);
            }
        }

        VideoOb ob = (VideoOb) mediaObject.getTag();
        if (null == ob) {
            ob = new VideoOb(mediaObject.getTrimStart(),
                    mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(),
                    mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(),
                    mediaObject.getTrimEnd(), 0,
                    null, 1);
            mediaObject.setTag(ob);
        }
        // The tag mirrors the slots. An in-animation replaces any group. An out-animation resets
        // slot 1 first if a group was stored there. A group clears both the in and out entries.
        if (mAnimType == 1) {
            ob.setGroupAnimInfo(null);
            ob.setInAnimInfo(mCurrentAnim);
        } else if (mAnimType == 2) {
            if (null != ob.getGroupAnimInfo()) {
                mediaObject.setAnimation_2(1, 0, mAnimDuration);
            }
            ob.setGroupAnimInfo(null);
            ob.setOutAnimInfo(mCurrentAnim);
        } else if (mAnimType == 3) {
            ob.setInAnimInfo(null);
            ob.setOutAnimInfo(null);
            ob.setGroupAnimInfo(mCurrentAnim);
        }
        // Blending is enabled and the media refreshed so the change shows in the preview that
        // follows.
        mediaObject.setBlendEnabled(true);
        mediaObject.refresh();
        onPreview(mCurrentAnim);
        return false;

    }

    private void setAnim(AnimInfo data) {
        // isRunning comes from BaseFragment; while it is false, clicks and seek-bar releases
        // change nothing.
        if (!isRunning) return;
        if (null == mCollageInfo) {
            if (null != mMediaObject) {
                if (setAnim(data, mMediaObject)) {
                    return;
                }
            } else {
                return;
            }
        } else {
            if (setAnim(data, mCollageInfo.getMediaObject())) {
                return;
            }
        }

        // showTime is skipped when setAnim returned true, so the time row changes only once an
        // animation has actually been applied.
        showTime();
    }

    private void showTime() {
        if (mLlTime == null)
            return;
        // INVISIBLE keeps the row's space in the layout. It becomes visible only while a
        // non-"none" animation is current.
        mLlTime.setVisibility(View.INVISIBLE);
        if (null != mCurrentAnim) {
            mLlTime.setVisibility(View.VISIBLE);
        }

    }
}
