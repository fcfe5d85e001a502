/*
 * Lists matting background choices in a RecyclerView, marks the checked one, and downloads remote
 * backgrounds on demand. Positions 0 and 1 never download: a click reports them straight to
 * mOnItemClickListener, and position 1 can show a custom image set through setPath. From position
 * 2 on, an item without a local path is fetched by startDown through DownLoadUtils. Its progress,
 * finish, cancel and failure callbacks update nDownLoadingIndex and downloadProgress and refresh
 * the list. mDownPosition tracks positions in flight, so a position is not started twice and at
 * most MAX_DOWN are tracked at once.
 */
package com.dalrivio.lite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.model.IStyle;
import com.dalrivio.deluxe.multitrack.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.publik.ui.RoundProgressBar;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 抠图背景列表
 */
public class MattingBgAdapter extends BaseRVAdapter<MattingBgAdapter.ImageHolder> {
    private static final int MAX_DOWN = 10;

    private ArrayList<IStyle> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Positions are stored as decimal strings, so contains and remove match by value;
     * remove(String) cannot be taken as a remove-by-index.
     */
    private ArrayList<String> mDownPosition = new ArrayList<>();
    private String mPath = null; //背景图片
    /**
     * Only one index at a time. Starting another download moves it, and any finish, cancel or
     * failure resets it to -1, after which no progress bar is drawn.
     */
    private int nDownLoadingIndex = -1;
    private int downloadProgress = 1;

    public MattingBgAdapter(Context context) {
        mContext = context;
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        private ExtRoundRectSimpleDraweeView mImage;
        private TextView mName;
        private ImageView mImageView;
        private RoundProgressBar mBarView;

        public ImageHolder(View itemView) {
            super(itemView);
            mImage = (ExtRoundRectSimpleDraweeView) itemView.findViewById(com.dalrivio.lite.R.id.sdv_src);
            mName = (TextView) itemView.findViewById(com.dalrivio.lite.R.id.tvName);
            mImageView = (ImageView) itemView.findViewById(com.dalrivio.lite.R.id.iconBg);
            mBarView = (RoundProgressBar) itemView.findViewById(com.dalrivio.lite.R.id.progressBar);
        }
    }

    /**
     * Replaces the list contents and sets the checked position. Null or empty data leaves the list
     * empty.
     */
    public void addAll(ArrayList<IStyle> data, int position) {
        mList.clear();
        if (data != null && data.size() > 0) {
            mList.addAll(data);
        }
        lastCheck = position;
        notifyDataSetChanged();
    }

    public void setPath(String path) {
        mPath = path;
        notifyDataSetChanged();
    }

    private void setCover(ImageView iv, String coverPath) {
        GlideUtils.setCover(iv, coverPath, true, 150, 150, 2, R.drawable.vepub_ve_default);
    }

    /**
     * Throws for a position outside the list rather than returning null.
     */
    private IStyle getItem(int position) {
        return mList.get(position);
    }

    /**
     * 开始下载
     *
     * @param position 下载的位置
     */
    public void startDown(int position) {
        // Progress state moves to this position before the checks below, so it changes even when
        // the request is then rejected.
        nDownLoadingIndex = position;
        downloadProgress = 0;
        int network = CoreUtils.checkNetworkInfo(mContext);
        // No network only shows a toast; the request still goes ahead.
        if (0 == network) {
            Utils.autoToastNomal(mContext, com.dalrivio.lite.R.string.please_check_network);
        }
        // Ignores positions already in flight or outside the list, and returns without starting
        // anything once MAX_DOWN positions are tracked.
        if (!mDownPosition.contains(String.valueOf(position)) && position >= 0 && position < mList.size()) {
            if (mDownPosition.size() >= MAX_DOWN) {
                return;
            }
            mDownPosition.add(String.valueOf(position));
            notifyDataSetChanged();
            IStyle item = getItem(position);
            if (item == null) {
                return;
            }
            // An item already on disk is reported to the listener at once. Otherwise it is saved
            // under a name PathUtils derives from its Glide path.
            if (TextUtils.isEmpty(item.getLocalPath())) {
                String saveName = PathUtils.getBackgroundPath(item.getGlidePath());
                downFile(position, item.getGlidePath(), saveName);
            } else {
                mOnItemClickListener.onItemClick(position, item);
            }
        }
    }

    /**
     * Forgets every tracked position and asks DownLoadUtils to cancel all downloads.
     */
    public void closeDown() {
        mDownPosition.clear();
        DownLoadUtils.forceCancelAll();
    }

    private void downFile(int position, String downPath, String savePath) {
        notifyDataSetChanged();
        DownLoadUtils down = new DownLoadUtils(mContext, position, downPath,
                savePath);
        // 第一个参数：相差多少就更新
        // 第二个参数：最小进度
        // 第三个参数：最大进度
        down.setConfig(0, 50, 100);
        // The index passed to each callback is the position given to the DownLoadUtils
        // constructor, cast back to int.
        down.DownFile(new IDownListener() {

            @Override
            public void onProgress(long index, int progress) {
                // Every progress step triggers a full list refresh.
                downloadProgress = progress;
                notifyDataSetChanged();
            }

            @Override
            public void Finished(long index, String savePath) {
                nDownLoadingIndex = -1;
                downloadProgress = 100;
                downFinished((int) index, savePath);
            }

            @Override
            public void Canceled(long index) {
                nDownLoadingIndex = -1;
                downloadProgress = 0;
                endDown((int) index);
            }

            @Override
            public void onFailed(long index, int errorCode) {
                downloadProgress = 0;
                nDownLoadingIndex = -1;
                endDown((int) index);
            }

        });
    }

    /**
     * Stores the saved path in the item. The listener is told only if this position is still
     * checked, so a background the user has since moved away from is not applied. A position
     * outside the current list only stops tracking.
     */
    private void downFinished(int p, String savePath) {
        if (p >= 0 && p < mList.size()) {
            IStyle item = getItem(p);
            item.setLocalPath(savePath);
            mList.set(p, item);
            if (lastCheck == p && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(p, item);
            }
            endDown(p);
        } else {
            endDown(p);
        }
    }

    /**
     * Removes by string value, matching how startDown added the position.
     */
    private void endDown(int position) {
        mDownPosition.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setCheck(int position) {
        this.lastCheck = position;
        notifyDataSetChanged();
    }

    public class ViewClickListener extends BaseItemClickListener {

        @Override
        public void onClick(View v) {
            // Clicking the checked row again is ignored, except at position 0, which always
            // reports.
            if (lastCheck == position && position != 0) {
                return;
            }
            lastCheck = position;

            // From position 2, an item without a local path starts a download, and the listener
            // hears of it in downFinished once it is still checked.
            if (position > 1) {
                IStyle item = getItem(position);
                if (TextUtils.isEmpty(item.getLocalPath())) {
                    startDown(position);
                } else {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            } else {
                mOnItemClickListener.onItemClick(position, getItem(position));
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(com.dalrivio.lite.R.layout.item_matting_bg_layout, parent, false);
        ViewClickListener listener = new ViewClickListener();
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        ((ViewClickListener) holder.itemView.getTag()).setPosition(position);
        holder.mBarView.setVisibility(View.GONE);
        holder.mImageView.setVisibility(View.GONE);
        // The progress bar shows only on the checked row, only from position 2, and only while
        // that row is the current download.
        if (position == lastCheck) {
            holder.mImage.setChecked(true);
            holder.mName.setSelected(true);
            if (lastCheck > 1) {
                if (nDownLoadingIndex == position) {
                    holder.mBarView.setProgress(downloadProgress);
                    holder.mBarView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.mImage.setChecked(false);
            holder.mName.setSelected(false);
        }

        IStyle item = getItem(position);
        // The download icon marks items from position 2 that have no local path and are not
        // currently downloading.
        if (position > 1) {
            if (TextUtils.isEmpty(item.getLocalPath()) && nDownLoadingIndex != position) {
                holder.mImageView.setVisibility(View.VISIBLE);
            }
        }
        // A nonzero drawable id loads the bundled resource. At position 1 a set mPath then loads
        // over it, so the custom background replaces the default image.
        if (item.getDrawableId() != 0) {
            GlideUtils.setCover(holder.mImage, item.getDrawableId());
            if (position == 1 && mPath != null) {
                setCover(holder.mImage, mPath);
            }
        } else {
            GlideUtils.setCover(holder.mImage, item.getCover());
        }
        holder.mName.setText(item.getName());
    }

    /**
     * With no payload the full bind runs; with a payload only the progress value is updated.
     */
    @Override
    public void onBindViewHolder(ImageHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        holder.mBarView.setProgress(downloadProgress);
    }
}
