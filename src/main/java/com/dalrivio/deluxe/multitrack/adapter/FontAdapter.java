/*
 * Shows a list of fonts from TtfInfo items, downloads fonts not yet on disk, and reports picks of
 * ready fonts to the inherited item-click listener. Each row view carries one DownLoadListener in
 * its tag. Binding gives that listener the current position and the holder's state, background and
 * progress views, and a click either reports the item or calls onDown. Running downloads are
 * tracked in mSparseArray, keyed by font id, and the download callbacks update that map and rebind
 * the whole list, so binding reads progress from it. A finished download is saved through TTFData
 * and announced by a local broadcast with ACTION_TTF.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.deluxe.multitrack.database.TTFData;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.model.TtfInfo;
import com.dalrivio.deluxe.multitrack.ui.CircleProgressBarView;
import com.dalrivio.deluxe.multitrack.ui.DownBgView;
import com.dalrivio.deluxe.multitrack.ui.ExtListItemStyle;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;

import java.io.IOException;
import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class FontAdapter extends BaseRVAdapter<FontAdapter.ImageHolder> {
    private static final String TTF_EXTENSION = "ttf";//目前本地支持的扩展名
    private final ArrayList<TtfInfo> mTTFList = new ArrayList<>();
    /**
     * Maps a font's id, not its list position, to its running download. An entry exists from the
     * start of a download until its finish, cancel or failure callback, and binding shows a
     * progress ring for ids found here.
     */
    private final SparseArray<LineProgress> mSparseArray = new SparseArray<>();
    private final Context mContext;
    private RequestManager mRequestManager;
    /**
     * Action of the local broadcast sent after a font download finishes; its extras carry the
     * font's local path and its adapter position under TTF_ITEM and TTF_ITEM_POSITION.
     */
    public static final String ACTION_TTF = "action_ttf";//已经下载完了
    private static final String TTF_ITEM = "ttf_item";
    private static final String TTF_ITEM_POSITION = "ttf_item_position";


    /**
     * Progress of one running download: position records the row it was started from, and progress
     * is overwritten by each progress callback.
     */
    public static class LineProgress {
        private final int position;
        private int progress;

        public LineProgress(int position, int progress) {
            this.position = position;
            this.progress = progress;
        }

        public int getPosition() {
            return position;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    public FontAdapter(Context context, RequestManager requestManager) {
        super();
        mContext = context;
        this.mRequestManager = requestManager;
    }

    /**
     * Replaces the whole list; a null or empty array leaves it empty. lastCheckItem becomes the
     * selected row kept by the base adapter, and every row is rebound.
     */
    public void addAll(ArrayList<TtfInfo> array, int lastCheckItem) {
        mTTFList.clear();
        if (array != null && array.size() > 0) {
            mTTFList.addAll(array);
        }
        lastCheck = lastCheckItem;
        notifyDataSetChanged();
    }

    /**
     * No bounds check: a position outside the list throws from ArrayList.get.
     */
    public TtfInfo getItem(int position) {
        return mTTFList.get(position);
    }

    @Override
    public int getItemCount() {
        return mTTFList.size();
    }

    /**
     * Downloads are cancelled only when the map holds an entry, so DownLoadUtils is not touched
     * when nothing is tracked. The map is cleared first, so later progress callbacks find no
     * LineProgress.
     */
    public void onDestroy() {
        if (mSparseArray.size() > 0) {
            mSparseArray.clear();
            DownLoadUtils.forceCancelAll();
        }
    }

    public void onDown(int position, ImageView state, DownBgView bgList, CircleProgressBarView progressBar) {
        // The check runs before the new entry is added, so up to four downloads can run at once:
        // with four entries (size 4 > 3) a fifth click is ignored.
        if (mSparseArray.size() > 3) {
            return; //限制同时下载的数量
        }
        // A result of 0 from checkNetworkInfo is treated as no network: a toast is shown and no
        // download starts.
        if (mContext != null &&
                CoreUtils.checkNetworkInfo(mContext) == 0) {
            //显示网络错误提示
            Utils.autoToastNormal(mContext, R.string.a9n);
            return;
        }
        TtfInfo info = getItem(position);
        if (info != null && !info.isdownloaded()) {
            // A second click on a font that is already downloading returns here, so one font never
            // gets two downloads.
            if (mSparseArray.get(info.id) != null) {
                return;
            }
            // URLs containing ".zip" or "zipp" are saved as a temporary zip file named after the
            // font code. Any other URL is written straight to the font directory as code + ".ttf",
            // so code "abc" lands as "abc.ttf" there.
            final String reciver = (info.url.contains(".zip") || info.url.contains("zipp")) ? (com.dalrivio.deluxe.multitrack.utils.PathUtils.getTempFileNameForSdcard("temp_" + info.code, "zip"))
                    : com.dalrivio.deluxe.multitrack.utils.PathUtils.getFilePath(com.dalrivio.deluxe.multitrack.utils.PathUtils.getRdTtfPath(), info.code + "." + TTF_EXTENSION);
            DownLoadUtils mDownLoadUtils = new DownLoadUtils(mContext, info.id, info.url, reciver);
            mDownLoadUtils.setConfig(0, 10, 500);
            mDownLoadUtils.DownFile(new IDownListener() {
                @Override
                public void Finished(long mId, String local_path) {
                    // A direct .ttf download is used where it landed. Anything else is unzipped
                    // into the font directory, and the font is expected as code.ttf inside the
                    // returned folder. If unzipping throws, local_path keeps its old value, and
                    // the entry is still removed, saved and broadcast.
                    if (local_path.endsWith(TTF_EXTENSION)) {
                        info.local_path = local_path;
                    } else {
                        try {
                            String path = FileUtils.unzip(local_path, PathUtils.getRdTtfPath());
                            info.local_path = PathUtils.getFilePath(path, info.code + "." + TTF_EXTENSION);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Callbacks report the id given to DownLoadUtils, which is info.id, so the
                    // cast back to int matches the key used in put.
                    mSparseArray.remove((int) mId);
                    TTFData.getInstance().replace(info);//设置存数据
                    notifyDataSetChanged();

                    if (null != mContext) {
                        Intent intent = new Intent(ACTION_TTF);
                        intent.putExtra(TTF_ITEM, info.local_path);
                        intent.putExtra(TTF_ITEM_POSITION, position);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                }

                @Override
                public void Canceled(long mId) {
                    mSparseArray.remove((int) mId);
                    notifyDataSetChanged();
                }

                @Override
                public void onFailed(long mId, int FailedType) {
                    mSparseArray.remove((int) mId);
                    notifyDataSetChanged();
                }

                @Override
                public void onProgress(long mId, int FProgress) {
                    // Progress for an id missing from the map, such as after onDestroy cleared it,
                    // is dropped, but the list is still rebound.
                    LineProgress lineProgress = mSparseArray.get((int) mId);
                    if (lineProgress != null) {
                        lineProgress.setProgress(FProgress);
                    }
                    notifyDataSetChanged();
                }
            });
            // The entry is added after DownFile is called, and onBindViewHolder shows a progress
            // ring for this font from the next rebind. The passed views are switched right away,
            // so the clicked row shows an empty ring without waiting for a rebind.
            mSparseArray.put(info.id, new LineProgress(position, 0));
            if (state != null) {
                state.setVisibility(View.GONE);
            }

            if (bgList != null) {
                bgList.setVisibility(View.GONE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }
        }
    }

    /**
     * Moves the selection and rebinds every row, so both the old and the new selected row redraw.
     */
    public void setCheck(int position) {
        lastCheck = position;
        notifyDataSetChanged();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView mIvState;
        public AppCompatImageView mCover;
        public TextView mTvTitle;
        public CircleProgressBarView mProgressBar;
        public ExtListItemStyle mBgStyle;
        public DownBgView mBgDown;

        /**
         * Looks up the row's views and styles them once per holder: a bordered selection style, a
         * 15 dp corner radius on the download background and a dark fill.
         */
        public ImageHolder(View itemView) {
            super(itemView);
            mIvState = itemView.findViewById(com.dalrivio.lite.R.id.ttf_state);
            mCover = itemView.findViewById(com.dalrivio.lite.R.id.ttf_img);
            mTvTitle = itemView.findViewById(com.dalrivio.lite.R.id.ttf_tv);
            mProgressBar = itemView.findViewById(com.dalrivio.lite.R.id.ttf_pbar);
            mBgStyle = itemView.findViewById(com.dalrivio.lite.R.id.bg_style);
            mBgDown = itemView.findViewById(com.dalrivio.lite.R.id.down_bg);
            mBgStyle.setBorder(true);
            mBgDown.setRadius(CoreUtils.dip2px(mContext, 15f));
            mBgDown.setBackColor(Color.parseColor("#202020"));
        }
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row view gets its own DownLoadListener as its click handler and stores it in its
        // tag, so onBindViewHolder can retarget it when the holder is reused.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.j0, parent, false);
        DownLoadListener mOnClickListener = new DownLoadListener();
        itemView.setOnClickListener(mOnClickListener);
        itemView.setTag(mOnClickListener);
        return new ImageHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        DownLoadListener mOnClickListener = (DownLoadListener) holder.itemView.getTag();
        // Must run on every bind; otherwise a recycled holder's listener would act on the row it
        // showed before.
        mOnClickListener.setPosition(position, holder.mIvState, holder.mBgDown, holder.mProgressBar);

        TtfInfo mTTfInfo = mTTFList.get(position);
        // Row 0 is never treated as downloadable. It shows text from its local_path instead of a
        // cover, and the hidden cover is passed to GlideUtils with an empty source and its current
        // size.
        if (position == 0) {
            holder.mTvTitle.setVisibility(View.VISIBLE);
            holder.mTvTitle.setText(mTTfInfo.local_path);
            holder.mCover.setVisibility(View.GONE);
            int width = holder.mCover.getWidth();
            int height = holder.mCover.getHeight();
            GlideUtils.setCover(mRequestManager, holder.mCover, "", false, width, height, 1);
        } else {
            holder.mTvTitle.setText("");
            holder.mTvTitle.setVisibility(View.GONE);
            holder.mCover.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mTTfInfo.icon)
                    .placeholder(com.dalrivio.lite.R.drawable.vepub_loading).into(holder.mCover);
        }
        // The state views are reset first so a recycled holder does not keep the download icon
        // from another row; the branches below turn them back on where needed.
        holder.mIvState.setVisibility(View.GONE);
        holder.mBgDown.setVisibility(View.GONE);
        holder.mBgStyle.setSelected(lastCheck == position);
        holder.mBgStyle.setBackColor(ContextCompat.getColor(mContext, R.color.b1));
        // A row other than 0 that is not downloaded shows either the progress ring, when its id is
        // in mSparseArray, or the download icon with its background. Downloaded rows and row 0
        // hide the ring, and only the selected one gets the g7 background instead of b1.
        if (!mTTfInfo.isdownloaded() && position != 0) {
            LineProgress Lineprogress = mSparseArray.get(mTTfInfo.id);
            if (Lineprogress != null) {
                holder.mIvState.setVisibility(View.GONE);
                holder.mBgDown.setVisibility(View.GONE);
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mProgressBar.setProgress(Lineprogress.getProgress());
            } else {
                holder.mIvState.setImageResource(com.dalrivio.lite.R.drawable.down);
                holder.mIvState.setVisibility(View.VISIBLE);
                holder.mBgDown.setVisibility(View.VISIBLE);
                holder.mProgressBar.setVisibility(View.GONE);
            }
        } else {
            holder.mProgressBar.setVisibility(View.GONE);
            if (lastCheck == position) {
                holder.mBgStyle.setBackColor(ContextCompat.getColor(mContext, R.color.g7));
            }
        }
    }

    public class DownLoadListener implements View.OnClickListener {
        private int position;
        private ImageView ivState;
        private CircleProgressBarView progressBar;
        private DownBgView mBgView;

        private DownLoadListener() {
        }

        @Override
        public void onClick(View v) {
            // Row 0 and downloaded fonts go to the listener, and a font not on disk starts a
            // download with the views captured at bind time. With a null listener those clicks do
            // nothing.
            if (position == 0) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            } else {
                TtfInfo info = getItem(position);
                if (info != null) {
                    if (info.isdownloaded()) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, getItem(position));
                        }
                    } else {
                        onDown(position, ivState, mBgView, progressBar);
                    }
                }
            }
        }


        /**
         * Called from onBindViewHolder; the views come from the holder whose row view carries this
         * listener.
         */
        public void setPosition(int position, ImageView state, DownBgView bgList, CircleProgressBarView progressBar) {
            this.position = position;
            this.ivState = state;
            this.progressBar = progressBar;
            this.mBgView = bgList;
        }
    }
}
