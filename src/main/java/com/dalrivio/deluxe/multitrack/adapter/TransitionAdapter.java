/*
 * Shows transition effects in a RecyclerView list and downloads the resource file of the selected
 * one when it is neither built in nor already on disk. Selecting an item through setChecked calls
 * startDown, which marks the position as in flight and hands a DownLoadUtils job to downFile. Its
 * callbacks lead to downFinished or to a failure mark, and endDown clears the in-flight mark and
 * redraws. downFinished unpacks zip downloads, tags the info with its content type, saves its
 * local path through TransitionData and fires the click listener again if the row is still
 * selected. A list version counter discards callbacks from downloads started before the latest
 * addData.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.deluxe.multitrack.database.TransitionData;
import com.dalrivio.deluxe.multitrack.model.IApiInfo;
import com.dalrivio.deluxe.multitrack.model.TransitionInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtListItemStyle;
import com.dalrivio.deluxe.multitrack.ui.loading.LoadingView;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class TransitionAdapter extends BaseRVAdapter<TransitionAdapter.ViewHolder> {

    private final Context mContext;
    private static final int ROUNDED_CORNER = 20;
    private final ArrayList<TransitionInfo> mTransitionList;
    /**
     * Positions, as decimal strings, of downloads now in flight. A position here shows the loading
     * view and blocks a second download of the same row.
     */
    private final ArrayList<String> mDownList;
    /**
     * Positions, as strings, whose last download or unzip failed. onBindViewHolder shows the retry
     * icon for them unless they are downloading again, and a later success removes them.
     */
    private final ArrayList<String> mDownFailList;
    /**
     * Upper bound on mDownList entries. startDown ignores any request once ten downloads are
     * pending.
     */
    private static final int MAX_DOWN = 10;
    private RequestManager mRequestManager;
    /**
     * Raised by each addData. Every download captures the value when it starts, and its callbacks
     * return early if the value has changed, so a callback from a replaced list never touches
     * positions in the new one.
     */
    private int mListVersion;

    public TransitionAdapter(Context context, RequestManager requestManager) {
        super();
        mContext = context;
        mTransitionList = new ArrayList<>();
        mDownList = new ArrayList<>();
        mDownFailList = new ArrayList<>();
        mRequestManager = requestManager;
    }

    /**
     * Replaces the whole list and selects position without a range check. Both position lists are
     * cleared and the version is raised because old positions would otherwise point at different
     * items.
     */
    public void addData(List<TransitionInfo> list, int position) {
        mTransitionList.clear();
        mListVersion++;
        mDownList.clear();
        mDownFailList.clear();

        if (list != null && list.size() > 0) {
            mTransitionList.addAll(list);
        }

        lastCheck = position;
        notifyDataSetChanged();
    }

    /**
     * Drops all in-flight marks and cancels every pending download. The fail list is kept and no
     * redraw is requested here.
     */
    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * Returns null for positions at or past the end. Callers must pass a non-negative position.
     */
    public TransitionInfo getItem(int position) {
        if (position < getItemCount())
            return mTransitionList.get(position);
        return null;
    }

    /**
     * Starts one download from inUrl to outPath. The callbacks treat the long id as the item
     * position, which matches each result back to its row.
     */
    private void downFile(int position, String inUrl, String outPath) {
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, position, inUrl, outPath);
        downLoadUtils.setConfig(0, 50, 100);
        final int version = mListVersion;
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void Canceled(long id) {
                if (version != mListVersion) return;
                endDown((int) id);
            }

            @Override
            public void Finished(long id, String result) {
                if (version != mListVersion) return;
                int position = (int) id;
                downFinished(position, result);
            }

            // Progress is not shown; the row only switches between loading and not loading.
            @Override
            public void onProgress(long id, int rate) {

            }

            @Override
            public void onFailed(long id, int reson) {
                // Records the failure and moves the selection to the first row if the failed row
                // was selected. It then clears the in-flight mark so the retry icon appears.
                if (version != mListVersion) return;
                String posStr = String.valueOf(id);
                if (!mDownFailList.contains(posStr))
                    mDownFailList.add(posStr);

                if (lastCheck == id) {
                    lastCheck = 0;
                }

                endDown((int) id);
            }
        });
    }

    /**
     * A non-zip result is used directly as the local path. A zip result is unpacked into a folder
     * named after the hash of the downloaded path, then searched in a fixed order: a glsl file, a
     * nested zip, a json file, then a jpg or jfif image. The first match sets the info's type; if
     * nothing matches, the folder path is kept and no type is set.
     */
    private void downFinished(int position, String result) {
        // A success clears any earlier failure mark for this row.
        mDownFailList.remove(String.valueOf(position));
        if (position >= 0 && position < mTransitionList.size()) {
            TransitionInfo info = mTransitionList.get(position);
            String localPath = result;
            String ss = getTransitionPath(info);

            // Checks the path built by getTransitionPath. A file name containing neither glsl nor
            // jpg gives a ".zip" path and takes this branch.
            if (ss.toLowerCase().contains("zip".toLowerCase())) {
                boolean bUzip = false;
                try {
                    ss = PathUtils.getFilePath(PathUtils.getRdTransitionPath(), String.valueOf(result.hashCode()));
                    localPath = FileUtils.unzip(result, ss);
                    File[] xx = new File(localPath).listFiles();

                    // When listFiles returns null, the archive is not deleted and the path
                    // returned by unzip is stored unchanged.
                    if (xx != null) {
                        FileUtils.deleteAll(result);
                        // The archive holds a shader, a nested zip, a json or an image
                        for (File f : xx) {
                            if (f.getName().toLowerCase().contains("glsl")) {
                                String file = f.getName();
                                info.setGlsl();
                                // Appends the shader's file name to the folder path returned by
                                // unzip.
                                localPath += file;
                                bUzip = true;
                                break;
                            }
                        }
                        if (!bUzip) {
                            for (File f : xx) {
                                if (f.getName().toLowerCase().contains("zip")) {
                                    String zZip = PathUtils.getFilePath(f);
                                    info.setJson();
                                    // The nested archive is unpacked into the same folder, and the
                                    // path unzip returns becomes localPath.
                                    localPath = FileUtils.unzip(zZip, ss);
                                    bUzip = true;
                                    break;
                                }
                            }
                        }

                        if (!bUzip) {
                            for (File f : xx) {
                                // A json file is addressed by its folder, so localPath is not
                                // extended.
                                if (f.getName().toLowerCase().contains("json")) {
                                    info.setJson();
                                    bUzip = true;
                                    break;
                                }
                            }
                        }

                        if (!bUzip) {
                            for (File f : xx) {
                                if (f.getName().toLowerCase().contains("jpg") || f.getName().toLowerCase().contains("jfif")) {
                                    localPath += f.getName();
                                    info.setJpg();
                                    bUzip = true;
                                    break;
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    String posStr = String.valueOf(position);
                    if (!mDownFailList.contains(posStr))
                        mDownFailList.add(posStr);
                    if (lastCheck == position) {
                        lastCheck = 0;
                    }
                    endDown(position);
                    return;
                }
            }
            info.setLocalPath(localPath);
            // Fires the click again only if this row is still selected, so the listener receives
            // an info that now carries its local path.
            if (lastCheck == position) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position, mTransitionList.get(position));
            }
            TransitionData.getInstance().replace(info);
            endDown(position);
        } else {
            endDown(position);
        }
    }

    /**
     * Redraws every row because the row's indicator, and possibly the selection, changed.
     */
    private void endDown(int position) {
        mDownList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mTransitionList.size();
    }

    /**
     * Finds by linear search the first item whose resource id equals data. Returns -1 for empty
     * data or when nothing matches.
     */
    public int getPosition(String data) {
        if (TextUtils.isEmpty(data))
            return -1;
        int result = -1;
        int itemCount = getItemCount();
        for (int index = 0; index < itemCount; index++) {
            TransitionInfo info = getItem(index);
            if (data.equals(info.getResourceId())) {
                result = index;
                break;
            }
        }
        return result;
    }

    @Override
    public void setChecked(int position) {
        super.setChecked(position);

        // After super.setChecked, downloads the row held in lastCheck if it is in range. startDown
        // itself skips rows already on disk or built in.
        if (lastCheck >= 0 && lastCheck < mTransitionList.size()) {
            startDown(lastCheck);
        }
    }

    public void startDown(int position) {

        // Shows a toast when checkNetworkInfo reports 0.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.a9n);
        }

        // The guards run in order: duplicate request, then range, then the ten-download cap. Each
        // one returns without feedback.
        String s = String.valueOf(position);
        if (mDownList.contains(s)) {
            return;
        }

        if (position < 0 || position >= mTransitionList.size()) {
            return;
        }
        if (mDownList.size() >= MAX_DOWN) {
            return;
        }
        TransitionInfo info = mTransitionList.get(position);
        // The position is added and the list redrawn before the download starts, so the loading
        // view appears at once.
        if (info != null && !info.isExistFile(mContext) && !info.isBuiltIn()) {
            mDownList.add(String.valueOf(position));
            notifyDataSetChanged();
            downFile(position, info.getFile(), getTransitionPath(info));
        }
    }

    /**
     * Names the target file as the MD5 of the info's URL inside the transition folder, with the
     * extension taken from the file name. "glsl" wins over "jpg", and anything else gets ".zip".
     * For example, "fade.jpg" gives "<folder>/<md5>.jpg", while "fade.png" gives a ".zip" path.
     */
    private String getTransitionPath(TransitionInfo transitionInfo) {
        String ss = transitionInfo.getFile().toLowerCase().contains("glsl".toLowerCase()) ? ".glsl" : transitionInfo.getFile().toLowerCase().contains("jpg".toLowerCase()) ? ".jpg" : ".zip";
        return PathUtils.getRdTransitionPath() + "/" + MD5.getMD5(transitionInfo.getUrl()) + ss;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        IApiInfo info = mTransitionList.get(position);
        if (info != null) {
            holder.mText.setText(info.getName());
            final String cover = info.getCover();
            // Covers whose URL contains "gif" go through the gif loader; all others, including
            // empty ones, go through the still-image loader.
            if (!TextUtils.isEmpty(cover) && cover.toLowerCase().contains("gif".toLowerCase())) {
                GlideUtils.setCoverGif(mRequestManager, holder.mIcon, cover, ROUNDED_CORNER);
            } else {
                GlideUtils.setCover(mRequestManager, holder.mIcon, cover, ROUNDED_CORNER);
            }
        }

        boolean selected = (this.lastCheck == position);
        holder.mBorderView.setSelected(selected);
        holder.mText.setChecked(selected);
        // Reports only the bind-time position and item; the selection is not changed here.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, mTransitionList.get(position));
            }
        });

        final String posStr = String.valueOf(position);
        // An in-flight download comes first: the retry icon is hidden even if the row is also in
        // the fail list.
        if (mDownList.contains(posStr)) {
            holder.mLoadingView.setVisibility(View.VISIBLE);
            holder.mIvFailAgain.setVisibility(View.GONE);
        } else {
            holder.mLoadingView.setVisibility(View.GONE);
            if (mDownFailList.contains(posStr))
                holder.mIvFailAgain.setVisibility(View.VISIBLE);
            else
                holder.mIvFailAgain.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.k5, parent, false);
        return new ViewHolder(mView);
    }

    /**
     * An inner class so it can load the retry image with the adapter's RequestManager.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ExtListItemStyle mBorderView;
        public ImageView mIcon;
        public CheckedTextView mText;
        public LoadingView mLoadingView;
        public ImageView mIvFailAgain;

        public ViewHolder(View itemView) {
            super(itemView);
            mBorderView = itemView.findViewById(com.dalrivio.lite.R.id.item_border);
            mIcon = itemView.findViewById(com.dalrivio.lite.R.id.iv_icon);
            mText = itemView.findViewById(com.dalrivio.lite.R.id.transition_item_text);
            mLoadingView = itemView.findViewById(R.id.afl);
            mIvFailAgain = Utils.$(itemView, R.id.a8_);

            mBorderView.setRoundRadius(ROUNDED_CORNER);

            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.auj, ROUNDED_CORNER);
            mLoadingView.setRound(ROUNDED_CORNER);

            // A marquee scrolls only while the TextView is selected or focused. Single-line mode,
            // selection and focusability are therefore set together to keep long names moving.
            mText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mText.setSingleLine(true);
            mText.setSelected(true);
            mText.setFocusable(true);
            mText.setFocusableInTouchMode(true);
        }

    }
}
