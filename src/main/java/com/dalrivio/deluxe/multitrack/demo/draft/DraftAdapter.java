/*
 * Binds a list of IShortVideoInfo entries to RecyclerView rows in one of two modes fixed at
 * construction: draft rows show edit time, size and material counts and support multi-choice
 * selection, while backup rows drive per-row downloads. Row state is kept in string lists keyed by
 * adapter position written as decimal text: selection, running downloads, failed downloads and
 * upload-started downloads. Most state changes end in notifyDataSetChanged so onBindViewHolder
 * re-reads those lists. A download starts in startDown or upload and runs through downFile with
 * the position as task id. Its callbacks funnel into downFinished or endDown, which clear the
 * position's marks, and a finished download reports onClickEdit to the listener.
 */
package com.dalrivio.deluxe.multitrack.demo.draft;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.deluxe.multitrack.api.IShortVideoInfo;
import com.dalrivio.deluxe.multitrack.utils.DateTimeUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;

import app.util.helpers.GeneralHelpers;
import app.draft.DraftLongClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * @描述 草稿箱列表Adapter
 */
public class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.DraftHolder> {
    /**
     * Caps how many positions may sit in mDownList at once; startDown ignores new requests while
     * 10 are running.
     */
    private static final int MAX_DOWN = 10;
    public static final int TYPE_DRAFT = 1;//草稿箱
    public static final int TYPE_BACKUP = 2;//备份箱
    private final Context mContext;
    /**
     * Either TYPE_DRAFT or TYPE_BACKUP; any other value makes onBindViewHolder bind nothing at
     * all.
     */
    private final int mTypeStatue;//页面状态
    private final ArrayList<IShortVideoInfo> mInfoList = new ArrayList<>();
    /**
     * Positions are stored as text, for example position 3 as "3", so remove(String) removes by
     * value rather than by index.
     */
    private final List<String> mChoicePosition = new ArrayList<>();//选中的条目
    private final ArrayList<String> mDownList = new ArrayList<>();//正在下载
    private final ArrayList<String> mDownFailList = new ArrayList<>();//下载失败
    /**
     * downFinished reads membership here as the isUpload flag passed to onClickEdit.
     */
    private final ArrayList<String> mUploadList = new ArrayList<>();//通过upload()发起的下载
    private OnDraftRecyclerListener mListener;
    private boolean mMultipleChoice = false;//多选状态
    /**
     * 6dp converted once to pixels by CoreUtils.dip2px and reused by every DraftHolder for the
     * retry icon's corners.
     */
    private final int ROUNDED_CORNER;//圆角
    private RequestManager mRequestManager;


    public DraftAdapter(Context context, int typeStatue, RequestManager requestManager) {
        this.mContext = context;
        this.mTypeStatue = typeStatue;
        ROUNDED_CORNER = CoreUtils.dip2px(context, 6);
        this.mRequestManager = requestManager;
    }


    @NonNull
    @Override
    public DraftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Both modes share one row layout; each bind method switches on the parts its mode uses
        // and hides the rest.
        view = GeneralHelpers.inflateLayout(parent, R.layout.iu, parent, false);
        return new DraftHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DraftHolder holder, int position) {
        if (mTypeStatue == TYPE_DRAFT) {
            onBindDraft(holder, position);
        } else if (mTypeStatue == TYPE_BACKUP) {
            onBindBackup(holder, position);
        }
    }

    /**
     * 绑定草稿箱数据
     */
    private void onBindDraft(DraftHolder holder, int position) {
        // Draft rows never show download, loading or retry views, so they are hidden explicitly on
        // every bind.
        holder.tvNum.setVisibility(View.VISIBLE);
        holder.ivDownload.setVisibility(View.GONE);
        holder.mLoadingView.setVisibility(View.GONE);
        holder.mIvFailAgain.setVisibility(View.GONE);

        IShortVideoInfo info = mInfoList.get(position);
        //封面
        GlideUtils.setIcon(mRequestManager, holder.ivThumb, info.getCover(), String.valueOf(info.getUpdateTime()));
        //名称
        holder.tvName.setText(info.getName());
        //最后编辑时间
        holder.tvUpdateTime.setText(getUpdateTime(info.getUpdateTime()));
        //时长+大小
        String duration = mContext.getString(R.string.axy, info.getDuration());
        // Whole megabytes, truncated: 5,767,168 bytes is 5.5 MB and shows as 5, and anything below
        // 1,048,576 bytes gives 0, so only the duration is shown.
        int mb = (int) (info.getDraftSize() / (1024 * 1024f));
        if (mb > 0) {
            String size = mContext.getString(R.string.axq, mb);
            // Duration and size are joined with two spaces in a fixed locale.
            holder.tvDuration.setText(String.format(Locale.CHINA, "%s  %s", duration, size));
        } else {
            holder.tvDuration.setText(duration);
        }
        //素材数量
        holder.tvNum.setText(mContext.getString(R.string.ayo, info.getSceneNum(), info.getMusicNum()));

        // These lambdas capture the position passed to this bind; the thumbnail opens a preview
        // only outside multi-choice mode.
        holder.ivThumb.setOnClickListener((View v) -> {
            if (!mMultipleChoice && mListener != null) {
                mListener.onClickPlay(position);
            }
        });

        //更多
        holder.ivMore.setOnClickListener((View v) -> {
            if (mListener != null) {
                mListener.onClickMore(position);
            }
        });

        // In multi-choice mode a row tap toggles its selection; otherwise it opens the editor with
        // isUpload false.
        holder.itemView.setOnClickListener((View v) -> {
            if (mMultipleChoice) {
                onAddMultipleChoice(position);
            } else if (mListener != null) {
                mListener.onClickEdit(position, false);
            }
        });

        // Long presses are delegated to DraftLongClickListener, which is given this adapter.
        holder.itemView.setOnLongClickListener(new DraftLongClickListener(this));

        if (mMultipleChoice) {
            holder.cbChoice.setVisibility(View.VISIBLE);
            holder.ivMore.setVisibility(View.GONE);

            // The check image follows whether this position's text is in mChoicePosition.
            if (mChoicePosition.contains(String.valueOf(position))) {
                holder.cbChoice.setImageResource(R.drawable.azb);
            } else {
                holder.cbChoice.setImageResource(R.drawable.aza);
            }
        } else {
            holder.cbChoice.setVisibility(View.GONE);
            holder.ivMore.setVisibility(View.VISIBLE);
        }


        //备份按钮
        if (info.isBackup()) {
            // The backup icon appears only for entries reporting isBackup(), and its image is
            // chosen by isUpload().
            if (info.isUpload()) {
                holder.ivBackup.setImageResource(R.drawable.atw);
            } else {
                holder.ivBackup.setImageResource(R.drawable.ats);
            }
            holder.ivBackup.setVisibility(View.VISIBLE);
        } else {
            holder.ivBackup.setVisibility(View.GONE);
        }

    }


    /**
     * 绑定备份数据
     */
    private void onBindBackup(DraftHolder holder, int position) {
        // INVISIBLE rather than GONE keeps the count's space in the layout while hiding it.
        holder.tvNum.setVisibility(View.INVISIBLE);
        holder.cbChoice.setVisibility(View.GONE);
        holder.ivBackup.setVisibility(View.GONE);
        holder.ivDownload.setVisibility(View.VISIBLE);

        IShortVideoInfo info = mInfoList.get(position);
        //封面
        GlideUtils.setIcon(mRequestManager, holder.ivThumb, info.getCover(), String.valueOf(info.getUpdateTime()));
        //名称
        holder.tvName.setText(info.getName());
        //备份时间
        holder.tvUpdateTime.setText(mContext.getString(R.string.axf, DateTimeUtils.getDate(info.getCreateTime())));
        //时长
        holder.tvDuration.setText(mContext.getString(R.string.axy, info.getDuration()));


        String position1 = String.valueOf(position);
        // While this position is downloading, the loading view replaces the download and retry
        // icons; otherwise the retry icon appears only if the last attempt failed.
        if (mDownList.contains(position1)) {
            holder.mLoadingView.setVisibility(View.VISIBLE);
            holder.mIvFailAgain.setVisibility(View.GONE);
            holder.ivDownload.setVisibility(View.GONE);
            holder.ivBackup.setVisibility(View.GONE);
        } else {
            // Uses the same test as the row click below, so the icon matches what a tap will do.
            if (info.isUpload() || !info.isBackupDownload()) {
                holder.ivDownload.setImageResource(R.drawable.atu);
            } else {
                holder.ivDownload.setImageResource(R.drawable.att);
            }

            holder.mLoadingView.setVisibility(View.GONE);
            if (mDownFailList.contains(position1)) {
                holder.mIvFailAgain.setVisibility(View.VISIBLE);
            } else {
                holder.mIvFailAgain.setVisibility(View.GONE);
            }
        }


        //更多
        holder.ivMore.setOnClickListener((View v) -> {
            if (mListener != null) {
                mListener.onClickMore(position);
            }
        });

        holder.itemView.setOnClickListener((View v) -> {
            // When isUpload() is true or isBackupDownload() is false, a tap starts a download;
            // otherwise it opens the editor. Backup rows ignore multi-choice mode.
            if (info.isUpload() || !info.isBackupDownload()) {
                startDown(position);
            } else if (mListener != null) {
                mListener.onClickEdit(position, false);
            }

        });


    }

    /**
     * 下载
     */
    public void startDown(int position) {
        // A result of 0 aborts with a long toast before any state changes, so upload() sees no
        // running download and drops its mark.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Toast.makeText(mContext, mContext.getString(R.string.a9n), Toast.LENGTH_LONG).show();
            return;
        }
        // Guards run before the info lookup; a position already downloading, out of range, or
        // beyond MAX_DOWN concurrent tasks is silently ignored, and upload() then drops its mark in
        // mUploadList when no download is running.
        if (mDownList.contains(String.valueOf(position))) {
            return;
        }
        if (position < 0 || position >= mInfoList.size()) {
            return;
        }
        if (mDownList.size() >= MAX_DOWN) {
            return;
        }
        IShortVideoInfo info = mInfoList.get(position);
        if (info == null) {
            return;
        }
        // Marked before the download starts so the rebind shows the loading view and repeated taps
        // hit the contains check above.
        mDownList.add(String.valueOf(position));
        notifyDataSetChanged();


        //下载该条，使用position作为任务的ID
        downFile(position, info.getBackupFile(), PathUtils.getDownloadZip(info.getBackupFile()));
    }

    /**
     * 下载视频
     */
    private void downFile(final int id, String url, String path) {
        // Anything already at the target path is deleted first, so the download does not start on
        // top of an earlier file.
        FileUtils.deleteAll(path);
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, id, url, path);
        downLoadUtils.setConfig(0, 50, 100);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void onProgress(long lTaskID, int prog) {

            }

            @Override
            public void Finished(long lTaskID, String strPath) {
                // The task id is the adapter position, so it is cast back to int for lookups in
                // the string lists.
                downFinished((int) lTaskID);
            }

            @Override
            public void onFailed(long lTaskID, int errCode) {
                // A failure is recorded only once, so the row shows its retry icon until a later
                // download succeeds.
                String pos = String.valueOf(lTaskID);
                if (!mDownFailList.contains(pos)) {
                    mDownFailList.add(pos);
                }
                endDown((int) lTaskID);
            }

            @Override
            public void Canceled(long lTaskId) {
                // A cancel clears the running mark without recording a failure.
                endDown((int) lTaskId);
            }
        });
    }


    /**
     * 下载完成
     */
    private void downFinished(int position) {
        // Read before endDown runs, because endDown removes the position from mUploadList.
        boolean isUpload = mUploadList.contains(String.valueOf(position));
        // A success clears any failure left by an earlier attempt at this position.
        mDownFailList.remove(String.valueOf(position));
        // If the list shrank so the position no longer exists, or no listener is set, the marks
        // are cleared without opening the editor.
        if (position < 0 || position >= mInfoList.size() || mListener == null) {
            endDown(position);
            return;
        }
        //下载完成，跳转编辑页
        mListener.onClickEdit(position, isUpload);
        endDown(position);
    }

    /**
     * 下载结束
     */
    private void endDown(int position) {
        // Clears both the running and upload marks, then rebinds so the row leaves its loading
        // state.
        mDownList.remove(String.valueOf(position));
        mUploadList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }


    /**
     * 强制结束下载
     */
    public void closeDown() {
        // Running marks are cleared before the tasks are cancelled; endDown calls from Canceled
        // callbacks then find nothing left to remove. No rebind is requested here.
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }


    /**
     * 计算更新时间
     */
    private String getUpdateTime(long updateTime) {
        // Example: an edit 2h 30m ago gives 9,000,000 ms, which is 150 minutes, so hour is 2 and
        // the hours string is used. An edit 45 s ago gives 0 minutes and the last string. Anything
        // over 18,000,000 ms (5 hours), or an updateTime of 0, shows the date instead.
        long longTime = System.currentTimeMillis() - updateTime;
        if (longTime > (5 * 1000 * 3600) || updateTime == 0) {//5小时前显示具体时间
            return mContext.getString(R.string.ayr, DateTimeUtils.getDate(updateTime));
        }
        // A future updateTime makes longTime negative, so hour and mm are both at most 0 and the
        // last branch is taken.
        longTime = longTime / 1000 / 60;
        //分钟
        int mm = (int) (longTime % 60);
        //小时
        int hour = (int) (longTime / 60);
        if (hour > 0) {
            return mContext.getString(R.string.ays, hour);
        } else if (mm >= 1) {
            return mContext.getString(R.string.ayu, mm);
        } else {
            return mContext.getString(R.string.ayt);
        }
    }


    /**
     * Replaces the whole list; null or empty input leaves it empty. Selection and download marks
     * are keyed by position and are not cleared here.
     */
    public void addData(List<IShortVideoInfo> infoList) {
        mInfoList.clear();
        if (infoList != null && infoList.size() > 0) {
            mInfoList.addAll(infoList);
        }
        notifyDataSetChanged();
    }


    public void setListener(OnDraftRecyclerListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mInfoList.size();
    }

    /**
     * 进入多选状态
     */
    public boolean enterMultipleChoice(View v) {
        // Only the first entry flips the mode and notifies the listener; true is returned every
        // time.
        if (!mMultipleChoice && mListener != null) {
            mMultipleChoice = true;
            mListener.onClickMultiple();
            notifyDataSetChanged();
        }
        return true;
    }

    /**
     * 添加多选状态下的点击事件
     */
    private void onAddMultipleChoice(int position) {
        // Tapping an already selected row removes it, so each tap toggles that position.
        String pos = String.valueOf(position);
        if (mChoicePosition.contains(pos)) {
            mChoicePosition.remove(pos);
        } else {
            mChoicePosition.add(pos);
        }
        if (mListener != null) {
            mListener.onClickChoice();
        }
        notifyDataSetChanged();
    }

    /**
     * 修改多选状态
     */
    public void setMultipleChoice(boolean multipleChoice) {
        // Entering the mode clears the previous selection, while leaving it keeps the selection
        // readable through getChoicePosition.
        mMultipleChoice = multipleChoice;
        if (mMultipleChoice) {//多选状态清空之前数据
            mChoicePosition.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 获取选中的条目
     */
    public List<String> getChoicePosition() {
        // Returns the adapter's own list, so changes made by the caller alter the selection
        // directly.
        return mChoicePosition;
    }

    /**
     * 标记为上传并开始下载
     *
     * @param position 待修改position
     */
    public void upload(int position) {
        // A position already marked for upload is ignored. Otherwise it is marked first so
        // downFinished can report isUpload true.
        String pos = String.valueOf(position);
        if (mUploadList.contains(pos)) {
            return;
        }
        mUploadList.add(pos);
        startDown(position);
        if (!mDownList.contains(pos)) {
            mUploadList.remove(pos);
        }
    }


    /**
     * 设置多选保留位置
     *
     * @param choice 位置信息
     */
    public void setChoicePosition(ArrayList<String> choice) {
        // Replaces the selection with the given position strings; null or empty input clears it.
        mChoicePosition.clear();
        if (choice != null && choice.size() > 0) {
            mChoicePosition.addAll(choice);
        }
        notifyDataSetChanged();
    }


    /**
     * Declared as an inner class because its constructor uses the adapter's mRequestManager and
     * ROUNDED_CORNER.
     */
    public class DraftHolder extends RecyclerView.ViewHolder {
        //预览图
        public ImageView ivThumb;
        //名称
        public TextView tvName;
        //时长
        public TextView tvDuration;
        //素材数量
        public TextView tvNum;
        //最后编辑时间
        public TextView tvUpdateTime;
        //更多
        public ImageView ivMore;
        //选中
        public ImageView cbChoice;
        //下载按钮
        public ImageView ivDownload;
        //备份按钮
        public ImageView ivBackup;
        public RelativeLayout mLoadingView;
        public ImageView mIvFailAgain;

        public DraftHolder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.a5m);
            tvName = itemView.findViewById(R.id.bbb);
            tvDuration = itemView.findViewById(R.id.bag);
            tvUpdateTime = itemView.findViewById(R.id.bc1);
            ivMore = itemView.findViewById(R.id.a65);
            tvNum = itemView.findViewById(R.id.bbe);
            cbChoice = itemView.findViewById(R.id.a2x);
            ivDownload = itemView.findViewById(R.id.a5o);
            ivBackup = itemView.findViewById(R.id.a5f);
            mLoadingView = itemView.findViewById(R.id.afl);
            mIvFailAgain = itemView.findViewById(R.id.a5t);


            // The retry image is loaded once per holder with rounded corners; binding only toggles
            // its visibility.
            GlideUtils.setCover(mRequestManager,mIvFailAgain,R.drawable.auj, ROUNDED_CORNER);
        }
    }

    /**
     * Positions passed to these callbacks are the adapter positions captured when the row was
     * bound, or download task ids.
     */
    public interface OnDraftRecyclerListener {
        /**
         * 点击预览
         */
        void onClickPlay(int position);

        /**
         * 点击编辑
         */
        void onClickEdit(int position, boolean isUpload);

        /**
         * 进入多选状态
         */
        void onClickMultiple();

        /**
         * 多选状态下点击事件
         */
        void onClickChoice();

        /**
         * 点击更多
         */
        void onClickMore(int position);


    }

}
