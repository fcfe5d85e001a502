/*
 * Lists downloadable media items in a RecyclerView, each row showing a cover, a selection border,
 * a loading view and a retry icon. Selecting an item, by a row click or an icon click, goes
 * through setChecked, which starts a download of the item's file when it is not yet on disk.
 * Active and failed downloads are tracked as position strings in two lists that onBindViewHolder
 * reads to choose which overlays to show. The download callbacks update those lists and rebind the
 * rows. When a download finishes for the item that is still selected, the item click listener is
 * fired so the caller receives the item once its file exists.
 */
package com.dalrivio.deluxe.multitrack.demo.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.deluxe.multitrack.adapter.BaseRVAdapter;
import com.dalrivio.deluxe.multitrack.demo.live.MediaInfo;
import com.dalrivio.deluxe.multitrack.listener.BaseItemClickListener;
import com.dalrivio.deluxe.multitrack.ui.ExtListItemStyle;
import com.dalrivio.deluxe.multitrack.ui.loading.LoadingView;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;

import app.util.helpers.GeneralHelpers;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

@SuppressLint("NotifyDataSetChanged")
public class MediaDataAdapter extends BaseRVAdapter<MediaDataAdapter.StickerDataHolder> {

    /**
     * Upper bound on downloads tracked at once in mDownList; startDown silently ignores further
     * requests at this count.
     */
    private static final int MAX_DOWN = 10;
    private final Context mContext;
    private final RequestManager mRequestManager;
    private final ArrayList<MediaInfo> mMediaInfoList = new ArrayList<>();
    /**
     * Positions, as strings, with a download in progress; a row shows the loading view while its
     * position is here.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();
    /**
     * Positions whose last download failed; their rows show the retry icon until a later download
     * for them finishes.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();
    private static final int ROUNDED_CORNER = 3;
    /**
     * Payload passed to notifyItemChanged when the selection moves; the payload bind only clears
     * the border for it.
     */
    private static final int BACKGROUND = 101;

    public MediaDataAdapter(Context context, RequestManager requestManager) {
        // Starts with the first item selected.
        lastCheck = 0;
        mContext = context;
        mRequestManager = requestManager;
    }

    private void downFile(int position, String urlPath, String localPath) {
        DownLoadUtils down = new DownLoadUtils(mContext, position,
                urlPath, localPath);
        down.setConfig(0, 50, 100);
        down.DownFile(new IDownListener() {
            @Override
            public void onProgress(long callId, int percent) {

            }

            @Override
            public void onFailed(long callId, int errorCode) {
                // The callbacks treat callId as the item position, matching the string keys in the
                // two tracking lists.
                String tag = String.valueOf(callId);
                if (!mDownFailList.contains(tag)) {
                    mDownFailList.add(tag);
                }
                // A failed download clears the selection when it belongs to the selected item.
                if (lastCheck == callId) {
                    lastCheck = -1;
                }
                endDown((int) callId);
            }

            @Override
            public void Finished(long callId, String fileName) {
                downFinished((int) callId, fileName);
            }

            @Override
            public void Canceled(long callId) {
                endDown((int) callId);
            }
        });
    }

    /**
     * Clears any earlier failure mark, then fires the item click only when the file now exists and
     * the item is still selected. A finished download for an item that is no longer selected only
     * redraws the list.
     */
    private void downFinished(int callId, String fileName) {
        String tag = String.valueOf(callId);
        mDownFailList.remove(tag);
        // The list may have been replaced by addDataAll since the download began, so an
        // out-of-range position only ends tracking.
        if (callId < 0 || callId >= mMediaInfoList.size()) {
            endDown(callId);
            return;
        }
        MediaInfo info = mMediaInfoList.get(callId);
        if (FileUtils.isExist(fileName) && callId == lastCheck) {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(callId, info);
            }
        }
        endDown(callId);
    }

    /**
     * Removing the position and rebinding every row hides its loading view and, after a failure,
     * shows the retry icon.
     */
    private void endDown(int id) {
        mDownList.remove(String.valueOf(id));
        notifyDataSetChanged();
    }

    /**
     * checked becomes the selection before the list is swapped; a null or empty list leaves the
     * adapter empty.
     */
    public void addDataAll(ArrayList<MediaInfo> list, int checked) {
        lastCheck = checked;
        mMediaInfoList.clear();
        if (null != list && list.size() > 0) {
            mMediaInfoList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Forgets all active downloads and cancels every download through DownLoadUtils.
     */
    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    public MediaInfo getItem(int position) {
        if (position < 0 || position >= mMediaInfoList.size()) {
            return null;
        }
        return mMediaInfoList.get(position);
    }

    @Override
    public int getItemCount() {
        return mMediaInfoList.size();
    }

    /**
     * Linear scan returning the first index whose resource id equals resourceId, or -1 when the id
     * is empty or no item matches.
     */
    public int getPosition(String resourceId) {
        int position = -1;
        if (TextUtils.isEmpty(resourceId)) {
            return position;
        }
        int resourceCount = getItemCount();
        for (int i = 0; i < resourceCount; i++) {
            MediaInfo mediaInfo = getItem(i);
            if (resourceId.equals(mediaInfo.getResourceId())) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * When the selection moves, both the old and the new row get the BACKGROUND payload; for
     * example, moving from 2 to 5 notifies rows 2 and 5, then calls startDown(5). The download is
     * requested even when the position is unchanged, so selecting a failed item again retries it.
     */
    @Override
    public void setChecked(int position) {
        if (position != lastCheck) {
            int oldChecked = lastCheck;
            lastCheck = position;
            notifyItemChanged(oldChecked, BACKGROUND);
            notifyItemChanged(lastCheck, BACKGROUND);
        }
        if (lastCheck >= 0 && lastCheck < mMediaInfoList.size()) {
            startDown(lastCheck);
        }
    }

    public void startDown(int position) {
        // When checkNetworkInfo returns 0 a toast is shown, and the download attempt below still
        // runs.
        int ret = CoreUtils.checkNetworkInfo(mContext);
        if (ret == 0) {
            Utils.autoToastNormal(mContext, R.string.a9n);
        }
        // Nothing starts for a position that is already downloading or outside the list, when
        // MAX_DOWN downloads are active, or when the item's local file already exists.
        if (!mDownList.contains(String.valueOf(position)) && position >= 0 && position < mMediaInfoList.size()) {
            if (mDownList.size() >= MAX_DOWN) {
                return;
            }
            MediaInfo info = getItem(position);
            if (null != info && !FileUtils.isExist(info.getLocalPath())) {
                // The position is marked and every row rebound before the download begins, so the
                // loading view shows at once.
                mDownList.add(String.valueOf(position));
                notifyDataSetChanged();
                downFile(position, info.getUrlPath(), info.getLocalPath());
            }
        }
    }

    @NonNull
    @Override
    public StickerDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = GeneralHelpers.inflateLayout(parent, R.layout.jw, parent, false);
        // Stored as the row's tag so each bind can update its position and OnDownLoadListener can
        // replay the click. It reacts only when repeat clicks are enabled or the row is not
        // already selected, and it selects the row before notifying the item click listener.
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (enableRepeatClick || lastCheck != position) {
                    setChecked(position);
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(position,
                                getItem(position));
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
        // A new icon listener is made on each bind and tied to the current position and holder, so
        // a recycled row acts on the position it now shows.
        OnDownLoadListener listener = new OnDownLoadListener();
        listener.setPosition(position, holder);
        holder.mIcon.setOnClickListener(listener);
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        MediaInfo info = mMediaInfoList.get(position);
        if (null != info) {
            GlideUtils.setCover(mRequestManager, holder.mIcon, info.getCoverPath());
        }
        String tag = String.valueOf(position);
        // The border is selected only for the selected item while it downloads; otherwise it is
        // cleared. The retry icon shows only for a failed item with no download running.
        if (mDownList.contains(tag)) {

            holder.mBorderView.setSelected(lastCheck == position);
            holder.mLoadingView.setVisibility(View.VISIBLE);
            holder.mIvFailAgain.setVisibility(View.GONE);
        } else {
            holder.mBorderView.setSelected(false);
            holder.mLoadingView.setVisibility(View.GONE);
            if (mDownFailList.contains(tag)) {
                holder.mIvFailAgain.setVisibility(View.VISIBLE);
            } else {
                holder.mIvFailAgain.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onBindViewHolder(@NonNull StickerDataHolder holder, int position, List<Object> payloads) {
        // Without payloads this is a full bind. Otherwise only the first payload is read as an
        // int: BACKGROUND clears the border, and other values change nothing.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int payload = (int) payloads.get(0);
            if (payload == BACKGROUND) {
                holder.mBorderView.setSelected(false);
            }
        }
    }

    /**
     * Handles taps on a row's icon. If the file is already on disk, the row's click listener is
     * replayed; otherwise the item is selected and its download started.
     */
    public class OnDownLoadListener implements View.OnClickListener {

        private int position;
        private StickerDataHolder holder;

        private OnDownLoadListener() {
        }

        @Override
        public void onClick(View v) {
            MediaInfo info = getItem(position);
            if (FileUtils.isExist(info.getLocalPath())) {
                BaseItemClickListener listener = ((BaseItemClickListener) holder.itemView.getTag());
                listener.setPosition(position);
                listener.onClick(holder.itemView);
            } else {
                // setChecked already requests the download when the position is in range, so when
                // that request started one, the following startDown finds the position in
                // mDownList and adds nothing.
                setChecked(position);
                startDown(position);
            }
        }

        public void setPosition(int position, StickerDataHolder holder) {
            this.position = position;
            this.holder = holder;
        }
    }

    /**
     * Looks up the row's views and gives the border, the retry icon and the loading view the same
     * ROUNDED_CORNER radius.
     */
    public class StickerDataHolder extends RecyclerView.ViewHolder {
        public ExtListItemStyle mBorderView;
        public ImageView mIcon;
        public LoadingView mLoadingView;
        public ImageView mIvFailAgain;

        public StickerDataHolder(View view) {
            super(view);
            mBorderView = view.findViewById(com.dalrivio.lite.R.id.item_border);
            mIcon = view.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.icon);
            mLoadingView = view.findViewById(R.id.afl);
            mIvFailAgain = Utils.$(view, R.id.a8_);
            mBorderView.setRoundRadius(ROUNDED_CORNER);
            mBorderView.setBackColor(ContextCompat.getColor(mContext, R.color.b1));
            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.auj, ROUNDED_CORNER);
            mLoadingView.setRound(ROUNDED_CORNER);
        }
    }
}
