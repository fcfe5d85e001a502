/*
 * Lets the user pick media for a live room: it loads a list of categories, shows them as a
 * horizontal tab strip above a ViewPager2 of per-category pages, and adds a tapped item's local
 * file to a horizontal list of chosen media. Category loading starts in initSort through
 * SortModelEx, and only its callback fills mISortApiList and builds the pager, so tab i and page i
 * always come from the same list entry. Additions go to the shared LiveRoomViewModel through
 * addMedia, while deletes and moves write the adapter's whole list back to it. initView must run
 * before init, because both setup methods use the views it looks up.
 */
package com.dalrivio.deluxe.multitrack.demo.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.adapter.MediaCheckedAdapter;
import com.dalrivio.deluxe.multitrack.adapter.SortAdapter;
import com.dalrivio.deluxe.multitrack.base.BaseFragment;
import com.dalrivio.deluxe.multitrack.demo.live.LiveRoomViewModel;
import com.dalrivio.deluxe.multitrack.demo.live.MediaInfo;
import com.dalrivio.deluxe.multitrack.demo.live.adapter.DataPageAdapter;
import com.dalrivio.deluxe.multitrack.fragment.recorder.OnRecorderFragmentListener;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.listener.RecycItemTouchHelperCallback;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.SortModelEx;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;

import com.bumptech.glide.Glide;
import app.live.menu.MediaBackClickListener;
import app.live.menu.MediaAddCollageClickListener;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class MediaFragment extends BaseFragment {

    /**
     * onActivityResult only acts on a result that carries this request code together with
     * RESULT_OK.
     */
    public static final int CODE_FOR_ADD_MEDIA = 600;

    /**
     * Argument keys written by newInstance and read back in onAttach.
     */
    private static final String TYPE_URL = "type_url", DATA_URL = "data_url";

    private TextView mIvLocalAdd;

    private RecyclerView mRvSortMedia, mRvAddedMedia;

    private ViewPager2 mViewPager;

    private RelativeLayout mRlMedia;

    /**
     * Categories shared by the tab strip and the pager, where index i is both tab i and page i.
     * Both load callbacks clear and refill this list, and each refill puts the fixed id "0" entry
     * first.
     */
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();


    private SortModelEx mMediaModel;
    private SortAdapter mSortAdapter;

    private MediaCheckedAdapter mMediaListAdapter;

    private LinearLayout mLlAdded;

    private LiveRoomViewModel mViewModel;

    private String mTypeUrl, mDataUrl;


    private CustomLoadingView mLoadingView;

    /**
     * Index of the selected page. Tab clicks and page swipes both update it, and initPager
     * restores it when the pager is rebuilt.
     */
    private int mCurFragmentItem = 0;
    private DataPageAdapter mPageAdapter;
    /**
     * Set in onAttach by casting the host context, so a host that does not implement the interface
     * fails there with ClassCastException.
     */
    private OnRecorderFragmentListener mListener;

    private void init() {
        initSort();
        initAdded();
    }

    /**
     * Sets up the horizontal list of chosen media with drag support through ItemTouchHelper.
     * Deletes and moves copy the adapter's list into the view model, so the two stay in the same
     * order.
     */
    private void initAdded() {
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvAddedMedia.setLayoutManager(layoutManager);
        mMediaListAdapter = new MediaCheckedAdapter(Glide.with(this));
        mRvAddedMedia.setAdapter(mMediaListAdapter);
        mMediaListAdapter.setMediaMinNum(1);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new RecycItemTouchHelperCallback(mMediaListAdapter, false, false));
        itemTouchHelper.attachToRecyclerView(mRvAddedMedia);
        mMediaListAdapter.setOnItemClickListener(new MediaCheckedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onDelete(int position) {
                mViewModel.setMediaList(mMediaListAdapter.getMediaList());
            }

            @Override
            public void onMove() {
                mViewModel.setMediaList(mMediaListAdapter.getMediaList());
            }

        });
        // Prefills the list from scenes already held in the view model, taking the first media
        // object of each scene. Three scenes give three items.
        ArrayList<Scene> scenes = mViewModel.getLiveRoomData().getSceneList();
        if (scenes.size() > 0) {
            ArrayList<MediaObject> mediaObjects = new ArrayList<>();
            for (Scene scene : scenes) {
                mediaObjects.add(scene.getAllMedia().get(0));
            }
            mMediaListAdapter.addAll(mediaObjects);
        }
    }


    /**
     * Can run more than once, for example after a reload from the loading view, so the previous
     * adapter is recycled before a new one replaces it. With no attached activity, nothing is
     * built.
     */
    private void initPager() {
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            mPageAdapter = new DataPageAdapter(activity, mISortApiList, mDataUrl, new MediaItemFragment.OnSelectionListener() {
                @Override
                public void onItemClick(int position, Object data, ISortApi sortApi) {
                    // Only MediaInfo items whose local file exists are added. Any other tap is
                    // ignored without feedback.
                    if (data instanceof MediaInfo) {
                        MediaInfo mediaInfo = (MediaInfo) data;
                        if (FileUtils.isExist(mediaInfo.getLocalPath())) {
                            onSelected(mediaInfo.getLocalPath());
                        }
                    }
                }

                @Override
                public void onSuccess(String msg) {
                    // A null or empty message means the page loaded, because MediaItemFragment
                    // passes null on success, so the loading view is hidden. Any other text is
                    // shown as an error.
                    if (TextUtils.isEmpty(msg)) {
                        mLoadingView.setVisibility(View.GONE);
                    } else {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.loadError(msg, false);
                    }
                }
            });
            mViewPager.setAdapter(mPageAdapter);
            mViewPager.setCurrentItem(mCurFragmentItem, false);
            // The limit equals the category count, so every page stays alive once it has been
            // created and keeps the data it loaded.
            mViewPager.setOffscreenPageLimit(mISortApiList.size());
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
                public void onPageSelected(int position) {
                    // Keeps the tab strip in step with swipes. The tab list index matches the page
                    // index because both come from mISortApiList.
                    mCurFragmentItem = position;
                    mSortAdapter.setCurrent(mISortApiList.get(position).getId());
                    // For pages 0 and 1 the strip scrolls to that same tab. Past that it scrolls
                    // one tab further so the following tab is also visible: page 3 scrolls to tab
                    // 4.
                    if (position <= 1) {
                        mRvSortMedia.scrollToPosition(position);
                    } else {
                        mRvSortMedia.scrollToPosition(position + 1);
                    }
                    // Positions the neighbouring pages: the previous page is scrolled to its end
                    // and the next page to its start, so a swipe in either direction lands next to
                    // the current page.
                    mPageAdapter.scrollToPositionLast(position - 1);
                    mPageAdapter.scrollToPositionBegin(position + 1);
                }


            });
        }

    }


    /**
     * Sets up the tab strip and its click handling, then starts the category request. If either
     * URL argument is missing, the loading view shows an error and no request is made.
     */
    private void initSort() {
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvSortMedia.setLayoutManager(layoutManager);
        mSortAdapter = new SortAdapter(Glide.with(this));
        mRvSortMedia.setAdapter(mSortAdapter);
        mSortAdapter.addAll(mISortApiList, 1);
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, bean) -> {
            int lastItem = mCurFragmentItem;
            // Moves the pager only when it is on a different page. The move fires onPageSelected,
            // which also writes mCurFragmentItem.
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position, true);
            }
            if (mPageAdapter != null) {
                // The old index is taken before the pager moves, since its page callback updates
                // mCurFragmentItem.
                mPageAdapter.setChecked(lastItem, position);
                // Scrolls the newly chosen page back to its first item.
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
        });
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            mMediaModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "scale", new SortModel.SortCallBack() {
                @Override
                public void onFailed(String msg) {
                    // On failure the list is reset to the single fixed entry, so the pager still
                    // shows one page.
                    mISortApiList.clear();
                    mISortApiList.add(new ISortApi("0", "全部"));
                    initPager();
                }

                @Override
                public void onSort(ArrayList<ISortApi> sorts) {
                    mISortApiList.clear();
                    // The fixed id "0" entry always comes first, and any fetched categories follow
                    // it, so fetched category k ends up at tab k + 1.
                    mISortApiList.add(new ISortApi("0", "全部"));
                    if (sorts != null && sorts.size() > 0) {
                        mISortApiList.addAll(sorts);
                    }
                    if (mISortApiList.size() <= 0) {
                        onFailed(getString(R.string.j1));
                    } else {
                        initPager();
                    }
                }
            });
            // Starts the category request, and its results arrive through the callback above. The
            // loading view's reload calls this method again.
            mMediaModel.getApiSort();
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.amt), false);
        }
    }

    public static MediaFragment newInstance(String typeUrl, String dataUrl) {
        MediaFragment fragment = new MediaFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, typeUrl);
        args.putString(DATA_URL, dataUrl);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Wraps the path in a MediaObject, adds it to both the adapter and the view model, and
     * switches back to the chosen-media panel. If the MediaObject constructor rejects the path,
     * the error is only logged and nothing is added.
     */
    private void onSelected(String path) {
        try {
            MediaObject mediaObject = new MediaObject(path);
            mMediaListAdapter.add(mediaObject);
            mViewModel.addMedia(mediaObject);
            mRlMedia.setVisibility(View.GONE);
            mIvLocalAdd.setVisibility(View.GONE);
            mLlAdded.setVisibility(View.VISIBLE);
        } catch (InvalidArgumentException e) {
            Log.e(TAG, "onActivityResult: " + e);
        }
    }

    @Override
    public void initView(View view) {
        $(R.id.a_n).setOnClickListener(new MediaBackClickListener(this));
        // Scopes the view model to the host activity when there is one, so it is shared with the
        // activity's other users. Without an activity it falls back to this fragment.
        ViewModelStoreOwner owner = getActivity();
        if (owner == null) {
            owner = this;
        }
        mViewModel = new ViewModelProvider(owner, new ViewModelProvider.NewInstanceFactory()).get(LiveRoomViewModel.class);
        // The views must be looked up before init, since initSort and initAdded use them.
        initView();
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.gt;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_FOR_ADD_MEDIA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Only the first returned path is used, and any further paths are ignored.
                ArrayList<String> paths = data.getStringArrayListExtra("album_result");
                if (paths != null && paths.size() > 0) {
                    onSelected(paths.get(0));
                }
            }

        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mListener = (OnRecorderFragmentListener) context;
        if (getArguments() != null) {
            // Read here, before the view is built, because initSort checks both values.
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    /**
     * When the browse panel is showing (the local-add button is visible), back returns to the
     * chosen-media panel. Otherwise it confirms through the host listener. It returns 0 in both
     * cases.
     */
    @Override
    public int onBackPressed() {
        if (mIvLocalAdd.getVisibility() == View.VISIBLE) {
            mRlMedia.setVisibility(View.GONE);
            mIvLocalAdd.setVisibility(View.GONE);
            mLlAdded.setVisibility(View.VISIBLE);
        } else {
            if (mListener != null) {
                mListener.onSure();
            }
        }
        return 0;
    }

    private void initView() {
        mIvLocalAdd = $(R.id.a62);
        mRvAddedMedia = $(R.id.ay8);
        mRlMedia = $(R.id.av1);
        mIvLocalAdd.setOnClickListener(new MediaAddCollageClickListener(this));
        mLlAdded = $(R.id.abe);
        // Opens the browse panel and hides the chosen list. This is the reverse of what onSelected
        // and onBackPressed do.
        $(R.id.c9).setOnClickListener(v -> {
            mRlMedia.setVisibility(View.VISIBLE);
            mIvLocalAdd.setVisibility(View.VISIBLE);
            mLlAdded.setVisibility(View.GONE);
        });

        mRvSortMedia = $(R.id.ahf);
        mViewPager = $(com.dalrivio.lite.R.id.viewpager);
        mLoadingView = $(R.id.afl);
        mLoadingView.setHideCancel(true);
        // Cancel behaves like back. Reload retries the category request only when the model exists
        // and returns false when the URLs were missing, since no model was created then.
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                if (mMediaModel != null) {
                    mMediaModel.getApiSort();
                    return true;
                }
                return false;
            }
        });
    }
}
