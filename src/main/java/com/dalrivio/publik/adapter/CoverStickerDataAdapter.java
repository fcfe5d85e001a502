/*
 * Shows a list of StyleInfo items with a selection border and an icon, and downloads items that
 * are not yet on the device when their icon is tapped. A download saves a zip to a temp file and
 * unzips it into a folder. It then reads config.json into the StyleInfo, stores the item through
 * StickerData and reports it to the item click listener. Download progress is drawn on the single
 * holder kept in mHolder, and mDownPosition tracks which positions are in flight. Selection
 * changes use the BACKGROUND payload, so only the borders redraw.
 */
package com.dalrivio.publik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.publik.R;
import com.dalrivio.deluxe.multitrack.database.StickerData;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import com.dalrivio.deluxe.multitrack.ui.CircleProgressBarView;
import com.dalrivio.deluxe.multitrack.ui.ExtListItemStyle;
import com.dalrivio.deluxe.multitrack.utils.CommonStyleUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CoverStickerDataAdapter extends BaseRVAdapter<CoverStickerDataAdapter.StickerDataHolder>
{
    /**
     * When true, the icon string goes to Glide as it is; otherwise it is treated as a local file
     * path and loaded only if that file exists.
     */
    private final boolean mIsCustomApi;
    private final ArrayList<StyleInfo> mStyleInfoList = new ArrayList<StyleInfo>();
    private static final int MAX_DOWN = 10;
    /**
     * Positions being downloaded, stored as decimal strings so that remove(String) removes by
     * value rather than by index; it holds at most MAX_DOWN entries.
     */
    private final ArrayList<String> mDownPosition = new ArrayList<>();
    /**
     * Payload for notifyItemChanged that makes the three-argument onBindViewHolder refresh only
     * the selected border.
     */
    private static final int BACKGROUND = 101;
    /**
     * Every download callback draws into this one holder's progress bar; an icon tap sets it, and
     * so does binding the checked item while it is not downloaded.
     */
    private StickerDataHolder mHolder;
    private final Context mContext;

    public CoverStickerDataAdapter(Context context, boolean isCustomApi) {
        // Item 0 counts as checked until addStyles supplies another index.
        lastCheck = 0;
        mIsCustomApi = isCustomApi;
        mContext = context;
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                context, "style_cache_dir");
        cacheParams.setMemCacheSizePercent(0.05f);
        cacheParams.setFormat(Bitmap.CompressFormat.PNG);
    }

    /**
     * The list position is passed as the callback id, so each callback casts it back to find its
     * item.
     */
    private void downFile(final int position, String path, String destPath) {
        DownLoadUtils downUtils = new DownLoadUtils(
                mContext, position, path, destPath);
        downUtils.setConfig(0, 50, 100);
        // Resets the shared bar so a new download does not start from the previous one's value.
        mHolder.pBarView.setProgress(0);
        downUtils.DownFile(new IDownListener() {

            @Override
            public void onProgress(long callbackId, int progress) {
                mHolder.pBarView.setVisibility(View.VISIBLE);
                mHolder.pBarView
                        .setProgress(progress);
            }

            @Override
            public void onFailed(long callbackId, int errorCode) {
                // Failure and cancel only free the position through endDown, which also rebinds
                // every row.
                endDown((int) callbackId);
                mHolder.pBarView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void Finished(long callbackId, String path) {
                downFinished((int) callbackId, path);
                mHolder.pBarView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void Canceled(long callbackId) {
                endDown((int) callbackId);
                mHolder.pBarView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Unzips into a folder under getRdSpecialPath named by the zip path's hashCode, so the same
     * temp zip always extracts to the same folder. It loads config.json into the item, deletes the
     * zip, saves the item with StickerData.replace and then fires the item click for it.
     */
    private void downFinished(int position, String path) {
        if (position >= 0 && position < mStyleInfoList.size()) {
            StyleInfo styleInfo = mStyleInfoList.get(position);
            File file = new File(path);
            if (FileUtils.isExist(file)) {
                try {
                    String destPath = PathUtils.getFilePath(new File(PathUtils.getRdSpecialPath(), String
                            .valueOf(path.hashCode())));
                    String newPath = FileUtils
                            .unzip(PathUtils.getFilePath(file),
                                    destPath);
                    if (!TextUtils.isEmpty(newPath)) {
                        File configFile = new File(newPath,
                                "config.json");
                        // The item's local path becomes the extraction folder that holds
                        // config.json.
                        styleInfo.mlocalpath = configFile.getParent();
                        CommonStyleUtils.getConfig(configFile, styleInfo);
                        styleInfo.isdownloaded = true;
                        FileUtils.deleteAll(file);
                        StickerData.getInstance().replace(styleInfo);
                        styleInfo.isdownloaded = true;
                        if (null != mOnItemClickListener) {
                            mOnItemClickListener.onItemClick(position, styleInfo);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The position is freed whether or not the file existed or the unzip returned a path.
            endDown(position);
        } else {
            // An out-of-range position is still removed from the in-flight list.
            endDown(position);
        }
    }

    private void endDown(int position) {
        mDownPosition.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    /**
     * A missing network only shows a toast and does not stop the attempt. A position already in
     * flight or out of range is ignored, and once 10 downloads are running, further taps return
     * silently.
     */
    private void startDown(int position) {
        if (CoreUtils.checkNetworkInfo(mContext) == 0)
            Utils.autoToastNomal(mContext,
                    R.string.please_check_network);
        if (!mDownPosition.contains(String.valueOf(position))
                && position >= 0
                && position < mStyleInfoList.size()) {
            if (mDownPosition.size() >= MAX_DOWN) {
                return;
            }
            // Marked before the download starts, so a second tap on the same item is ignored while
            // it runs.
            mDownPosition.add(String.valueOf(position));
            notifyDataSetChanged();
            StyleInfo cInfo = getItem(position);
            if (null == cInfo)
                return;
            // The MD5 of the caption gives each source a stable temp name of the form
            // temp_<md5>.zip; the caption itself is passed as the download source.
            String stingbuffer = "temp_" + MD5.getMD5(cInfo.caption);
            final String path = PathUtils.getTempFileNameForSdcard(stingbuffer, "zip");
            downFile(position, cInfo.caption, path);
        }
    }

    /**
     * Replaces the whole list; a null or empty argument leaves it empty, and lastCheckPos becomes
     * the checked index.
     */
    public void addStyles(ArrayList<StyleInfo> styleInfoList, int lastCheckPos) {
        this.lastCheck = lastCheckPos;
        mStyleInfoList.clear();
        if (styleInfoList != null && styleInfoList.size() > 0) {
            mStyleInfoList.addAll(styleInfoList);
        }
        notifyDataSetChanged();
    }

    /**
     * Forgets every in-flight position and cancels downloads through DownLoadUtils.
     */
    public void closeDown() {
        mDownPosition.clear();
        DownLoadUtils.forceCancelAll();
    }

    public StyleInfo getItem(int position) {
        if (position >= 0 && position < mStyleInfoList.size()) {
            return mStyleInfoList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mStyleInfoList != null ? mStyleInfoList.size() : 0;
    }

    /**
     * Linear search returning the first index whose pid matches, or -1 if none does.
     */
    public int getPosition(int pid) {
        int position = -1;
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (getItem(i).pid == pid) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Rebinds only the old and new rows with the BACKGROUND payload; for example, moving from 2 to
     * 5 notifies rows 2 and 5.
     */
    @Override
    public void setChecked(int position) {
        if (position != lastCheck) {
            int last = lastCheck;
            lastCheck = position;
            notifyItemChanged(last, BACKGROUND);
            notifyItemChanged(lastCheck, BACKGROUND);
        }
    }

    @NonNull
    @Override
    public StickerDataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vepub_item_sticker, parent, false);
        // The row listener is kept in the view's tag so each bind can update its position. A tap
        // on the already checked row does nothing unless enableRepeatClick is set.
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onClick(View v) {
                if (enableRepeatClick || lastCheck != position) {
                    setChecked(position);
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(position, getItem(position));
                    }
                }
            }
        };
        itemView.setOnClickListener(listener);
        itemView.setTag(listener);
        return new StickerDataHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerDataHolder holder, int position) {
        // The icon gets a fresh listener on each bind, capturing this position and holder.
        final OnDownLoadListener listener = new OnDownLoadListener();
        listener.setPosition(position, holder);
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        // When the checked item is not yet downloaded, this holder takes over the progress bar and
        // the previous holder's bar is reset and hidden, so only one bar shows.
        if (position == lastCheck && !getItem(position).isdownloaded) {
            if (mHolder != null) {
                mHolder.pBarView.setProgress(0);
                mHolder.pBarView
                        .setVisibility(View.INVISIBLE);
            }
            mHolder = holder;
            mHolder.pBarView.setVisibility(View.VISIBLE);
        }
        holder.mIcon.setOnClickListener(listener);
        holder.mBorderView.setSelected(lastCheck == position);
        final StyleInfo styleInfo = mStyleInfoList.get(position);
        if (null != styleInfo) {
            if (mIsCustomApi) {
                GlideUtils.setGlideCover(holder.mIcon, styleInfo.icon);
            } else {
                final String url = styleInfo.icon;
                final File filePath = new File(url);
                if (filePath.exists()) {
                    GlideUtils.setGlideCover(holder.mIcon, PathUtils.getFilePath(filePath));
                }
            }
        }
    }
    /**
     * With no payload this does a full bind; otherwise only a first payload equal to BACKGROUND is
     * handled, and it refreshes just the border.
     */
    @Override
    public void onBindViewHolder(@NonNull StickerDataHolder holder,
                                 int position,
                                 @NonNull List<Object> payloads) {
        if(payloads.isEmpty()){
            onBindViewHolder(holder,position);
        } else{
            if((int)payloads.get(0)==BACKGROUND){
                holder.mBorderView.setSelected(lastCheck == position);
            }
        }
    }


    /**
     * Handles icon taps. An item that is not downloaded makes this holder the progress holder,
     * becomes checked and starts downloading. A downloaded item is passed to the row listener as
     * if the row itself had been tapped.
     */
    public class OnDownLoadListener implements View.OnClickListener {
        private int position;
        private StickerDataHolder holder;

        private OnDownLoadListener() {
        }

        @Override
        public void onClick(View v) {
            if (!getItem(position).isdownloaded) {
                mHolder = holder;
                setChecked(position);
                startDown(position);
            } else {
                BaseItemClickListener clickListener = (BaseItemClickListener) holder.itemView.getTag();
                clickListener.setPosition(position);
                clickListener.onClick(holder.itemView);
            }
        }

        public void setPosition(int position, StickerDataHolder holder) {
            this.position = position;
            this.holder = holder;
        }
    }

    /**
     * Caches the border, icon and progress bar views of one row.
     */
    public static class StickerDataHolder extends RecyclerView.ViewHolder {
        public ImageView mIcon;
        public CircleProgressBarView pBarView;
        public ExtListItemStyle mBorderView;

        public StickerDataHolder(@NonNull View itemView) {
            super(itemView);
            mBorderView = itemView.findViewById(R.id.item_border);
            mIcon = itemView.findViewById(R.id.icon);
            pBarView = itemView.findViewById(R.id.ttf_pbar);
        }
    }

}
