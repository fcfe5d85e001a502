/*
 * Feeds a RecyclerView with template preview cards built from a list of AETemplateInfo, using a
 * single view type. onCreateViewHolder inflates each card, attaches one ViewClickListener to its
 * three tappable views and stores that listener as the item view's tag. onBindViewHolder reads the
 * tag back, gives it the current position and holder, then fills in the cover, the texts and the
 * locked or unlocked button state. Taps become calls on the OnItemClickListener set by the caller.
 * The isRecordAE flag, set before binding, selects a shorter bind path.
 */
package com.dalrivio.lite.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.ads.RewardUnlock;
import com.dalrivio.ads.RewardUnlockController;
import com.dalrivio.lite.R;
import com.dalrivio.lite.ui.exoplayer.ExtExoPlayerView;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.publik.model.ae.AETemplateInfo;
import com.dalrivio.publik.utils.glide.GlideUtils;

import app.prefs.DateFormatUtils;
import app.billing2.ReviewPeriodChecker;
import app.support.common.tracking.EventTracker;

import java.util.List;

public class AEPreviewAdapter extends BaseRVAdapter<AEPreviewAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference rather than copied; updateItem edits it in place and getItemCount reads
     * its current size.
     */
    private List<AETemplateInfo> list;
    /**
     * When true, binding sets only the cover, the reward text and the VIP-based button state, and
     * leaves the title, clip and duration texts untouched.
     */
    private boolean isRecordAE = false;


    public AEPreviewAdapter(List<AETemplateInfo> list, Context mContext) {
        this.list = list;
    }

    public AETemplateInfo getItem(int position) {
        // Positions at or past the end return null instead of throwing; onBindViewHolder binds
        // nothing in that case.
        if (list.size() > position) {
            return list.get(position);
        }
        return null;
    }

    public void resetRewardAdLoading(){
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 设置点击(一般点击、广告点击、广告view)
     *
     * @param onItemClickListener 监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onNormalClick(int pos, AETemplateInfo item);

        /**
         * 广告解锁按钮点击
         */
        void onRewardAdClick(int pos, AETemplateInfo item, ViewHolder mViewHolder);

        void onUpgradeClick();
    }

    public void setRecordAE(boolean recordAE) {
        isRecordAE = recordAE;
    }

    /**
     * Swaps the entry at lastCheck for item, so the list keeps its size; an index at or past the
     * end is ignored. No notify method is called here, so the visible card changes only when it is
     * rebound.
     */
    public void updateItem(int lastCheck, AETemplateInfo item) {
        if (lastCheck < list.size()) {
            list.remove(lastCheck);
            list.add(lastCheck, item);
        }
    }

    public class ViewClickListener extends BaseItemClickListener {

        /**
         * Replaced on every bind, so onRewardAdClick receives the holder currently showing this
         * position.
         */
        private ViewHolder mViewHolder;

        @SuppressLint({"NonConstantResourceId"})
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Use-template tap: logs the event, remembers the position in lastCheck, and turns
                // off repeat on the list's own item before handing it to onNormalClick, so the
                // change stays in the list.
                case magicvideo.videoeditor.videomaker.videocollage.R.id.bhl: {
                    EventTracker.getInstance().logEvent("click_reward_template", null);
                    lastCheck = position;
                    if (mOnItemClickListener != null) {
                        AETemplateInfo item = getItem(position);
                        item.setEnableRepeat(false);
                        mOnItemClickListener.onNormalClick(position, item);
                    }
                    break;
                }

                // This id belongs to viewRewardView; the tap records lastCheck and passes the
                // bound holder along with the item.
                case magicvideo.videoeditor.videomaker.videocollage.R.id.bkk: {
                    lastCheck = position;
                    if (mOnItemClickListener != null) {
                        AETemplateInfo item = getItem(position);
                        mOnItemClickListener.onRewardAdClick(position, item, mViewHolder);
                    }
                    break;
                }
                // The upgrade tap leaves lastCheck unchanged and sends no position or item.
                case magicvideo.videoeditor.videomaker.videocollage.R.id.bl2: {
                    EventTracker.getInstance().logEvent("click_pro_template", null);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onUpgradeClick();
                    }
                    break;
                }
            }
        }

        public void setViewHolder(ViewHolder mViewHolder) {
            this.mViewHolder = mViewHolder;
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvUseTemplate;
        private final TextView tvAEClips;
        private final TextView tvAEDuration;
        private final TextView tvAETitle;
        public ImageView mImageView;
        public ExtExoPlayerView mExoPlayerView;
        public View mVideoLoading;
        /**
         * Binding shows or hides viewRewardAd, while the reward tap is registered on
         * viewRewardView.
         */
        private final View viewRewardAd;
        private final View viewUpgradePro;
        public final View viewRewardView;
        public final TextView tvRewardText;
        public final TextView tvLoading;
        public ImageView mImageFlagAd;
        public ImageView mImageFlagFavorite;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.a8x);
            mExoPlayerView = itemView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.yi);
            tvAETitle = itemView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.bce);
            tvAEClips = itemView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.bcw);
            tvAEDuration = itemView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.bdu);
            viewUpgradePro = itemView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.bl2);
            viewRewardAd = itemView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.bkj);
            viewRewardView = itemView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.bkk);
            tvRewardText = itemView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.bgi);
            tvLoading = itemView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.bgh);
            tvUseTemplate = itemView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.bhl);
            mVideoLoading = itemView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.a0b);
            mImageFlagAd = itemView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.a8d);
            mImageFlagFavorite = itemView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.a8e);
        }
    }

    @Override
    public void onBindViewHolder(AEPreviewAdapter.ViewHolder holder, int position) {
        // The tag is the listener created in onCreateViewHolder, so binding relies on each holder
        // having come from there. Rebinding a recycled holder only updates the listener's position
        // and holder.
        ViewClickListener onClickListener = (ViewClickListener) holder.itemView.getTag();
        onClickListener.setPosition(position);
        onClickListener.setViewHolder(holder);

        AETemplateInfo aeTemplateInfo = getItem(position);
        if (aeTemplateInfo != null) {
            // VIP templates show the upgrade and reward buttons in place of the use button unless
            // the review period is active. In the non-record path this result is overwritten
            // further down.
            if (aeTemplateInfo.isVip() && !ReviewPeriodChecker.getInstance(holder.itemView.getContext()).isInReviewPeriod()) {
                holder.tvUseTemplate.setVisibility(View.GONE);
                holder.viewUpgradePro.setVisibility(View.VISIBLE);
                holder.viewRewardAd.setVisibility(View.VISIBLE);
            } else {
                holder.tvUseTemplate.setVisibility(View.VISIBLE);
                holder.viewUpgradePro.setVisibility(View.GONE);
                holder.viewRewardAd.setVisibility(View.GONE);
            }
            if (isRecordAE){
                // Requests the cover at 60% of its stated size, truncated toward zero: a 1000 x
                // 562 cover is loaded at 600 x 337.
                GlideUtils.setCover(holder.mImageView, aeTemplateInfo.getIconPath(), false, (int) (aeTemplateInfo.getCoverWidth() * 0.6F), (int) (aeTemplateInfo.getCoverHeight() * 0.6F), 1);
                holder.tvRewardText.setText(R.string.veliteuisdk_same_style);
            } else {
                GlideUtils.setCover(holder.mImageView, aeTemplateInfo.getIconPath(), false, (int) (aeTemplateInfo.getCoverWidth() * 0.6F), (int) (aeTemplateInfo.getCoverHeight() * 0.6F),2);
                holder.tvAETitle.setText(aeTemplateInfo.getName());
                StringBuilder clipText = new StringBuilder();
                Resources resources = holder.itemView.getContext().getResources();
                // A nonzero clip count takes priority. Otherwise the text is built from the video
                // and picture counts: 2 videos and 3 pictures give the media text, then the 'and'
                // text, then the image text. With 0 pictures only the media part appears, and with
                // every count at 0 the text is empty.
                if (aeTemplateInfo.getClips() != 0) {
                    clipText.append(resources.getString(R.string.veliteuisdk_ae_mode_clips, aeTemplateInfo.getClips()));
                } else {
                    if (aeTemplateInfo.getVideoNum() > 0) {
                        clipText.append(resources.getString(R.string.veliteuisdk_ae_mode_media, aeTemplateInfo.getVideoNum()));
                    }
                    if (aeTemplateInfo.getPicNum() > 0) {
                        if (aeTemplateInfo.getVideoNum() > 0) {
                            clipText.append(resources.getString(R.string.velite_and));
                        } else {
                            clipText.append("");
                        }
                        clipText.append(resources.getString(R.string.veliteuisdk_ae_media_image, aeTemplateInfo.getPicNum()));
                    }
                }
                holder.tvAEClips.setText(clipText.toString());

                holder.tvAEDuration.setText(resources.getString(R.string.veliteuisdk_ae_mode_duration, aeTemplateInfo.getDuration()));
                // indexOf uses RewardUnlock.equals to find a stored unlock matching a probe built
                // from this template's ufid and the current time. When one is found, its unlock
                // time is compared with now.
                List<RewardUnlock> mUnlockList = RewardUnlockController.getInstance(holder.viewRewardView.getContext()).getRewardUnlockList();
                RewardUnlock aeRewardUnlock = new RewardUnlock(aeTemplateInfo.getUfid(), System.currentTimeMillis());
                int index = mUnlockList.indexOf(aeRewardUnlock);
                // unlocked by a reward ad on the same day
                boolean isDayTime = index != -1 && DateFormatUtils.isSameDay(mUnlockList.get(index).getUnlockTime(), aeRewardUnlock.getUnlockTime());
                // A same-day unlock, a non-VIP template or an active review period each unlock the
                // card. Only a VIP template with none of these shows the upgrade and reward
                // buttons.
                if (isDayTime || !aeTemplateInfo.isVip() || ReviewPeriodChecker.getInstance(holder.itemView.getContext()).isInReviewPeriod()) {
                    holder.tvUseTemplate.setVisibility(View.VISIBLE);
                    holder.viewUpgradePro.setVisibility(View.GONE);
                    holder.viewRewardAd.setVisibility(View.GONE);
                } else {
                    holder.tvUseTemplate.setVisibility(View.GONE);
                    holder.viewUpgradePro.setVisibility(View.VISIBLE);
                    holder.viewRewardAd.setVisibility(View.VISIBLE);
                }
                // The reward text differs from the record path, which uses the same-style string.
                holder.tvRewardText.setText(R.string.use);
            }
        }
    }

    @NonNull
    @Override
    public AEPreviewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for every later
        // card.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = mLayoutInflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.ip, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // One listener per card, shared by its three tappable views; onClick tells them apart by
        // view id.
        ViewClickListener clickListener = new ViewClickListener();
        viewHolder.viewUpgradePro.setOnClickListener(clickListener);
        viewHolder.viewRewardView.setOnClickListener(clickListener);
        viewHolder.tvUseTemplate.setOnClickListener(clickListener);
        itemView.setTag(clickListener);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so every holder is built from the same layout.
        return 0;
    }
}
