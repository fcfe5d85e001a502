/*
 * Backs a RecyclerView list of sticker styles. The list shows which item is selected and whether
 * each item is downloaded, downloading or not yet fetched. Downloads start in onDown, and each one
 * is tracked in maps by the item's pid. Progress callbacks send narrow PROGRESS or BACKGROUND
 * payload refreshes instead of full rebinds. When a download finishes, the zip is unpacked and
 * config.json is parsed into the StyleInfo on a background task. The item is then marked
 * downloaded, written to StickerUtils and StickerData, and announced by local broadcast. Callers
 * fill the list with addStyles, and onDestory clears it and cancels every tracked download.
 */
package com.dalrivio.publik.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownFileListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.R;
import com.dalrivio.deluxe.multitrack.database.StickerData;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import com.dalrivio.deluxe.multitrack.utils.net.StickerUtils;
import com.dalrivio.deluxe.multitrack.ui.ExtListItemStyle;
import com.dalrivio.publik.ui.RoundProgressBar;
import com.dalrivio.deluxe.multitrack.utils.CommonStyleUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StickerDataAdapter extends BaseRVAdapter<StickerDataAdapter.StickerDataHolder> {
    /**
     * Adapter-owned list, emptied and refilled by addStyles; getItem range-checks reads from it.
     */
    private ArrayList<StyleInfo> mArrStyleInfo;

    /**
     * When true, the icon is handed straight to Glide; otherwise it is treated as a local file
     * path and loaded only if that file exists.
     */
    public boolean isCustomApi = false;

    /**
     * Caches the row's views; onBindViewHolder toggles ivDown and progressLayout to show the
     * download state.
     */
    public class StickerDataHolder extends RecyclerView.ViewHolder {
        private ExtListItemStyle mBorderView;
        private ImageView mIcon;
        public ImageView ivDown;

        public View progressLayout;
        public RoundProgressBar mProgressBar;

        public StickerDataHolder(View view) {
            super(view);
            mBorderView = (ExtListItemStyle) view.findViewById(R.id.item_border);
            mIcon = (ImageView) view.findViewById(R.id.icon);

            ivDown = (ImageView) view.findViewById(R.id.ivDown);

            mProgressBar = (RoundProgressBar) view.findViewById(R.id.progressBar);
            progressLayout = view.findViewById(R.id.progressLayout);
        }
    }

    private Context mContext;

    /**
     * lastCheck starts at 0, so the first row is highlighted until an addStyles call replaces it.
     */
    public StickerDataAdapter(Context context, boolean isCustomApi) {
        lastCheck = 0;
        this.isCustomApi = isCustomApi;
        mArrStyleInfo = new ArrayList<>();
        this.mContext = context;
        TAG = "StickerDataAdapter";
    }

    /**
     * Copies the entries into the adapter's own list, so later adds or removes on the caller's
     * list do not reach the adapter; checkId becomes the highlighted position.
     */
    public void addStyles(ArrayList<StyleInfo> animateTypeInfos, int checkId) {
        lastCheck = checkId;
        mArrStyleInfo.clear();
        for (StyleInfo typeInfo : animateTypeInfos) {
            mArrStyleInfo.add(typeInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * lastCheck of -1 matches no position, so no row is highlighted.
     */
    public void addStyles(ArrayList<StyleInfo> animateTypeInfos) {
        lastCheck = -1;
        mArrStyleInfo.clear();
        for (StyleInfo typeInfo : animateTypeInfos) {
            mArrStyleInfo.add(typeInfo);
        }
        notifyDataSetChanged();
    }

    @Override
    public StickerDataHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each row gets one ViewClickListener, kept as the view's tag; binding updates its
        // position so a recycled row reports its current index.
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vepub_item_sticker_data_layout, viewGroup, false);
        ViewClickListener listener = new ViewClickListener();
        root.setOnClickListener(listener);
        root.setTag(listener);

        return new StickerDataHolder(root);
    }

    /**
     * Payload flags for partial binds: PROGRESS touches only the progress bar, BACKGROUND only the
     * selection border.
     */
    private int PROGRESS = 100;
    private int BACKGROUND = 101;

    @Override
    public void onBindViewHolder(StickerDataHolder holder, int position) {
        // A fresh icon listener on each bind captures this position and holder, so an icon tap
        // behaves like a tap on the whole row.
        onDownLoadListener listener = new onDownLoadListener();
        listener.setP(position, holder.mProgressBar, holder);
        holder.mIcon.setOnClickListener(listener);
        ((ViewClickListener) holder.itemView.getTag()).setPosition(position);

        // Selection is applied before the null check, so even a null entry gets the correct border
        // state.
        holder.mBorderView.setSelected(lastCheck == position);
        StyleInfo info = mArrStyleInfo.get(position);
        if (null == info) {
            return;
        }
        if (isCustomApi) {
            GlideUtils.setGlideCover(holder.mIcon, info.icon);
        } else {

            String icon = info.icon;
            if (new File(icon).exists()) {
                GlideUtils.setGlideCover(holder.mIcon, info.icon);
            }
        }
        // Three states: downloaded hides both the arrow and the progress views, a tracked pid
        // shows progress, and anything else shows the download arrow with the bar reset to 100.
        if (info.isdownloaded) {

            holder.progressLayout.setVisibility(View.GONE);
            holder.ivDown.setVisibility(View.GONE);
        } else if (maps.containsKey((long) info.pid)) {
            holder.ivDown.setVisibility(View.GONE);
            holder.progressLayout.setVisibility(View.VISIBLE);
            holder.mProgressBar.setProgress(maps.get((long) info.pid).getProgress());
        } else {
            holder.ivDown.setVisibility(View.VISIBLE);
            holder.progressLayout.setVisibility(View.GONE);
            holder.mProgressBar.setProgress(100);
        }

    }

    @Override
    public void onBindViewHolder(StickerDataHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind; otherwise only the first payload is read, and
        // it must be an Integer flag for the cast to succeed.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int flag = (int) payloads.get(0);
            StyleInfo info = mArrStyleInfo.get(position);
            if (flag == PROGRESS) {
                if (maps.containsKey((long) info.pid)) {
                    holder.mProgressBar.setProgress(maps.get((long) info.pid).getProgress());
                } else {
                    holder.mProgressBar.setProgress(100);
                }
            } else if (flag == BACKGROUND) {
                holder.mBorderView.setSelected(lastCheck == position);
            }
        }
    }

    public void setCheckItem(int position) {
        // Reselecting the current row does nothing; otherwise the old and new rows are both
        // refreshed with the BACKGROUND payload only.
        if (position == lastCheck) {
            return;
        }
        int lastIndex = lastCheck;
        lastCheck = position;

        notifyItemChanged(lastIndex, BACKGROUND);
        notifyItemChanged(lastCheck, BACKGROUND);
    }

    @Override
    public int getItemCount() {
        return mArrStyleInfo.size();
    }

    public StyleInfo getItem(int position) {
        // Returns null outside 0..size-1, for example for -1 or for size.
        if (position >= 0 && position < mArrStyleInfo.size())
            return mArrStyleInfo.get(position);
        else
            return null;
    }

    /**
     * Clears the data and cancels downloads, but sends no notify, so the list on screen refreshes
     * only on a later change.
     */
    public void onDestory() {
        if (mArrStyleInfo != null)
            mArrStyleInfo.clear();
        clearDownloading();
    }

    /**
     * Forwards an icon click to the item's click listener.
     */
    public class onDownLoadListener implements View.OnClickListener {
        private int position;
        private RoundProgressBar pbar;
        private StickerDataHolder holder;

        /**
         * Only this adapter creates the listener, and setP must run before any click because
         * onClick reads holder.
         */
        private onDownLoadListener() {
        }

        @Override
        public void onClick(View view) {
            // Routes the click through the row's listener, so selection and item-click logic live
            // in one place.
            ViewClickListener listener = (ViewClickListener) holder.itemView.getTag();
            listener.setPosition(position);
            listener.onClick(holder.itemView);
        }

        public void setP(int position, RoundProgressBar pbar, StickerDataHolder holder) {
            this.position = position;
            this.pbar = pbar;
            this.holder = holder;
        }
    }

    public class ViewClickListener extends BaseItemClickListener {
        @Override
        public void onClick(View view) {
            // Tapping the row that is already selected is ignored, and mOnItemClickListener is not
            // called.
            if (lastCheck != position) {
                setCheckItem(position);
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        }
    }

    public void onDown(final int position, View ivDown, View progressLayout, RoundProgressBar pbar) {
        // At most two downloads run at once: with two pids in maps, a third request only shows the
        // limit toast.
        if (maps.size() < 2) {
            // no network available
            if (CoreUtils.checkNetworkInfo(mContext) == 0) {
                Utils.autoToastNomal(mContext, R.string.please_check_network);
            } else {
                final StyleInfo info = getItem(position);
                if (info != null && !maps.containsKey((long) info.pid)) {
                    // The temp zip name comes from the MD5 of the caption, so two items with the
                    // same caption share one temp path.
                    String filePath = PathUtils.getTempFileNameForSdcard("temp_" + MD5.getMD5(info.caption), "zip");
                    final DownLoadUtils utils = new DownLoadUtils(mContext, info.pid, info.caption, filePath);
                    utils.setMethod(false);
                    utils.DownFile(new IDownFileListener() {
                        @Override
                        public void Canceled(long id) {
                            // "Not loading" is broadcast only once the last tracked download is
                            // gone.
                            maps.remove(id);
                            notifyItemChanged(position, PROGRESS);
                            if (maps.size() == 0) {
                                sendLoading(mContext, false);
                            }
                        }

                        @Override
                        public void Finished(long id, final String loadedPath) {
                            onItemDownloaded(info, position, id, loadedPath);
                        }

                        @Override
                        public void onProgress(long id, int progress) {
                            // Progress for an id no longer in maps, for example after
                            // clearDownloading, is ignored.
                            LineProgress lineProgress = maps.get(id);
                            if (lineProgress != null) {
                                lineProgress.setProgress(progress);
                                maps.put(id, lineProgress);
                                updateProgress(id);
                            }
                        }
                    });
                    // Tracking starts at 0% with the position captured now, and the passed-in
                    // views are updated at once so the row reflects the download before any
                    // rebind.
                    maps.put((long) info.pid, new LineProgress(position, 0));
                    ivDown.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    pbar.setProgress(0);
                    notifyItemChanged(position, PROGRESS);
                    // Tells local listeners that at least one download is active.
                    sendLoading(mContext, true);
                } else {
                    Log.e(TAG, "onDown: isdownloading " + info.pid);
                    Utils.autoToastNomal(mContext, R.string.dialog_download_ing);
                }
            }
        } else {
            Utils.autoToastNomal(mContext, R.string.download_thread_limit_msg);
        }
    }


    private void sendLoading(Context context, boolean isDownloading) {
        // The action string and the item_is_downloading extra are what receivers must match.
        Intent intent = new Intent("at least 1 downloading");
        intent.putExtra("item_is_downloading", isDownloading);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Any failure path (missing zip, empty unzip result or IOException) drops the tracking entry,
     * resets the bar and broadcasts that loading stopped.
     */
    private void onItemDownloaded(final StyleInfo info, final int position, long id, final String loadedPath) {
        File zip = new File(loadedPath);
        if (FileUtils.isExist(zip)) {
            try {
                // The zip is unpacked under the special path into a folder named after the hash
                // code of the downloaded file's path.
                File dir = new File(PathUtils.getSpecialPath(), String.valueOf(loadedPath.hashCode()));
                final String dirpath = FileUtils.unzip(zip.getAbsolutePath(), dir.getAbsolutePath());
                if (!TextUtils.isEmpty(dirpath)) {
                    // onBackground reads config.json into info; the bookkeeping, list refresh and
                    // broadcasts run in onEnd, after parsing.
                    ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                        @Override
                        public void onBackground() {
                            File file = new File(dirpath, "config.json");
                            // mlocalpath becomes the unzip folder, which is the parent of
                            // config.json.
                            info.mlocalpath = file.getParent();
                            CommonStyleUtils.getConfig(file, info);
                        }

                        @Override
                        public void onEnd() {
                            super.onEnd();
                            maps.remove(id);
                            // The pid is already removed, so this PROGRESS refresh sets the bar to
                            // 100; the arrow and progress views change only on a full rebind,
                            // which will see isdownloaded.
                            notifyItemChanged(position, PROGRESS);
                            sendLoading(mContext, false);
                            info.isdownloaded = true;
                            zip.delete();
                            // Both stores are updated before the broadcast, and receivers get the
                            // updated StyleInfo plus its row position.
                            Intent intent = new Intent("Sticker_download_success");
                            StickerUtils.getInstance().replaceOAdd(info);
                            StickerData.getInstance().replace(info);
                            intent.putExtra("_group_item", info);
                            intent.putExtra("downloaded_item_position", position);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        }
                    });

                } else {
                    maps.remove(id);
                    notifyItemChanged(position, PROGRESS);
                    sendLoading(mContext, false);
                }
            } catch (IOException e) {
                e.printStackTrace();
                maps.remove(id);
                notifyItemChanged(position, PROGRESS);
                sendLoading(mContext, false);
            }
        } else {
            maps.remove(id);
            notifyItemChanged(position, PROGRESS);
            sendLoading(mContext, false);
        }
    }


    /**
     * Maps a download's pid to its row and percent; a key's presence means that item is
     * downloading, and the map's size enforces the limit of two.
     */
    private HashMap<Long, LineProgress> maps = new HashMap<>();

    private void updateProgress(long id) {
        // Expects id to be present; onProgress calls this only after a non-null lookup.
        LineProgress lineProgress = maps.get(id);
        notifyItemChanged(lineProgress.getPosition(), PROGRESS);
    }

    public int getCheckId() {
        return lastCheck;
    }

    public void clearDownloading() {
        // Cancels through DownLoadUtils only when something is tracked, dropping all local entries
        // first.
        if (maps != null && maps.size() > 0) {
            maps.clear();
            DownLoadUtils.forceCancelAll();
        }
    }

    public int getPosition(int pid) {
        // Linear scan by pid that returns the first match, or -1 when none matches.
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            if (getItem(i).pid == pid)
                return i;
        }
        return -1;
    }

    /**
     * Mutable progress record: the row position is fixed at download start, and the percent is
     * updated by onProgress.
     */
    public class LineProgress {
        private int position;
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

    /**
     * Forces a full rebind, so icons and download states are read again from the entries.
     */
    public void updateIcon() {
        notifyDataSetChanged();
    }
}
