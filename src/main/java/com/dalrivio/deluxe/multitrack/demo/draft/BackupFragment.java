/*
 * Shows the backed-up drafts in a pull-to-refresh list and passes the user's actions on a row to
 * the host activity through BackupListener. Rows arrive through setBackupList, which refills the
 * shared mInfoList and redraws the adapter. A delete first saves the row index from the "more"
 * menu and asks for confirmation. It then hands that row to the listener and keeps it as pending
 * until the host calls onDelete. Re-upload goes straight to the adapter, and edit and refresh go
 * to the listener.
 */
package com.dalrivio.deluxe.multitrack.demo.draft;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalrivio.deluxe.multitrack.api.IShortVideoInfo;
import com.dalrivio.deluxe.multitrack.base.BaseFragment;
import com.dalrivio.deluxe.multitrack.ui.SelectDialog;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

// 备份草稿列表
public class BackupFragment extends BaseFragment {
    public static final int DEFAULT_STATE = 0;
    private LinearLayout mLlNoneBack;
    private RelativeLayout mRlLoading;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * The only list behind the adapter. setBackupList and onDelete change it in place, and each
     * change is followed by a full addData pass, so positions reported by the adapter index this
     * list.
     */
    private final ArrayList<IShortVideoInfo> mInfoList = new ArrayList<>();
    private BackupListener mBackupListener;
    private DraftAdapter mAdapter;
    /**
     * Row picked from the "more" menu; onDeleteBackup reads this index when the delete is
     * requested.
     */
    private int mPosition = 0;
    /**
     * The row handed to the listener for deletion. It is kept by reference, so onDelete removes
     * that same object even if the list was reordered meanwhile. It is null when no delete is
     * waiting.
     */
    private IShortVideoInfo mPendingDelete;
    /**
     * Kept as a field so the option listener, which runs later, can dismiss the same dialog.
     */
    private SelectDialog mSelectDialog;

    public static BackupFragment newInstance() {
        return new BackupFragment();
    }

    /**
     * The cancel button only dismisses the dialog. The delete button dismisses it and then calls
     * onDeleteBackup, so nothing is removed without this second confirmation.
     */
    private void onAlertDelete() {
        String[] options = new String[]{getString(com.dalrivio.lite.R.string.del)};
        Dialog dialog = SysAlertDialog.createAlertDialog(getContext(),
                getString(com.dalrivio.lite.R.string.dialog_tips), getString(R.string.axo),
                getString(R.string.axd), R.color.d8,
                (dialog1, which) ->
                        dialog1.dismiss(), options[0], R.color.bz, (dialog12, which) -> {
                    dialog12.dismiss();
                    onDeleteBackup();
                }, false, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Only asks the host to delete; the row stays in mInfoList until the host reports success by
     * calling onDelete.
     */
    private void onDeleteBackup() {
        IShortVideoInfo imp = mInfoList.get(mPosition);
        mPendingDelete = imp;
        mBackupListener.onBackupDelete(imp);
    }

    private void showMenuDialog(int position) {
        // An index outside the list opens no menu and leaves mPosition unchanged, so later upload
        // or delete steps never read a missing row.
        if (position < 0 || position >= mInfoList.size()) {
            return;
        }
        mPosition = position;
        final Context context = getContext();
        if (context == null) {
            return;
        }
        ArrayList<SelectDialog.SelectOption> items = new ArrayList<>();
        // getDrawable may return null, so bounds are set only when a drawable was found, sized to
        // its intrinsic width and height.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ato);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        items.add(new SelectDialog.SelectOption(getString(R.string.np), drawable));
        drawable = ContextCompat.getDrawable(context, R.drawable.au4);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        items.add(new SelectDialog.SelectOption(getString(R.string.ayq), drawable));

        mSelectDialog = new SelectDialog.Builder(context)
                .setOption(items)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setListener(selectPosition -> {
                    mSelectDialog.dismiss();
                    if (selectPosition == 0) {
                        onAlertDelete();
                    } else if (selectPosition == 1) {
                        mAdapter.upload(mPosition);// 重新上传
                    }
                }).create();
        mSelectDialog.show();
    }

    /**
     * A linear scan comparing each row's ubid. A null or empty ubid returns false without
     * scanning, so drafts without a ubid never count as backed up.
     */
    public boolean backupExists(String ubid) {
        if (TextUtils.isEmpty(ubid)) {
            return false;
        }

        for (IShortVideoInfo info : mInfoList) {
            if (ubid.equals(info.getUBid())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ew;
    }

    @Override
    public void initView(View rootView) {
        mLlNoneBack = $(R.id.aej);
        mRlLoading = $(R.id.awc);

        RecyclerView rvBackup = $(R.id.at9);
        rvBackup.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvBackup.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new DraftAdapter(getContext(), 2,
                Glide.with(this));
        mAdapter.setListener(new DraftAdapter.OnDraftRecyclerListener() {
            @Override
            public void onClickChoice() {

            }

            @Override
            public void onClickPlay(int position) {

            }

            @Override
            public void onClickEdit(int position, boolean isOnline) {
                // Edit and more callbacks report adapter positions, which index mInfoList because
                // the adapter is filled from it.
                IShortVideoInfo backup = mInfoList.get(position);
                mBackupListener.onBackupEdit(backup, isOnline);
            }

            @Override
            public void onClickMore(int position) {
                showMenuDialog(position);
            }

            @Override
            public void onClickMultiple() {

            }
        });
        rvBackup.setAdapter(mAdapter);
        // mInfoList outlives the view, so a recreated view is refilled from rows loaded earlier.
        // On first creation it is empty and the empty view shows.
        mAdapter.addData(mInfoList);
        if (mInfoList.size() > 0) {
            mLlNoneBack.setVisibility(View.GONE);
        } else {
            mLlNoneBack.setVisibility(View.VISIBLE);
        }

        mRefreshLayout = $(R.id.b6r);
        // Pull-to-refresh only asks the host to reload; the spinner is stopped when the new list
        // reaches setBackupList.
        mRefreshLayout.setOnRefreshListener(() -> mBackupListener.onBackupRefresh());
    }

    @Override
    public int onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * Removes the row whose delete was requested and redraws the whole list, showing the empty
     * view when the last row goes.
     */
    public void onDelete() {
        // With no pending delete, nothing is removed and the list and empty view are just redrawn.
        if (mPendingDelete != null) {
            mInfoList.remove(mPendingDelete);
            mPendingDelete = null;
        }
        mAdapter.addData(mInfoList);
        if (mInfoList.size() > 0) {
            mLlNoneBack.setVisibility(View.GONE);
        } else {
            mLlNoneBack.setVisibility(View.VISIBLE);
        }
    }

    public void setBackupList(ArrayList<IShortVideoInfo> infoList) {
        // mRefreshLayout is assigned last in initView, so a list arriving before the view is set
        // up is dropped entirely. A null or empty list clears the rows and shows the empty view.
        // For example, the host passes null after a failed list load.
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.setRefreshing(false);
        mInfoList.clear();
        if (mRlLoading != null) {
            mRlLoading.setVisibility(View.GONE);
        }
        if (infoList != null && infoList.size() > 0) {
            mInfoList.addAll(infoList);
        }
        if (mAdapter != null) {
            mAdapter.addData(mInfoList);
            if (mInfoList.size() > 0) {
                mLlNoneBack.setVisibility(View.GONE);
            } else {
                mLlNoneBack.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.closeDown();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement BackupListener; any other activity makes this cast throw.
        mBackupListener = (BackupListener) context;
    }
}
