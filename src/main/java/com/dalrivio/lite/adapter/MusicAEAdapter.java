/*
 * Drives a selectable list of AE templates, each row showing a cover, a name, a VIP mark and a
 * download state. For each row, the download state comes from the CallBack's URL-to-progress map.
 * A row with an empty data path counts as not downloaded and is never highlighted. Selection is
 * tracked in several fields that must stay in step: lastPosition, oldCheck and selectCheck.
 * Binding itself rewrites the inherited lastCheck from these. While the chosen template is still
 * downloading, the highlight stays on the previously checked downloaded row. Tapping the current
 * downloaded row again fires the static restart callback.
 */
package com.dalrivio.lite.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.lite.R;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.publik.model.ae.AETemplateInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.publik.ui.RoundProgressBar;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicAEAdapter extends BaseRVAdapter<MusicAEAdapter.AnimHolder> {
    private final ArrayList<AETemplateInfo> mList = new ArrayList<>();
    private final int mColorNormal;
    private final int mColorSelected;
    private final CallBack mCallBack;
    //再次点击已选中且已下载的项时的回调
    private static reStartCallBack reStartCallBack;
    //是否处于下载状态
    private boolean downing;
    /**
     * Row most recently chosen through setCheckItem or addStyles; download state is matched
     * against it.
     */
    public int lastPosition;
    /**
     * selectCheck is the row chosen last, and oldCheck is the row that was checked before it.
     * Binding restores oldCheck as the highlight while downing is true.
     */
    private int selectCheck;
    private int oldCheck;
    /**
     * Time of the last tap of any kind, used for the 200 ms debounce in onClick.
     */
    private long nLastTime;
    private String mGroupId;

    public MusicAEAdapter(Context context, CallBack callBack) {
        lastCheck = 0;
        mCallBack = callBack;
        Resources r = context.getResources();
        mColorNormal = r.getColor(R.color.veliteuisdk_borderline_color);
        mColorSelected = r.getColor(R.color.vepub_veliteuisdk_negativeColor);
    }

    public class ViewClickListener extends BaseItemClickListener {

        @Override
        public void onClick(View v) {
            // Taps on another row are accepted only more than 200 ms after the previous tap. For
            // example, taps at 1000 and 1150 differ by 150, so the second is ignored.
            if (lastCheck != position && (System.currentTimeMillis() - nLastTime) > 200) {
                setCheckItem(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }

            // setCheckItem has just set lastCheck to this position, so a first tap on a downloaded
            // row also reaches onReStart.
            if (lastCheck == position && !downing) {
                //点击一个已下载
                if (!TextUtils.isEmpty(mList.get(position).getDataPath())) {
                    reStartCallBack.onReStart();
                }
            }
            nLastTime = System.currentTimeMillis();
        }
    }

    @NonNull
    @Override
    public AnimHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.veliteuisdk_ae_item, parent, false);
        ViewClickListener listener = new ViewClickListener();
        v.setOnClickListener(listener);
        // The listener is kept as the view's tag so that each bind can hand it the current
        // position. The download icon shares it, so tapping the icon acts like tapping the row.
        v.setTag(listener);

        AnimHolder holder = new AnimHolder(v);
        holder.ivDown.setOnClickListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AnimHolder holder, int position) {
        ViewClickListener tag = (ViewClickListener) holder.itemView.getTag();
        if (tag != null)
            tag.setPosition(position);
        updateCheckProgress(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull AnimHolder holder, int position, @NonNull List<Object> payloads) {
        // Any payload, such as the position string sent by setDownProgress, refreshes only the row
        // state. With no payload, binding is left to the superclass.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            updateCheckProgress(holder, position);
        }
    }

    private void updateCheckProgress(AnimHolder holder, int position) {
        AETemplateInfo list = mList.get(position);
        if (list != null) {
            holder.mText.setText(list.getName());
            GlideUtils.setGlideCover(holder.mImageView, list.getCoverUrl());
            //加入VIP标记
            holder.mProImage.setVisibility(list.isVip() ? View.VISIBLE : View.GONE);

            // An empty data path means not downloaded. A URL present in the download map shows the
            // progress ring, and a missing one shows the download icon.
            if (TextUtils.isEmpty(list.getDataPath())) {
                if (mCallBack.getDownload().containsKey(list.getUrl())) {
                    int progress = mCallBack.getDownload().get(list.getUrl());
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.mProgressBar.setProgress(progress);
                    holder.ivDown.setVisibility(View.GONE);
                    //如果已在此时下載
                    if (lastPosition == position) {
                        downing = true;
                    }
                } else {
                    holder.progressLayout.setVisibility(View.GONE);
                    holder.ivDown.setVisibility(View.VISIBLE);
                }

                holder.mImageView.setChecked(false);
                holder.mText.setTextColor(mColorNormal);
            } else {
                holder.progressLayout.setVisibility(View.GONE);
                holder.ivDown.setVisibility(View.GONE);
                // Writes the inherited lastCheck during binding. Example: row 2 is downloaded and
                // checked, then row 5 is tapped, giving oldCheck 2 and selectCheck 5. While row 5
                // downloads, row 2 keeps the highlight.
                if (downing) {
                    lastCheck = oldCheck;
                } else {
                    lastCheck = selectCheck;
                }
                if (position == lastCheck) {
                    holder.mImageView.setChecked(true);
                    holder.mText.setTextColor(mColorSelected);
                } else {
                    holder.mImageView.setChecked(false);
                    holder.mText.setTextColor(mColorNormal);
                }
            }
        }
    }


    /**
     * Replaces the rows and resets all selection trackers to the given index. A null or empty list
     * leaves the adapter empty.
     */
    public void addStyles(List<AETemplateInfo> styleInfo, int lastCheck) {
        this.lastCheck = lastCheck;
        mList.clear();
        if (styleInfo != null && styleInfo.size() > 0) {
            mList.addAll(styleInfo);
        }
        lastPosition = lastCheck;
        oldCheck = lastCheck;
        selectCheck = lastCheck;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void clearChecked() {
        // Setting -1 makes the downloaded-row branch of binding highlight no row.
        oldCheck = -1;
        selectCheck = -1;
        super.clearChecked();
    }

    public class AnimHolder extends RecyclerView.ViewHolder {
        public TextView mText;
        public ExtRoundRectSimpleDraweeView mImageView;
        public ImageView mProImage;
        public RoundProgressBar mProgressBar;
        public View ivDown;
        public View progressLayout;

        public AnimHolder(@NonNull View itemView) {
            super(itemView);
            mText = Utils.$(itemView, R.id.tvItemCaption);
            mImageView = Utils.$(itemView, R.id.iv_item_image);
            mProImage = Utils.$(itemView, R.id.iv_flag_pro);
            mProgressBar = Utils.$(itemView, R.id.progressBar);
            progressLayout = Utils.$(itemView, R.id.progressLayout);
            ivDown = Utils.$(itemView, R.id.ivDown);
        }
    }

    /////////////////下载回调//////////////
    public void setDownStart(int position) {
        lastCheck = position;
        notifyDataSetChanged();
    }

    /**
     * Sends the position as a non-empty payload, so only that row's state is rebound.
     */
    public void setDownProgress(int position, int progress) {
        lastCheck = position;
        notifyItemRangeChanged(position, 1, "" + position);
    }

    /**
     * Only clears downing and requests no refresh. The row appears downloaded the next time it is
     * bound with a data path.
     */
    public void setDownEnd(int position) {
        if (position == lastPosition) {
            downing = false;
        }
    }

    public void setDownFailed(int position) {
        lastCheck = position;
        notifyDataSetChanged();
    }


    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    public String getGroupId() {
        return mGroupId;
    }


    /**
     * Returns null for a position outside the list.
     */
    public AETemplateInfo getItem(int position) {
        if (position >= 0 && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    /**
     * position must be inside the list, because getItem's result is used directly. A downloaded
     * row is reselected even if it is already current, while a row without a download is taken
     * only when it differs from lastCheck.
     */
    public void setCheckItem(int position) {
        if (!TextUtils.isEmpty(getItem(position).getDataPath())) {
            downing = false;
            lastPosition = position;
            oldCheck = lastCheck;
            selectCheck = position;
            lastCheck = position;
        } else {
            if (position != lastCheck) {
                lastPosition = position;
                oldCheck = lastCheck;
                selectCheck = position;
                lastCheck = position;

            }
        }
        notifyDataSetChanged();
    }

    public interface CallBack {
        /**
         * Maps a template URL to its download progress. A present key is read as an active
         * download.
         */
        HashMap<String, Integer> getDownload();
    }

    public static void setReStartCallBack(MusicAEAdapter.reStartCallBack callBack) {
        reStartCallBack = callBack;
    }

    public interface reStartCallBack {
        void onReStart();
    }
}
