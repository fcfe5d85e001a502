/*
 * Shows the saved drafts in a pull-to-refresh list. The user can edit, preview, export, rename,
 * delete or back up a draft from a five-option menu, or select several drafts at once in
 * multi-choice mode. Drafts come from SdkEntry into mVideoInfoList, which initData reloads after
 * every change, and adapter positions index into that list. mCurrentDraft and mPosition hold the
 * draft the last action targets and are set before edit, rename or delete run. The host activity
 * must implement DraftListener, and the fragment reports refreshes, exported paths, backup lists
 * and selection state to it, while an active ExportVideoListener in mExportListener blocks a
 * second export and lets back press cancel it.
 */
package com.dalrivio.deluxe.multitrack.demo.draft;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.dalrivio.deluxe.multitrack.api.IShortVideoInfo;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.base.BaseFragment;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.ui.LoadingDialog;
import com.dalrivio.deluxe.multitrack.ui.SelectDialog;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.lite.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DraftFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the draft id that onAttach reads back into
     * mCurrentId.
     */
    private static final String DRAFT_ID = "draft_id";
    /**
     * Value onBackPressed returns when it handled the press itself instead of deferring to
     * BaseFragment.
     */
    public final static int ZERO = 0x0000;
    private final List<IShortVideoInfo> mVideoInfoList = new ArrayList<>();
    private DraftAdapter mAdapter;
    private DraftListener mDraftListener;
    /**
     * Target of edit, rename and delete; left null when onClickEdit finds no matching draft, which
     * makes onEditDraft return without doing anything.
     */
    private IShortVideoInfo mCurrentDraft = null;
    private boolean mMultipleChoice = false;
    private DraftRenameDialog mRenameDialog;
    /**
     * Index into mVideoInfoList of the row last picked from the menu, edit or play; only
     * showMenuDialog range-checks it, the other setters take the adapter's position as given.
     */
    private int mPosition;
    /**
     * Non-null only while an export started by onExport is running; onExportEnd or an
     * InvalidArgumentException clears it again.
     */
    private ExportVideoListener mExportListener;
    private LoadingDialog mLoadingDialog;
    private SelectDialog mSelectDialog;
    /**
     * 草稿id，从其他页面跳转到本页面，进入该方法获得到
     */
    private int mCurrentId = -1;
    private SwipeRefreshLayout mRefreshLayout;
    private LinearLayout mLlNoneDraft;

    /**
     * Runs from onCreateView, after onAttach has read mCurrentId, so a draft passed to newInstance
     * is opened before the list loads.
     */
    private void init() {
        if (mCurrentId > -1) {
            mCurrentDraft = SdkEntry.queryOne(getContext(), mCurrentId);
            onEditDraft();
        }
        initData();
    }

    private void initData() {
        // Clearing first keeps a reload from duplicating entries; a null or empty result from
        // SdkEntry leaves the list empty.
        mVideoInfoList.clear();
        /* 获取草稿箱 */
        List<IShortVideoInfo> list = SdkEntry.getDraftList(getContext());
        if (null != list && list.size() > 0) {
            mVideoInfoList.addAll(list);
        }
        // Without an adapter the data is still loaded, but the list, spinner and empty-state views
        // are not touched.
        if (null == mAdapter) {
            return;
        }
        mAdapter.addData(mVideoInfoList);
        // Also ends the spinner shown when a pull gesture triggers this method through the refresh
        // listener.
        mRefreshLayout.setRefreshing(false);

        // An empty list shows the no-draft layout in place of the rows.
        if (mVideoInfoList.size() <= 0) {
            mLlNoneDraft.setVisibility(View.VISIBLE);
        } else {
            mLlNoneDraft.setVisibility(View.GONE);
        }
    }

    /**
     * Pushes the current mMultipleChoice flag to both host and adapter so their selection modes
     * agree.
     */
    private void multipleChoice() {
        mDraftListener.onMultiple(mMultipleChoice);
        mAdapter.setMultipleChoice(mMultipleChoice);
    }

    public static DraftFragment newInstance(int id) {
        DraftFragment fragment = new DraftFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DRAFT_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Asks for confirmation before deleting mCurrentDraft; the negative button only dismisses the
     * dialog.
     */
    private void onAlertDelete() {
        Dialog dialog = SysAlertDialog.createAlertDialog(getContext(), getString(R.string.dialog_tips),
                getString(magicvideo.videoeditor.videomaker.videocollage.R.string.axo),
                getString(magicvideo.videoeditor.videomaker.videocollage.R.string.axd),
                magicvideo.videoeditor.videomaker.videocollage.R.color.d8,
                (dialog1, which) -> dialog1.dismiss(), getString(R.string.del),
                magicvideo.videoeditor.videomaker.videocollage.R.color.bz,
                (dialog12, which) -> {
                    dialog12.dismiss();
                    onDeleteShortImp(mCurrentDraft);
                }, false, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void onChangeName() {
        // Re-reads the draft at mPosition, so the rename acts on the row the menu was opened for.
        mCurrentDraft = mVideoInfoList.get(mPosition);

        mRenameDialog = new DraftRenameDialog.Builder(getContext())
                .setName(mCurrentDraft.getName())
                .setListener(new DraftRenameDialog.OnClickRenameListener() {
                    @Override
                    public void cancel() {
                        mRenameDialog.dismiss();
                    }

                    @Override
                    public void changeName(String name) {
                        // When updateNameDraft returns false the dialog stays open so the user can
                        // try another name.
                        if (SdkEntry.updateNameDraft(name, mCurrentDraft)) {
                            mAdapter.notifyDataSetChanged();
                            mRenameDialog.dismiss();
                        }
                    }
                })
                .create();
        mRenameDialog.show();
    }

    /**
     * Deletes one draft, reports the outcome in a toast, then reloads the list and tells the host
     * to refresh.
     */
    private void onDeleteShortImp(IShortVideoInfo shortImp) {
        boolean success = SdkEntry.deleteDraft(getContext(), shortImp);
        Toast.makeText(getContext(), getString(success
                        ? magicvideo.videoeditor.videomaker.videocollage.R.string.axj
                        : magicvideo.videoeditor.videomaker.videocollage.R.string.axh),
                Toast.LENGTH_SHORT).show();
        initData();
        mDraftListener.onRefresh();
    }

    private void onEditDraft() {
        if (null == mCurrentDraft) {
            return;
        }
        // A draft that reports isUpgrade is first upgraded on a background thread while the
        // loading dialog is shown.
        if (mCurrentDraft.isUpgrade()) {
            showLoading(getString(com.tapjoy.sdk.R.string.loading));
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                @Override
                public void onBackground() {
                    mCurrentDraft.onUpgrade();
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    hideLoading();
                    // Re-enters so isUpgrade is checked again and, once it is false, the draft is
                    // opened in the editor.
                    onEditDraft();
                }
            });
        } else {
            // 500 is the request code that onActivityResult later matches to pick up the editor's
            // result.
            boolean b = SdkEntry.onEditDraft(getContext(), mCurrentDraft,
                    SdkEntry.getSdkService().getUIConfig().isDeluxe(), 500);
            if (!b) {
                onToast("Error");
            }
        }
    }

    private void onExport() {
        // Only one export runs at a time; while mExportListener is set, further export requests
        // are ignored.
        if (null != mExportListener)
            /* Export,no need click */ {
            return;
        }
        IShortVideoInfo shortImp = mVideoInfoList.get(mPosition);
        mExportListener = new ExportVideoListener();
        try {
            // The returned output path is kept on the listener so onExportEnd can hand it to the
            // host on success.
            String path = SdkEntry.onExportDraft(getContext(), shortImp, mExportListener, false);
            mExportListener.setPath(path);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            onToast(e.getMessage());
            // Clearing the listener allows the next export attempt and keeps back press from
            // trying to cancel an export that never started.
            mExportListener = null;
        }
    }

    private void onToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    private void showMenuDialog(int position) {
        // Out-of-range positions are ignored without opening a menu.
        if (position < 0 || position >= mVideoInfoList.size()) {
            return;
        }
        mPosition = position;
        mCurrentDraft = mVideoInfoList.get(mPosition);
        ArrayList<SelectDialog.SelectOption> list = new ArrayList<>();
        Drawable drawable;
        drawable = ContextCompat.getDrawable(getContext(),
                magicvideo.videoeditor.videomaker.videocollage.R.drawable.awf);
        if (null != drawable) {
            // Each icon gets its intrinsic size as bounds; a missing drawable is passed to the
            // option as null.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        list.add(new SelectDialog.SelectOption(
                getString(magicvideo.videoeditor.videomaker.videocollage.R.string.ax_), drawable));

        drawable = ContextCompat.getDrawable(getContext(),
                magicvideo.videoeditor.videomaker.videocollage.R.drawable.atz);
        if (null != drawable) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        list.add(new SelectDialog.SelectOption(getString(R.string.export), drawable));

        drawable = ContextCompat.getDrawable(getContext(),
                magicvideo.videoeditor.videomaker.videocollage.R.drawable.awd);
        if (null != drawable) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        list.add(new SelectDialog.SelectOption(
                getString(magicvideo.videoeditor.videomaker.videocollage.R.string.nt), drawable));

        drawable = ContextCompat.getDrawable(getContext(),
                magicvideo.videoeditor.videomaker.videocollage.R.drawable.au1);
        if (null != drawable) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        list.add(new SelectDialog.SelectOption(
                getString(magicvideo.videoeditor.videomaker.videocollage.R.string.ayk), drawable));

        drawable = ContextCompat.getDrawable(getContext(),
                magicvideo.videoeditor.videomaker.videocollage.R.drawable.ato);
        if (null != drawable) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        list.add(new SelectDialog.SelectOption(
                getString(magicvideo.videoeditor.videomaker.videocollage.R.string.np), drawable));
        // The order of list.add calls fixes the indices checked below: 0 backup, 1 export, 2 edit,
        // 3 rename, 4 delete.
        mSelectDialog = new SelectDialog.Builder(getContext())
                .setOption(list)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setListener(which -> {
                    mSelectDialog.dismiss();
                    // mCurrentDraft is read again from mPosition because public methods such as
                    // onClickEdit can reassign it while the menu is open.
                    mCurrentDraft = mVideoInfoList.get(mPosition);
                    if (which == 0) {
                        // Backing up one draft reuses the multi-choice path: this row's position,
                        // as a string such as "3", becomes the only chosen position.
                        ArrayList<String> data = new ArrayList<>();
                        data.add(String.valueOf(mPosition));
                        mAdapter.setChoicePosition(data);
                        onClickBackup();

                    } else if (which == 1) {
                        onExport();
                    } else if (which == 2) {
                        onEditDraft();
                    } else if (which == 3) {
                        onChangeName();
                    } else if (which == 4) {
                        onAlertDelete();
                    }
                })
                .create();
        mSelectDialog.show();
    }

    /**
     * 取消
     */
    public void cancelMultiple() {
        // Leaves multi-choice mode and tells both host and adapter.
        mMultipleChoice = false;
        multipleChoice();
    }

    /**
     * 隐藏进度
     */
    public void hideLoading() {
        // Does nothing when no loading dialog was ever created or it is already hidden.
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void initView(View mRoot) {
        RecyclerView recycler = $(magicvideo.videoeditor.videomaker.videocollage.R.id.at9);
        recycler.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recycler.setItemAnimator(new DefaultItemAnimator());
        // Glide.with(this) ties the adapter's image loads to this fragment's lifecycle.
        mAdapter = new DraftAdapter(getContext(), 1, Glide.with(this));
        mAdapter.setListener(new DraftAdapter.OnDraftRecyclerListener() {
            @Override
            public void onClickChoice() {
                List<String> choicePosition = mAdapter.getChoicePosition();
                // Tells the host whether at least one row is now selected.
                mDraftListener.onMultiple(choicePosition.size() > 0);
            }

            @Override
            public void onClickEdit(int position, boolean backUp) {
                mPosition = position;
                mCurrentDraft = mVideoInfoList.get(mPosition);
                onEditDraft();
            }

            @Override
            public void onClickMore(int position) {
                showMenuDialog(position);
            }

            @Override
            public void onClickMultiple() {
                // Puts only the adapter into multi-choice mode; unlike multipleChoice(), the host
                // is not notified here.
                mMultipleChoice = true;
                mAdapter.setMultipleChoice(mMultipleChoice);
            }

            @Override
            public void onClickPlay(int position) {
                mPosition = position;
                mCurrentDraft = mVideoInfoList.get(mPosition);
                SdkEntry.draftPreview(getActivity(), mCurrentDraft.getId());
            }

        });
        recycler.setAdapter(mAdapter);
        mLlNoneDraft = $(magicvideo.videoeditor.videomaker.videocollage.R.id.aek);
        mRefreshLayout = $(magicvideo.videoeditor.videomaker.videocollage.R.id.b6r);
        // A pull gesture reloads the drafts, and initData stops the spinner.
        mRefreshLayout.setOnRefreshListener(this::initData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //resultCode是设置Activity.RESULT_OK的值，-1
        if (resultCode == Activity.RESULT_OK && requestCode == 500 && null != data) {
            String videoPath = data.getStringExtra("edit_result");
            if (!TextUtils.isEmpty(videoPath)) {
                if (null != mDraftListener) {
                    mDraftListener.onExport(videoPath);
                }
                // Returning here skips the refresh below when an exported path was delivered.
                return;
            }
        }
        if (null != mDraftListener) {
            mDraftListener.onRefresh();
        }
        onRefreshData();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement DraftListener, otherwise this cast throws
        // ClassCastException.
        mDraftListener = (DraftListener) context;
        if (null != getArguments()) {
            // Bundle.getInt yields 0 when the key is absent, which init would treat as a draft id.
            mCurrentId = getArguments().getInt(DRAFT_ID);
        }
    }

    @Override
    public int onBackPressed() {
        // Back first leaves multi-choice mode, then cancels a running export, and only otherwise
        // goes to BaseFragment.
        if (mMultipleChoice) {
            mMultipleChoice = false;
            multipleChoice();
            return ZERO;
        }
        if (null != mExportListener) {
            // cancel only flips the flag that onExporting returns; mExportListener stays set until
            // onExportEnd clears it.
            mExportListener.cancel();
            return ZERO;
        }
        return super.onBackPressed();
    }

    /**
     * Sends the chosen drafts to the host for backup; with no selection it just leaves
     * multi-choice mode.
     */
    public void onClickBackup() {
        List<String> choicePosition = mAdapter.getChoicePosition();
        if (choicePosition.size() <= 0) {
            mMultipleChoice = false;
            multipleChoice();
            return;
        }

        ArrayList<IShortVideoInfo> list = new ArrayList<>();
        for (String position : choicePosition) {
            // Chosen positions are indexes into mVideoInfoList stored as strings, so "2" selects
            // the third draft.
            IShortVideoInfo imp = mVideoInfoList.get(Integer.parseInt(position));
            list.add(imp);
        }
        mDraftListener.onBackupList(list);
        mAdapter.setMultipleChoice(false);
    }

    /**
     * Deletes every chosen draft after the user confirms.
     */
    public void onClickDelete() {
        Dialog dialog = SysAlertDialog.createAlertDialog(getContext(), getString(R.string.dialog_tips),
                getString(magicvideo.videoeditor.videomaker.videocollage.R.string.axo),
                getString(magicvideo.videoeditor.videomaker.videocollage.R.string.axd),
                magicvideo.videoeditor.videomaker.videocollage.R.color.d8,
                (dialog1, which) -> dialog1.dismiss(), getString(R.string.del),
                magicvideo.videoeditor.videomaker.videocollage.R.color.bz,
                (dialog12, which) -> {
                    dialog12.dismiss();
                    mMultipleChoice = false;
                    multipleChoice();

                    showLoading(getString(com.tapjoy.sdk.R.string.loading));
                    List<String> list = mAdapter.getChoicePosition();
                    // Drafts are deleted one by one on the calling thread, and mVideoInfoList is
                    // reloaded only after the loop, so the indices stay valid; the first failure
                    // shows a toast and skips the rest.
                    for (String position : list) {
                        IShortVideoInfo imp = mVideoInfoList.get(Integer.parseInt(position));
                        boolean b = SdkEntry.deleteDraft(getContext(), imp);
                        if (!b) /* Delete failure */ {
                            onToast(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.axh));
                            break;
                        }
                    }
                    initData();
                    hideLoading();
                    mDraftListener.onRefresh();
                }, false, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 根据id查找编辑ShortVideo(未上传的优先级比较高)
     *
     * @param shortImp 短视频信息
     */
    public void onClickEdit(IShortVideoInfo shortImp) {
        // A draft without a UBid opens nothing.
        if (shortImp.getUBid() == null) {
            return;
        }
        // Picks the first non-uploaded draft sharing the UBid, or else the first match; for [A
        // uploaded, B not uploaded, C] all matching, it takes A, then B, and stops at B.
        mCurrentDraft = null;
        for (IShortVideoInfo item : mVideoInfoList) {
            if (shortImp.getUBid().equals(item.getUBid())) {
                if (mCurrentDraft == null) {
                    mCurrentDraft = item;
                } else if (!item.isUpload()) {
                    mCurrentDraft = item;
                }
                if (!mCurrentDraft.isUpload()) {
                    break;
                }
            }
        }
        // If nothing matched, mCurrentDraft is null and onEditDraft returns at once.
        onEditDraft();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Running init here lets a draft id passed to newInstance open the editor as the view is
        // created.
        init();
        return mRoot;
    }

    /**
     * 重新获取需要数据
     */
    public void onRefreshData() {
        initData();
    }

    public void showLoading(String msg) {
        // The loading dialog is created once and then reused.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(getContext())
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        // The message is set on every call, so repeated calls from onExporting only update the
        // text.
        mLoadingDialog.setProgress(msg);
    }

    @Override
    public int getLayoutId() {
        return magicvideo.videoeditor.videomaker.videocollage.R.layout.ey;
    }

    /**
     * Receives callbacks for one export and clears mExportListener when it ends, which allows the
     * next export.
     */
    public class ExportVideoListener implements ExportListener {

        private String mPath;
        /**
         * Stays true until cancel() is called from onBackPressed.
         */
        private boolean mIsExport = true;

        public void cancel() {
            mIsExport = false;
        }

        @Override
        public void onExportEnd(int result, int subCode, final String extra) {
            hideLoading();
            mExportListener = null;
            // Codes at or above RESULT_SUCCESS hand the stored path to the host; a cancel code
            // ends without a message, and any other code shows a failure toast.
            if (result >= BaseVirtual.RESULT_SUCCESS) {
                mDraftListener.onExport(mPath);
            } else {
                if (result != BaseVirtual.WHAT_EXPORT_CANCEL) {
                    onToast(getString(com.dalrivio.publik.R.string.export_failed));
                }
            }
        }

        @Override
        public void onExportStart() {
            showLoading(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.sb));
        }

        @Override
        public boolean onExporting(int progress, int max) {
            // Shows the percentage with one decimal: progress 25 of max 200 gives 25 * 100 / 200 =
            // 12.5, shown after the export label as "12.5 %".
            showLoading(getString(R.string.export) + String.format(Locale.CHINA, "%.1f %%", progress * 100f / max));
            // Reports mIsExport back to the exporter, which is false once cancel() has run.
            return mIsExport;
        }

        public void setPath(String path) {
            mPath = path;
        }
    }
}
