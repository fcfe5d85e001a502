/*
 * Shows a horizontal strip of categories above a swipeable pager of item pages, and passes a
 * chosen item's local file path to the host activity. The categories are loaded through
 * SortModelEx, and initPager builds the pager once they arrive. The strip and the pager keep each
 * other in step through the shared fields mCurFragmentItem and mCurrentID. onAttach casts the host
 * to VideoHandlerListener and reads the arguments set by newInstance; onCreateView then binds the
 * views before calling init. A picked item whose file is missing goes to the page adapter's
 * onDown, and a separate button opens SelectMediaActivity, whose result returns through
 * onActivityResult.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.deluxe.multitrack.activity.SelectMediaActivity;
import com.dalrivio.deluxe.multitrack.adapter.EditDataPageAdapter;
import com.dalrivio.deluxe.multitrack.adapter.SortAdapter;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.ImageBean;
import com.dalrivio.deluxe.multitrack.model.SortModelEx;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class BooksStyleFragment extends BaseFragment {
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";

    private String mTypeUrl;
    private String mDataUrl;
    /**
     * Read in onAttach with getInt, which yields 0 when the key is absent; the value is passed to
     * every getApiSort call.
     */
    private static final String MIN_VER = "param_min_ver";
    private int mMinVer;
    /**
     * Id of the active entry, set by strip taps, page changes, item clicks and selectNone;
     * onSelectedMedia and setPosition use it.
     */
    private String mCurrentID;
    private EditDataPageAdapter mPageAdapter;
    private SortAdapter mSortAdapter;
    private SortModelEx mModel;
    private RecyclerView mRvSort;
    private ViewPager2 mViewPager;
    private CustomLoadingView mLoadingView;
    private VideoHandlerListener mListener;
    private final ArrayList<ISortApi> mSortList = new ArrayList<>();
    /**
     * Request code for SelectMediaActivity, matched in onActivityResult.
     */
    private static final int CODE_FOR_BOOKS = 200;
    private String mCheckID;
    /**
     * Item index within the current page from the last accepted click; onSelectedMedia uses it to
     * fetch the bean.
     */
    private int mCheckPosition;
    /**
     * Index of the pager page shown; reset to 0 by initPager and selectNone.
     */
    private int mCurFragmentItem = 0;

    private void init() {
        mSortAdapter = new SortAdapter(Glide.with(this));
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRvSort.setAdapter(mSortAdapter);
        mSortAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String url) {
                // sort list positions are offset by one against the pager pages
                position--;
                // With the offset, tapping strip entry 3 selects page 2.
                mCurrentID = url;
                if (mViewPager.getCurrentItem() != position)
                    mViewPager.setCurrentItem(position, true);
                if (null != mPageAdapter) {
                    // This gets the previous page index, because mCurFragmentItem is overwritten
                    // only afterwards, so these lines must keep their order.
                    mPageAdapter.setChecked(mCurFragmentItem, position);
                    mPageAdapter.scrollToPosition(position, 0);
                }
                mCurFragmentItem = position;
            }
        });

        // mSortList outlives the view, so a recreated view shows the categories already loaded
        // before any new request returns.
        mSortAdapter.addAll(mSortList, 1);

        // Without both URLs no model is created, so the loading view's reload returns false.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.amt), false);

        } else {
            mModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "books_style",
                new SortModel.SortCallBack() {
                    @Override
                    public void onSort(ArrayList<ISortApi> list) {
                        // Clearing first makes a reload replace the categories instead of
                        // appending to them.
                        mSortList.clear();
                        if (null != list && list.size() > 0) {
                            mSortList.addAll(list);
                        }

                        mSortAdapter.addAll(mSortList, 1);

                        // A null or empty result is reported as a failure, so initPager never runs
                        // with zero pages.
                        if (mSortList.size() <= 0) {
                            onFailed(getString(R.string.j1));
                        } else {
                            initPager();
                        }
                    }

                    @Override
                    public void onFailed(String type) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.loadError(type);
                    }
                });
            mModel.getApiSort(mMinVer);
        }
    }

    /**
     * Recycles any earlier adapter, then builds one page per category and wires pager swipes back
     * to the strip.
     */
    private void initPager() {
        if (null != mPageAdapter) {
            mPageAdapter.recycler();
        }
        mCurFragmentItem = 0;
        mPageAdapter = new EditDataPageAdapter(this, mSortList,
            mDataUrl, "books_style", false, 5,
            new DataSelectionFragment.OnSelectionListener() {
                @Override
                public void onData(int position, ArrayList data) {
                    // Only the page currently shown hides the loading view; data from offscreen
                    // pages leaves it as it is.
                    if (position == mCurFragmentItem) {
                        mLoadingView.setVisibility(View.GONE);
                        mCurrentID = mSortList.get(position).getId();
                    }
                }

                @Override
                public void onItemClick(int position, Object data, ISortApi item) {
                    // If the host refuses an add at its current position, the click does nothing.
                    boolean canAdd = mListener.isCanAdd(mListener.getCurrentPosition());
                    if (canAdd) {
                        mPageAdapter.setPosition(item.getId(), position);
                        mCurrentID = item.getId();
                        mCheckID = mCurrentID;
                        mCheckPosition = position;
                        onSelectedMedia();
                    }
                }
            });
        mPageAdapter.setVideo(mListener.getEditor(), mListener.getEditorVideo());
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        // The limit equals the category count, so every page stays created and getObject or
        // setChecked can reach any of them.
        mViewPager.setOffscreenPageLimit(mSortList.size());
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                mCurrentID = mSortList.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);
                // Pages 0 and 1 scroll the strip to the same index, and later pages to one past
                // it, so page 4 shows strip entry 5.
                if (position <= 1)
                    mRvSort.scrollToPosition(position);
                else
                    mRvSort.scrollToPosition(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    private void initView() {
        mRvSort = $(R.id.az9);
        mViewPager = $(com.dalrivio.lite.R.id.viewpager);
        mLoadingView = $(R.id.afl);
        // Cancel closes through onBackPressed; reload repeats the request only when a model exists
        // and reports whether it did.
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                if (mModel != null) {
                    mModel.getApiSort(mMinVer);
                    return true;
                }
                return false;
            }
        });
        // Clears the current item check with -1 before opening the external picker.
        $(R.id.a66).setOnClickListener(v -> {
            if (mPageAdapter != null) {
                mPageAdapter.setPosition(mCurrentID, -1);
            }
            SelectMediaActivity.addMedia(getContext(), true, 2, 1, CODE_FOR_BOOKS);
        });
    }

    public static BooksStyleFragment newInstance(String typeUrl, String dataUrl) {
        Bundle args = new Bundle();
        args.putString(TYPE_URL, typeUrl);
        args.putString(DATA_URL, dataUrl);
        BooksStyleFragment fragment = new BooksStyleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs mCurFragmentItem and mCheckPosition set for the clicked item; an existing file is
     * handed to the host straight away, otherwise the item goes to the page adapter's onDown.
     */
    private void onSelectedMedia() {
        mSortAdapter.setCurrent(mCurrentID);
        ImageBean bean = ((ImageBean) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition));
        if (FileUtils.isExist(bean.getLocalPath())) {
            mListener.addMedia(bean.getLocalPath());
            mListener.onSure(false);
        } else
            mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
    }

    /**
     * Returns strip and pager to their first entries; setChecked runs while mCurFragmentItem still
     * holds the old page, which is reset only at the end.
     */
    private void selectNone() {
        // Guards calls that come before the view is built.
        if (mSortAdapter == null) return;
        mSortAdapter.setLastCheck(1);
        mRvSort.scrollToPosition(0);
        mViewPager.setCurrentItem(0, true);
        mPageAdapter.setChecked(mCurFragmentItem, 0);
        mCurrentID = mSortAdapter.getCurrent();
        mPageAdapter.setPosition(mCurrentID, -1);
        mPageAdapter.scrollToPosition(0, 0);
        mCurFragmentItem = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for CODE_FOR_BOOKS with data is handled, and only the first
        // path in the list is used.
        if (resultCode == Activity.RESULT_OK &&
            requestCode == CODE_FOR_BOOKS && null != data) {
            ArrayList<String> list = data.getStringArrayListExtra("album_result");
            if (list != null && list.size() > 0) {
                mListener.addMedia(list.get(0));
                mListener.onSure(false);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement VideoHandlerListener makes this cast throw
        // ClassCastException.
        mListener = ((VideoHandlerListener) context);
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
            mMinVer = getArguments().getInt(MIN_VER);
        }
    }

    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initView must run before init, because init uses mRvSort and mLoadingView.
        mRoot = inflater.inflate(R.layout.f5, container, false);
        $(R.id.hh).setOnClickListener(v -> onBackPressed());
        ((TextView) $(R.id.bbv)).setText(R.string.axb);
        initView();
        init();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released with the fragment, not with its view.
        if (null != mModel)
            mModel.recycle();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mPageAdapter != null) {
            // Posting queues the reset on the UI thread after the pending view work; it happens
            // only when the fragment is shown again and a pager already exists.
            mViewPager.post(this::selectNone);
        }
    }
}
