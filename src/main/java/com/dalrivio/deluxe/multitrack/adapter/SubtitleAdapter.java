/*
 * Shows downloadable subtitle styles as covers, fetching each style's zip on demand, unpacking it
 * and saving the filled StyleInfo. A click on an item that is not yet downloaded checks it and
 * starts a download keyed by its list position. The callbacks lead to downFinished or the failure
 * path, and every path ends in endDown, which drops the in-progress mark and redraws. mDownList
 * and mDownFailList hold positions as strings and drive the spinner and the retry icon on bind.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.deluxe.multitrack.database.SubData;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtListItemStyle;
import com.dalrivio.deluxe.multitrack.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.deluxe.multitrack.ui.loading.LoadingView;
import com.dalrivio.deluxe.multitrack.utils.CommonStyleUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class SubtitleAdapter extends BaseRVAdapter<SubtitleAdapter.StyleHolder> {
    public final static String ACTION_SUCCESS_CAPTION = "Caption_download_success";
    public final static String DOWNLOADED_ITEM_POSITION = "downloaded_item_position";
    /**
     * Cap on downloads in progress; startDown ignores requests once mDownList holds this many.
     */
    private static final int MAX_DOWN = 10;
    private static final int ROUNDED_CORNER = 3;
    private final ArrayList<StyleInfo> mStyleInfoList = new ArrayList<>();
    private final ArrayList<String> mDownList = new ArrayList<>();
    /**
     * Positions whose last download failed. A position is cleared when a download there finishes,
     * and shows a retry icon while no download is running there.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();
    private final Context mContext;
    /**
     * When false, icons load only if StyleInfo.icon names an existing file.
     */
    private final boolean mIsCustomApi;
    private RequestManager mRequestManager;

    public SubtitleAdapter(Context context, boolean isCustomApi, RequestManager requestManager) {
        mIsCustomApi = isCustomApi;
        mContext = context;
        mRequestManager = requestManager;
    }

    /**
     * target is the item at this position when the download starts. Finished applies the result
     * only if the same object is still there, so after addAll replaces the list, a stale download
     * just clears its mark.
     */
    private void downFile(int id, String caption, String downloadFile) {
        DownLoadUtils downloadTask = new DownLoadUtils(mContext, id, caption,
                downloadFile);
        downloadTask.setConfig(0, 50, 100);
        final StyleInfo target = getItem(id);

        // 下载
        downloadTask.DownFile(new IDownListener() {

            @Override
            public void onProgress(long id, int progress) {
            }

            @Override
            public void Finished(long id, String object) {
                if (getItem((int) id) == target) {
                    downFinished((int) id, object);
                } else {
                    endDown((int) id);
                }
            }

            @Override
            public void Canceled(long id) {
                endDown((int) id);
            }

            // Records the failure once and unchecks the item if it was the checked one.
            @Override
            public void onFailed(long id, int error) {
                String key = String.valueOf(id);
                if (!mDownFailList.contains(key)) {
                    mDownFailList.add(key);
                }
                if (lastCheck == id) {
                    lastCheck = -1;
                }
                endDown((int) id);
            }
        });
    }

    /**
     * Unzips into a folder named from the hash of the zip path and reads config.json from there
     * into the StyleInfo. It then marks the item downloaded, deletes the zip and stores the item
     * through SubData; if the item is still checked, the listener receives it. An out-of-range id,
     * a missing zip or an unzip error skips this, but every branch reaches endDown so the spinner
     * stops.
     */
    private void downFinished(int resourceId, String object) {
        this.mDownFailList.remove(String.valueOf(resourceId));
        if (resourceId < 0 || resourceId >= this.mStyleInfoList.size()) {
            endDown(resourceId);
            return;
        }
        StyleInfo styleInfo = this.mStyleInfoList.get(resourceId);
        File zipFile = new File(object);
        if (FileUtils.isExist(zipFile) && styleInfo != null) {
            try {
                String path = PathUtils.getFilePath(PathUtils.getRdSubPath(), String.valueOf(object.hashCode()));
                String unzip = FileUtils.unzip(PathUtils.getFilePath(zipFile), path);
                if (!TextUtils.isEmpty(unzip)) {
                    File configFile = new File(unzip, "config.json");
                    styleInfo.mlocalpath = configFile.getParent();
                    CommonStyleUtils.getConfig(configFile, styleInfo);
                    styleInfo.isdownloaded = true;

                    FileUtils.deleteAll(zipFile);
                    SubData.getInstance().replace(styleInfo);

                    if (resourceId == lastCheck && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(resourceId, getItem(resourceId));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        endDown(resourceId);
    }

    private void endDown(int resourceId) {
        mDownList.remove(String.valueOf(resourceId));
        notifyDataSetChanged();
    }

    /**
     * Replaces all items and sets the checked position directly. Null or empty input leaves the
     * adapter empty, and running downloads keep going.
     */
    public void addAll(ArrayList<StyleInfo> styleInfos, int defaultCheckPosition) {
        mStyleInfoList.clear();
        if (styleInfos != null && styleInfos.size() > 0) {
            this.mStyleInfoList.addAll(styleInfos);
        }
        this.lastCheck = defaultCheckPosition;
        notifyDataSetChanged();
    }

    /**
     * Cancels all downloads through DownLoadUtils. No redraw is requested, so spinners clear on
     * the next bind.
     */
    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * Returns null outside 0..size-1 instead of throwing.
     */
    public StyleInfo getItem(int position) {
        if (position < 0 || position >= this.mStyleInfoList.size()) {

            return null;
        }
        return this.mStyleInfoList.get(position);
    }

    @Override
    public int getItemCount() {
        return this.mStyleInfoList.size();
    }

    /**
     * Returns the first match, or -1 for an empty id or no match; for ids [a, b, b], 'b' gives 1.
     */
    public int getPosition(String resourceId) {
        if (TextUtils.isEmpty(resourceId))
            return -1;
        int position = -1;
        for (int i = 0, count = getItemCount(); i < count; i++) {
            if (resourceId.equals(getItem(i).resourceId)) {
                position = i;
                break;
            }
        }
        return position;

    }

    /**
     * After the base class handles the selection, a valid lastCheck goes to startDown, whose
     * guards skip items already downloaded or downloading.
     */
    @Override
    public void setChecked(int position) {
        super.setChecked(position);
        if (this.lastCheck >= 0 && this.lastCheck < this.mStyleInfoList.size()) {
            startDown(this.lastCheck);
        }

    }

    /**
     * The no-network toast does not end the call. The guards then stop on an item already
     * downloading, an out-of-range position, MAX_DOWN reached (with 10 running, an 11th request
     * starts nothing), or a null or downloaded item. The zip path comes from the MD5 of the
     * caption, so equal captions share one file.
     */
    public void startDown(int position) {
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.a9n);
        }
        if (mDownList.contains(String.valueOf(position))) {
            return;
        }
        if (position < 0 || position >= this.mStyleInfoList.size()) {
            return;
        }
        if (mDownList.size() >= MAX_DOWN)
            return;
        StyleInfo styleInfo = getItem(position);
        if (styleInfo == null || styleInfo.isdownloaded) {
            return;
        }
        mDownList.add(String.valueOf(position));
        notifyDataSetChanged();
        String path = PathUtils.getDownloadZip(MD5.getMD5(styleInfo.caption));
        downFile(position, styleInfo.caption, path);

    }

    @Override
    public void onBindViewHolder(@NonNull StyleHolder holder, int position) {
        // A new listener with this position is set on every bind, so a recycled holder never
        // clicks with an old position.
        OnDownLoadListener listener = new OnDownLoadListener();
        listener.setPosition(position);
        holder.mSrc.setOnClickListener(listener);

        holder.mBorderView.setSelected(this.lastCheck == position);
        if (this.lastCheck == position) {
            holder.mBorderView.setBackColor(ContextCompat.getColor(mContext, R.color.g7));
        } else {
            holder.mBorderView.setBackColor(ContextCompat.getColor(mContext, R.color.b1));
        }
        StyleInfo info = getItem(position);
        if (info != null) {
            if (mIsCustomApi) {
                GlideUtils.setCover(mRequestManager, holder.mSrc, info.icon, ROUNDED_CORNER);
            } else {
                String file = info.icon;
                if (GeneralHelpers.fileExists(file))
                    GlideUtils.setCover(mRequestManager, holder.mSrc, file, ROUNDED_CORNER);
            }
        }
        String positionStr = String.valueOf(position);
        // A running download wins: the spinner shows and the retry icon hides even after an
        // earlier failure.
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

    @NonNull
    @Override
    public StyleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = GeneralHelpers.inflateLayout(parent, R.layout.jx, parent, false);
        return new StyleHolder(item);
    }

    /**
     * An item that is not yet downloaded is checked and downloaded; setChecked may already have
     * started it, in which case startDown returns at the in-progress guard. A downloaded item is
     * checked and reported only if it is not already checked.
     */
    public class OnDownLoadListener implements View.OnClickListener {
        private int position;

        private OnDownLoadListener() {
        }

        @Override
        public void onClick(View v) {
            if (!getItem(position).isdownloaded) {
                setChecked(position);
                startDown(position);
            } else {
                if (lastCheck != position) {
                    setChecked(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(
                                position, getItem(position));
                    }
                }
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Inner so it can use the adapter's RequestManager; corner radii and the retry image are set
     * once per holder.
     */
    public class StyleHolder extends RecyclerView.ViewHolder {

        public ExtRoundRectSimpleDraweeView mSrc;
        public ExtListItemStyle mBorderView;
        public LoadingView mLoadingView;
        public ImageView mIvFailAgain;

        public StyleHolder(View itemView) {
            super(itemView);
            mBorderView = (ExtListItemStyle) Utils.$(itemView, com.dalrivio.lite.R.id.item_border);
            mSrc = (ExtRoundRectSimpleDraweeView) Utils.$(itemView, R.id.b1v);
            mLoadingView = itemView.findViewById(R.id.afl);
            mIvFailAgain = (ImageView) Utils.$(itemView, R.id.a8_);
            mSrc.setCornersRadius(ROUNDED_CORNER);
            mBorderView.setRoundRadius(ROUNDED_CORNER);
            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.auj, ROUNDED_CORNER);
        }
    }


}
