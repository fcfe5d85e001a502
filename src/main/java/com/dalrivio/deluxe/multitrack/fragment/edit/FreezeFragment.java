/*
 * Lists freeze-frame effects fetched from a remote category and applies the chosen one at the
 * playhead, through VideoHandlerListener.onFreeze. init builds a SortModel and requests
 * categories. onSort finds the freeze category by name and requests its data. onData puts a local
 * "none" entry first, merges the remote items with database records, registers their filters with
 * EffectManager and fills the adapter. A click on an item builds a pending EffectInfo and previews
 * it with onFreeze(..., true). The in-layout back button commits the effect with onFreeze(...,
 * false), while hardware back and cancel remove it when an effect was applied; mMask, shown for
 * image scenes, makes a commit pass null.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.adapter.FreezeAdapter;
import com.dalrivio.deluxe.multitrack.database.EffectData;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.EffectManager;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;
import com.dalrivio.deluxe.multitrack.model.EffectsTag;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class FreezeFragment extends BaseFragment {
    /**
     * Argument keys under which newInstance stores the URLs that onAttach reads back.
     */
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";
    private VideoHandlerListener mListener;
    /**
     * Index 0 is the local "none" entry and the rest are remote items, in the same positions the
     * adapter reports to onItemClick.
     */
    private final ArrayList<EffectFilterInfo> mEffectInfos = new ArrayList<>();

    private FreezeAdapter mFreezeAdapter;

    /**
     * Kept for reload from the loading view and for recycle in onDestroy.
     */
    private SortModel mModel;
    /**
     * Path from the last item click, passed unchanged to every onFreeze call.
     */
    private String mPath;

    private CustomLoadingView mLoadingView;

    private String mTypeUrl, mDataUrl;

    /**
     * Pending freeze effect; null means no effect is selected.
     */
    private EffectInfo mFreeze;
    private View mMask;

    public static FreezeFragment newInstance(String url, String dataUrl) {
        FreezeFragment fragment = new FreezeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, url);
        bundle.putString(DATA_URL, dataUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    /**
     * Removes the previewed effect only when a click applied one, then closes the panel.
     */
    @Override
    public int onBackPressed() {
        if (mIsChange) {
            mListener.onFreeze(null, mPath, false);
        }
        mListener.onSure(false);
        mFreeze = null;
        return -1;
    }

    @Override
    public void switchScene() {
        // Acts only once the view exists and the host reports no preview; image media shows the
        // mask, and the selection is reset to the "none" entry.
        if (mMask != null && mListener.isNoPreview()) {
            Scene scene = mListener.getCurrentScene();
            MediaObject media = scene.getAllMedia().get(0);
            if (media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                mMask.setVisibility(View.VISIBLE);
            } else {
                mMask.setVisibility(View.GONE);
            }
            mFreeze = null;
            mFreezeAdapter.setCheckItem(0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each reshow starts clean: no pending effect, no mask, "none" selected.
            mIsChange = false;
            mMask.setVisibility(View.GONE);
            mFreeze = null;
            mFreezeAdapter.setCheckItem(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fd, container, false);
        // View 控件添加事件响应
        View back =  $(R.id.hh);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The in-layout back button commits through onSure, while hardware back in
                // onBackPressed removes a previewed effect.
                onSure();
            }
        });
        ((TextView)$(R.id.bbv)).setText(R.string.nz);

        initView();
        initRecycler();
        init();
        return mRoot;
    }

    /**
     * Set only when a click produced a registered effect; onBackPressed reads it.
     */
    private boolean mIsChange = false;

    private void onSure() {
        if (mIsChange) {
            // 判断是否为 changed
            mIsChange = false;
        }
        // A visible mask commits no effect; otherwise a false result from onFreeze aborts, leaving
        // the panel open and mFreeze kept.
        if (mMask.getVisibility() == View.VISIBLE) {
            mListener.onFreeze(null, mPath, false);
        } else {
            //更新,
            if (!mListener.onFreeze(mFreeze, mPath, false)) {
                return;
            }
        }
        mFreeze = null;
        mListener.onSure(false);
    }

    private void init() {
        // 获取素材列表
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            mModel = new com.dalrivio.deluxe.multitrack.mvp.model.SortModel(mContext, mTypeUrl, mDataUrl, "specialeffects", new SortModel.SortAndDataCallBack<EffectFilterInfo>() {
                @Override
                public void onSort(ArrayList<ISortApi> array) {
                    // Fetches data for the first category whose trimmed name matches either name;
                    // with no match nothing more is loaded.
                    if (array != null && array.size() > 0) {
                        for (int i = 0; i < array.size(); i++) {
                            ISortApi data = array.get(i);
                            if ("Freeze-Frame".equals(data.getName().trim()) || "定格".equals(array.get(i).getName().trim())) {
                                // 获取素材
                                mModel.getEffectsData(data.getId(), data.getName());
                                break;
                            }
                        }
                    }
                }
                @Override
                public void onData(List<EffectFilterInfo> datas, String t) {
                    // 获取素材成功
                    mEffectInfos.clear();
                    // 本地添加一个不选
                    mEffectInfos.add(new EffectFilterInfo(getString(R.string.ay8), null, String.valueOf(R.drawable.b3p), 0, null, "", false,""));
                    for (int i = 0; i < datas.size(); i++) {
                        mEffectInfos.add(datas.get(i));
                    }

                    // 从数据库查询素材
                    List<EffectFilterInfo> db = EffectData.getInstance().queryAll();
                    // 重置提交，云端素材列表
                    ArrayList<EffectFilterInfo> filterInfos = new ArrayList<>();
                    // 对比更新数据库
                    EffectFilterInfo info;
                    EffectFilterInfo dbitem;
                    // Merge with the database by file: when the remote updatetime is newer (e.g.
                    // 200 against 150) the item keeps no local path; otherwise it reuses the local
                    // path and an existing filter id, or registers the filter now.
                    for (int i = 0; i < mEffectInfos.size(); i++) {
                        info = mEffectInfos.get(i);
                        dbitem = getDBItem(db, info.getFile());
                        if (dbitem != null) {
                            if (info.getUpdatetime() > dbitem.getUpdatetime()) {
                                /**
                                 * 已经更新
                                 */
                            } else {
                                // 未更新
                                info.setLocalPath(dbitem.getLocalPath());
                                int filterId = EffectManager.getInstance().getRegistered(info.getFile());
                                if (filterId != 0) {
                                    info.setCoreFilterId(filterId);
                                    EffectFilterInfo filterInfo = EffectManager.getInstance().getRegisterFilterInfo(filterId);
                                    if (filterInfo != null) {
                                        info.setColor(filterInfo.getColor());
                                        info.setDuration(filterInfo.getDuration());
                                    }
                                } else {
                                    //已经下载, 注册
                                    if (EffectManager.getInstance().init(info)) {
                                        EffectManager.getInstance().add(info.getFile(), info.getCoreFilterId());
                                    }
                                }
                            }
                        }
                        // Every item goes into the EffectManager list, whether or not it matched a
                        // record.
                        filterInfos.add(info);
                    }
                    // 配置云端素材列表
                    EffectManager.getInstance().setFilterList(filterInfos);
                    mFreezeAdapter.addAll(mEffectInfos, 0);
                    mLoadingView.setVisibility(View.GONE);
                }

                @Override
                public void onFailed(String error) {
                    // 如果获取素材失败
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(error);
                }
            });
            //获取分类
            mModel.getApiSort();
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.amt), false);
        }
    }

    /**
     * Linear search returning the first record whose file equals key, or null when db is null or
     * nothing matches.
     */
    private EffectFilterInfo getDBItem(List<EffectFilterInfo> db, String key) {
        if (db != null) {
            int size = db.size();
            EffectFilterInfo item;
            for (int i = 0; i < size; i++) {
                item = db.get(i);
                if (item.getFile().equals(key)) {
                    return item;
                }
            }
        }
        return null;
    }
            private void initRecycler() {
            RecyclerView recycler = $(R.id.ayx);
            Context mContext = getContext();
            // Returns before any adapter is set when the fragment has no context.
            if (mContext == null) return;
            recycler.setLayoutManager(new WrapContentLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            mFreezeAdapter = new FreezeAdapter(mContext, Glide.with(this));
            mFreezeAdapter.setCallback(new FreezeAdapter.OnCallBack() {
                @Override
                // 获取主预览实时播放器
                public VirtualVideoView getPlayer() {
                    return mListener.getEditor();
                }

                @Override
                // 获取缩略图预览
                public VirtualVideo getThumbVirtualVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                // 点击Item
                public void onItemClick(int position, String path) {
                    mPath = path;
                    // Position 0, the "none" entry, or an out-of-range position clears the effect.
                    if (position > 0 && position < mEffectInfos.size()) {
                        // 获取选中的特效
                        EffectFilterInfo inputInfo = mFreezeAdapter.getItem(position);
                        int effectId = EffectManager.getInstance().getRegistered(inputInfo.getFile());
                        // getRegistered yields 0 for a file with no registered filter, which is
                        // treated like choosing "none".
                        if (effectId != 0) {
                            // 定格
                            mFreeze = new EffectInfo(effectId);
                            float start = Utils.ms2s(mListener.getCurrentPosition());
                            // The freeze spans at most 3 seconds from the playhead, clipped to the
                            // end; if the converted position is 8.5 and the duration 10, the range
                            // is 8.5 to 10.
                            float end = Math.min(start + 3, Utils.ms2s(mListener.getDuration()));
                            mFreeze.setTimelineRange(start, end);

                            // The tag copies the item's identity so the applied effect can be
                            // traced back to its resource.
                            EffectsTag tag = new EffectsTag(inputInfo.getFile(), inputInfo.getName(), inputInfo.getType(), Utils.getId());
                            tag.setLocalPath(inputInfo.getLocalPath());
                            tag.setCategory(inputInfo.getCategory());
                            tag.setResourceId(inputInfo.getResourceId());
                            tag.setDataId(inputInfo.getId());
                            mFreeze.setTag(tag);

                            mIsChange = true;
                            // 更新定格
                            mListener.onFreeze(mFreeze, mPath, true);
                        } else {
                            // 定格不使用
                            mFreeze = null;
                            mListener.onFreeze(null, mPath, true);
                        }
                    } else {
                        // 定格不使用
                        mFreeze = null;
                        mListener.onFreeze(null, mPath, true);
                    }
                }
            });
            recycler.setAdapter(mFreezeAdapter);
        }

    private void initView() {
        mMask = $(com.dalrivio.lite.R.id.mask);
        mLoadingView = $(R.id.afl);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                // Cancel behaves exactly like hardware back.
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                // Returns false when no model exists, which happens when the URLs were missing.
                if (mModel != null) {
                    mModel.getApiSort();
                } else {
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mModel != null) {
            mModel.recycle();
        }
    }
}
