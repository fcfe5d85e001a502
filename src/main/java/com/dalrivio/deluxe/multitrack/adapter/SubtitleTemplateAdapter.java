/*
 * Shows subtitle templates as covers that are downloaded and unpacked on demand. A click on a
 * cover that is not yet downloaded checks it and starts a download keyed by its list position. The
 * callbacks lead to downFinished or the failure path, and every path ends in endDown, which clears
 * the in-progress mark and redraws. mDownList and mDownFailList hold positions as strings for the
 * spinner and retry icon. Clicks on downloaded covers go to the row's own click listener, stored
 * in its tag, which reports the choice.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.deluxe.multitrack.listener.BaseItemClickListener;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtListItemStyle;
import com.dalrivio.deluxe.multitrack.ui.loading.LoadingView;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.RequestManager;

import java.io.IOException;
import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class SubtitleTemplateAdapter extends BaseRVAdapter<SubtitleTemplateAdapter.TemplateHolder> {

    /**
     * At most this many downloads run at once; later requests are ignored until one ends.
     */
    private static final int MAX_DOWN = 10;
    private final ArrayList<WordTemplateInfo> mTemplateList = new ArrayList<>();
    private final ArrayList<String> mDownList = new ArrayList<>();
    private final ArrayList<String> mDownFailList = new ArrayList<>();
    private final Context mContext;
    private RequestManager mRequestManager;
    /**
     * Corner radius for cover images and the item border.
     */
    private static final int ROUNDED_CORNER = 20;


    public SubtitleTemplateAdapter(Context context, RequestManager requestManager) {
        super();
        mContext = context;
        mRequestManager = requestManager;
    }

    /**
     * Starts a download whose id is the list position, so each callback maps back to the item by
     * that id.
     */
    private void downFile(int id, String caption, String downloadFile) {
        DownLoadUtils downloadTask = new DownLoadUtils(mContext, id, caption,
                downloadFile);
        downloadTask.setConfig(0, 50, 100);

        // 下载
        downloadTask.DownFile(new IDownListener() {

            @Override
            public void onProgress(long id, int progress) {

            }

            @Override
            public void Finished(long id, String object) {
                downFinished((int) id, object);
            }

            @Override
            public void Canceled(long id) {
                endDown((int) id);
            }

            // Records the failure once for the retry icon and unchecks the item if it was checked.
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
     * Unzips the archive into the template's local path. On success the zip is deleted and, if the
     * item is still checked, the listener gets it. The failure mark is cleared first, and every
     * branch, including an out-of-range id or an unzip error, ends in endDown so the spinner
     * stops.
     */
    private void downFinished(int resourceId, String object) {
        mDownFailList.remove(String.valueOf(resourceId));
        if (resourceId < 0 || resourceId >= mTemplateList.size()) {
            endDown(resourceId);
            return;
        }
        WordTemplateInfo info = mTemplateList.get(resourceId);
        String filepath = null;
        try {
            filepath = FileUtils.unzip(mContext, object, info.getLocalPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(filepath)) {
            FileUtils.deleteAll(object);
            if (lastCheck == resourceId) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(lastCheck, getItem(lastCheck));
                }
            }
        }
        endDown(resourceId);
    }

    private void endDown(int resourceId) {
        mDownList.remove(String.valueOf(resourceId));
        notifyDataSetChanged();
    }

    /**
     * Replaces all templates and sets the checked position directly; null or empty input leaves
     * the adapter empty.
     */
    public void addAll(ArrayList<WordTemplateInfo> styleInfos, int defaultCheckPosition) {
        mTemplateList.clear();
        if (styleInfos != null && styleInfos.size() > 0) {
            mTemplateList.addAll(styleInfos);
        }
        lastCheck = defaultCheckPosition;
        notifyDataSetChanged();
    }

    /**
     * Clears the in-progress marks and cancels all downloads through DownLoadUtils without
     * redrawing.
     */
    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * Returns null outside 0..count-1.
     */
    public WordTemplateInfo getItem(int position) {

        if (position >= 0 && position <= getItemCount() - 1) {
            return mTemplateList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mTemplateList.size();
    }

    /**
     * Returns the first position whose resource id matches, or -1 for an empty id or no match.
     */
    public int getPosition(String resourceId) {
        if (TextUtils.isEmpty(resourceId)) return -1;
        int position = -1;
        for (int i = 0, count = getItemCount(); i < count; i++) {
            if (resourceId.equals(getItem(i).getResourceId())) {
                position = i;
                break;
            }
        }
        return position;

    }

    /**
     * After the base class handles the selection, a valid lastCheck goes to startDown, whose own
     * guards skip items already downloaded or downloading.
     */
    @Override
    public void setChecked(int position) {
        super.setChecked(position);
        if (lastCheck >= 0 && lastCheck < mTemplateList.size()) {
            startDown(lastCheck);
        }
    }

    /**
     * The guards stop, in order, on an item already downloading, an out-of-range position,
     * MAX_DOWN reached, a missing item, an already downloaded item, or an empty URL. Past them,
     * the position is marked and redrawn with a spinner. The zip goes to the download folder as
     * subtitleTemplate_ plus the MD5 of the URL plus .zip, so the same URL always maps to the same
     * file.
     */
    public void startDown(int position) {
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.a9n);
        }
        if (mDownList.contains(String.valueOf(position))) {
            return;
        }
        if (position < 0 || position >= mTemplateList.size()) {
            return;
        }
        if (mDownList.size() >= MAX_DOWN)
            return;
        WordTemplateInfo info = getItem(position);
        if (info == null)
            return;
        boolean down = info.isDown();
        if (down) {
            return;
        }
        String url = info.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mDownList.add(String.valueOf(position));
        notifyDataSetChanged();
        String path = PathUtils.getFilePath(PathUtils.getRdDownLoad(), GeneralHelpers.newBuilderWithString("subtitleTemplate_").append(MD5.getMD5(url)).append(".zip").toString());
        downFile(position, url, path);

    }

    @Override
    public void onBindViewHolder(@NonNull TemplateHolder holder, int position) {
        OnDownLoadListener onDownLoadListener = new OnDownLoadListener();
        onDownLoadListener.setPosition(position, holder);
        holder.mIvCover.setOnClickListener(onDownLoadListener);
        String coverUrl = mTemplateList.get(position).getIcon();
        // Covers whose URL contains ".gif" in any letter case load as animations; for example,
        // "A.GIF?x=1" matches. Others, including an empty URL, go through the static loader.
        if (!TextUtils.isEmpty(coverUrl) && coverUrl.toLowerCase().contains(".gif")) {
            GlideUtils.setCoverGif(mRequestManager, holder.mIvCover, coverUrl, ROUNDED_CORNER);
        } else {
            GlideUtils.setCover(mRequestManager, holder.mIvCover, coverUrl, ROUNDED_CORNER);
        }

        holder.mBorderView.setSelected(lastCheck == position);

        String positionStr = String.valueOf(position);
        // A running download hides the retry icon even after an earlier failure.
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
    public TemplateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflateLayout = GeneralHelpers.inflateLayout(parent, R.layout.jz, parent, false);
        // One listener per row, kept in the row's tag so the cover handler can reuse it. It moves
        // the check and reports the item when the position changes or enableRepeatClick is set;
        // the redraw runs on every click.
        BaseItemClickListener baseClickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (lastCheck != position || enableRepeatClick) {
                    lastCheck = position;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, getItem(position));
                    }
                }
                notifyDataSetChanged();
            }
        };
        inflateLayout.setOnClickListener(baseClickListener);
        inflateLayout.setTag(baseClickListener);
        return new TemplateHolder(inflateLayout);
    }

    /**
     * Cover click handler holding the bound position and holder. A downloaded item is forwarded to
     * the row's tag listener, with its position updated first, as if the row were clicked.
     * Otherwise the item is checked and downloaded; setChecked may already have started it, in
     * which case startDown returns at the in-progress guard.
     */
    public class OnDownLoadListener implements View.OnClickListener {
        private int position;
        private TemplateHolder holder;

        private OnDownLoadListener() {
        }

        @Override
        public void onClick(View v) {
            if (getItem(position).isDown()) {
                BaseItemClickListener listener = (BaseItemClickListener) holder.itemView.getTag();
                listener.setPosition(position);
                listener.onClick(holder.itemView);
            } else {
                setChecked(position);
                startDown(position);
            }

        }

        public void setPosition(int position, TemplateHolder holder) {
            this.position = position;
            this.holder = holder;
        }
    }

    /**
     * Inner so it can use the adapter's RequestManager; the retry icon image and border radius are
     * set once per holder.
     */
    public class TemplateHolder extends RecyclerView.ViewHolder {

        public ExtListItemStyle mBorderView;
        public ImageView mIvCover;
        public LoadingView mLoadingView;
        public ImageView mIvFailAgain;

        public TemplateHolder(View itemView) {
            super(itemView);
            mBorderView = itemView.findViewById(com.dalrivio.lite.R.id.item_border);
            mIvCover = (ImageView) Utils.$(itemView, R.id.a7p);
            mLoadingView = itemView.findViewById(R.id.afl);
            mIvFailAgain = itemView.findViewById(R.id.a8_);
            mBorderView.setRoundRadius(ROUNDED_CORNER);
            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.auj, ROUNDED_CORNER);
        }
    }


}
