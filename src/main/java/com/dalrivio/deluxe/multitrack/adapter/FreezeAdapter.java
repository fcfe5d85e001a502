/*
 * Lists effects from EffectFilterInfo items, downloads and unpacks effects not yet on disk, and
 * hands the chosen one to an OnCallBack host. A click selects the row and then reports it at once,
 * downloads its file through down, or, for the "定格" type, grabs a frame from the host's player on
 * a pool thread and registers the effect with that image. registerFilter feeds EffectManager,
 * saves downloaded items to EffectData, marks the row finished and calls the host. The inherited
 * lastCheck selection and one shared mDownloadProgress drive row drawing, with partial rebinds
 * through the "check" and position-string payloads. setCallback must be called before any click or
 * finished download reaches the host.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.database.EffectData;
import com.dalrivio.deluxe.multitrack.listener.BaseItemClickListener;
import com.dalrivio.deluxe.multitrack.manager.EffectManager;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.deluxe.multitrack.utils.BitmapUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;
import com.dalrivio.lite.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FreezeAdapter extends BaseRVAdapter<FreezeAdapter.EffectsHolder> {
    private final ArrayList<EffectFilterInfo> mEffectList = new ArrayList<>();


    private OnCallBack mCallback;
    /**
     * Downloads in flight, keyed by list position and created on first use. The same position is
     * the id given to DownLoadUtils, so callbacks map straight back to a row.
     */
    private SparseArray<DownLoadUtils> mDownloading = null;
    /**
     * Progress of the download shown on the selected row only; 100 means nothing is pending and 0
     * marks a failure.
     */
    private int mDownloadProgress = 100;
    private final int mColorNormal;
    private final int mColorSelected;
    public final Context mContext;
    /**
     * Built without a Looper argument, so it posts to the thread that created the adapter.
     * Thumbnail results arrive on a pool thread and are posted here before registerFilter runs.
     */
    public final Handler mHandler = new Handler(message -> false);
    private RequestManager mRequestManager;

    public FreezeAdapter(Context context, RequestManager requestManager) {
        super();
        mContext = context;
        Resources resources = context.getResources();
        mColorNormal = resources.getColor(R.color.transparent_white);
        mColorSelected = resources.getColor(magicvideo.videoeditor.videomaker.videocollage.R.color.nn);
        this.mRequestManager = requestManager;
    }

    /**
     * 创建定格线程
     */
    private void createThumb(IThumbCallBack callBack) {

        // The frame is taken at the player's current position. The bitmap's short side is the
        // export minimum side: with a minimum of 720, a 1920x1080 video (ratio about 1.78) gives
        // 1280x720, and a 1080x1920 video (ratio 0.5625) gives 720x1280. If reading the size
        // throws, ratio stays 1 and the frame is square.
        ThreadPoolUtils.executeEx(() -> {
            BaseVirtual mBaseVirtual = mCallback.getThumbVirtualVideo();
            float time = mCallback.getPlayer().getCurrentPosition();
            float ratio = 1f;
            try {
                ratio = (float) mCallback.getPlayer().getVideoWidth() / (mCallback.getPlayer().getVideoHeight() + 0f);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int minWidth = SdkEntry.getSdkService().getExportConfig().getVideoMinSide();
            if (ratio > 1f) {
                minWidth = (int) (minWidth * ratio);
            }
            Bitmap bmp = Bitmap.createBitmap(minWidth, (int) (minWidth / ratio), Bitmap.Config.ARGB_8888);
            // The snapshot is copied through a matrix, and if that copy runs out of memory the
            // unaltered snapshot is saved instead. A failed snapshot gives a null path, and the
            // callback runs on the pool thread with whatever path resulted.
            boolean result = mBaseVirtual.getSnapshot(mContext, time, bmp, false);
            final String path;
            if (result) {
                Bitmap result_bmp = null;

                Matrix m = new Matrix();
                m.postTranslate(bmp.getWidth(), 0);
                try {
                    result_bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                path = PathUtils.getTempFileNameForSdcard("temp_ding_ge", "jpg");
                if (result_bmp != null) {
                    BitmapUtils.saveBitmapToFile(result_bmp, path);
                } else {
                    BitmapUtils.saveBitmapToFile(bmp, path);
                }
            } else {
                path = null;
            }
            // The source bitmap is recycled only after saving, because the fallback branch writes
            // it.
            bmp.recycle();
            callBack.onSuccess(path);
        });

    }

    /**
     * Allows one download per position: a second click while one runs only logs. Files go to the
     * effects directory under the MD5 of their URL.
     */
    private void down(final Context context, final int position, final EffectFilterInfo filterInfo) {
        if (mDownloading == null) {
            mDownloading = new SparseArray<>();
        }
        if (mDownloading.get(position) == null) {
            DownLoadUtils mUtil = new DownLoadUtils(context, position, filterInfo.getFile(), getDstPath(filterInfo.getFile()));
            mUtil.DownFile(new IDownListener() {
                @Override
                public void Canceled(long lthreadId) {
                    Log.e(TAG, "Canceled: xxx" + lthreadId);
                    setDownFailed((int) lthreadId);
                    if (mDownloading != null) {
                        mDownloading.remove((int) lthreadId);
                    }
                }

                @TargetApi(17)
                @Override
                public void Finished(long lthreadId, String path) {
                    if (mDownloading != null) {
                        mDownloading.remove((int) lthreadId);
                    }
                    // mContext is cast to Activity here, so the adapter must be built with an
                    // Activity. If that Activity has been destroyed, the downloaded file is left
                    // as it is and nothing is registered.
                    if (!((Activity) mContext).isDestroyed()) {
                        try {
                            // Unzips into an effects subfolder named by the hash code of the
                            // downloaded path, then deletes the archive. The thread id is the list
                            // position, so the item is looked up by it; if that position is no
                            // longer in the list, getItem gives null and nothing is registered.
                            String unZipPath = FileUtils.unzip(path, PathUtils.getFilePath(PathUtils.getRdEffects(), String.valueOf(path.hashCode())));
                            FileUtils.deleteAll(path);
                            final int id = (int) lthreadId;
                            EffectFilterInfo info = getItem(id);
                            if (info != null) {
                                info.setLocalPath(unZipPath);
                                if (TextUtils.equals(info.getType(), "定格")) {
                                    createThumb(thumbPath -> mHandler.post(() -> registerFilter(info, id, thumbPath, true)));
                                } else {
                                    registerFilter(info, id, null, true);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onProgress(long lProgressTag, int mprogress) {
                    setDownProgress((int) lProgressTag, mprogress);
                }

                // Failure selects the row with progress 0, and errorCode -1 adds an extra toast
                // here.
                @Override
                public void onFailed(long lthreadId, int errorCode) {
                    int id = (int) lthreadId;
                    setDownFailed(id);
                    if (errorCode == -1) {
                        Utils.autoToastNormal(context, magicvideo.videoeditor.videomaker.videocollage.R.string.a9n);
                    }
                    if (mDownloading != null) {
                        mDownloading.remove((int) lthreadId);
                    }
                }
            });
            mDownloading.put(position, mUtil);
        } else {
            Log.e(TAG, "download " + filterInfo.getFile() + "  is mDownloading");
        }
    }

    /**
     * The same URL always maps to the same file name in the effects directory.
     */
    private String getDstPath(String url) {
        return PathUtils.getRdEffects() + "/" + MD5.getMD5(url);
    }

    /**
     * Host of the adapter: it receives the chosen position and the freeze image path (null for
     * effects that are not freeze effects) and supplies the player and the VirtualVideo used for
     * thumbnails.
     */
    public interface OnCallBack {
        void onItemClick(int position, String path);

        VirtualVideoView getPlayer();

        VirtualVideo getThumbVirtualVideo();
    }

    public static class EffectsHolder extends RecyclerView.ViewHolder {
        public TextView mText;
        public ExtRoundRectSimpleDraweeView mImageView;

        public EffectsHolder(View itemView) {
            super(itemView);
            mText = (TextView) Utils.$(itemView, magicvideo.videoeditor.videomaker.videocollage.R.id.bas);
            mImageView = (ExtRoundRectSimpleDraweeView) Utils.$(itemView, magicvideo.videoeditor.videomaker.videocollage.R.id.a5z);
        }
    }

    /**
     * Called after a download (isDown true, so the item is saved to EffectData) and when a local
     * "定格" effect is clicked (false). It registers the effect, stores the freeze image path
     * (possibly null), refreshes EffectManager's list, marks the row done and selected, then tells
     * the host.
     */
    public final void registerFilter(EffectFilterInfo info, int position, String path, boolean isDown) {
        EffectManager.getInstance().init(info);
        EffectManager.getInstance().add(info.getFile(), info.getCoreFilterId());
        info.setFreeZePath(path);
        if (isDown) {
            EffectData.getInstance().replace(info);
        }
        EffectManager.getInstance().setFilterList(mEffectList);

        setDownEnd(position);
        mCallback.onItemClick(position, path);
    }

    private void setDownEnd(int position) {
        lastCheck = position;
        mDownloadProgress = 100;
        notifyDataSetChanged();
    }

    /**
     * Selects the failed row with progress 0, so updateCheckProgress draws it unfinished, then
     * rebinds every row and shows a toast.
     */
    private void setDownFailed(int position) {
        lastCheck = position;
        mDownloadProgress = 0;
        notifyDataSetChanged();
        Utils.autoToastNormal(mContext, magicvideo.videoeditor.videomaker.videocollage.R.string.a9n);
    }

    /**
     * The payload is the position as text. The payload-aware onBindViewHolder compares it with the
     * bound position, so only that row's progress is redrawn.
     */
    private void setDownProgress(int position, int progress) {
        lastCheck = position;
        mDownloadProgress = progress;
        //只刷新指定位置的item进度
        notifyItemRangeChanged(position, 1, position + "");
    }

    /**
     * Only the selected row shows mDownloadProgress, and every other row is drawn complete at 100,
     * so the progress of just one download is visible at a time.
     */
    private void updateCheckProgress(EffectsHolder holder, int position) {
        if (position == lastCheck) {
            holder.mImageView.setProgress(mDownloadProgress);
            holder.mImageView.setChecked(true);
            holder.mText.setTextColor(mColorSelected);
        } else {
            holder.mImageView.setProgress(100);
            holder.mImageView.setChecked(false);
            holder.mText.setTextColor(mColorNormal);
        }
    }


    /**
     * Replaces the list (null or empty leaves it empty), selects floatIndex and resets progress to
     * 100 so no row looks half-downloaded.
     */
    public void addAll(ArrayList<EffectFilterInfo> array, int floatIndex) {
        mEffectList.clear();
        if (array != null && array.size() > 0) {
            mEffectList.addAll(array);
        }
        lastCheck = floatIndex;
        mDownloadProgress = 100;
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing for positions outside the list, and the download callback
     * checks for that null.
     */
    public EffectFilterInfo getItem(int position) {
        if (position < 0 || position > getItemCount() - 1) {
            return null;
        }
        return mEffectList.get(position);
    }

    @Override
    public int getItemCount() {
        return mEffectList.size();
    }

    /**
     * Linear search by core filter id: the first match wins, and -1 means no item has that id.
     */
    public int getPosition(int filterId) {
        for (int i = 0, size = getItemCount(); i < size; i++) {
            if (getItem(i).getCoreFilterId() == filterId) {
                return i;
            }
        }
        return -1;
    }

    public void setCallback(OnCallBack callback) {
        this.mCallback = callback;
    }

    /**
     * Rebinds only when the selection actually changes.
     */
    public void setCheckItem(int position) {
        if (position != lastCheck) {
            lastCheck = position;
            notifyDataSetChanged();
        }
    }


    @NonNull
    @Override
    public EffectsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View contentView = LayoutInflater.from(parent.getContext()).inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.j2, parent, false);
        final EffectsHolder holder = new EffectsHolder(contentView);
        final BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A click on the row that is already selected is ignored unless the inherited
                // enableRepeatClick is set. Otherwise the selection moves at once, with "check"
                // payloads on the old and new rows, before any download or thumbnail work. A local
                // file means the effect is ready: "定格" effects grab a frame first, and others go
                // straight to the host. An item with no local file and no URL also goes straight
                // to the host; any other item is downloaded.
                int previous = lastCheck;
                if (previous != position || enableRepeatClick) {
                    lastCheck = position;
                    notifyItemChanged(previous, "check");
                    notifyItemChanged(position, "check");
                    final EffectFilterInfo info = getItem(position);
                    if (FileUtils.isExist(info.getLocalPath())) {
                        if (TextUtils.equals("定格", info.getType())) {
                            createThumb(thumbPath -> mHandler.post(() -> registerFilter(info, position, thumbPath, false)));
                        } else {
                            mCallback.onItemClick(position, null);
                        }
                    } else if (TextUtils.isEmpty(info.getFile())) {
                        mCallback.onItemClick(position, null);
                    } else {
                        down(v.getContext(), position, info);
                    }
                }
            }
        };
        // The listener is kept in the image view's tag so onBindViewHolder can update its position
        // when the holder is reused.
        holder.mImageView.setOnClickListener(listener);
        holder.mImageView.setTag(listener);

        return holder;
    }


    @Override
    public void onBindViewHolder(EffectsHolder holder, int position) {
        final BaseItemClickListener listener = (BaseItemClickListener) holder.mImageView.getTag();
        listener.setPosition(position);
        final EffectFilterInfo info = mEffectList.get(position);
        final TextView text = holder.mText;
        text.setText(info.getName());


        //类型为空时封面为资源id
        if (TextUtils.isEmpty(info.getType())) {
            // The resource id is stored as text, so a non-numeric cover here throws
            // NumberFormatException.
            GlideUtils.setCover(mRequestManager, holder.mImageView, Integer.parseInt(info.getCover()));
        } else {
            GlideUtils.setCover(mRequestManager, holder.mImageView, info.getCover());
        }
        if (lastCheck == position) {
            text.setTextColor(mColorSelected);
            holder.mImageView.setChecked(true);
        } else {
            text.setTextColor(mColorNormal);
            holder.mImageView.setChecked(false);
        }
        updateCheckProgress(holder, position);

    }

    @Override
    public void onBindViewHolder(@NonNull EffectsHolder holder, int position, @NonNull List<Object> payloads) {
        // Without payloads, the base call does a full bind. Only the first payload is read:
        // "check" and this row's own position string both redraw just selection and progress, and
        // any other payload leaves the row unchanged.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            String payload = (String) payloads.get(0);
            if ("check".equals(payload)) {
                updateCheckProgress(holder, position);
            } else if (String.valueOf(position).equals(payload)) {
                updateCheckProgress(holder, position);
            }
        }
    }

    /**
     * Receives the saved freeze image path, or null when the snapshot failed, and is called on a
     * thread-pool thread.
     */
    public interface IThumbCallBack {
        void onSuccess(String path);
    }
}
