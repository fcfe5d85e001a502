/*
 * Shows a catalogue of effect filters one category at a time. On first use it downloads and unzips
 * each effect's package, then registers it with `EffectManager` and saves it to `EffectData`. A
 * row counts as selected only when `lastCheck` matches and `lastCheckedSortIndex` equals
 * `currentSortIndex`, because positions belong to whichever category list is loaded. Running
 * downloads live in `mDownloading`, keyed by URL hash and carrying the category and row they
 * started in, so progress redraws only the category on screen. Freeze-frame effects also need a
 * video snapshot, taken on a pool thread through `FreezeCallback`, before the chosen effect
 * reaches `mCallback.onItemClick`; `setCallback` must run before any click.
 */
package com.dalrivio.publik.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.publik.R;
import com.dalrivio.deluxe.multitrack.database.EffectData;
import com.dalrivio.publik.model.DownLoadInfo;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.publik.ui.RoundProgressBar;
import com.dalrivio.deluxe.multitrack.utils.BitmapUtils;
import com.dalrivio.deluxe.multitrack.manager.EffectManager;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import app.ui.listeners.ThumbDownloadCallback;
import app.ui.listeners.ThumbCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class EffectsDataAdapter extends BaseRVAdapter<EffectsDataAdapter.EffectsHolder> {
    private ArrayList<EffectFilterInfo> mEffectList = new ArrayList<>();
    public Context mContext;
    private int mColorSelected;
    private int mColorNormal;
    /**
     * Category whose effects are currently loaded in `mEffectList`, set from outside through
     * `setCurrentSortIndex`.
     */
    public int currentSortIndex = -1;

    /**
     * Category that was current when `lastCheck` was set; together they identify the selected
     * effect across category switches.
     */
    private int lastCheckedSortIndex = -1;
    private ICallBack mCallback;
    /**
     * Created lazily on the first download; an entry exists from the start of a download until it
     * finishes, fails or is cancelled.
     */
    private SparseArray<DownLoadInfo> mDownloading = null;

    public EffectsDataAdapter(Context context) {
        this.mContext = context;
        Resources resources = context.getResources();
        mColorNormal = resources.getColor(R.color.transparent_white);
        mColorSelected = resources.getColor(R.color.vepub_main_press_color);
    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Runs on a pool thread and requires `mCallback` to be a `FreezeCallback`. The snap time is at
     * least 0.1 s, and the aspect scale stays 1 if reading the player fails. The shorter side of
     * the bitmap equals the export minimum side: with 720, a 1920x1080 video gives 720x405 and
     * 1080x1920 gives 405x720. `onSuccess` gets null when the snapshot fails and is called on the
     * pool thread.
     */
    private void creatThumb(final IThumbCallBack callback) {
        ThreadPoolUtils.executeEx(() -> {
            BaseVirtual vvp = ((FreezeCallback) mCallback).getThumbVirtualVideo();
            float time = Math.max(0.1f, Utils.ms2s(((FreezeCallback) mCallback).getSnapAtTime()));
            float scale = 1;
            try {
                scale = mCallback.getPlayer().getVideoWidth()
                        / (mCallback.getPlayer().getVideoHeight() + 0.0f);
            } catch (Exception e) {
                e.printStackTrace();
            }

            float size = BaseSdkEntry.getSdkService().getExportConfig().getVideoMinSide();
            if (!(scale > 1)) {
                size = size * scale;
            }
            int width = (int) size;
            int height = (int) (width / scale);
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            String output = null;
            if (vvp.getSnapshot(mContext, time, bitmap,
                    true)) {
                output = PathUtils.getTempFileNameForSdcard("temp_ding_ge", "jpg");

                BitmapUtils.saveBitmapToFile(bitmap, output);
            }
            bitmap.recycle();
            callback.onSuccess(output);
        });

    }

    /**
     * The download ID is the URL hash, so every listener callback casts its ID back to the
     * `mDownloading` key; a second click while a download runs only logs.
     */
    private void down(final Context context, final int position, final EffectFilterInfo info) {

        final int hashKey = Utils.getHash(info.getUrl());
        if (null == mDownloading) {
            mDownloading = new SparseArray<DownLoadInfo>();
        }
        DownLoadInfo loadInfo = mDownloading.get(hashKey);
        if (null == loadInfo) {
            final DownLoadUtils down = new DownLoadUtils(context, hashKey,
                    info.getFile(), getDstPath(info.getFile()));
            // Records the category and row at start so later progress and completion reach the
            // right row even after the user switches categories.
            final DownLoadInfo tt = new DownLoadInfo(currentSortIndex, position, down);
            mDownloading.put(hashKey, tt);

            down.DownFile(new IDownListener() {
                @Override
                public void Canceled(long ID) {
                    Log.e(TAG, "Canceled: xxx" + ID);
                    if (null != mDownloading) {
                        mDownloading.remove((int) ID);
                    }
                    setDownFailed((int) ID);
                }

                @Override
                public void onFailed(long ID, int errorCode) {
                    int id = (int) ID;
                    // An error code of -1 adds a network toast here, and `setDownFailed` shows one
                    // as well.
                    if (errorCode == -1) {
                        Utils.autoToastNomal(context, R.string.please_check_network);
                    }
                    if (null != mDownloading) {
                        mDownloading.remove(id);
                    }
                    setDownFailed(id);

                }

                // Drops the tracking entry, stops if the hosting Activity is gone, then unzips
                // into the filter directory under the hash of the downloaded path. Freeze effects
                // continue through a snapshot; the others get the local path on the list's own
                // instance, are registered and saved, and their row is redrawn if the category is
                // still shown.
                @Override
                public void Finished(long ID, String filePath) {
                    int id = (int) ID;
                    DownLoadInfo down = null;
                    if (null != mDownloading) {
                        down = mDownloading.get(id);
                        mDownloading.remove(id);
                    }
                    if (down != null) {
                        int sortId = down.getSortId();
                        int pos = down.getPosition();

                        if (((Activity) mContext).isDestroyed()) {
                            return;
                        }
                        try {
                            String dst = new File(PathUtils.getFilterPath(), String.valueOf(filePath.hashCode())).getAbsolutePath();
                            String dstPath = FileUtils.unzip(filePath, dst);
                            if (isFreeze(info.getType())) { // 定格
                                creatThumb(new ThumbDownloadCallback(EffectsDataAdapter.this, info, dstPath, ID, sortId, pos, position));
                            } else {
                                EffectFilterInfo actualInfo = getActualEffectInfo(info);
                                actualInfo.setLocalPath(dstPath);
                                registerFilter(actualInfo, ID, sortId, pos, null, true);
                                if (sortId == currentSortIndex) {
                                    notifyItemChanged(position);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onProgress(long ID, int value) {
                    setDownProgress((int) ID, value);
                }
            });
        } else {
            Log.e(TAG, "download " + info.getFile() + "  is mDownloading");
        }
    }

    /**
     * Returns the list entry with the same URL, or the argument itself when none matches. Setting
     * the local path on this instance is what lets `updateCheckProgress` hide the download icon.
     */
    public final EffectFilterInfo getActualEffectInfo(EffectFilterInfo info) {
        EffectFilterInfo ret = info;
        for (EffectFilterInfo listed : mEffectList) {
            if (TextUtils.equals(listed.getUrl(), info.getUrl())) {
                ret = listed;
                break;
            }
        }
        return ret;
    }

    /**
     * Destination named by the MD5 of the given file string inside the filter directory.
     */
    private String getDstPath(String url) {
        return PathUtils.getFilterPath() + "/" + MD5.getMD5(url);
    }

    /**
     * Matches either of the two freeze-frame type names; `name` must be non-null, since `equals`
     * is called on it.
     */
    public static final boolean isFreeze(String name) {
        return name.equals("定格")
                || name.equals("Freeze-Frame");
    }

    /**
     * `freezeThumbPath` is null for non-freeze effects. After registering, it marks the download
     * at 100 and applies the effect only if that same row in that same category is still selected,
     * so an effect finishing after the user picked another one is not applied.
     */
    public final void registerFilter(final EffectFilterInfo info, long ID, int sortId, int pos,
                                String freezeThumbPath, boolean needSave) {
        EffectManager.getInstance().init(mContext, info);
        EffectManager.getInstance().add(info.getFile(), info.getCoreFilterId());
        info.setFreeZePath(freezeThumbPath);
        if (needSave) {
            EffectData.getInstance().replace(info);
        }
        EffectManager.getInstance().addEffectFilter(info);
        setDownEnd((int) ID);
        if (lastCheckedSortIndex == sortId) {
            if (lastCheck == pos) {
                mCallback.onItemClick(info);
            }
        }
    }

    private void setDownEnd(int hashKey) {

        setDownProgress(hashKey, 100);
    }

    /**
     * Marks the entry complete, redraws its row when its category is visible, and always shows the
     * network toast.
     */
    private void setDownFailed(int hashKey) {
        DownLoadInfo load = mDownloading.get(hashKey);
        if (null != load) {
            load.setProgress(100);
            if (load.getSortId() == currentSortIndex) {
                notifyItemChanged(load.getPosition());
            }
        }
        Utils.autoToastNomal(mContext, R.string.please_check_network);
    }

    /**
     * Does nothing without a tracked entry; the redraw is limited to the visible category because
     * the stored position indexes that category's list.
     */
    private void setDownProgress(int hashKey, int progress) {

        if (null != mDownloading) {

            DownLoadInfo load = mDownloading.get(hashKey);
            if (null != load) {
                load.setProgress(progress);

                if (load.getSortId() == currentSortIndex) {
                    notifyItemChanged(load.getPosition());
                }
            }
        }
    }

    /**
     * Replaces the rows without resetting `lastCheck`; a stale selection stays hidden because
     * highlighting also requires matching categories.
     */
    public void addAll(ArrayList<EffectFilterInfo> list) {
        mEffectList.clear();
        if (null != list && list.size() > 0) {
            mEffectList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public int getCheckedSortIndex() {
        return lastCheckedSortIndex;
    }

    public int getCurrentSortIndex() {
        return currentSortIndex;
    }

    public EffectFilterInfo getItem(int position) {
        if (position >= 0 && position <= getItemCount() - 1)
            return mEffectList.get(position);
        else
            return null;
    }

    @Override
    public int getItemCount() {
        return mEffectList.size();
    }

    public void setCallback(ICallBack callBack) {
        this.mCallback = callBack;
    }

    public void setCurrentSortIndex(int currentSortIndex) {
        this.currentSortIndex = currentSortIndex;
    }

    /**
     * Selects the row whose core filter id matches, within the current category; when none matches
     * the selection stays as it was but the list still redraws.
     */
    public void setEffectChecked(int id) {
        for (int i = 0; i < mEffectList.size(); i++) {
            if (mEffectList.get(i).getCoreFilterId() == id) {
                lastCheckedSortIndex = currentSortIndex;
                lastCheck = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(EffectsHolder holder, int position) {
        EffectFilterInfo info = mEffectList.get(position);
        ViewClickListener clickListener = (ViewClickListener) holder.mImageView.getTag();
        clickListener.setPosition(position);
        holder.mText.setText(info.getName());
        // For time-type effects the cover string holds a number, parsed to an int before loading;
        // other types pass the string as is.
        if (mContext.getString(R.string.effcet_time).equals(info.getType())) {
            GlideUtils.setCover(holder.mImageView, Integer.parseInt(info.getCover()));
        } else {
            GlideUtils.setCover(holder.mImageView, info.getCover());
        }
        updateCheckProgress(holder, position);

    }

    @Override
    public EffectsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vepub_effect_item,
                parent, false);
        EffectsHolder vh = new EffectsHolder(view);
        ViewClickListener listener = new ViewClickListener();
        vh.mImageView.setOnClickListener(listener);
        vh.mImageView.setTag(listener);
        return vh;
    }

    /**
     * The progress overlay shows while a download is tracked. The download icon is hidden when a
     * local file path is set or a download is still below 100.
     */
    private void updateCheckProgress(EffectsHolder holder, int position) {
        EffectFilterInfo info = mEffectList.get(position);
        int key = Utils.getHash(info.getUrl());
        DownLoadInfo down = null;
        if (mDownloading != null) {
            down = mDownloading.get(key);
        }
        boolean needDown = true;
        if (down != null) {
            holder.progressLayout.setVisibility(View.VISIBLE);
            holder.mProgressBar.setProgress(down.getProgress());
        } else {
            holder.progressLayout.setVisibility(View.GONE);
            holder.mProgressBar.setProgress(100);
        }

        if (lastCheck != -1 && position == lastCheck && currentSortIndex == lastCheckedSortIndex) {
            holder.mImageView.setChecked(true);
            holder.mText.setTextColor(mColorSelected);
        } else {
            holder.mImageView.setChecked(false);
            holder.mText.setTextColor(mColorNormal);
        }
        if (info.getLocalPath() != null ||
                (down != null && down.getProgress() != 100)) {
            needDown = false;
        }

        holder.ivDown.setVisibility(needDown ? View.VISIBLE : View.GONE);

    }

    public interface ICallBack {
        void onItemClick(EffectFilterInfo info);

        VirtualVideoView getPlayer();
    }

    public interface FreezeCallback extends ICallBack {
        VirtualVideo getThumbVirtualVideo();

        int getSnapAtTime();

        boolean isRevokeFreeze(EffectFilterInfo info);
    }

    public interface IThumbCallBack {
        void onSuccess(String infoPath);
    }

    public class ViewClickListener extends BaseItemClickListener {
        public final EffectsDataAdapter adapter = EffectsDataAdapter.this;

        @Override
        public void onClick(View v) {
            // Acts on a new row, on a row in a different category, or on any click when repeat
            // clicks are enabled.
            if (lastCheck != position || lastCheckedSortIndex != currentSortIndex || enableRepeatClick) {
                // 先处理上一次的效果变动
                if (lastCheck != -1 && lastCheckedSortIndex == currentSortIndex) {
                    // Redraws the old row only when it belongs to the list on screen; otherwise
                    // its position points into another category.
                    notifyItemChanged(lastCheck);
                }

                lastCheck = position;
                lastCheckedSortIndex = currentSortIndex;
                notifyItemChanged(position);
                // Captured so the snapshot callback can check the category the click came from.
                final int nowSortIndex = currentSortIndex;
                final EffectFilterInfo info = getItem(position);
                String url = info.getUrl();
                int key = Utils.getHash(url);
                // Effects already on disk apply at once, except freeze effects, which need a fresh
                // snapshot unless `isRevokeFreeze` says the selected one is already applied.
                if (FileUtils.isExist(info.getLocalPath())) { // 已存在
                    if (isFreeze(info.getType())) { // 定格
                        //如果选中定格已经应用的图片就不要重新再截了
                        if (((FreezeCallback) EffectsDataAdapter.this.mCallback).isRevokeFreeze(info)) {
                            EffectsDataAdapter.this.mCallback.onItemClick(info);
                        } else {
                            creatThumb(new ThumbCallback(this, info, key, nowSortIndex));
                        }
                    } else {
                        mCallback.onItemClick(info);
                    }

                } else {
                    // Slow and repeat time effects are applied directly without a download.
                    if (info.getName().equals(mContext.getString(R.string.effect_time_slow))
                            || info.getName().equals(mContext.getString(R.string.effect_time_repeat))) {
                        mCallback.onItemClick(info);
                    } else {
                        down(v.getContext(), position, info);
                    }

                }
            }

        }
    }

    public class EffectsHolder extends RecyclerView.ViewHolder {
        public TextView mText;
        public ExtRoundRectSimpleDraweeView mImageView;
        public ImageView ivDown;
        public RoundProgressBar mProgressBar;
        public View progressLayout;

        public EffectsHolder(View view) {
            super(view);
            mText = Utils.$(view, R.id.tvItemCaption);
            mImageView = Utils.$(view, R.id.iv_item_image);
            ivDown = Utils.$(view, R.id.ivDown);
            mProgressBar = Utils.$(view, R.id.progressBar);
            progressLayout = view.findViewById(R.id.progressLayout);
        }
    }

}
