/*
 * Displays a list of color-grading filters as selectable thumbnails and downloads each filter's
 * file when it is selected. addAll replaces the list and the selection, and onBindViewHolder draws
 * each row from that list plus two string-keyed position lists that track running and failed
 * downloads. setChecked or startDown queue a download through DownLoadUtils, using the row
 * position as the task id so each callback maps back to its row. The callbacks update both lists,
 * store the local path in FilterData and refresh the whole list. closeDown empties the running
 * list and cancels every transfer.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.deluxe.multitrack.database.FilterData;
import com.dalrivio.deluxe.multitrack.listener.BaseItemClickListener;
import com.dalrivio.deluxe.multitrack.model.WebFilterInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtCircleSimpleDraweeView;
import com.dalrivio.deluxe.multitrack.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.deluxe.multitrack.ui.loading.LoadingView;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 变色滤镜
 */
public class FilterLookupAdapter extends BaseRVAdapter<FilterLookupAdapter.FilterLookupHolder> {
    private RequestManager mRequestManager;
    private final Context mContext;

    public FilterLookupAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    /**
     * Left margin for item views, computed from 64dp in onCreateViewHolder; it stays zero until
     * the first holder is created.
     */
    private int mPadding = 0;
    private final List<WebFilterInfo> mFilterList = new ArrayList<>();
    /**
     * Positions, as decimal strings, whose download is running; a row listed here shows the
     * loading view, and the list size is capped by MAX_DOWN.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();
    /**
     * Positions, as strings, whose last download failed; they show the retry icon until a later
     * download of the same position finishes.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();
    /**
     * When true, rows use the rounded-rectangle cover with radius 5 instead of the circular cover.
     */
    private boolean mNewFilter = false;

    /**
     * Chooses between the two item layouts through getItemViewType; addAll sets it and then
     * refreshes the list.
     */
    private boolean isVer = true;

    private static final int ROUNDED_CORNER = 20;

    public void setOrientation(boolean isVer) {
        this.isVer = isVer;
    }

    public class FilterLookupHolder extends RecyclerView.ViewHolder {
        public ExtCircleSimpleDraweeView mImageView;
        public ExtRoundRectSimpleDraweeView mImageView2;
        public TextView mText;
        public LoadingView mLoadingView;
        public ImageView mIvFailAgain;
        /**
         * May be absent from the inflated layout, so onBindViewHolder checks it for null before
         * showing it for VIP items.
         */
        @Nullable //vip标志
        private final AppCompatImageView mIvPro;

        public FilterLookupHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.bas);
            mImageView2 = itemView.findViewById(R.id.a60);
            mImageView = itemView.findViewById(R.id.a5z);
            mLoadingView = itemView.findViewById(R.id.afl);
            mIvFailAgain = Utils.$(itemView, R.id.a8_);
            mImageView2.setCornersRadius(ROUNDED_CORNER);
            GlideUtils.setCover(mRequestManager, mIvFailAgain,
                    R.drawable.auj, ROUNDED_CORNER);
            // mPadding is set in onCreateViewHolder just before each holder is constructed, so
            // this check sees the computed margin; the cast expects the item to already carry
            // RecyclerView layout params.
            if (mPadding != 0) {
                ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                params.setMargins(mPadding, 0, 0, 0);
                itemView.setLayoutParams(params);
            }
            mIvPro = itemView.findViewById(R.id.a8a);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 selects the vertical layout and type 1 the horizontal one in onCreateViewHolder;
        // every row gets the same type.
        int viewType;
        if (isVer) {
            viewType = 0;
        } else {
            viewType = 1;
        }
        return viewType;
    }

    @Override
    @NonNull
    public FilterLookupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = GeneralHelpers.inflateLayout(parent, R.layout.hq, parent, false);
        } else {
            view = GeneralHelpers.inflateLayout(parent, R.layout.hr, parent, false);
        }
        // Built once per view and stored as the view tag; onBindViewHolder updates its position,
        // so a click reports the row currently bound, not the row the view was created for.
        // Clicking the selected row again does nothing unless enableRepeatClick is set.
        BaseItemClickListener onClickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (lastCheck != position || enableRepeatClick) {
                    lastCheck = position;
                    // The list is refreshed before the callback so the check marks move to the new
                    // row first.
                    notifyDataSetChanged();
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(position, mFilterList.get(position));
                    }
                }
            }
        };
        view.setOnClickListener(onClickListener);
        view.setTag(onClickListener);

        mPadding = Utils.increaseDistance(CoreUtils.dip2px(mContext, 64));
        return new FilterLookupHolder(view);
    }

    @Override
    public void onBindViewHolder(final FilterLookupHolder holder, final int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);

        WebFilterInfo info = mFilterList.get(position);
        // In the new style, a non-empty cover string is loaded with radius 5, otherwise the
        // resource id is used. In the old style, row 0 parses its cover string as a drawable id
        // and falls back to a fixed drawable when parsing throws, as it does for a non-numeric or
        // null cover.
        if (mNewFilter) {
            holder.mImageView.setVisibility(View.GONE);
            holder.mImageView2.setVisibility(View.VISIBLE);
            String cover = info.getCover();
            if (!TextUtils.isEmpty(cover)) {
                GlideUtils.setCover(mRequestManager, holder.mImageView2, cover, 5);
            } else {
                GlideUtils.setCover(mRequestManager, holder.mImageView2, info.getResId(), 5);
            }
        } else {
            holder.mImageView.setVisibility(View.VISIBLE);
            holder.mImageView2.setVisibility(View.GONE);
            if (position == 0) {
                try {
                    holder.mImageView.setImageResource(Integer.parseInt(info.getCover()));
                } catch (Exception e) {
                    holder.mImageView.setImageResource(R.drawable.a_u);
                }
            } else {
                String cover = info.getCover();
                if (!TextUtils.isEmpty(cover)) {
                    GlideUtils.setCover(mRequestManager, holder.mImageView, cover, ROUNDED_CORNER);
                } else {
                    GlideUtils.setCover(mRequestManager, holder.mImageView, info.getResId(), ROUNDED_CORNER);
                }
            }
        }
        holder.mText.setText(info.getName());

        holder.mImageView.setChecked(lastCheck == position);
        holder.mImageView2.setChecked(lastCheck == position);

        // Download state is keyed by the position string, so row 3 is looked up as "3"; a running
        // download takes precedence and hides the retry icon even if the row also failed before.
        String p = String.valueOf(position);
        if (mDownList.contains(p)) {
            holder.mLoadingView.setVisibility(View.VISIBLE);
            holder.mIvFailAgain.setVisibility(View.GONE);
        } else {
            holder.mLoadingView.setVisibility(View.GONE);
            if (mDownFailList.contains(p)) {
                holder.mIvFailAgain.setVisibility(View.VISIBLE);
            } else {
                holder.mIvFailAgain.setVisibility(View.GONE);
            }
        }

        if (null != holder.mIvPro) {
            holder.mIvPro.setVisibility(info.isVip() ?
                    View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the layout orientation, replaces the data and selects index without starting a
     * download; a null or empty list leaves the adapter empty.
     */
    public void addAll(boolean isVer, List<WebFilterInfo> list, int index) {
        setOrientation(isVer);
        mFilterList.clear();
        if (null != list && list.size() > 0) {
            mFilterList.addAll(list);
        }
        lastCheck = index;
        notifyDataSetChanged();
    }



    public WebFilterInfo getItem(int position) {
        if (position >= 0 && position <= getItemCount() - 1) {
            return mFilterList.get(position);
        }
        return null;
    }

    /**
     * Returns the index of the first item whose resource id equals rid, or -1 for an empty rid or
     * when nothing matches.
     */
    public int getPosition(String rid) {
        int path = -1;
        if (TextUtils.isEmpty(rid)) {
            return path;
        }
        int length = getItemCount();
        WebFilterInfo info;
        for (int i = 0; i < length; i++) {
            info = getItem(i);
            if (rid.equals(info.getResourceId())) {
                path = i;
                break;
            }
        }
        return path;
    }


    @Override
    public int getItemCount() {
        return mFilterList.size();
    }

    /**
     * After the base class handles the value, starts a download for lastCheck when it is a valid
     * index; startDown skips items whose file already exists.
     */
    @Override
    public void setChecked(int checked) {
        super.setChecked(checked);
        if (lastCheck >= 0 && lastCheck < mFilterList.size()) {
            startDown(lastCheck);
        }
    }

    public void setNewFilter(boolean newFilter) {
        mNewFilter = newFilter;
    }

    /**
     * Rejects positions already downloading or out of range, and stops once MAX_DOWN downloads are
     * running. The no-network toast does not return, so these checks still run. An item whose file
     * exists is neither queued nor refreshed.
     */
    public void startDown(int position) {
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.a9n);
        }
        String p = String.valueOf(position);
        if (mDownList.contains(p) || position < 0 || position >= mFilterList.size()) {
            return;
        }
        if (mDownList.size() >= MAX_DOWN)
            return;
        WebFilterInfo info = getItem(position);
        if (null != info && !info.isExistFile()) {
            mDownList.add(p);
            notifyDataSetChanged();
            downFile(position, info.getUrl(), getFilterFilePath(info));
        }
    }

    private static final int MAX_DOWN = 10;

    private void downFile(final int position, final String url, String path) {
        // The position is passed as the task id, which is why every callback casts taskid back to
        // an int row index.
        DownLoadUtils download = new DownLoadUtils(mContext, position, url, path);
        download.setConfig(0, 50, 100);
        download.DownFile(new IDownListener() {

            @Override
            public void Canceled(long taskid) {
                endDown((int) taskid);
            }

            @Override
            public void Finished(long taskid, String localpath) {
                // isSameDown confirms the row at that index still has this URL; if the list was
                // replaced during the download, the result is dropped and only the running mark is
                // cleared.
                if (isSameDown(taskid, url)) {
                    downFinished((int) taskid, localpath);
                } else {
                    endDown((int) taskid);
                }
            }

            @Override
            public void onFailed(long taskid, int state) {
                if (!isSameDown(taskid, url)) {
                    endDown((int) taskid);
                    return;
                }
                String p = String.valueOf(taskid);
                if (!mDownFailList.contains(p)) {
                    mDownFailList.add(p);
                }
                // A failed filter that is still selected gets deselected.
                if (lastCheck == taskid) {
                    lastCheck = -1;
                }
                endDown((int) taskid);
            }

            @Override
            public void onProgress(long taskid, int progress) {

            }
        });
    }

    private boolean isSameDown(long taskid, String url) {
        WebFilterInfo info = getItem((int) taskid);
        return null != info && TextUtils.equals(url, info.getUrl());
    }

    /**
     * Clears the failure mark, records the local path on the item and writes the item through
     * FilterData. If the row is still selected, it then calls the item listener with a null item
     * to signal completion for that row.
     */
    private void downFinished(int position, String localPath) {
        mDownFailList.remove(String.valueOf(position));
        if (position >= 0 && position < mFilterList.size()) {
            WebFilterInfo info = mFilterList.get(position);
            info.setLocalPath(localPath);
            FilterData.getInstance().replace(info);
            if (lastCheck == position)
                if (null != mOnItemClickListener)
                    mOnItemClickListener.onItemClick(position, null);
            endDown(position);

        } else {
            endDown(position);
        }
    }

    /**
     * The file name is the MD5 of the URL, so the same URL always maps to the same path in the
     * filter folder.
     */
    private String getFilterFilePath(WebFilterInfo info) {
        return PathUtils.getRdFilterPath() + "/" + MD5.getMD5(info.getUrl());
    }

    private void endDown(int position) {
        mDownList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }
}
