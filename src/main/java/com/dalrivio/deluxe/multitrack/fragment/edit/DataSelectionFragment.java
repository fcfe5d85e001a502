/*
 * Shows one category of editing resources (subtitle styles, filters, effects, stickers,
 * transitions, text templates, sticker or word animations, book styles) in a RecyclerView, with
 * the adapter chosen from a type string in the fragment arguments. onAttach reads the arguments,
 * onCreateView inflates the layout and calls init, and init sets the grid layout manager and then
 * calls loadData. loadData builds a SortModelEx whose callback refills mDataList and posts
 * MSG_DATA. The handler then converts that list to the active adapter's item type and reports it
 * to the listener. At most one adapter field is set, and the public methods dispatch to it by
 * testing the fields in a fixed order.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.dalrivio.deluxe.multitrack.adapter.AnimDataAdapter;
import com.dalrivio.deluxe.multitrack.adapter.BooksStyleAdapter;
import com.dalrivio.deluxe.multitrack.adapter.EffectsDataAdapter;
import com.dalrivio.deluxe.multitrack.adapter.FilterLookupAdapter;
import com.dalrivio.deluxe.multitrack.adapter.StickerDataAdapter;
import com.dalrivio.deluxe.multitrack.adapter.SubtitleAdapter;
import com.dalrivio.deluxe.multitrack.adapter.SubtitleTemplateAdapter;
import com.dalrivio.deluxe.multitrack.adapter.TransitionAdapter;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.ImageBean;
import com.dalrivio.deluxe.multitrack.model.SortModelEx;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import com.dalrivio.deluxe.multitrack.model.TransitionInfo;
import com.dalrivio.deluxe.multitrack.model.WebFilterInfo;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.lite.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 通用选择Fragment，用于显示各种选择列表
 */
public class DataSelectionFragment extends BaseFragment {
    /**
     * List view for the items; it is null until onCreateView runs init, which is why
     * scrollToPosition checks it first.
     */
    private RecyclerView mRvData;
    /**
     * Type string that loadData compares against fixed literals to pick the adapter and the fetch
     * call; an unmatched value leaves every adapter null.
     */
    private String mType;
    /**
     * Data address passed straight into the SortModelEx constructor.
     */
    private String mDataUrl;
    /**
     * Category entity from the arguments: its id is the fetch key, it is compared with the path in
     * setCheckItem, and it is forwarded with every item click.
     */
    private ISortApi mISortApi;

    /**
     * Argument bundle keys, written by newInstance and read back in onAttach; both sides must use
     * the same constants.
     */
    private static final String TYPE_NAME = "type";
    private static final String DATA_URL = "data_url";
    private static final String SORT_API = "sort_api";
    private static final String CURRENT_INDEX = "current_index";
    private static final String ORIENTATION = "orientation";
    private static final String SPAN_COUNT = "spanCount";
    /**
     * 水平(true) or 垂直(false)
     */
    private boolean mIsHorizontal = true;
    /**
     * Rows (horizontal) or columns (vertical) of the grid; onAttach falls back to 1 when the
     * argument is missing.
     */
    private int mSpanCount = 1;

    /**
     * Page index taken from CURRENT_INDEX and echoed in OnSelectionListener.onData, so a listener
     * serving several pages can tell which one loaded.
     */
    private int mCurrentFragment = -1;

    private OnSelectionListener mListener;
    /**
     * Shared store for the latest fetched items, refilled by the SortModel callback and read later
     * by the handler, getNum and scrollToPositionLast; it is final so every reader sees the same
     * instance.
     */
    private final ArrayList mDataList = new ArrayList();
    private SortModelEx mSortModel;
    // 数据Adapter
    private SubtitleAdapter mSubtitleAdapter;
    private FilterLookupAdapter mFilterAdapter;
    private EffectsDataAdapter mEffectsAdapter;
    private StickerDataAdapter mStickerAdapter;
    private TransitionAdapter mTransitionAdapter;
    /**
     * The sticker and word animation lists both use AnimDataAdapter but are kept in separate
     * fields so the dispatch chains can treat them as different types.
     */
    private AnimDataAdapter mStickerAnimAdapter;
    private SubtitleTemplateAdapter mSubtitleTemplateAdapter;
    private AnimDataAdapter mWordAnimAdapter;
    private BooksStyleAdapter mBooksAdapter;

    /**
     * what-code for the message that moves fetched data into the adapter.
     */
    private final int MSG_DATA = 20;
    /**
     * Handler(Callback) without a Looper binds to the looper of the thread that builds the
     * fragment, so the adapter updates below run on that thread rather than inside the data
     * callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Each branch casts every element to its adapter's item type, so mDataList must hold
            // only that type; a foreign element throws ClassCastException.
            if (msg.what == MSG_DATA) {
                if (mSubtitleAdapter != null) {
                    ArrayList<StyleInfo> styleInfos = new ArrayList<>();
                    for (int i = 0; i < mDataList.size(); i++) {
                        styleInfos.add((StyleInfo) mDataList.get(i));
                    }
                    mSubtitleAdapter.addAll(styleInfos, -1);
                } else if (mFilterAdapter != null) {
                    ArrayList<WebFilterInfo> infos = new ArrayList<>();
                    for (int i = 0; i < mDataList.size(); i++) {
                        infos.add((WebFilterInfo) mDataList.get(i));
                    }
                    mFilterAdapter.addAll(true, infos, -1);
                } else if (mEffectsAdapter != null) {
                    ArrayList<EffectFilterInfo> infos = new ArrayList<>();
                    for (int i = 0; i < mDataList.size(); i++) {
                        infos.add((EffectFilterInfo) mDataList.get(i));
                    }
                    mEffectsAdapter.addAll(infos, -1);
                } else if (mStickerAdapter != null) {
                    ArrayList<StyleInfo> styles = new ArrayList<>();
                    for (int i = 0; i < mDataList.size(); i++) {
                        styles.add((StyleInfo) mDataList.get(i));
                    }
                    mStickerAdapter.addStyles(styles, -1);

                } else if (mTransitionAdapter != null) {
                    ArrayList<TransitionInfo> infos = new ArrayList<>();
                    for (int i = 0; i < mDataList.size(); i++) {
                        infos.add((TransitionInfo) mDataList.get(i));
                    }
                    mTransitionAdapter.addData(infos, -1);
                } else if (mStickerAnimAdapter != null) {
                    ArrayList<AnimInfo> animInfoList = new ArrayList<>();
                    // Animation lists get a leading entry with a null second argument before the
                    // fetched items, so fetched item 0 shows at row 1; for 5 fetched animations
                    // the adapter holds 6 rows while mDataList still holds 5.
                    animInfoList.add(new AnimInfo(getString(R.string.anim_none), null,
                            Integer.toString(magicvideo.videoeditor.videomaker.videocollage.R.drawable.b3q)));
                    for (int i = 0; i < mDataList.size(); i++) {
                        animInfoList.add((AnimInfo) mDataList.get(i));
                    }
                    mStickerAnimAdapter.addStyles(animInfoList);
                } else if (mSubtitleTemplateAdapter != null) {
                    ArrayList<WordTemplateInfo> infos = new ArrayList<>();
                    for (int i = 0; i < mDataList.size(); i++) {
                        infos.add((WordTemplateInfo) mDataList.get(i));
                    }
                    mSubtitleTemplateAdapter.addAll(infos, -1);
                } else if (mWordAnimAdapter != null) {
                    ArrayList<AnimInfo> animInfoList = new ArrayList<>();
                    animInfoList.add(new AnimInfo(getString(R.string.anim_none), null,
                            Integer.toString(magicvideo.videoeditor.videomaker.videocollage.R.drawable.b3q)));
                    for (int i = 0; i < mDataList.size(); i++) {
                        animInfoList.add((AnimInfo) mDataList.get(i));
                    }
                    mWordAnimAdapter.addStyles(animInfoList);
                } else if (mBooksAdapter != null) {
                    ArrayList<ImageBean> infos = new ArrayList<>();
                    for (int i = 0; i < mDataList.size(); i++) {
                        infos.add((ImageBean) mDataList.get(i));
                    }
                    mBooksAdapter.addAll(infos, -1);
                }

                // The listener receives the mDataList field itself, not a copy, so its contents
                // change when the next fetch result arrives.
                if (mListener != null) {
                    mListener.onData(mCurrentFragment, mDataList);
                }

            }
            // Returning false also lets the Handler run its own handleMessage, which the plain
            // Handler leaves empty.
            return false;
        }

    });
    /**
     * Thumbnail video and player set through setVideo; the effects adapter callback reads these
     * fields each time it is called, so they may still be null before setVideo runs.
     */
    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;

    /**
     * Must run after onAttach has set mIsHorizontal and mSpanCount and after the root view is
     * inflated.
     */
    private void init() {
        mRvData = $(magicvideo.videoeditor.videomaker.videocollage.R.id.ayp);
        // Horizontal gives mSpanCount rows that scroll sideways, vertical gives mSpanCount
        // columns; with spanCount 2 and horizontal true the items fill two rows.
        if (mIsHorizontal) {
            mRvData.setLayoutManager(new GridLayoutManager(getContext(), mSpanCount, OrientationHelper.HORIZONTAL, false));
        } else {
            mRvData.setLayoutManager(new GridLayoutManager(getContext(), mSpanCount, OrientationHelper.VERTICAL, false));
        }

        loadData();
    }

    private void loadData() {
        // The model is built before the type branches so each branch can start its own fetch on
        // it; all branches share the one callback below.
        mSortModel = new SortModelEx(getContext(), null, mDataUrl, mType, new SortModel.DataCallBack() {
            @Override
            public void onData(List data, String title) {
                SysAlertDialog.cancelLoadingDialog();
                // The list is cleared even when data is null or empty, so an empty reply still
                // posts MSG_DATA and the adapter receives an empty list.
                mDataList.clear();

                if (data != null && data.size() > 0) {
                    mDataList.addAll(data);
                }
                // Dropping a pending MSG_DATA merges quick repeated replies into one update; the
                // handler reads mDataList when it runs, so it uses the newest contents.
                mHandler.removeMessages(MSG_DATA);
                mHandler.sendEmptyMessage(MSG_DATA);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
        // Every branch calls mISortApi.getId(), so newInstance must be given a non-null ISortApi
        // for any recognised type.
        if ("sub_title".equals(mType)) {
            mSubtitleAdapter = new SubtitleAdapter(mContext, true, Glide.with(this));
            mSubtitleAdapter.setOnItemClickListener((Position, data) -> {
                if (mListener != null) {
                    mListener.onItemClick(Position, data, mISortApi);
                }
            });
            mRvData.setAdapter(mSubtitleAdapter);
            mSortModel.getSubtitle(mISortApi.getId());

        } else if ("filter2".equals(mType)) {
            // Filter and effects setup stops here when the fragment has no context, leaving the
            // model built but no adapter set and nothing fetched.
            if (getContext() == null) {
                return;
            }
            mFilterAdapter = new FilterLookupAdapter(getContext(), Glide.with(this));
            mFilterAdapter.setNewFilter(true);
            mFilterAdapter.setOnItemClickListener((Position, data) -> {
                if (mListener != null) {
                    mListener.onItemClick(Position, data, mISortApi);
                }
            });
            mRvData.setAdapter(mFilterAdapter);
            // Filters are fetched by the entity's type, id and name, while most other types use
            // only the id.
            mSortModel.getFilterData(mISortApi.getType(), mISortApi.getId(), mISortApi.getName());

        } else if ("specialeffects".equals(mType)) {
            if (getContext() == null) {
                return;
            }
            mEffectsAdapter = new EffectsDataAdapter(getContext(), Glide.with(this));
            // The effects adapter takes a callback instead of a click listener; it pulls the
            // player and thumbnail video through it on demand, so setVideo may be called after
            // this point.
            mEffectsAdapter.setCallback(new EffectsDataAdapter.OnCallBack() {
                @Override
                public VirtualVideoView getPlayer() {
                    return mVirtualVideoView;
                }

                @Override
                public VirtualVideo getThumbVirtualVideo() {
                    return mVirtualVideo;
                }

                @Override
                public void onItemClick(int position, String type) {
                    if (mListener != null) {
                        mListener.onItemClick(position, type, mISortApi);
                    }
                }
            });
            mRvData.setAdapter(mEffectsAdapter);
            mSortModel.getEffectsData(mISortApi.getId(), mISortApi.getName());

        } else if ("stickers".equals(mType)) {
            mStickerAdapter = new StickerDataAdapter(mContext, true,
                    Glide.with(this));
            mStickerAdapter.setOnItemClickListener((Position, data) -> {
                if (mListener != null) {
                    mListener.onItemClick(Position, data, mISortApi);
                }
            });
            mRvData.setAdapter(mStickerAdapter);
            mSortModel.getStickerData(mISortApi.getId());
        } else if ("ani_sticker".equals(mType)) {
            mStickerAnimAdapter = new AnimDataAdapter(mContext, Glide.with(this));
            mStickerAnimAdapter.setOnItemClickListener((Position, data) -> {
                if (mListener != null) {
                    mListener.onItemClick(Position, data, mISortApi);
                }
            });
            mRvData.setAdapter(mStickerAnimAdapter);
            mSortModel.getStickerAnim(mISortApi.getId());

        } else if ("transition".equals(mType)) {
            mTransitionAdapter = new TransitionAdapter(getContext(), Glide.with(this));
            mTransitionAdapter.setOnItemClickListener((Position, data) -> {
                // Transition and text template clicks reporting position -1 are dropped before
                // reaching the listener.
                if (Position != -1) {
                    if (mListener != null) {
                        mListener.onItemClick(Position, data, mISortApi);
                    }
                }
            });
            mRvData.setAdapter(mTransitionAdapter);
            mSortModel.getTransition(getContext(), mISortApi.getId());

        } else if ("text_template".equals(mType)) {
            mSubtitleTemplateAdapter = new SubtitleTemplateAdapter(getContext(), Glide.with(this));
            mSubtitleTemplateAdapter.setOnItemClickListener((Position, data) -> {
                if (Position != -1) {
                    if (mListener != null) {
                        mListener.onItemClick(Position, data, mISortApi);
                    }
                }
            });
            mRvData.setAdapter(mSubtitleTemplateAdapter);
            mSortModel.getSubtitleTemplate(mISortApi.getId());

        } else if ("ani_subtitle".equals(mType)) {
            mWordAnimAdapter = new AnimDataAdapter(mContext, Glide.with(this));
            mWordAnimAdapter.setOnItemClickListener((Position, data) -> {
                if (mListener != null) {
                    mListener.onItemClick(Position, data, mISortApi);
                }
            });
            mRvData.setAdapter(mWordAnimAdapter);
            mSortModel.getWordAnim(mISortApi.getId());
        } else if ("books_style".equals(mType)) {
            mBooksAdapter = new BooksStyleAdapter(getContext(), Glide.with(this));
            mBooksAdapter.setOnItemClickListener((Position, data) -> {
                if (mListener != null) {
                    mListener.onItemClick(Position, data, mISortApi);
                }
            });
            mRvData.setAdapter(mBooksAdapter);
            mSortModel.getBooksStyle(mISortApi.getId());
        }
    }

    /**
     * 新建列表数据
     *
     * @param typeName     类型名，根据类型名选择Adapter适配器
     * @param dataUrl      数据url地址
     * @param iSortApi     具体item数据实体类
     * @param currentIndex 分页标签
     * @return 生成的各个Fragment实例
     */
    public static DataSelectionFragment newInstance(String typeName, String dataUrl, ISortApi iSortApi, int currentIndex) {
        // Defaults to a horizontal list with one row.
        return newInstance(typeName, dataUrl, iSortApi, currentIndex, true, 1);
    }

    /**
     * 新建列表数据
     *
     * @param typeName     类型名，根据类型名选择Adapter适配器
     * @param dataUrl      数据url地址
     * @param iSortApi     具体item数据实体类
     * @param currentIndex 分页标签
     * @param horizontal   是否横排列表
     * @param spanCount    单列数
     * @return 生成的各个Fragment实例
     */
    public static DataSelectionFragment newInstance(String typeName, String dataUrl, ISortApi iSortApi, int currentIndex, boolean horizontal, int spanCount) {
        // Values go into the argument bundle rather than fields, so onAttach can read them back
        // whenever the fragment is attached again.
        DataSelectionFragment selFragment = new DataSelectionFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_NAME, typeName);
        args.putString(DATA_URL, dataUrl);
        args.putParcelable(SORT_API, iSortApi);
        args.putInt(CURRENT_INDEX, currentIndex);
        args.putBoolean(ORIENTATION, horizontal);
        args.putInt(SPAN_COUNT, spanCount);
        selFragment.setArguments(args);

        return selFragment;
    }

    /**
     * Counts fetched items, not adapter rows; the animation adapters hold one more row than this
     * because of their leading entry.
     */
    public int getNum() {
        return mDataList.size();
    }

    /**
     * When nothing is checked getChecked gives a negative value, Math.max turns it into 0 and that
     * row is marked checked, so calling this also changes the selection; for animation types row 0
     * is the leading no-animation entry. Returns null when no adapter is set.
     */
    public Object getCurrent() {
        if (mSubtitleAdapter != null) {
            int position = Math.max(mSubtitleAdapter.getChecked(), 0);
            mSubtitleAdapter.setChecked(position);
            return mSubtitleAdapter.getItem(position);
        } else if (mFilterAdapter != null) {
            int position = Math.max(mFilterAdapter.getChecked(), 0);
            mFilterAdapter.setChecked(position);
            return mFilterAdapter.getItem(position);
        } else if (mEffectsAdapter != null) {
            int position = Math.max(mEffectsAdapter.getChecked(), 0);
            mEffectsAdapter.setChecked(position);
            return mEffectsAdapter.getItem(position);
        } else if (mStickerAdapter != null) {
            int position = Math.max(mStickerAdapter.getChecked(), 0);
            mStickerAdapter.setChecked(position);
            return mStickerAdapter.getItem(position);
        } else if (mTransitionAdapter != null) {
            int position = Math.max(mTransitionAdapter.getChecked(), 0);
            mTransitionAdapter.setChecked(position);
            return mTransitionAdapter.getItem(position);
        } else if (mStickerAnimAdapter != null) {
            int position = Math.max(mStickerAnimAdapter.getChecked(), 0);
            mStickerAnimAdapter.setChecked(position);
            return mStickerAnimAdapter.getItem(position);
        } else if (mSubtitleTemplateAdapter != null) {
            int position = Math.max(mSubtitleTemplateAdapter.getChecked(), 0);
            mSubtitleTemplateAdapter.setChecked(position);
            return mSubtitleTemplateAdapter.getItem(position);
        } else if (mWordAnimAdapter != null) {
            int position = Math.max(mWordAnimAdapter.getChecked(), 0);
            mWordAnimAdapter.setChecked(position);
            return mWordAnimAdapter.getItem(position);
        } else if (mBooksAdapter != null) {
            int position = Math.max(mBooksAdapter.getChecked(), 0);
            mBooksAdapter.setChecked(position);
            return mBooksAdapter.getItem(position);
        }
        return null;
    }

    /**
     * Scrolls to the given position and marks it checked without clamping it, so the position must
     * be a valid row of the active adapter.
     */
    public Object getCurrent(int position) {
        scrollToPosition(position);
        if (mSubtitleAdapter != null) {
            mSubtitleAdapter.setChecked(position);
            return mSubtitleAdapter.getItem(position);
        } else if (mFilterAdapter != null) {
            mFilterAdapter.setChecked(position);
            return mFilterAdapter.getItem(position);
        } else if (mEffectsAdapter != null) {
            mEffectsAdapter.setChecked(position);
            return mEffectsAdapter.getItem(position);
        } else if (mStickerAdapter != null) {
            mStickerAdapter.setChecked(position);
            return mStickerAdapter.getItem(position);
        } else if (mTransitionAdapter != null) {
            mTransitionAdapter.setChecked(position);
            return mTransitionAdapter.getItem(position);
        } else if (mStickerAnimAdapter != null) {
            mStickerAnimAdapter.setChecked(position);
            return mStickerAnimAdapter.getItem(position);
        } else if (mSubtitleTemplateAdapter != null) {
            mSubtitleTemplateAdapter.setChecked(position);
            return mSubtitleTemplateAdapter.getItem(position);
        } else if (mWordAnimAdapter != null) {
            mWordAnimAdapter.setChecked(position);
            return mWordAnimAdapter.getItem(position);
        } else if (mBooksAdapter != null) {
            mBooksAdapter.setChecked(position);
            return mBooksAdapter.getItem(position);
        }
        return null;
    }

    /**
     * Delegates the id lookup to the active adapter; the chain has no book style branch, so for
     * that type, as when no adapter exists, the result is -1.
     */
    public int getPosition(String id) {
        if (mSubtitleAdapter != null) {
            return mSubtitleAdapter.getPosition(id);
        } else if (mFilterAdapter != null) {
            return mFilterAdapter.getPosition(id);
        } else if (mEffectsAdapter != null) {
            return mEffectsAdapter.getPosition(id);
        } else if (mStickerAdapter != null) {
            return mStickerAdapter.getPosition(id);
        } else if (mTransitionAdapter != null) {
            return mTransitionAdapter.getPosition(id);
        } else if (mStickerAnimAdapter != null) {
            return mStickerAnimAdapter.getPosition(id);
        } else if (mSubtitleTemplateAdapter != null) {
            return mSubtitleTemplateAdapter.getPosition(id);
        } else if (mWordAnimAdapter != null) {
            return mWordAnimAdapter.getPosition(id);
        }
        return -1;
    }

    /**
     * The path is compared with the category id, not with an item: on a match the given position
     * is checked, otherwise the check is cleared to -1, and the list then scrolls to whatever is
     * checked. For id "12", path "12" and position 3 it checks row 3 and returns true; for path
     * "7" it clears the check and returns false.
     */
    public boolean setCheckItem(String path, int position) {
        if (mSubtitleAdapter != null) {
            mSubtitleAdapter.setChecked(path == null || !path.equals(mISortApi.getId()) ? -1 : position);
            scrollToPosition(mSubtitleAdapter.getChecked());
        } else if (mFilterAdapter != null) {
            mFilterAdapter.setChecked(path == null || !path.equals(mISortApi.getId()) ? -1 : position);
            scrollToPosition(mFilterAdapter.getChecked());
        } else if (mEffectsAdapter != null) {
            mEffectsAdapter.setChecked(path == null || !path.equals(mISortApi.getId()) ? -1 : position);
            scrollToPosition(mEffectsAdapter.getChecked());
        } else if (mStickerAdapter != null) {
            mStickerAdapter.setChecked(path == null || !path.equals(mISortApi.getId()) ? -1 : position);
            scrollToPosition(mStickerAdapter.getChecked());
        } else if (mTransitionAdapter != null) {
            mTransitionAdapter.setChecked(path == null || !path.equals(mISortApi.getId()) ? -1 : position);
            scrollToPosition(mTransitionAdapter.getChecked());
        } else if (mStickerAnimAdapter != null) {
            mStickerAnimAdapter.setChecked(path == null || !path.equals(mISortApi.getId()) ? -1 : position);
            scrollToPosition(mStickerAnimAdapter.getChecked());
        } else if (mSubtitleTemplateAdapter != null) {
            mSubtitleTemplateAdapter.setChecked(path == null || !path.equals(mISortApi.getId()) ? -1 : position);
            scrollToPosition(mSubtitleTemplateAdapter.getChecked());
        } else if (mWordAnimAdapter != null) {
            mWordAnimAdapter.setChecked(path == null || !path.equals(mISortApi.getId()) ? -1 : position);
            scrollToPosition(mWordAnimAdapter.getChecked());
        } else if (mBooksAdapter != null) {
            mBooksAdapter.setChecked(path == null || !path.equals(mISortApi.getId()) ? -1 : position);
            scrollToPosition(mBooksAdapter.getChecked());
        }
        if (null != path && mISortApi != null && path.equals(mISortApi.getId())) {
            return true;
        }

        return false;
    }

    /**
     * Looks up the row for path in the active adapter, checks it and scrolls there; book styles
     * have no branch, so nothing happens for that type.
     */
    public void setCheckItem(String path) {
        if (mSubtitleAdapter != null) {
            mSubtitleAdapter.setChecked(mSubtitleAdapter.getPosition(path));
            scrollToPosition(mSubtitleAdapter.getChecked());
        } else if (mFilterAdapter != null) {
            mFilterAdapter.setChecked(mFilterAdapter.getPosition(path));
            scrollToPosition(mFilterAdapter.getChecked());
        } else if (mEffectsAdapter != null) {
            mEffectsAdapter.setChecked(mEffectsAdapter.getPosition(path));
            scrollToPosition(mEffectsAdapter.getChecked());
        } else if (mStickerAdapter != null) {
            mStickerAdapter.setChecked(mStickerAdapter.getPosition(path));
            scrollToPosition(mStickerAdapter.getChecked());
        } else if (mTransitionAdapter != null) {
            mTransitionAdapter.setChecked(mTransitionAdapter.getPosition(path));
            scrollToPosition(mTransitionAdapter.getChecked());
        } else if (mStickerAnimAdapter != null) {
            mStickerAnimAdapter.setChecked(mStickerAnimAdapter.getPosition(path));
            scrollToPosition(mStickerAnimAdapter.getChecked());
        } else if (mSubtitleTemplateAdapter != null) {
            mSubtitleTemplateAdapter.setChecked(mSubtitleTemplateAdapter.getPosition(path));
            scrollToPosition(mSubtitleTemplateAdapter.getChecked());
        } else if (mWordAnimAdapter != null) {
            mWordAnimAdapter.setChecked(mWordAnimAdapter.getPosition(path));
            scrollToPosition(mWordAnimAdapter.getChecked());
        }
    }

    /**
     * Index comes from the fetched count, so an empty list yields -1.
     */
    public void scrollToPositionLast() {
        scrollToPosition(mDataList.size() - 1);
    }


    /**
     * Does nothing until onCreateView has set mRvData.
     */
    public void scrollToPosition(int position) {
        if (mRvData != null) {
            mRvData.scrollToPosition(position);
        }
    }

    /**
     * Forwards pos to the active adapter's startDown. For stickers it happens only when the layout
     * manager currently holds a view for that position, so rows that are not laid out are skipped.
     */
    public void onDown(int pos) {
        if (mSubtitleAdapter != null) {
            mSubtitleAdapter.startDown(pos);
        } else if (mFilterAdapter != null) {
            mFilterAdapter.startDown(pos);
        } else if (mStickerAdapter != null) {
            if (mRvData.getLayoutManager() == null || mRvData.getLayoutManager().findViewByPosition(pos) == null) {
                return;
            }
            mStickerAdapter.startDown(pos);
        } else if (mStickerAnimAdapter != null) {
            mStickerAnimAdapter.startDown(pos);
        } else if (mTransitionAdapter != null) {
            mTransitionAdapter.startDown(pos);
        } else if (mEffectsAdapter != null) {
            mEffectsAdapter.startDown(pos);
        } else if (mSubtitleTemplateAdapter != null) {
            mSubtitleTemplateAdapter.startDown(pos);
        } else if (mWordAnimAdapter != null) {
            mWordAnimAdapter.startDown(pos);
        } else if (mBooksAdapter != null) {
            mBooksAdapter.startDown(pos);
        }
    }

    /**
     * Arguments are read here, before onCreateView, so init and loadData see the type, entity and
     * layout settings. ORIENTATION has no default and reads as false if absent, while SPAN_COUNT
     * defaults to 1.
     */
    @Override
    public void onAttach(Context context) {
        mHideFragment = false;
        super.onAttach(context);

        Bundle args = getArguments();
        if (args != null) {
            mType = args.getString(TYPE_NAME);
            mDataUrl = args.getString(DATA_URL);
            mISortApi = args.getParcelable(SORT_API);
            mCurrentFragment = args.getInt(CURRENT_INDEX);
            mIsHorizontal = args.getBoolean(ORIENTATION);
            mSpanCount = args.getInt(SPAN_COUNT, 1);
        }
    }

    /**
     * Every new view runs init again, which builds a new adapter and model and starts a new fetch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.f_, container, false);
        init();
        return mRoot;
    }

    /**
     * Pending MSG_DATA messages are removed first, so no fetched data is pushed into the adapters
     * after destruction; then each adapter that exists is closed and the model recycled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        //关闭新打开的操作
        if (mTransitionAdapter != null) {
            mTransitionAdapter.closeDown();
        }
        if (mStickerAdapter != null) {
            mStickerAdapter.closeDown();
        }
        if (mStickerAnimAdapter != null) {
            mStickerAnimAdapter.closeDown();
        }
        if (mEffectsAdapter != null) {
            mEffectsAdapter.closeDown();
        }
        if (mSubtitleTemplateAdapter != null) {
            mSubtitleTemplateAdapter.closeDown();
        }
        if (mWordAnimAdapter != null) {
            mWordAnimAdapter.closeDown();
        }
        if (mBooksAdapter != null) {
            mBooksAdapter.closeDown();
        }
        if (mSubtitleAdapter != null) {
            mSubtitleAdapter.closeDown();
        }
        if (mFilterAdapter != null) {
            mFilterAdapter.closeDown();
        }
        if (mSortModel != null) {
            mSortModel.recycle();
        }
    }

    /**
     * Clicks and data that arrive while no listener is set are dropped, not queued.
     */
    public void setListener(OnSelectionListener listener) {
        mListener = listener;

    }


    /**
     * Only the effects adapter uses these, through its callback.
     */
    public void setVideo(VirtualVideoView virtualVideoView, VirtualVideo virtualVideo) {
        mVirtualVideoView = virtualVideoView;
        mVirtualVideo = virtualVideo;
    }

    /**
     * onItemClick gets the adapter position, the clicked item (a type string for effects) and this
     * page's entity; onData gets the page index and the fetched list.
     */
    public interface OnSelectionListener {
        void onItemClick(int Position, Object obj, ISortApi sortApi);

        void onData(int position, ArrayList data);
    }

}
