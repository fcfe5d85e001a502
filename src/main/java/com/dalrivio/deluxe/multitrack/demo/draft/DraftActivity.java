/*
 * Hosts a two-page ViewPager of local drafts and backups, a horizontal tab strip that mirrors it,
 * and an overlay frame holding UploadFragment. The activity is the listener for its fragments and
 * for BackupDraftHandler. Handler results arrive in onUploadSuccess, onUploadFail and onUploadList
 * and are passed on to the three fragments. The call order in onCreate matters. init creates the
 * handler and upload fragment, initView binds views, and initRecycler builds the tab adapter.
 * initPager then creates FragmentAdapter, whose constructor creates both page fragments and fills
 * mTitleList before the tab adapter reads it.
 */
package com.dalrivio.deluxe.multitrack.demo.draft;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalrivio.deluxe.multitrack.activity.BaseActivity;
import com.dalrivio.deluxe.multitrack.adapter.SortAdapter;
import com.dalrivio.deluxe.multitrack.api.IShortVideoInfo;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.database.DraftData;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.ui.LoadingDialog;
import com.dalrivio.deluxe.multitrack.utils.ModeDataUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class DraftActivity extends BaseActivity implements DraftListener, BackupListener, OnUploadListener, UploadListener {
    /**
     * Results with this request code are forwarded to DraftFragment in onActivityResult.
     */
    public static final int REQUEST_EDIT = 500;
    private static final String DRAFT_ID = "draft_id";

    private FragmentAdapter mFragmentAdapter;
    private int mCurFragmentItem;
    private final ArrayList<ISortApi> mTitleList = new ArrayList<>();
    private SortAdapter mTitleAdapter;
    /**
     * -1 when the starting intent carries no draft id; it is passed on to
     * DraftFragment.newInstance.
     */
    private int mCurrentId = -1;
    private DraftFragment mDraftFragment;
    private BackupFragment mBackupFragment;
    private TextView mBtnDelete;
    private TextView mBtnBackup;
    private RecyclerView mRvMenu;
    private ViewPager mViewPager;
    private FrameLayout mFrameLayout;
    private BackupDraftHandler mBackupDraftHandler;
    private LoadingDialog mLoadingDialog;
    private UploadFragment mUploadFragment;

    /**
     * The context must be an Activity because it is cast to start this screen for a result.
     * Passing 0 to overridePendingTransition turns off the transition animation.
     */
    public static void newInstance(Context context, int draftId, int requestCode) {
        Intent intent = new Intent(context, DraftActivity.class);
        intent.putExtra(DRAFT_ID, draftId);
        ((Activity)context).startActivityForResult(intent, requestCode);
        ((Activity)context).overridePendingTransition(0, 0);
    }

    /**
     * Returns the exported path to the caller under "edit_result" with RESULT_OK and closes the
     * screen.
     */
    private void onBackSuccess(String result) {
        Intent backIntent = new Intent();
        backIntent.putExtra("edit_result", result);
        setResult(RESULT_OK, backIntent);
        finish();
    }

    /**
     * Switches to the draft page and keeps the fragments' pause/resume state and the tab highlight
     * in step. It does nothing before initPager has built the adapter.
     */
    private void draftMenu() {
        if (mFragmentAdapter != null) {
            mViewPager.setCurrentItem(0, true);
            mFragmentAdapter.setChecked(mCurFragmentItem, 0);
            mCurFragmentItem = 0;
            mTitleAdapter.setLastCheck(0);
            mTitleAdapter.notifyDataSetChanged();
        }
    }

    private void init() {
        UIConfiguration uiConfiguration = SdkEntry.getSdkService().getUIConfig();

        // The activity is passed in as the handler's listener, so its results come back through
        // this activity's callbacks. getListBackup starts loading the backup list at once.
        mBackupDraftHandler = new BackupDraftHandler(this, this);
        mBackupDraftHandler.init("VEDeluxeDemo",
                ModeDataUtils.getAppkey(), uiConfiguration.backupUrl);
        mBackupDraftHandler.getListBackup();

        // R.id.a0j is the overlay frame later bound to mFrameLayout, so the upload fragment is
        // shown or hidden by that frame's visibility.
        changeFragment(R.id.a0j, mUploadFragment = UploadFragment.newInstance());
    }

    private void initRecycler() {
        mTitleAdapter = new SortAdapter(Glide.with(this));
        mRvMenu.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRvMenu.setAdapter(mTitleAdapter);
        // A tab tap moves the pager only when it is on another page, then pauses the old page's
        // fragment and resumes the new one.
        mTitleAdapter.setOnItemClickListener((position, item) -> {
            if (mFragmentAdapter != null) {
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position, true);
                }

                mFragmentAdapter.setChecked(mCurFragmentItem, position);
                mCurFragmentItem = position;
            }
        });
    }

    private void initView() {
        $(com.dalrivio.lite.R.id.btnClose).setOnClickListener(v -> onBackPressed());
        TextView mTitle = $(R.id.bbv);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(getString(R.string.axn));
        mBtnDelete = $(com.dalrivio.lite.R.id.btnExport);
        mBtnBackup = $(R.id.ki);
        mBtnDelete.setVisibility(View.GONE);

        mBtnBackup.setText(getString(R.string.ax_));
        mBtnDelete.setText(getString(com.dalrivio.lite.R.string.del));
        mBtnDelete.setOnClickListener(v -> {
            if (mDraftFragment != null) {
                mDraftFragment.onClickDelete();
            }
        });
        mBtnBackup.setOnClickListener(v -> {
            if (mDraftFragment != null) {
                mDraftFragment.onClickBackup();
            }
        });

        mRvMenu = findViewById(R.id.az4);
        mViewPager = findViewById(com.dalrivio.lite.R.id.viewpager);
        mFrameLayout = findViewById(R.id.a0j);
    }

    private void initPager() {
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mFragmentAdapter);
        // With two pages this keeps both fragments created, so mDraftFragment and mBackupFragment
        // stay usable while the other page is shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                mTitleAdapter.setLastCheck(position);
                mRvMenu.scrollToPosition(position);
                // Changing page leaves DraftFragment's multi-select mode, which also hides the
                // action buttons.
                if (mDraftFragment != null) {
                    mDraftFragment.cancelMultiple();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tab adapter reads mTitleList here, and the FragmentAdapter constructor above has
        // just filled it. The tabs therefore match the pages only if the adapter is built first.
        mCurFragmentItem = FragmentAdapter.FRAGMENT_STATE_DEFAULT;
        mTitleAdapter.addAll(mTitleList, mCurFragmentItem);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.an);
        mCurrentId = getIntent().getIntExtra(DRAFT_ID, -1);
        init();
        initView();
        initRecycler();
        initPager();
    }

    @Override
    public void backupDraft(ShortVideoInfoImp draft) {
        mBackupDraftHandler.uploadBackup(draft);
    }

    /**
     * "Exit" finishes the activity even while an upload runs; the other button only closes the
     * dialog.
     */
    public void onAlertUpload() {
        String[] options = new String[]{getString(com.dalrivio.lite.R.string.exit), getString(R.string.axd)};

        Dialog dialog = SysAlertDialog.createAlertDialog(this,
                getString(com.dalrivio.lite.R.string.dialog_tips), getString(R.string.axa),
                options[0], R.color.d8,
                (dialog1, which) -> {
                    dialog1.dismiss();
                    finish();
                },
                options[1], R.color.bz,
                (dialog2, which) -> dialog2.dismiss(),
                false, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The dialog is created once and reused. Each call shows it if hidden and replaces its
     * message.
     */
    public void showLoading(String message) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this).setCancelable(true)
                    .setCanceledOnTouchOutside(false).create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mLoadingDialog.setProgress(message);
    }

    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // While the upload overlay is visible, back goes to UploadFragment. Otherwise the current
        // page's fragment gets the first chance, and a return of -1 means it did not consume the
        // press. A running upload then shows the overlay and asks for confirmation instead of
        // leaving.
        if (mFrameLayout.getVisibility() == View.VISIBLE) {
            mUploadFragment.onBackPressed();
        } else {
            if (mCurFragmentItem == FragmentAdapter.FRAGMENT_STATE_DEFAULT) {
                if (mDraftFragment.onBackPressed() == -1) {
                    if (this.mUploadFragment.isUploading()) {
                        mFrameLayout.setVisibility(View.VISIBLE);
                        onAlertUpload();
                    } else {
                        super.onBackPressed();
                    }
                }
            } else if (mCurFragmentItem == FragmentAdapter.FRAGMENT_STATE_BACKUP) {
                if (mBackupFragment.onBackPressed() == -1) {
                    if (this.mUploadFragment.isUploading()) {
                        mFrameLayout.setVisibility(View.VISIBLE);
                        onAlertUpload();
                    } else {
                        super.onBackPressed();
                    }
                }
            } else {
                if (this.mUploadFragment.isUploading()) {
                    mFrameLayout.setVisibility(View.VISIBLE);
                    onAlertUpload();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onBackupDelete(IShortVideoInfo backupKey) {
        // Deletes by ubid. On success onUploadSuccess type 2 clears that ubid from local drafts
        // and removes the pending row.
        mBackupDraftHandler.deleteBackup(backupKey.getUBid());
    }

    @Override
    public void onBackupEdit(IShortVideoInfo backup, boolean isOnline) {
        if (backup == null) {
            return;
        }
        // An online backup is always fetched and parsed from its download zip. An offline one
        // first looks for a local draft with the same ubid that is not uploaded. It falls back to
        // the same parse only when none is found.
        if (isOnline) {
            showLoading(getString(com.tapjoy.sdk.R.string.loading));
            mBackupDraftHandler.parseBackup(backup, PathUtils.getDownloadZip(backup.getBackupFile()));
        } else {
            // 查找草稿箱中ubid相同且未上传的草稿
            IShortVideoInfo local = null;
            List<IShortVideoInfo> draftList = SdkEntry.getDraftList(this);
            if (draftList != null && draftList.size() > 0) {
                for (IShortVideoInfo info : draftList) {
                    if (backup.getUBid().equals(info.getUBid()) && !info.isUpload()) {
                        local = info;
                        break;
                    }
                }
            }

            if (local == null) {
                showLoading(getString(com.tapjoy.sdk.R.string.loading));
                mBackupDraftHandler.parseBackup(backup, PathUtils.getDownloadZip(backup.getBackupFile()));
            } else {
                draftMenu();

                // A matching local draft exists, so the pager returns to the draft page and
                // DraftFragment opens the edit.
                mDraftFragment.onClickEdit(backup);
            }
        }
    }

    @Override
    public void onBackupList(ArrayList<IShortVideoInfo> infoList) {
        // Leaves multi-select, then reloads each chosen draft from DraftData by id, skipping ids
        // with no stored draft. A ubid absent from the backup list is cleared before the draft is
        // queued for upload in the overlay.
        onMultiple(false);
        ArrayList<DraftUpload> uploadList = new ArrayList<>();
        for (IShortVideoInfo info : infoList) {
            ShortVideoInfoImp draft = DraftData.getInstance().queryOne(info.getId());
            if (draft != null) {
                if (!mBackupFragment.backupExists(draft.getUBid())) {
                    draft.setUBid(null);
                }
                uploadList.add(new DraftUpload(draft));
            }
        }
        mUploadFragment.addUploadList(uploadList);
        mFrameLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBack() {
        // Hides the upload overlay.
        mFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public void onUploadFile(String url, String fileName) {}

    @Override
    public void onUploadFail(int type, int code, String message) {
        hideLoading();
        if (message != null) {
            onToast(message);
        }

        if (type == 0) {
            mUploadFragment.uploadEnd(false, code, message);
        } else if (type == 1) {
            mUploadFragment.uploadEnd(false, code, message);
        } else if (type == 4) {
            mBackupFragment.setBackupList(null);
        }
    }

    @Override
    public void onUploadSuccess(int type, String result) {
        hideLoading();
        if (type == 0) {
            mUploadFragment.setUbid(result);
            mUploadFragment.uploadEnd(true, 0, null);
            mBackupDraftHandler.getListBackup();
            mDraftFragment.onRefreshData();
        } else if (type == 1) {
            mUploadFragment.setUbid(result);
            mUploadFragment.uploadEnd(true, 0, null);
            mBackupDraftHandler.getListBackup();
            mDraftFragment.onRefreshData();
        } else if (type == 2) {
            if (!TextUtils.isEmpty(result)) {
                List<IShortVideoInfo> infoList = DraftManager.getInstance().getAll();
                for (IShortVideoInfo info : infoList) {
                    if (result.equals(info.getUBid())) {
                        // The cast is needed to call setUBid and save the draft through
                        // DraftManager.
                        ShortVideoInfoImp draft = (ShortVideoInfoImp) info;
                        draft.setUBid(null);
                        DraftManager.getInstance().update(draft);
                    }
                }
            }
            // BackupFragment removes the row whose delete it requested.
            mBackupFragment.onDelete();
            mDraftFragment.onRefreshData();
        } else if (type == 3) {
            draftMenu();

            mDraftFragment.onRefreshData();
            onBackupRefresh();
        }
    }

    @Override
    public void onUploadList(ArrayList<IShortVideoInfo> infoList) {
        if (mBackupFragment != null) {
            mBackupFragment.setBackupList(infoList);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_EDIT) {
            mDraftFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRefresh() {
        onBackupRefresh();
    }

    @Override
    public void onBackupRefresh() {
        mBackupDraftHandler.getListBackup();
    }

    @Override
    public void onMultiple(boolean is) {
        if (is) {
            mBtnDelete.setVisibility(View.VISIBLE);
            mBtnBackup.setVisibility(View.VISIBLE);
        } else {
            mBtnDelete.setVisibility(View.GONE);
            mBtnBackup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onExport(String path) {
        onBackSuccess(path);
    }

    @Override
    public void onProgress(float progress) {
        mUploadFragment.setProgress(progress);
    }

    /**
     * An inner class, so its constructor can set the activity's fragment fields and tab titles.
     * Pages and titles are added in the same order, draft first, so index 0 is drafts and index 1
     * is backups.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        private static final int FRAGMENT_STATE_DEFAULT = 0;
        private static final int FRAGMENT_STATE_BACKUP = 1;
        private final ArrayList<Fragment> fragmentList = new ArrayList<>();

        public FragmentAdapter(@NonNull FragmentManager fm) {
            // With this behavior only the current page's fragment reaches the resumed state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

            mDraftFragment = DraftFragment.newInstance(mCurrentId);
            mTitleList.add(new ISortApi("100", getString(R.string.ay5)));
            fragmentList.add(mDraftFragment);
            mBackupFragment = BackupFragment.newInstance();
            mTitleList.add(new ISortApi("101", getString(R.string.ax_)));
            fragmentList.add(mBackupFragment);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        /**
         * @param previous 前一个选中的item索引
         * @param current 当前选中的item索引
         */
        public void setChecked(int previous, int current) {
            // An out-of-range index on either side does nothing. Otherwise the fragments' onPause
            // and onResume are called directly. For example, moving from 0 to 1 pauses
            // DraftFragment and resumes BackupFragment, while the same index on both sides pauses
            // and then resumes one fragment.
            if (previous < 0 || previous >= fragmentList.size() || current < 0 || current >= fragmentList.size()) {
                return;
            }
            Fragment fragment = fragmentList.get(previous);
            if (fragment != null) {
                fragment.onPause();
            }
            fragment = fragmentList.get(current);
            if (fragment != null) {
                fragment.onResume();
            }
        }
    }
}
