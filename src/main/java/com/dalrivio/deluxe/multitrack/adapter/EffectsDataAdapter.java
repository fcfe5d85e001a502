/*
 * Lists effects with a cover, a name, a selection highlight and a download state, and reports the
 * chosen effect through OnCallBack. When a tapped effect's files exist locally, it is reported at
 * once. For the special type string, a thumbnail of the current player frame is first made on a
 * pool thread. Otherwise the effect's zip is downloaded, unzipped into the effects directory,
 * registered with EffectManager and saved to EffectData, and reported only if it is still
 * selected. Download state is kept as position strings in two lists, which onBindViewHolder turns
 * into loading, retry and download icons. mCallback is used without null checks, so it must be set
 * before any click or download finishes.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.database.EffectData;
import com.dalrivio.deluxe.multitrack.listener.BaseItemClickListener;
import com.dalrivio.deluxe.multitrack.manager.EffectManager;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;
import com.dalrivio.deluxe.multitrack.model.IApiInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.deluxe.multitrack.ui.loading.LoadingView;
import com.dalrivio.deluxe.multitrack.utils.BitmapUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;
import com.dalrivio.lite.R;

import app.listeners.EffectThumbCallback;
import app.listeners.NoopMessageHandler;
import app.util.helpers.GeneralHelpers;

import java.io.IOException;
import java.util.ArrayList;

public class EffectsDataAdapter extends BaseRVAdapter<EffectsDataAdapter.EffectsHolder> {
    /**
     * Corner radius for the retry icon's Glide load.
     */
    private static final int ROUNDED_CORNER = 6;
    /**
     * Download keys in mDownList and mDownFailList are indices into this list, written as decimal
     * strings.
     */
    private final ArrayList<EffectFilterInfo> mEffectList = new ArrayList<>();
    public final Context mContext;
    /**
     * Bound to the looper of the thread that builds the adapter. Thumbnail callbacks post
     * registerFilter through it, so registration leaves the pool thread.
     */
    public final Handler mHandler = new Handler(NoopMessageHandler.instance);
    private OnCallBack mCallback;
    private final int mColorNormal, mColorSelected;
    private RequestManager mRequestManager;
    /**
     * Positions with a download in flight, at most MAX_DOWN of them; these rows show only the
     * loading view.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();
    /**
     * Entries are removed by downFinished or by addAll; a row listed here shows the retry icon.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();//failure list
    private static final int MAX_DOWN = 10;
    /**
     * Bumped whenever the list is replaced, so callbacks of downloads started for the old list
     * are ignored.
     */
    private int mListGeneration = 0;

    public void setCallback(OnCallBack callback) {
        mCallback = callback;
    }

    public EffectsDataAdapter(Context context, RequestManager glide) {
        super();
        mContext = context;
        Resources resources = context.getResources();
        mColorNormal = resources.getColor(R.color.transparent_white);
        mColorSelected = resources.getColor(magicvideo.videoeditor.videomaker.videocollage.R.color.a0e);
        mRequestManager = glide;
    }

    /**
     * Because the generation is bumped and both lists are cleared, rows of the new list start with
     * no spinner or retry mark. check is stored without a range check. Null or empty data leaves
     * the list empty.
     */
    public void addAll(ArrayList<EffectFilterInfo> data, int check) {
        mEffectList.clear();
        mListGeneration++;
        mDownList.clear();
        mDownFailList.clear();
        if (data != null && data.size() > 0)
            mEffectList.addAll(data);
        lastCheck = check;
        notifyDataSetChanged();
    }

    @Override
    public void setChecked(int position) {
        super.setChecked(position);
        // Selecting a valid row also starts its download; startDown skips rows whose files already
        // exist and rows already downloading.
        if (lastCheck >= 0 && lastCheck < mEffectList.size()) {
            startDown(lastCheck);
        }

    }

    public EffectFilterInfo getItem(int position) {
        // Returns null outside [0, count-1] instead of throwing.
        return (position >= 0 && position <= getItemCount() - 1) ? mEffectList.get(position) : null;
    }

    /**
     * Returns the first row with that resource id, or -1 for a null or empty id or no match.
     */
    public int getPosition(String id) {
        if (TextUtils.isEmpty(id)) return -1;
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            if (id.equals(getItem(i).getResourceId())) return i;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return mEffectList.size();
    }

    @Override
    @NonNull
    public EffectsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = GeneralHelpers.inflateLayout(parent, magicvideo.videoeditor.videomaker.videocollage.R.layout.iw, parent, false);
        EffectsHolder effectsHolder = new EffectsHolder(view);
        BaseItemClickListener baseItemClickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Runs for a newly tapped row, or for any tap when repeat clicks are enabled. The
                // old row and the new row are both rebound with the "check" payload.
                if (lastCheck != position || enableRepeatClick) {
                    int oldPosition = lastCheck;
                    lastCheck = position;
                    notifyItemChanged(oldPosition, "check");
                    notifyItemChanged(position, "check");
                    EffectFilterInfo info = getItem(position);
                    // There are four outcomes. Local files exist and the type is the special
                    // string: make a thumbnail, then report. Files exist otherwise: report with a
                    // null path. Files missing but the name is the slow or repeat time effect:
                    // report without downloading. Anything else: download.
                    if (FileUtils.isExist(info.getLocalPath())) {
                        if (TextUtils.equals("定格", info.getType())) {
                            createThumb(new EffectThumbCallback(EffectsDataAdapter.this, position, info));
                        } else mCallback.onItemClick(position, null);
                    } else {
                        if (info.getName().equals(mContext.getString(R.string.effect_time_slow))
                                || info.getName().equals(mContext.getString(R.string.effect_time_repeat))) {
                            mCallback.onItemClick(position, null);
                            return;
                        }
                        startDown(position);
                    }
                }
            }
        };
        effectsHolder.mImageView.setOnClickListener(baseItemClickListener);
        // The tag lets onBindViewHolder update this listener's position when the holder is reused.
        effectsHolder.mImageView.setTag(baseItemClickListener);
        return effectsHolder;
    }

    @Override
    public void onBindViewHolder(EffectsHolder holder, int position) {
        BaseItemClickListener baseItemClickListener = (BaseItemClickListener) holder.mImageView.getTag();
        baseItemClickListener.setPosition(position);
        EffectFilterInfo info = mEffectList.get(position);
        holder.mText.setText(info.getName());
        // For the time type the cover is parsed as an int. A cover ending in "gif" (any case)
        // marks the view as a GIF and uses the GIF loader. Every other cover loads as a still
        // image.
        if (mContext.getString(R.string.effcet_time).equals(info.getType())) {
            GlideUtils.setCover(mRequestManager, holder.mImageView, Integer.parseInt(info.getCover()), 8);
        } else if (!TextUtils.isEmpty(info.getCover()) && info.getCover().toLowerCase().endsWith("gif")) {
            holder.mImageView.setGIF(true);
            GlideUtils.setCoverGif(mRequestManager, holder.mImageView, info.getCover(), 8);
        } else {
            GlideUtils.setCover(mRequestManager, holder.mImageView, info.getCover(), 8);
        }

        //诹択する
        if (lastCheck == position) {
            holder.mText.setTextColor(mColorSelected);
            holder.mImageView.setChecked(true);
        } else {
            holder.mText.setTextColor(mColorNormal);
            holder.mImageView.setChecked(false);
        }

        //ダウンロード状態
        String posString = String.valueOf(position);
        // An in-flight download hides both icons. Otherwise the retry icon follows mDownFailList
        // and the download icon follows the local file. A failed row with no file shows both.
        if (mDownList.contains(posString)) {
            holder.mLoadingView.setVisibility(View.VISIBLE);
            holder.mIvFailAgain.setVisibility(View.GONE);
            holder.mIvDownload.setVisibility(View.GONE);
        } else {
            holder.mLoadingView.setVisibility(View.GONE);
            if (mDownFailList.contains(posString))
                holder.mIvFailAgain.setVisibility(View.VISIBLE);
            else holder.mIvFailAgain.setVisibility(View.GONE);
            holder.mIvDownload.setVisibility(FileUtils.isExist(info.getLocalPath()) ? View.GONE : View.VISIBLE);
        }
        // The pro badge is optional in the layout, so it is null-checked.
        if (holder.mIvPro != null) holder.mIvPro.setVisibility(info.isVip() ? View.VISIBLE : View.GONE);
    }

    /**
     * 停止下载
     * Suspend downloading
     */
    public void closeDown() {
        // Rows are not refreshed here; each one drops its spinner at its next bind.
        mDownList.clear();

        DownLoadUtils.forceCancelAll();
    }

    /**
     * ダウンロードを開始する
     */
    public void startDown(final int position) {
        // When there is no network, the toast is shown but the method does not return, so the
        // checks below still run.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, magicvideo.videoeditor.videomaker.videocollage.R.string.a9n);
        }
        // Duplicates, invalid positions and requests made while 10 downloads are running are
        // dropped without a message.
        if (mDownList.contains(String.valueOf(position)) || position < 0 || position >= mEffectList.size()
                || mDownList.size() >= MAX_DOWN) return;

        final IApiInfo info = getItem(position);
        // The key is added before the download begins, and the full refresh shows the spinner
        // right away.
        if (info != null && !info.isExistFile(mContext)) {
            mDownList.add(String.valueOf(position));
            notifyDataSetChanged();

            String dstFile = info.getFile();
            // The zip path comes from the MD5 of the URL, so the same URL always maps to the same
            // zip file.
            String dstPath = PathUtils.getDownloadZip(MD5.getMD5(dstFile));
            downFile(position, dstFile, dstPath);
        }
    }

    private String getDstPath(String dstFile) {
        return PathUtils.getRdEffects() + "/" + MD5.getMD5(dstFile);
    }

    /**
     * ダウンロード
     */
    private void downFile(int id, String url, String dstPath) {
        // The generation is captured here; every callback compares it with the current one before
        // touching state.
        final int generation = mListGeneration;
        // The list position is the download id. Callbacks get it back as a long and cast it to
        // int.
        DownLoadUtils utils = new DownLoadUtils(mContext, id, url, dstPath);
        utils.setConfig(0, 50, 100);//設定
        utils.DownFile(new IDownListener() {
            @Override
            public void onProgress(long id, int progress) {
            }

            @Override
            public void onFailed(long id, int flag) {
                // On failure the row is marked failed, the selection is cleared if it was this
                // row, and the spinner is removed.
                if (generation != mListGeneration) return;
                String key = String.valueOf(id);
                if (!mDownFailList.contains(key)) {
                    mDownFailList.add(key);
                }
                if (lastCheck == id) lastCheck = -1;
                endDown((int) id);
            }

            @Override
            public void Finished(long id, String savapath) {
                if (generation != mListGeneration) return;
                downFinished((int) id, savapath);
            }

            @Override
            public void Canceled(long id) {
                if (generation != mListGeneration) return;
                endDown((int) id);
            }
        });
    }

    /**
     * ダウンロードが成功
     */
    private void downFinished(final int id, final String dstPath) {
        // The range check below is still needed, because addAll may have shrunk the list before
        // this callback ran.
        mDownFailList.remove(String.valueOf(id));
        if (id >= 0 && id < mEffectList.size()) {
            EffectFilterInfo info = mEffectList.get(id);
            // The unzip directory is named after the hash of the zip path, so the same zip always
            // unpacks to the same place.
            String dstFile = PathUtils.getFilePath(PathUtils.getRdEffects(),
                    String.valueOf(dstPath.hashCode()));
            String decompressZipPath = null;
            try {
                // When unzip throws, decompressZipPath stays null. The zip is then kept, nothing
                // is registered, and only endDown runs.
                decompressZipPath = FileUtils.unzip(dstPath, dstFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (info != null) {
                if (!TextUtils.isEmpty(decompressZipPath)) {
                    FileUtils.deleteAll(dstPath);//解凍に成功してから、圧縮パックを削除する。
                    info.setLocalPath(decompressZipPath);
                    if (TextUtils.equals(info.getType(), "定格")) {
                        // mContext is cast to Activity here. Registration is posted only while
                        // that activity is not destroyed.
                        createThumb(path -> {
                            if (!((Activity) mContext).isDestroyed()) {
                                mHandler.post(() -> registerFilter(info, id, path, true));
                            }
                        });
                    } else {
                        // Other types are registered immediately, with no freeze path.
                        registerFilter(info, id, null, true);
                    }
                }
            }

            // For the special type this runs before the thumbnail is ready, so the spinner clears
            // before registration.
            endDown(id);
        } else endDown(id);
    }

    /**
     * Removes the in-flight key and refreshes every row.
     */
    private void endDown(int id) {
        mDownList.remove(String.valueOf(id));
        notifyDataSetChanged();
    }

    /**
     * The whole list is pushed to EffectManager after this effect is added. The callback fires
     * only if the row is still selected, so a download that finishes after the user picked another
     * row does not report.
     */
    public final void registerFilter(EffectFilterInfo effectFilterInfo, int position, String path, boolean isSave) {
        EffectManager.getInstance().init(effectFilterInfo);
        EffectManager.getInstance().add(effectFilterInfo.getFile(), effectFilterInfo.getCoreFilterId());
        effectFilterInfo.setFreeZePath(path);
        if (isSave)
            EffectData.getInstance().replace(effectFilterInfo);

        EffectManager.getInstance().setFilterList(mEffectList);
        if (position == lastCheck) mCallback.onItemClick(position, path);
    }


    /**
     * 動画の現在フレームからサムネイルを作成する
     */
    private void createThumb(IThumbCallBack thumbCallBack) {
        // Runs on a pool thread and reads the player's position and size through mCallback.
        ThreadPoolUtils.executeEx(() -> {
            BaseVirtual thumbVirtualVideo = mCallback.getThumbVirtualVideo();
            float play = mCallback.getPlayer().getCurrentPosition();
            // Stays 1 if reading the video size throws.
            float aspect = 1;//動画比率
            try {
                aspect = mCallback.getPlayer().getVideoWidth() / (0.f + mCallback.getPlayer().getVideoHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The short side of the output equals the configured minimum side. With a minimum of
            // 720, a 1920x1080 video gives aspect 1.777…, a 1280x720 bitmap. A 1080x1920 video
            // gives aspect 0.5625, a 720x1280 bitmap.
            int outHeight = SdkEntry.getSdkService().getExportConfig().getVideoMinSide();
            if (aspect > 1) outHeight = (int) (outHeight * aspect);
            Bitmap bitmap = Bitmap.createBitmap(outHeight, (int) (outHeight / aspect)
                    , Bitmap.Config.ARGB_8888);
            String fileName = null;
            if (thumbVirtualVideo.getSnapshot(mContext, play, bitmap
                    , false)) {
                Matrix matrix = new Matrix();
                matrix.postTranslate(bitmap.getWidth(), 0);
                Bitmap bitmap1 = null;
                try {
                    // If copying through the matrix runs out of memory, the unmodified snapshot is
                    // saved instead.
                    bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
                // fileName stays null when the snapshot fails, and the callback still receives
                // that null.
                fileName = PathUtils.getTempFileNameForSdcard("temp_ding_ge", "jpg");
                if (bitmap1 != null) {
                    BitmapUtils.saveBitmapToFile(bitmap1, fileName);
                } else BitmapUtils.saveBitmapToFile(bitmap, fileName);
            }
            bitmap.recycle();
            // The callback runs on the pool thread, not the UI thread.
            thumbCallBack.onSuccess(fileName);
        });
    }

    public interface IThumbCallBack {
        /**
         * path is the saved JPEG, or null if no snapshot was taken.
         */
        void onSuccess(String path);
    }

    /**
     * getPlayer supplies the playback position and video size for thumbnails, and
     * getThumbVirtualVideo supplies the snapshot source. onItemClick gets the freeze-frame path,
     * or null.
     */
    public interface OnCallBack {
        void onItemClick(int position, String freeZePath);

        VirtualVideoView getPlayer();

        VirtualVideo getThumbVirtualVideo();
    }

    /**
     * Inner class because it loads the retry icon through the adapter's mRequestManager.
     */
    public class EffectsHolder extends RecyclerView.ViewHolder {
        public TextView mText;
        public ExtRoundRectSimpleDraweeView mImageView;
        public AppCompatImageView mIvDownload;
        public ImageView mIvFailAgain;
        public LoadingView mLoadingView;
        @Nullable
        private final AppCompatImageView mIvPro;

        public EffectsHolder(View view) {
            super(view);
            mText = (TextView) Utils.$(view, magicvideo.videoeditor.videomaker.videocollage.R.id.bas);
            mImageView = (ExtRoundRectSimpleDraweeView) Utils.$(view, magicvideo.videoeditor.videomaker.videocollage.R.id.a5z);
            mLoadingView = view.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.afl);
            mIvFailAgain = view.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.a8_);
            mImageView.setCornersRadius(6);
            mIvDownload = view.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.a83);
            // The retry icon's image is loaded once when the holder is created; bind only toggles
            // its visibility.
            GlideUtils.setCover(mRequestManager, mIvFailAgain, magicvideo.videoeditor.videomaker.videocollage.R.drawable.auj, ROUNDED_CORNER);
            mIvPro = view.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.a84);
        }
    }
}
