/*
 * Shows a tabbed picker of video templates and returns the user's choice to the activity that
 * started it. The tab list comes from a remote sort request when both the data URL and type URL
 * are configured; otherwise there is a single local tab. Each tab in mISortList becomes one
 * pre-built fragment in TemplatePageAdapter. The horizontal sort strip and the ViewPager2 stay in
 * sync through setCheck and the page-change callback, and both share mCurFragmentItem. Results
 * from the detail or edit screens, and the local fragment's "make" action, are passed back with
 * RESULT_OK before the activity finishes.
 */
package com.dalrivio.deluxe.multitrack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.deluxe.multitrack.adapter.SortAdapter;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.fragment.TemplateLocalFragment;
import com.dalrivio.deluxe.multitrack.fragment.TemplateWebFragment;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.lite.R;

import app.image.loader.ContextResourceHelper;
import app.callbacks.TemplateCloseClickListener;

import java.util.ArrayList;

public class TemplateActivity extends BaseActivity {
    /**
     * Request codes that onActivityResult treats alike: a RESULT_OK from either is forwarded
     * unchanged to this activity's caller.
     */
    public static final int CODE_DETAIL = 200;
    public static final int CODE_EDIT = 201;
    /**
     * A tab whose id equals this value gets a TemplateLocalFragment instead of a
     * TemplateWebFragment; the offline fallback in init creates exactly one such tab.
     */
    public static final String LOCAL_ID = "-1";
    private static final String EXTRA_BOOK = "book";
    private RecyclerView mRvSort;
    private ViewPager2 mViewPager;
    private CustomLoadingView mLoadingView;
    private SortAdapter mSortAdapter;

    /**
     * Tab list shared by the sort strip and the pager adapter; an index here is both the strip
     * position and the page position.
     */
    private final ArrayList<ISortApi> mISortList = new ArrayList<>();
    /**
     * Index of the page currently treated as active; setChecked reads it as the old page to pause
     * before it is overwritten.
     */
    private int mCurFragmentItem = 0;
    private String mTypeUrl;
    private String mDataUrl;
    private SortModel mSortModel;
    private TemplatePageAdapter mMyPagerAdapter;
    /**
     * Sdcard path of the default book image; it is assigned only in book mode and is the single
     * source passed to the editor from a web fragment.
     */
    private String mDefaultBook;
    private boolean mIsBook;
    private boolean isDeluxe;

    /**
     * Starts the picker for a result; isBook chooses the book title, the book asset folder and the
     * default-image copy in init.
     */
    public static void newInstance(Activity activity, boolean isBook, int requestCode) {
        Intent intent = new Intent(activity, TemplateActivity.class);
        intent.putExtra(EXTRA_BOOK, isBook);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(magicvideo.videoeditor.videomaker.videocollage.R.layout.br);
        mIsBook = getIntent().getBooleanExtra(EXTRA_BOOK, false);

        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        mDataUrl = config.getEffectUrl();
        mTypeUrl = config.mResTypeUrl;
        isDeluxe = config.isDeluxe();

        // initView must run before init, because init's sort callbacks and the fallback path use
        // mSortAdapter, mLoadingView and mRvSort.
        initView();
        init();
    }

    private void init() {
        String assetsDir;
        // Both URLs are needed for the remote sort request; if either is empty, the else branch
        // builds one local tab without any network call.
        if (!TextUtils.isEmpty(mDataUrl) && !TextUtils.isEmpty(mTypeUrl)) {
            if (mIsBook) {
                assetsDir = "books";
                mDefaultBook = PathUtils.getAssetFileNameForSdcard(assetsDir, ".jpg");
                // The default book image is copied out of assets only when it is not already on
                // disk, so later launches reuse the copy.
                if (!FileUtils.isExist(mDefaultBook)) {
                    CoreUtils.assetRes2File(getAssets(), assetsDir + ".jpg", mDefaultBook);
                }
                // assetsDir is reassigned after the copy, so SortModel receives the books API
                // folder and not the image folder.
                assetsDir = "templateapi_books";
            } else {
                assetsDir = "templateapi";
            }

            mSortModel = new SortModel(this, mTypeUrl, mDataUrl, assetsDir, new SortModel.SortCallBack() {
                @Override
                public void onSort(ArrayList<ISortApi> dataList) {
                    // Clearing first keeps the list from growing when onSort runs again, for
                    // example after reloadLoading repeats the request.
                    mISortList.clear();

                    boolean isBook = mIsBook;
                    // A non-empty result is shown behind a leading "all" tab with an empty id; a
                    // null or empty result gives one tab with id "0". Neither id equals LOCAL_ID,
                    // so both branches build web fragments.
                    if (dataList != null && dataList.size() > 0) {
                        mISortList.add(new ISortApi("", getString(R.string.select_media_title_all)));
                        mISortList.addAll(dataList);
                    } else {
                        mISortList.add(new ISortApi("0", getString(magicvideo.videoeditor.videomaker.videocollage.R.string.a82)));
                    }
                    mSortAdapter.addAll(mISortList, 0);
                    initViewPager();
                }

                @Override
                public void onFailed(String error) {
                    // A failure hides the spinner and falls back through onSort(null), so the user
                    // still gets the single fallback tab.
                    mLoadingView.setVisibility(View.GONE);
                    onSort(null);
                }
            });
            mSortModel.getApiSort();
        } else {
            // With no remote configuration the list holds only the local tab, and there is no
            // SortModel, so reloadLoading returns false.
            mISortList.add(new ISortApi(LOCAL_ID, getString(R.string.local)));
            initViewPager();
        }

    }

    private void initView() {
        mRvSort = $(magicvideo.videoeditor.videomaker.videocollage.R.id.az9);
        mViewPager = $(R.id.viewpager);
        mLoadingView = $(magicvideo.videoeditor.videomaker.videocollage.R.id.afl);

        $(R.id.btnClose).setOnClickListener(new TemplateCloseClickListener(this));
        $(R.id.btnExport).setVisibility(View.GONE);
        TextView tvTitle = $(magicvideo.videoeditor.videomaker.videocollage.R.id.bbv);
        tvTitle.setVisibility(View.VISIBLE);
        if (mIsBook) {
            tvTitle.setText(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.axb));
        } else {
            tvTitle.setText(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.aim));
        }

        // Cancel is hidden, but onCancel still finishes the activity if the loading view calls it.
        mLoadingView.setHideCancel(true);
        mLoadingView.setBackground(ContextCompat.getColor(this, magicvideo.videoeditor.videomaker.videocollage.R.color.g5));
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public boolean reloadLoading() {
                // A reload is possible only when the remote path created a SortModel; returning
                // false tells the loading view that nothing was restarted.
                if (mSortModel != null) {
                    mSortModel.getApiSort();
                    return true;
                }
                return false;
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mRvSort.setLayoutManager(manager);
        mSortAdapter = new SortAdapter(ContextResourceHelper.with(this));
        mRvSort.setAdapter(mSortAdapter);
        mSortAdapter.setIdZero(false);
        // Tapping a sort tab goes through setCheck, which moves the pager and pauses or resumes
        // the matching fragments.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, sortApi) -> setCheck(position));
    }

    private void initViewPager() {
        // A single tab needs no selector, so the strip is hidden; the pager still shows that one
        // page.
        if (mISortList.size() < 2) {
            mRvSort.setVisibility(View.GONE);
        }
        mMyPagerAdapter = new TemplatePageAdapter(this);
        mViewPager.setAdapter(mMyPagerAdapter);
        // The limit equals the tab count, so every page stays alive once created. Both branches of
        // init add at least one tab, which keeps the value at 1 or more as ViewPager2 requires.
        mViewPager.setOffscreenPageLimit(mISortList.size());
        mCurFragmentItem = 0;

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // On a swipe, the previous page is paused and the new one resumed by hand, and
                // only when the index actually changes, so a repeated callback for the same page
                // does nothing.
                if (mMyPagerAdapter != null && mCurFragmentItem != position) {
                    mMyPagerAdapter.setChecked(mCurFragmentItem, position);
                }
                mCurFragmentItem = position;
                mSortAdapter.setChecked(position);
                mRvSort.scrollToPosition(position);
            }
        });
        mRvSort.scrollToPosition(0);
    }

    /**
     * Builds every tab's fragment when it is constructed, from the current mISortList, so
     * createFragment hands out these fixed instances by position instead of creating new ones.
     * mLoadNum counts the fragments that have reported onComplete.
     */
    public class TemplatePageAdapter extends FragmentStateAdapter {
        private final ArrayList<Fragment> mFragmentList = new ArrayList<>();
        private int mLoadNum = 0;

        public TemplatePageAdapter(FragmentActivity activity) {
            super(activity);
            for (ISortApi sortApi : mISortList) {
                if (LOCAL_ID.equals(sortApi.getId())) {
                    TemplateLocalFragment fragment = TemplateLocalFragment.newInstance();
                    fragment.setListener(new TemplateLocalFragment.AEPageListener() {
                        @Override
                        public void onComplete() {
                            mLoadNum++;
                            // The spinner hides once more than two thirds of the tabs, or all but
                            // one, have finished loading. For example, with 4 tabs 4*2/3 is about
                            // 2.67, so the third completion hides it; with 1 tab the first
                            // completion does.
                            if (mLoadNum > mISortList.size() * 2f / 3 || mLoadNum > mISortList.size() - 1) {
                                mLoadingView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onDown() {
                            // The local fragment's download action jumps to the tab at index 1,
                            // the first tab after the leading one.
                            setCheck(1);
                        }

                        @Override
                        public void onMake() {
                            // Closes the picker with the "make_edit" flag set, so the caller can
                            // tell this apart from a forwarded template result.
                            backEdit();
                        }
                    });
                    mFragmentList.add(fragment);
                } else {
                    TemplateWebFragment webFragment = TemplateWebFragment.newInstance(mDataUrl, sortApi, mIsBook, isDeluxe);
                    webFragment.setListener(new TemplateWebFragment.AEPageListener() {
                        @Override
                        public void onComplete() {
                            mLoadNum++;
                            if (mLoadNum > mISortList.size() * 2f / 3 || mLoadNum > mISortList.size() - 1) {
                                mLoadingView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onEdit() {
                            // Opens the editor on the default book image, after setting the books
                            // flag on the shared UI configuration. A result with RESULT_OK comes
                            // back under CODE_EDIT and is forwarded by onActivityResult; if
                            // editMedia returns false, a toast is shown instead.
                            ArrayList<String> sources = new ArrayList<>();
                            sources.add(mDefaultBook);
                            SdkEntry.getSdkService().getUIConfig().setBooks(true);
                            if(!SdkEntry.editMedia(TemplateActivity.this, sources, true, CODE_EDIT)){
                                onToast(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.am6));
                            }
                        }
                    });
                    mFragmentList.add(webFragment);
                }
            }
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragmentList.size();
        }

        /**
         * Lets the page at position handle back. It returns -1 when the position is out of range
         * or the fragment is of neither known type, and otherwise whatever the fragment returns;
         * the activity falls back to default back handling only on -1.
         */
        public int onBackPressed(int position) {
            if (position >= 0 && position < mFragmentList.size()) {
                Fragment fragment = mFragmentList.get(position);
                if (fragment instanceof TemplateLocalFragment) {
                    return ((TemplateLocalFragment) fragment).onBackPressed();
                } else if (fragment instanceof TemplateWebFragment) {
                    return ((TemplateWebFragment) fragment).onBackPressed();
                }
            }
            return -1;
        }

        /**
         * Calls onPause on the old page and onResume on the new one directly, giving each tab its
         * own visible and hidden state. Nothing happens unless both indexes are within range.
         */
        public void setChecked(int oldPosition, int newPosition) {
            if (oldPosition >= 0 && oldPosition < mFragmentList.size()) {
                if (newPosition >= 0 && newPosition < mFragmentList.size()) {
                    Fragment fragment = mFragmentList.get(oldPosition);
                    if (fragment != null) {
                        fragment.onPause();
                    }
                    fragment = mFragmentList.get(newPosition);
                    if (fragment != null) {
                        fragment.onResume();
                    }
                }
            }

        }
    }

    /**
     * Used for tab taps and for the local fragment's jump. It moves the pager with a smooth scroll
     * only when needed, then applies the same pause/resume and strip highlight as the page
     * callback. The shared mCurFragmentItem guard keeps the fragment switch from happening twice
     * when both paths run.
     */
    private void setCheck(int position) {
        if (mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position, true);
        }
        if (mMyPagerAdapter != null && mCurFragmentItem != position) {
            mMyPagerAdapter.setChecked(mCurFragmentItem, position);
        }
        mCurFragmentItem = position;
        mSortAdapter.setChecked(position);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSortModel != null) {
            mSortModel.recycle();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from the detail or edit screens close this picker; cancels leave
        // it open for another choice.
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_DETAIL || requestCode == CODE_EDIT) {
                setResult(RESULT_OK, data);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                finish();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the active page first; the activity closes only when there is no adapter
        // yet or the page returns -1.
        if (mMyPagerAdapter == null || mMyPagerAdapter.onBackPressed(mCurFragmentItem) == -1) {
            super.onBackPressed();
        }
    }

    /**
     * Ends with RESULT_OK and only the "make_edit" extra, with no template data.
     */
    private void backEdit() {
        Intent intent = new Intent();
        intent.putExtra("make_edit", true);
        setResult(RESULT_OK, intent);
        finish();
    }
}
