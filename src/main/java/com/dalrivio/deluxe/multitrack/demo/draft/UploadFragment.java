/*
 * Runs a one-at-a-time upload of the drafts listed in an UploadAdapter and shows a success/fail
 * summary. startUpload picks the first row and calls uploadDraft, which ends it at once via
 * uploadEnd, hands it to the host's backupDraft, or asks through onUpload's dialog. The host, cast
 * to UploadListener in onAttach, reports back through setProgress, setUbid and uploadEnd.
 * uploadEnd records the result and calls nextUpload to choose the next draft until none is left.
 * mIsUploadEnd gates the backup button and the next-draft rules, and mDraftUpload is the draft
 * every callback acts on. initView must run before addUploadList, which uses the adapter without a
 * null check.
 */
package com.dalrivio.deluxe.multitrack.demo.draft;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.base.BaseFragment;
import com.dalrivio.deluxe.multitrack.database.DraftData;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.ui.LineProView;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class UploadFragment extends BaseFragment {
    private UploadListener mUploadListener;
    private Button mBtnBackup;
    private RecyclerView mRvUpload;
    private UploadAdapter mBackAdapter;
    /**
     * True while no draft is in flight; isUploading returns its negation, and statistics only
     * touches the button while it is true.
     */
    private boolean mIsUploadEnd = true;
    private TextView mTvUpload;
    private LineProView mProView;
    /**
     * The draft that setUbid, uploadEnd and the dialog buttons act on; null when nothing is
     * chosen.
     */
    private DraftUpload mDraftUpload;
    //记录用户是否有进行上传操作
    private boolean mUploadSelect = false;

    public static UploadFragment newInstance() {
        return new UploadFragment();
    }

    /**
     * Recounts results, refreshes the summary, then picks the next draft. loadingNum counts status
     * 4 rows, so size reaches the item count only when every row is success, fail or status 4.
     */
    private void nextUpload() {
        final ArrayList<DraftUpload> list = mBackAdapter.getInfoList();
        int successNum = 0;
        int failNum = 0;
        int loadingNum = 0;
        for (DraftUpload upload : list) {
            if (upload.isSuccess()) {
                successNum++;
            } else if (upload.isFail()) {
                failNum++;
            } else if (upload.getStatue() == 4) {
                loadingNum++;
            }
        }

        String str;
        str = String.format(getString(R.string.ayv),
                successNum + failNum, mBackAdapter.getItemCount(), successNum, failNum);
        mTvUpload.setText(str);
        mBackAdapter.notifyDataSetChanged();

        int size = successNum + failNum + loadingNum;

        // Every row is settled here. After a finished run, the last status 0 row wins, else the
        // first status 4 row, and rows at 3 are moved to 4 but not picked in this pass. During a
        // run, the first row at 4 or 0 is taken.
        if (size >= mBackAdapter.getItemCount()) {
            mDraftUpload = null;
            for (DraftUpload upload : list) {
                int s = upload.getStatue();
                if (mIsUploadEnd) {
                    if (s == 4) {
                        if (mDraftUpload == null) {
                            mDraftUpload = upload;
                        }
                    } else if (s == 3) {
                        upload.setStatue(4);
                    } else if (s == 0) {
                        mDraftUpload = upload;
                    }
                } else {
                    if (s == 4) {
                        mDraftUpload = upload;
                        break;
                    } else if (s == 0) {
                        mDraftUpload = upload;
                        break;
                    }
                }
            }
            //如果不存在，则全部上传结束
            if (mDraftUpload == null) {
                mIsUploadEnd = true;
                mBtnBackup.setEnabled(true);
            } else {
                uploadDraft();
            }
        } else {
            //寻找下一个
            mDraftUpload = null;
            for (DraftUpload upload : list) {
                if (!upload.isSuccess() && !upload.isFail() && upload.getStatue() != 4) {
                    mDraftUpload = upload;
                    break;
                }
            }
            uploadDraft();
        }
    }

    /**
     * On an empty list getItem(0) is null, so uploadDraft calls nextUpload. There zero counts meet
     * zero items, mDraftUpload stays null and the button is re-enabled.
     */
    private void startUpload() {
        statistics();
        mBtnBackup.setEnabled(false);
        mDraftUpload = mBackAdapter.getItem(0);
        uploadDraft();
    }

    /**
     * Also serves as the adapter's refresh callback. During a run it leaves the button alone;
     * otherwise it enables the button only while some row is neither success nor fail. Example: 5
     * rows with 3 successes and 2 fails disable it.
     */
    private void statistics() {
        if (mBackAdapter == null) {
            return;
        }
        int successNum = 0;
        int failNum = 0;
        for (DraftUpload upload : mBackAdapter.getInfoList()) {
            if (upload.isSuccess()) {
                successNum++;
            } else if (upload.isFail()) {
                failNum++;
            }
        }
        String str = String.format(getString(R.string.ayv),
                successNum + failNum, mBackAdapter.getItemCount(), successNum, failNum);
        mTvUpload.setText(str);
        if (mIsUploadEnd) {
            mBtnBackup.setEnabled(mBackAdapter.getItemCount() > (successNum + failNum));
        }
    }

    //上传一个草稿
    private void uploadDraft() {
        if (mDraftUpload == null) {
            nextUpload();
            return;
        }
        final ShortVideoInfoImp info = mDraftUpload.getInfo();
        //已经备份过则不能再进行备份
        if (info.isBackup() && !info.isUpload()) {
            // Completes synchronously as a success, which sets status 2 and goes straight on
            // through nextUpload.
            uploadEnd(true, 0, null);
        } else {
            // With no stored id, the draft goes straight to the host and is marked status 1; the
            // chain resumes only when uploadEnd is called.
            if (TextUtils.isEmpty(info.getUBid())) {
                mIsUploadEnd = false;
                mUploadListener.backupDraft(info);
                mDraftUpload.setStatue(1);
                mBackAdapter.notifyDataSetChanged();
            } else {
                // An id already exists, so the user chooses through the dialog; nothing advances
                // until a button is pressed.
                onUpload();
            }
        }
    }

    /**
     * Merges incoming drafts by info id into a copy of the current rows, then replaces the adapter
     * list. A match takes the new info and resets to status 0, unless the new info is backed up
     * but not flagged for upload or the row is at status 1. Drafts with no match are appended.
     * Example: rows [A at 3] plus incoming [A, B] give [A at 0, B] when A qualifies.
     */
    public void addUploadList(List<DraftUpload> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        final ArrayList<DraftUpload> infoList = new ArrayList<>(mBackAdapter.getInfoList());
        for (DraftUpload upload : list) {
            boolean isAdd = false;
            for (int i = 0; i < infoList.size(); i++) {
                DraftUpload backDraft = infoList.get(i);
                if (backDraft.getInfo().getId() == upload.getInfo().getId()) {
                    int statue = backDraft.getStatue();
                    boolean update = !(upload.getInfo().isBackup() && !upload.getInfo().isUpload()) && statue != 1;
                    if (update) {
                        backDraft.setStatue(0);
                    }
                    // Ends the inner loop, so only the first row with the same id is updated.
                    i = infoList.size();
                    backDraft.setInfo(upload.getInfo());
                    isAdd = true;
                }
            }
            if (!isAdd) {
                infoList.add(upload);
            }
        }
        mBackAdapter.addAllData(infoList);
        statistics();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ez;
    }

    @Override
    public void initView(View rootView) {
        $(com.dalrivio.lite.R.id.btnClose).setOnClickListener(v -> mUploadListener.onBack());
        TextView tvUpload = $(R.id.bbv);
        tvUpload.setVisibility(View.VISIBLE);
        tvUpload.setText(getString(R.string.ax_));
        $(com.dalrivio.lite.R.id.btnExport).setVisibility(View.GONE);

        mBtnBackup = $(R.id.ip);
        mBtnBackup.setOnClickListener(v -> startUpload());

        mRvUpload = $(R.id.azm);
        mRvUpload.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Glide.with(this) ties the adapter's image requests to this fragment's lifecycle.
        mBackAdapter = new UploadAdapter(getContext(), Glide.with(this));
        mRvUpload.setAdapter(mBackAdapter);
        // Status-icon clicks in the adapter recount through statistics.
        mBackAdapter.setListener(UploadFragment.this::statistics);

        mTvUpload = $(R.id.bg7);
        mProView = $(R.id.ao9);
    }

    /**
     * Is Uploading
     *
     * @return true:in the upload;false:no upload
     */
    public boolean isUploading() {
        return !mIsUploadEnd;
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement UploadListener.
        mUploadListener = (UploadListener) context;
    }

    @Override
    public int onBackPressed() {
        mUploadListener.onBack();
        return super.onBackPressed();
    }

    /**
     * 进行上传
     */
    public void onUpload() {
        // Reset so the cancel listener can tell whether a button was chosen.
        mUploadSelect = false;

        // Both buttons restart the backup of mDraftUpload and mark it status 1; the first button
        // also clears its stored id before handing it over.
        final Dialog dialog = SysAlertDialog.createAlertDialog(getContext(),
                getString(com.dalrivio.lite.R.string.dialog_tips), getString(R.string.axu),
                getString(R.string.axs), R.color.d8, (dialog1, which) -> {
                    mUploadSelect = true;
                    dialog1.dismiss();
                    mIsUploadEnd = false;
                    ShortVideoInfoImp info = mDraftUpload.getInfo();
                    info.setUBid(null);
                    mUploadListener.backupDraft(info);
                    mDraftUpload.setStatue(1);
                    mBackAdapter.notifyDataSetChanged();
                }, getString(R.string.axr), R.color.bz, (dialog1, which) -> {
                    mUploadSelect = true;
                    dialog1.dismiss();
                    mIsUploadEnd = false;
                    ShortVideoInfoImp info = mDraftUpload.getInfo();
                    mUploadListener.backupDraft(info);
                    mDraftUpload.setStatue(1);
                    mBackAdapter.notifyDataSetChanged();
                }, false, null);

        // A back press or an outside touch cancels. The button is re-enabled, while mIsUploadEnd
        // and mDraftUpload stay as they were and no next draft starts.
        dialog.setOnCancelListener(dialog1 -> {
            if (!mUploadSelect) {
                mBtnBackup.setEnabled(true);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * progress is a fraction of the bar's maximum: 0.25 with a maximum of 100 sets 25.
     */
    public void setProgress(float progress) {
        mProView.setVisibility(View.VISIBLE);
        mProView.setProgress(mProView.getMaxProgress() * progress);
    }

    /**
     * Stores and persists the id through DraftData only while a draft is current; otherwise the
     * call does nothing.
     */
    public void setUbid(String ubid) {
        if (mDraftUpload != null) {
            mDraftUpload.getInfo().setUBid(ubid);
            DraftData.getInstance().update(mDraftUpload.getInfo());
        }
    }

    /**
     * Needs a non-null mDraftUpload. It hides the bar, stores the result, then runs statistics and
     * nextUpload to move on.
     */
    public void uploadEnd(boolean isSuccess, int reason, String error) {
        mProView.setVisibility(View.INVISIBLE);
        if (isSuccess) {
            ShortVideoInfoImp info = mDraftUpload.getInfo();
            // A success clears the info's upload flag and saves it through DraftManager before
            // setting status 2.
            info.setUpload(false);
            DraftManager.getInstance().update(info);
            mDraftUpload.setStatue(2);
        } else {
            // Reason -2 also clears the stored id and saves it. The message wraps the original
            // error: an error "x" becomes the string resource followed by "(x)".
            if (reason == -2) {
                ShortVideoInfoImp info = mDraftUpload.getInfo();
                info.setUBid(null);
                DraftManager.getInstance().update(info);
                error = getString(R.string.axt) + "(" + error + ")";

            }
            mDraftUpload.setStatue(3);
        }
        // Stored even when null; the adapter then keeps the time text for a status 3 row.
        mDraftUpload.setMsg(error);
        statistics();
        nextUpload();
    }
}
