/*
 * Lets the user pick whether the effect in mEffectInfo applies to the main track or to one collage
 * clip that spans the playhead. loadVideo builds the choice list: one cover for the current
 * scene's first media, then one per collage clip at the current position. It then marks the stored
 * selection and shows a mask when no effect is set or the playhead is outside the effect. A tap
 * writes the apply range, PIP media object and EffectsTag into mEffectInfo and notifies the host.
 * Any position update while isRunning closes the fragment.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.http.MD5;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.adapter.RoleAdapter;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.listener.PreviewPositionListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.CoverInfo;
import com.dalrivio.deluxe.multitrack.model.EffectsTag;
import com.dalrivio.deluxe.multitrack.utils.BitmapUtils;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.cache.ThumbNailCache;

import com.bumptech.glide.Glide;
import editor.listeners.effects.RoleBackClickListener;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 选择特效作用的画面（主画面或画中画）
 */
public class RoleFragment extends BaseFragment implements PreviewPositionListener {
    private VideoHandlerListener mListener;
    private RoleAdapter mRoleAdapter;
    /**
     * Effect being targeted, set by setEffectInfo; while null, taps are ignored and the mask stays
     * visible.
     */
    private EffectInfo mEffectInfo;
    private View mMask;

    public RoleFragment() {

    }

    /**
     * Returns the thumbnail file path for the media. If the file is absent, cached frames are
     * scanned at offsets start, start+pre, … below the clip's unsped duration in ms, and the first
     * hit is saved there. The path is returned even when nothing was found.
     */
    private String getCoverPath(MediaObject mediaObject, boolean isCollage) {
        int start = 100;
        int pre = 1000;
        String path = PathUtils.getMediaNail(mediaObject.getMediaPath());
        if (!PathUtils.fileExists(path)) {
            Bitmap bitmap = null;
            if (isCollage) {
                // One second in ms; e.g. a PIP-to-thumb width ratio of 2 gives pre = 2000 and
                // start = 1000, while main clips use 100, 1100, 2100, ….
                float v = Utils.s2ms(1);
                pre = (int) (EditValueUtils.PIP_WIDTH * 1f / EditValueUtils.THUMB_WIDTH * v);
                start = pre / 2;
            }
            String key;
            for (int i = start; i < Utils.s2ms(mediaObject.getDurationNoneSpeed()); i += pre) {
                // The cache key is the MD5 of the media path followed by the offset.
                key = MD5.getMD5(mediaObject.getMediaPath() + i);
                bitmap = ThumbNailCache.getInstance().getCache(key);
                if (bitmap != null) {
                    break;
                }
            }
            if (bitmap != null) {
                BitmapUtils.saveBitmapToFile(bitmap, path, true);
            }
        }

        return path;
    }

    private void initView() {
        RecyclerView data = $(R.id.az8);
        mMask = $(com.dalrivio.lite.R.id.mask);
        Context context = getContext();
        // Without a context, nothing is wired and no list is loaded.
        if (context == null)
            return;
        data.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRoleAdapter = new RoleAdapter(Glide.with(this));
        mRoleAdapter.setOnItemClickListener((OnItemClickListener<CoverInfo>) (position, coverInfo) -> {
            if (mEffectInfo == null || coverInfo == null)
                return;
            // The old collage target is cleared first so a main-track choice keeps no stale PIP
            // media.
            mEffectInfo.setPIPMediaobject(null);
            // A cover with id 0 means the main track: apply range 1, and the filter id is passed
            // as a string.
            if (coverInfo.getId() == 0) {
                mEffectInfo.setApplyRange(1);
                mListener.onChangeEffectFilter(String.valueOf(mEffectInfo.getFilterId()), true);
                return;
            } else {
                mEffectInfo.setApplyRange(0);
            }
            ArrayList<CollageInfo> collageInfoList = mListener.getParamHandler().getCollageList();
            if (collageInfoList == null || collageInfoList.size() <= 0)
                return;
            for (CollageInfo collageInfo : collageInfoList) {
                // Cover ids were copied from collage ids in loadVideo, so this finds the tapped
                // clip.
                if (collageInfo.getId() == coverInfo.getId()) {
                    EffectsTag tag = (EffectsTag) mEffectInfo.getTag();
                    if (tag == null) {
                        tag = new EffectsTag();
                        mEffectInfo.setTag(tag);
                    }
                    // The pip id is stored so loadVideo can find the selection again by id.
                    tag.setPipId(collageInfo.getId());
                    mEffectInfo.setPIPMediaobject(collageInfo.getMediaObject());
                    mListener.onChangeEffectFilter(null, false);
                    return;
                }
            }
        });
        data.setAdapter(mRoleAdapter);
        // Clears the target entirely: range 0 with no PIP media, and no item checked (-1).
        $(R.id.nr).setOnClickListener(view -> {
            if (mEffectInfo != null) {
                mEffectInfo.setApplyRange(0);
                mEffectInfo.setPIPMediaobject(null);
                mListener.onChangeEffectFilter(null, false);
                mRoleAdapter.setChecked(-1);
            }
        });
        loadVideo();
    }

    private void loadVideo() {

        // Runs on creation and each time the fragment is shown again, so the list follows the
        // playhead.
        int currentPosition = mListener.getCurrentPosition();
        ArrayList<CoverInfo> coverInfoArrayList = new ArrayList<>();
        MediaObject mediaObject = mListener.getCurrentScene().getAllMedia().get(0);
        CoverInfo coverInfo = new CoverInfo(getCoverPath(mediaObject, false), getString(R.string.a_k));
        coverInfoArrayList.add(coverInfo);
        ArrayList<CollageInfo> collageInfoArrayList = mListener.getParamHandler().getCollageList();
        if (collageInfoArrayList != null && collageInfoArrayList.size() > 0) {
            for (CollageInfo collageInfo : collageInfoArrayList) {
                // Strict comparisons exclude a clip that starts or ends exactly at the playhead.
                if (collageInfo.getStart() < currentPosition && collageInfo.getEnd() > currentPosition) {
                    mediaObject = collageInfo.getMediaObject();
                    coverInfo = new CoverInfo(getCoverPath(mediaObject, true), getString(R.string.om));
                    coverInfo.setId(collageInfo.getId());
                    coverInfoArrayList.add(coverInfo);
                }
            }
        }
        mRoleAdapter.addAdd(coverInfoArrayList);
        if (mEffectInfo == null) {
            mMask.setVisibility(View.VISIBLE);
        } else {
            // The mask is hidden only while the playhead lies within the effect's start and end
            // times, inclusive.
            if (mEffectInfo.getStartTime() <= Utils.ms2s(currentPosition) && mEffectInfo.getEndTime() >= Utils.ms2s(currentPosition)) {
                mMask.setVisibility(View.GONE);
            } else {
                mMask.setVisibility(View.VISIBLE);
            }
            // Range 0 with a PIP media means a collage clip is selected. A tag's pip id is matched
            // when present, otherwise the media object id.
            if (mEffectInfo.getApplyRange() == 0) {
                MediaObject pipMediaobject = mEffectInfo.getPIPMediaobject();
                if (pipMediaobject != null) {
                    if (collageInfoArrayList != null && collageInfoArrayList.size() > 0) {
                        int listed = 0;
                        for (int i = 0; i < collageInfoArrayList.size(); i++) {
                            CollageInfo collageInfo = collageInfoArrayList.get(i);
                            if (!(collageInfo.getStart() < currentPosition && collageInfo.getEnd() > currentPosition)) {
                                continue;
                            }
                            listed++;
                            EffectsTag tag = (EffectsTag) mEffectInfo.getTag();
                            if (tag == null) {
                                if (pipMediaobject.getId() == collageInfo.getMediaObject().getId()) {
                                    // The adapter index counts only collage clips listed by the
                                    // playhead filter, after the main-track entry.
                                    mRoleAdapter.setChecked(listed);
                                    return;
                                }
                            } else {
                                if (tag.getPipId() == collageInfo.getId()) {
                                    mRoleAdapter.setChecked(listed);
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                // Any nonzero range checks the main-track entry.
                mRoleAdapter.setChecked(0);
            }
        }
    }

    public static RoleFragment newInstance() {
        return new RoleFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public int onBackPressed() {
        // Cleared so later position callbacks do not close the fragment again.
        isRunning = false;
        mListener.onSure(false);
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.g8, container, false);
        $(R.id.hh).setOnClickListener(new RoleBackClickListener(this));
        TextView tvTitle = $(R.id.bbv);
        tvTitle.setText(R.string.or);
        if (null != mListener) {
            // Registered before the list is built; removed in onDestroy.
            mListener.registerPositionListener(this);
        }
        initView();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mListener) {
            mListener.unregisterPositionListener(this);
        }
    }

    @Override
    public void onGetPosition(int position) {
        // Any playhead update while running closes the fragment.
        if (isRunning) {
            onBackPressed();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadVideo();
        }
    }

    /**
     * Does not refresh the views; the new effect is read on the next loadVideo.
     */
    public void setEffectInfo(EffectInfo effectInfo) {
        mEffectInfo = effectInfo;
    }
}
