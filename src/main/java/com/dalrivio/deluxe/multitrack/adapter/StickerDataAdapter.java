/*
 * Shows sticker styles and, when a style is selected before it has been downloaded, downloads,
 * unpacks and parses its archive. Selection goes through setChecked, which repaints the old and
 * new rows with the BACKGROUND payload and then calls startDown. startDown records the position in
 * mDownList and starts DownLoadUtils, whose callbacks return that position as their id.
 * downFinished unzips the archive, reads config.json into the StyleInfo and, if the item is still
 * selected, updates StickerData and sends a local broadcast; both the success path and the failure
 * path end in endDown. mDownList and mDownFailList decide which loading and retry overlays
 * onBindViewHolder draws.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.deluxe.multitrack.database.StickerData;
import com.dalrivio.deluxe.multitrack.listener.BaseItemClickListener;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtListItemStyle;
import com.dalrivio.deluxe.multitrack.utils.CommonStyleUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class StickerDataAdapter extends BaseRVAdapter<StickerDataAdapter.StickerDataHolder> {

    /**
     * Payload for a partial bind that updates only the selection border.
     */
    private static final int BACKGROUND = 101;
    /**
     * Upper limit on positions held in mDownList at once. Requests beyond it are dropped, not
     * queued.
     */
    private static final int MAX_DOWN = 10;
    private static final int ROUNDED_CORNER = 3;

    /**
     * Broadcast action and extra key sent when the selected item's archive has been unpacked. The
     * extra holds the item's position.
     */
    public static final String ACTION_SUCCESS_SPECIAL = "Sticker_download_success";
    public static final String DOWNLOADED_ITEM_POSITION = "downloaded_item_position";
    /**
     * When true, icons are loaded straight from info.icon. When false, info.icon is treated as a
     * local file path.
     */
    private final boolean mIsCustomApi;

    private final Context mContext;
    private final ArrayList<StyleInfo> mStyleInfoList = new ArrayList<>();
    /**
     * Positions are stored as strings. mDownList holds downloads in progress, and mDownFailList
     * holds failures that have not since succeeded.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();
    private final ArrayList<String> mDownFailList = new ArrayList<>();

    private RequestManager mRequestManager;

    public StickerDataAdapter(Context context, boolean isCustomApi, RequestManager requestManager) {
        this.lastCheck = 0;
        this.mIsCustomApi = isCustomApi;
        this.mContext = context;
        this.mRequestManager = requestManager;
    }

    public void addStyles(ArrayList<StyleInfo> list, int curPosition) {
        this.lastCheck = curPosition;
        mStyleInfoList.clear();
        if (list != null && list.size() > 0)
            mStyleInfoList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears all in-progress positions without a refresh. The overlays change on the next bind,
     * and those positions no longer count toward MAX_DOWN.
     */
    public void closeDown() {
        mDownList.clear();
        Log.e(TAG, ":closeDown===> ");
    }

    public StyleInfo getItem(int position) {
        if (position >= 0 && position < mStyleInfoList.size()) {
            return mStyleInfoList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mStyleInfoList.size();
    }

    /**
     * Linear search for the first item whose resourceId equals resId. Returns -1 for an empty
     * resId or when nothing matches.
     */
    public int getPosition(String resId) {
        int position = -1;
        if (TextUtils.isEmpty(resId))
            return position;
        for (int i = 0, size = getItemCount(); i < size; i++) {
            if (resId.equals(getItem(i).resourceId)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Refreshes only the two affected rows with the BACKGROUND payload instead of the whole list.
     */
    @Override
    public void setChecked(int position) {
        if (position != lastCheck) {
            int oldPosition = lastCheck;
            lastCheck = position;
            notifyItemChanged(oldPosition, BACKGROUND);
            notifyItemChanged(lastCheck, BACKGROUND);
        }
        // Runs even when the selection did not change. startDown itself skips items that are
        // already downloaded or already in progress.
        if (lastCheck >= 0 && lastCheck < mStyleInfoList.size()) {// 如果点击到了没有下载的，开始下载
            startDown(lastCheck);
        }
    }


    public void startDown(int position) {
        // A zero network state only shows a toast; the checks below decide whether a download
        // starts.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.a9n);
        }
        // Rejects positions that are already downloading and positions outside the list.
        if (mDownList.contains(String.valueOf(position)) ||
                position < 0 || position >= mStyleInfoList.size())
            return;
        if (mDownList.size() >= MAX_DOWN) {
            return;
        }
        final StyleInfo info = getItem(position);
        if (info == null || info.isdownloaded) {
            return;
        }
        // Recorded before the refresh so that the new bind shows the loading view for this row.
        mDownList.add(String.valueOf(position));
        notifyDataSetChanged();
        // The zip file name is the MD5 of the caption, and the caption is also passed to downFile
        // as the download url.
        final String filepath = PathUtils.getDownloadZip(MD5.getMD5(info.caption));
        downFile(position, info.caption, filepath);
    }

    private void downFile(int position, String url, String filepath) {
        DownLoadUtils task = new DownLoadUtils(mContext, position, url, filepath);
        task.setConfig(0L, 50, 100);
        task.DownFile(new IDownListener() {
            @Override
            public void Canceled(long id) {
                // Each callback casts its id back to int and uses it as the item position.
                endDown((int) id);
            }

            @Override
            public void Finished(long id, String savePath) {
                downFinished((int) id, savePath);
            }

            @Override
            public void onProgress(long id, int progress) {
            }

            @Override
            public void onFailed(long id, int error) {
                // The failure is recorded once per position. If the failed row was the selected
                // one, the selection becomes -1, so no row shows as selected.
                String downId = String.valueOf(id);
                if (!mDownFailList.contains(downId)) {
                    mDownFailList.add(downId);
                }
                if (lastCheck == id) {
                    lastCheck = -1;
                }
                endDown((int) id);
            }
        });
    }

    /**
     * Clears any failure mark first, then unpacks. An id outside the list only ends the download.
     */
    private void downFinished(int id, String zipPath) {
        mDownFailList.remove(String.valueOf(id));// 下载成功，从失败列表删除
        if (id < 0 || id >= mStyleInfoList.size()) {
            endDown(id);
            return;
        }
        final StyleInfo item = mStyleInfoList.get(id);
        File file = new File(zipPath);
        if (FileUtils.isExist(file)) {
            try {
                // 解压目录
                String localdir = PathUtils.getFilePath(PathUtils.getRdSpecialPath(), String.valueOf(zipPath.hashCode()));
                // The unzip folder is named after the hash code of the zip path, under
                // PathUtils.getRdSpecialPath(). The same zip path therefore always unpacks into
                // the same folder.
                String unzipFileName = FileUtils.unzip(PathUtils.getFilePath(file), localdir);
                // 解析
                if (!TextUtils.isEmpty(unzipFileName)) {
                    // config.json is looked up directly inside the folder returned by unzip. Its
                    // parent folder becomes the item's local path before getConfig fills in the
                    // rest of the StyleInfo.
                    File conFile = new File(unzipFileName, "config.json");
                    item.mlocalpath = conFile.getParent();
                    CommonStyleUtils.getConfig(conFile, item);
                    item.isdownloaded = true;

                    // The archive is deleted only after parsing. If the file is missing, the unzip
                    // result is empty or an IOException occurs, the archive stays and the item
                    // stays not downloaded.
                    FileUtils.deleteAll(file);
                    // Only a row that is still selected is written to StickerData and broadcast. A
                    // download that finishes after the selection has moved only updates its own
                    // row.
                    if (id == lastCheck) {
                        Intent intent = new Intent(ACTION_SUCCESS_SPECIAL);
                        StickerData.getInstance().replace(item);
                        item.isdownloaded = true;
                        intent.putExtra(DOWNLOADED_ITEM_POSITION, id);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                }
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
        }
        // Reached on every path through the method, so the position always leaves mDownList.
        endDown(id);
    }

    /**
     * Does a full refresh so the row's loading view and retry icon are both redrawn.
     */
    private void endDown(int position) {
        mDownList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public StickerDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (GeneralHelpers.isPadDevice()) {
            view = GeneralHelpers.inflateLayout(parent, R.layout.jk, parent, false);
        } else {
            view = GeneralHelpers.inflateLayout(parent, R.layout.jw, parent, false);
        }
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Handled when repeat clicks are enabled or the row is not selected. setChecked
                // may start a download before the outer listener is notified.
                if (enableRepeatClick || lastCheck != position) {
                    //做选中, 如果item没有下载，则下载，有则做选中.
                    setChecked(position);
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(position, getItem(position));
                    }
                }
            }
        };
        view.setOnClickListener(listener);
        view.setTag(listener);

        return new StickerDataHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerDataHolder holder, int position) {
        // A new icon listener is created on each bind so it holds the current position and holder.
        OnDownLoadListener downLoadListener = new OnDownLoadListener();
        downLoadListener.setPosition(position, holder);
        holder.mIcon.setOnClickListener(downLoadListener);
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        boolean selected = (lastCheck == position);
        holder.mBorderView.setSelected(selected);
        StyleInfo info = mStyleInfoList.get(position);
        if (info != null) {
            if (mIsCustomApi) {
                GlideUtils.setGlideCover(mRequestManager, holder.mIcon, info.icon);
            } else {
                File f = new File(info.icon);
                if (f.exists()) {
                    GlideUtils.setGlideCover(mRequestManager, holder.mIcon, PathUtils.getFilePath(f));
                }
            }
            // mIvPro is nullable, so it is checked before use.
            if (holder.mIvPro != null) {
                holder.mIvPro.setVisibility(info.isVip() ? View.VISIBLE : View.GONE);
            }
        }

        // While a download is in progress, only the loading view shows. Otherwise the retry icon
        // shows only for recorded failures.
        String positionStr = String.valueOf(position);
        if (mDownList.contains(positionStr)) {
            holder.mLoadingView.setVisibility(View.VISIBLE);
            holder.mIvFailAgain.setVisibility(View.GONE);
        } else {
            holder.mLoadingView.setVisibility(View.GONE);
            if (mDownFailList.contains(positionStr)) {
                holder.mIvFailAgain.setVisibility(View.VISIBLE);
            } else {
                holder.mIvFailAgain.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull StickerDataHolder holder, int position, List<Object> payloads) {
        // Without payloads the full bind runs. With payloads only the first one is read, and
        // BACKGROUND updates only the border.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Object payload = payloads.get(0);
            if ((int) payload == BACKGROUND) {
                holder.mBorderView.setSelected(lastCheck == position);
            }
        }
    }

    /**
     * Declared as an inner class so its constructor can use mContext and mRequestManager for the
     * border color and the retry icon.
     */
    public class StickerDataHolder extends RecyclerView.ViewHolder {
        public ExtListItemStyle mBorderView;
        public ImageView mIcon;
        @Nullable
        private final AppCompatImageView mIvPro;
        public com.dalrivio.deluxe.multitrack.ui.loading.LoadingView mLoadingView;
        public ImageView mIvFailAgain;

        public StickerDataHolder(View itemView) {
            super(itemView);
            mBorderView = itemView.findViewById(com.dalrivio.lite.R.id.item_border);
            mIcon = itemView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.icon);
            mLoadingView = itemView.findViewById(R.id.afl);
            mIvFailAgain = com.dalrivio.deluxe.multitrack.utils.Utils.$(itemView, R.id.a8_);
            mBorderView.setRoundRadius(ROUNDED_CORNER);
            mBorderView.setBackColor(ContextCompat.getColor(mContext, R.color.b1));
            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.auj, ROUNDED_CORNER);
            mLoadingView.setRound(ROUNDED_CORNER);
            mIvPro = itemView.findViewById(R.id.a_m);
        }
    }

    /**
     * Click handler for the icon. An item that is not downloaded is selected and downloaded. A
     * downloaded item is passed to the row's BaseItemClickListener with this position, so it
     * follows the normal click path, including the repeat-click rule.
     */
    public class OnDownLoadListener implements View.OnClickListener {
        private int position;
        private StickerDataHolder holder;

        private OnDownLoadListener() {
        }

        public void setPosition(int position, StickerDataHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            final boolean isDown = getItem(position).isdownloaded;
            if (!isDown) {
                // setChecked already calls startDown for this position, so the second call stops
                // at the guards that the first call has already passed or failed.
                setChecked(position);
                startDown(position);
            } else {
                BaseItemClickListener listener = (BaseItemClickListener) holder.itemView.getTag();
                listener.setPosition(position);
                listener.onClick(holder.itemView);
            }
        }
    }
}
