/*
 * Lets the user pick a caption template grouped by category. A horizontal category strip sits
 * above a ViewPager2 with one page per category, and both are loaded through SortModelEx from the
 * two URLs given to newInstance. Picking a template either creates a new WordTemplateInfo on the
 * editor timeline or restyles the one being edited, then shows the text input row. The strip, the
 * pager and the page adapter share mCurFragmentItem and mCurrentID as the current category.
 * restoreSelect re-syncs them from mTemplateInfo when page data arrives or when the fragment is
 * shown again. The host activity must implement VideoHandlerListener, and startSubtitle needs the
 * handler from setDragHandler to be set.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.adapter.EditDataPageAdapter;
import com.dalrivio.deluxe.multitrack.adapter.SortAdapter;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDragHandler;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.SortModelEx;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.model.subtitle.SubTemplateInfo;
import com.dalrivio.deluxe.multitrack.model.subtitle.SubTemplateManager;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.Glide;
import editor.listeners.effects.SubtitleTemplateBackClickListener;
import editor.listeners.effects.SubtitleTemplateCloseListener;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * @Description:字幕模板编辑界面
 */
public class SubtitleTemplateFragment extends BaseFragment {
    private VideoHandlerListener mListener;
    private static final String DATA_URL = "param_data_url";
    private static final String TYPE_URL = "param_type_url";
    private RecyclerView mRvTemplateSort;
    private SortAdapter mSortAdapter;
    private CustomLoadingView mLoadingView;
    private ViewPager2 mViewPager;
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private SortModelEx mModel;
    private String mCheckID;
    /**
     * This is the index of the applied template inside its category page, or -1 when no template
     * is applied.
     */
    private int mCheckPosition;
    /**
     * This is the index of the category page on screen. onData acts only for this page, and the
     * strip click, the page swipe and restoreSelect all update it.
     */
    private int mCurFragmentItem = 0;
    private String mTypeUrl, mDataUrl;
    /**
     * This is the id of the current category. It is passed to the page adapter together with
     * mCheckPosition to mark the applied item.
     */
    private String mCurrentID;
    private EditDataPageAdapter mPageAdapter;
    private TextView mTvSubtitle;
    private LinearLayout mLlInput;
    private EditDragHandler mDragHandler;
    /**
     * This is the caption being edited, set by onEditWordTemplate and cleared in onBackPressed.
     * While it is null, the next pick creates a new caption.
     */
    private WordTemplateInfo mTemplateInfo;
    private ImageView mIvCancel;
    /**
     * isPad is set in onCreateView. It selects the layout and skips the phone-only steps that
     * toggle the close button and input row and call onSelectData.
     */
    private boolean isPad = false;

    private void init() {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRvTemplateSort.setLayoutManager(linearLayoutManager);
        mSortAdapter = new SortAdapter(Glide.with(this));
        mRvTemplateSort.setAdapter(mSortAdapter);
        mSortAdapter.setPoint();
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (pos, entity) -> {
            mCurrentID = entity;
            // A tap on a category moves the pager only if it is not already there. It then clears
            // the check in the previously shown page and scrolls the new page to item 0.
            if (mViewPager.getCurrentItem() != pos)
                mViewPager.setCurrentItem(pos, true);
            //切换checkId，消除之前选中的item
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(mCurFragmentItem, pos);
                mPageAdapter.scrollToPosition(pos, 0);
            }
            // This update must come after setChecked, because setChecked still needs the old page
            // index.
            mCurFragmentItem = pos;
        });
        // Without both URLs no request is made, and the loading view shows an error instead.
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            mModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "text_template",
                    new SortModel.SortCallBack() {
                        @Override
                        public void onFailed(String msg) {
                            mLoadingView.setVisibility(View.VISIBLE);
                            mLoadingView.loadError(msg);
                        }

                        @Override
                        public void onSort(ArrayList<ISortApi> list) {
                            mISortApis.clear();
                            mISortApis.addAll(list);
                            // The strip is filled before the size check. An empty result goes to
                            // onFailed, so the error is shown and no pager is built.
                            mSortAdapter.addAll(mISortApis, 0);

                            if (mISortApis.size() <= 0) {
                                onFailed(getString(R.string.j1));
                            } else {
                                initPager();
                            }
                        }
                    });
            mModel.getApiSort();
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.amt), false);
        }
    }

    /**
     * This runs after every successful category load, so a previous page adapter is recycled
     * before the new one replaces it. The strip is hidden when there is only one category.
     */
    private void initPager() {
        mRvTemplateSort.setVisibility(mISortApis.size() > 1 ? View.VISIBLE : View.GONE);
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        mPageAdapter = new EditDataPageAdapter(this, mISortApis, mDataUrl,
                "text_template",
                false,
                4,
                new DataSelectionFragment.OnSelectionListener() {

                    @Override
                    public void onData(int position, ArrayList datas) {
                        // Every page reports when its data is loaded, but only the report for the
                        // visible page hides the loading view and restores the selection.
                        if (position == mCurFragmentItem) {
                            mLoadingView.setVisibility(View.GONE);
                            mCurrentID = mISortApis.get(position).getId();
                            restoreSelect();
                        }
                    }

                    @Override
                    public void onItemClick(int position, Object value, ISortApi wrapEntity) {
                        // Only WordTemplateInfo values are applied, and any other value is
                        // ignored. The checked item is recorded before startSubtitle runs.
                        if (value instanceof WordTemplateInfo) {
                            mCheckPosition = position;
                            mPageAdapter.setPosition(mCurrentID, mCheckPosition);
                            startSubtitle((WordTemplateInfo) value);
                        }
                    }
                });
        mCurFragmentItem = 0;
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        // The offscreen limit equals the category count, so every page stays alive once it has
        // been created.
        mViewPager.setOffscreenPageLimit(mISortApis.size());
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int pos) {
                // A swipe keeps the strip in sync by pushing the selected category id to the strip
                // adapter and scrolling the strip to that position.
                mCurFragmentItem = pos;
                mCurrentID = mISortApis.get(pos).getId();
                mSortAdapter.setCurrent(mCurrentID);
                mRvTemplateSort.scrollToPosition(pos);
            }
        });
    }

    private void initView() {
        mRvTemplateSort = $(R.id.b7g);
        mViewPager = $(com.dalrivio.lite.R.id.viewpager);
        mLoadingView = $(R.id.afl);
        // Cancel behaves like back. Reload requests the category list again only if a model
        // exists, and returns whether it did.
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                if (mModel != null) {
                    mModel.getApiSort();
                    return true;
                }
                return false;
            }
        });

        mLlInput = $(R.id.adh);
        mTvSubtitle = $(R.id.xi);
        mTvSubtitle.setOnClickListener((v) -> {
            if (mDragHandler != null) {
                mDragHandler.onTemplateInput();
            }
        });
        // Clear removes the caption text, refreshes the caption, and shows its hint text, or an
        // empty string when it has no hint.
        $(R.id.a7k).setOnClickListener((v) -> {
            if (mTemplateInfo != null) {
                mTemplateInfo.setText(null);
                mTemplateInfo.refresh();
                String s = mTemplateInfo.getHintText();
                if (s == null) {
                    mTvSubtitle.setText("");
                } else {
                    mTvSubtitle.setText(s);
                }
            }
        });
        $(R.id.a4z).setOnClickListener(new SubtitleTemplateBackClickListener(this));
        mIvCancel = $(R.id.qh);
        mIvCancel.setOnClickListener(new SubtitleTemplateCloseListener(this));
    }

    public static SubtitleTemplateFragment newInstance(String typeUrl, String dataUrl) {
        SubtitleTemplateFragment fragment = new SubtitleTemplateFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, typeUrl);
        args.putString(DATA_URL, dataUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 作用：恢复选择，注意顺序。先确定二级，确定选中pos；
     */
    private void restoreSelect() {
        // With a caption under edit, its category selects the strip entry. That checked index
        // replaces mCurFragmentItem before the item position is looked up, so the lookup by
        // resource id searches the right page. setChecked receives the old page index before it is
        // overwritten.
        if (mTemplateInfo != null) {
            mCheckID = mTemplateInfo.getCategory();
            mSortAdapter.setCurrent(mTemplateInfo.getCategory());
            if (mSortAdapter.getChecked() >= 0) {//按道理肯定是有选择的
                mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
                mCurFragmentItem = mSortAdapter.getChecked();
            }
            mRvTemplateSort.scrollToPosition(mCurFragmentItem);
            mViewPager.setCurrentItem(mCurFragmentItem, false);
            mPageAdapter.setPosition(mCurFragmentItem, mTemplateInfo.getResourceId());
            mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mTemplateInfo.getResourceId());
            startInput();
        } else {
            // With no caption, everything resets to the first category with no item checked. On
            // phones the close button is shown and the input row is hidden, though INVISIBLE keeps
            // its layout space.
            mCurFragmentItem = 0;
            mCheckPosition = -1;
            mSortAdapter.setLastCheck(0);
            mRvTemplateSort.scrollToPosition(mCurFragmentItem);
            mViewPager.setCurrentItem(0, true);
            mPageAdapter.setChecked(mCurFragmentItem, 0);
            mCurrentID = mSortAdapter.getCurrent();
            mPageAdapter.setPosition(mCurrentID, -1);
            mPageAdapter.scrollToPosition(0, 0);
            if (!isPad) {
                mIvCancel.setVisibility(View.VISIBLE);
                mLlInput.setVisibility(View.INVISIBLE);
            } else {
                mIvCancel.setVisibility(View.GONE);
            }
        }
    }

    private void startInput() {
        if (mTemplateInfo == null) {
            return;
        }
        // The displayed text falls back from the caption text to the template's hint text, and
        // then to a string resource.
        String subtitle = mTemplateInfo.getText();
        if (TextUtils.isEmpty(subtitle)) {
            subtitle = mTemplateInfo.getHintText();
            if (subtitle == null) {
                subtitle = getString(R.string.a9p);
            }
        }
        mTvSubtitle.setText(subtitle);
        mLlInput.setVisibility(View.VISIBLE);
        mIvCancel.setVisibility(View.GONE);
        if (mDragHandler != null) {
            // Each key event from the drag handler copies the caption's current text into the
            // input row.
            mDragHandler.setKeyListener(event -> {
                if (mTemplateInfo != null) {
                    mTvSubtitle.setText(mTemplateInfo.getCaption().getText());
                }
            });
        }
    }

    /**
     * @Description 开始使用这个模板
     */
    private void startSubtitle(WordTemplateInfo templateInfo) {
        if (templateInfo == null) return;
        // The first pick creates a caption with a fresh id bound to the editor's video. Later
        // picks keep that caption, call removeListLiteObject on it and swap only the url and icon.
        if (mTemplateInfo == null) {
            mTemplateInfo = new WordTemplateInfo(templateInfo.getUrl(), templateInfo.getIcon());
            mTemplateInfo.setId(Utils.getId());
            mTemplateInfo.setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
            // When the host is bound, the caption is applied to the current scene and takes its
            // start and end from the two values of getIndexTime.
            if (mListener.isBind()) {
                Scene scene = mListener.getCurrentScene();
                mTemplateInfo.setApplyScene(scene, true);
                int[] t = mListener.getIndexTime();
                mTemplateInfo.setTimeline(t[0], t[1]);
            } else {
                int start = mListener.getCurrentPosition();
                // Otherwise the timeline starts at the playhead and lasts 3000 ms, clipped to the
                // duration minus the theme's tail. For example, start 5000, duration 7000 and tail
                // 1000 give an end of 6000. If the playhead is already inside the tail, the end is
                // clipped to the duration instead.
                int end = Math.min(start + 3000, mListener.getDuration() - mListener.getParamHandler().getThemeLast());
                // For example, start 6500, duration 7000 and tail 1000 first give an end of 6000,
                // which is not after 6500. The end therefore becomes min(9500, 7000) = 7000.
                if (end <= start) {
                    end = Math.min(start + 3000, mListener.getDuration());
                }
                mTemplateInfo.setTimeline(start, end);
            }
            // The id returned when the caption is registered with the param handler is the id that
            // the drag handler starts editing.
            int id = mListener.getParamHandler().addWordTemplateInfo(mTemplateInfo, true);
            mDragHandler.edit(id, 3001);
        } else {
            mTemplateInfo.getCaption().removeListLiteObject();
            mTemplateInfo.setUrl(templateInfo.getUrl(), templateInfo.getIcon());
        }

        mTemplateInfo.setSource(templateInfo.getCategory(), templateInfo.getResourceId());
        FrameLayout frameContent = mListener.getContainer();
        // The preview aspect is the container's width over its height, so a container of 1080 by
        // 1920 gives 0.5625.
        float previewAsp = frameContent.getWidth() * 1.0f / frameContent.getHeight();
        mTemplateInfo.setPreviewAsp(previewAsp);

        // The template layout is parsed from the picked template's local path on every pick, so a
        // restyle also replaces the parsed info.
        SubTemplateInfo info = SubTemplateManager.getInstance().parsingConfig(templateInfo.getLocalPath());
        mTemplateInfo.setTemplateInfo(info);
        mDragHandler.onGetPosition(mListener.getCurrentPosition());

        if (!isPad) {
            mListener.onSelectData(mTemplateInfo.getId());
        }
        // The drag handler drops its current caption registration first. Auto-size captions are
        // then refreshed and repositioned from the playhead, and all others are switched to the
        // handler's receiver.
        mDragHandler.unRegisteredCaption();
        if (mTemplateInfo.getCaption().isAutoSize()) {
            mTemplateInfo.refresh(true);
            mDragHandler.onGetPosition(mListener.getCurrentPosition());
        } else {
            mTemplateInfo.getCaption().cutoverCaption(mDragHandler.getReceiver());
        }

        startInput();
        if (mListener.isBind()) {
            mListener.onRefresh(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException unless the host context implements
        // VideoHandlerListener. The arguments carry the two URLs stored by newInstance.
        mListener = (VideoHandlerListener) context;
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    @Override
    public int onBackPressed() {
        // This detaches the key listener and reports onSure(false) to the host. On phones it
        // reselects the caption, then forgets it so that the next pick starts a new one.
        if (mDragHandler != null) {
            mDragHandler.setKeyListener(null);
        }
        mListener.onSure(false);
        if (mTemplateInfo != null && !isPad) {
            mListener.onSelectData(mTemplateInfo.getId());
        }
        mTemplateInfo = null;
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isPad = GeneralHelpers.isPadDevice();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.g3, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.gl, container, false);
        }

        // initView must come first, because init uses the strip, the pager and the loading view
        // that initView looks up.
        initView();
        init();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mModel != null) {
            mModel.recycle();
        }
    }

    public void setDragHandler(EditDragHandler dragHandler) {
        mDragHandler = dragHandler;
    }

    public void onEditWordTemplate(WordTemplateInfo wordTemplateInfo) {
        // restoreSelect selects this caption's category and item when page data arrives or when
        // the fragment is shown again.
        mTemplateInfo = wordTemplateInfo;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Until the first data load has built the page adapter, nothing is restored here, and
            // onData does the restore instead.
            if (mPageAdapter != null) {
                //下一帧，restoreSelect
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        restoreSelect();
                    }
                });
            }
        }
    }
}
