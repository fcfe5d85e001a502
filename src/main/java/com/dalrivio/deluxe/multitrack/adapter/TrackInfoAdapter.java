/*
 * Shows a template's replaceable media as a RecyclerView list of section titles, subtitle text,
 * watermark, scene or picture-in-picture media, ending and cover rows, each with a thumbnail, a
 * duration, a lock state, a limit type and a group number. The adapter has two modes switched by
 * setGroup. In normal mode, rows offer a lock toggle, a limit selector and a group menu, and
 * report choices through TrackInfoListener. In group mode, rows show an add-to-group toggle that
 * collects positions in mAddGroupList, which groupSure later turns into a new group number. Each
 * click listener captures an adapter position at bind time and reads mTemplateMediaList, mGroup
 * and mAddGroupList only when clicked, so it always sees the current state.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.deluxe.multitrack.listener.BaseItemClickListener;
import com.dalrivio.deluxe.multitrack.model.template.LockingType;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceMedia;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceType;
import com.dalrivio.deluxe.multitrack.utils.DateTimeUtils;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class TrackInfoAdapter extends BaseRVAdapter<TrackInfoAdapter.TrackInfoHolder> {

    /**
     * Backing rows, replaced as a whole by addStyles; every position handled by the listeners and
     * the group methods is an index into this list.
     */
    private final ArrayList<ReplaceMedia> mTemplateMediaList = new ArrayList<>();
    /**
     * Thumbnail corner radius, 3dp converted to pixels once so every bind reuses it.
     */
    private final int ROUNDED_CORNER;
    /**
     * Thumbnail width and height, 48dp converted to pixels, passed to Glide as the requested size.
     */
    private final int mSize;
    /**
     * Positions selected while in group mode, stored as decimal strings, so membership checks use
     * String.valueOf(position) and reads convert back with Integer.parseInt; cleared whenever
     * group mode is switched on.
     */
    private final ArrayList<String> mAddGroupList = new ArrayList<>();
    /**
     * When true, groupSure also accepts a selection of a single row; otherwise at least two rows
     * are needed.
     */
    private final boolean mWriteGroup;
    private final Context mContext;
    /**
     * Callback for limit and group menus; it may stay null, and then those clicks do nothing.
     */
    private TrackInfoListener mListener;
    /**
     * Group-edit mode flag; every row bind and every normal-mode click listener branches on it.
     */
    private boolean mGroup = false;

    private RequestManager mRequestManager;


    /**
     * Pixel sizes are worked out here once from the context, so binding does no unit conversion.
     */
    public TrackInfoAdapter(Context context, boolean writeGroup, RequestManager requestManager) {
        mContext = context;
        mWriteGroup = writeGroup;
        ROUNDED_CORNER = CoreUtils.dip2px(context, 3.0F);
        mSize = CoreUtils.dip2px(context, 48.0F);
        mRequestManager = requestManager;
    }

    public void setListener(TrackInfoListener listener) {
        mListener = listener;
    }

    @Override
    @NonNull
    public TrackInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.k4, parent, false);
        // One whole-row click listener per created holder: it marks the row checked and forwards
        // the row's ReplaceMedia, or null if out of range, to the item click listener when one is
        // set.
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                setChecked(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        };
        v.setOnClickListener(listener);
        // The listener is also kept as the view's tag so it can be reached from the row view
        // later.
        v.setTag(listener);

        TrackInfoHolder vh = new TrackInfoHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull TrackInfoHolder holder, int position) {
        // Reset to visible first, because unknown types hide the row and holders are recycled
        // between types.
        holder.itemView.setVisibility(View.VISIBLE);
        ReplaceMedia replaceMedia = mTemplateMediaList.get(position);
        ReplaceType type = replaceMedia.getMediaType();
        // Title rows show only the header with its name; the edit section and the subtitle text
        // are hidden.
        if (type == ReplaceType.TypeTitle) {
            holder.mRlTitle.setVisibility(View.VISIBLE);
            holder.mRlEdit.setVisibility(View.GONE);
            holder.mTvWord.setVisibility(View.INVISIBLE);
            holder.mTvName.setText(replaceMedia.getName());
        } else if (type == ReplaceType.TypeWord) {
            onBindWord(holder, replaceMedia);
        } else if (type == ReplaceType.TypeWater) {
            onBindWater(holder, position, replaceMedia);
        } else if (type == ReplaceType.TypeScene || type == ReplaceType.TypePip) {
            onBindMedia(holder, position, replaceMedia);
        } else if (type == ReplaceType.TypeEnding) {
            onBindEnding(holder, replaceMedia);
        } else if (type == ReplaceType.TypeCover) {
            onBindCover(holder, replaceMedia);
        } else {
            // Rows of any other type still take a position in the list but are not displayed.
            holder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mTemplateMediaList.size();
    }


    /**
     * Subtitle rows show their text and a fixed locked icon. The lock and group click listeners
     * are cleared because a recycled holder may still carry listeners from a media row. In both
     * modes the add-to-group icon ends up hidden and the group label keeps its default text, so
     * these rows cannot be locked, unlocked or grouped from here.
     */
    private void onBindWord(@NonNull TrackInfoHolder holder, ReplaceMedia media) {
        holder.mRlTitle.setVisibility(View.GONE);
        holder.mRlEdit.setVisibility(View.VISIBLE);
        // 字幕
        holder.mTvWord.setVisibility(View.VISIBLE);
        holder.mTvWord.setText(media.getText());
        holder.mIvLocking.setOnClickListener(null);
        holder.mBtnGroup.setOnClickListener(null);
        RequestManager requestManager = mRequestManager;
        ImageView ivIcon = holder.mIvIcon;
        GlideUtils.setCover(requestManager, ivIcon, media.getCover(),false, mSize, mSize, ROUNDED_CORNER);
        holder.mTvTime.setText(getTime(media.getDuration()));

        holder.mBtnGroup.setText(mContext.getString(R.string.yj));
        holder.mIvArrowGroup.setVisibility(View.INVISIBLE);
        if (mGroup) {
            //成组
            holder.mIvLocking.setVisibility(View.GONE);
            holder.mIvGroup.setVisibility(View.VISIBLE);
            holder.mIvGroup.setOnClickListener(null);
            GlideUtils.setCover(mRequestManager, holder.mIvGroup, R.drawable.az_, 0);
            holder.mIvGroup.setVisibility(View.GONE);
        } else {
            //锁
            holder.mIvLocking.setVisibility(View.VISIBLE);
            holder.mIvGroup.setVisibility(View.GONE);
        }
        holder.mBtnLimit.setVisibility(View.GONE);
        holder.mIvArrowLimit.setVisibility(View.GONE);
        GlideUtils.setCover(mRequestManager, holder.mIvLocking, R.drawable.aw5, 0);
        holder.mLocking.setVisibility(View.VISIBLE);
    }

    /**
     * Cover rows follow the same pattern as subtitle rows but hide the text: a fixed locked icon
     * and no lock, group or add-to-group interaction.
     */
    private void onBindCover(@NonNull TrackInfoHolder holder, ReplaceMedia media) {
        holder.mRlTitle.setVisibility(View.GONE);
        holder.mRlEdit.setVisibility(View.VISIBLE);
        holder.mTvWord.setVisibility(View.INVISIBLE);
        holder.mIvLocking.setOnClickListener(null);
        holder.mBtnGroup.setOnClickListener(null);
        RequestManager requestManager = mRequestManager;
        ImageView imageView = holder.mIvIcon;
        GlideUtils.setCover(requestManager, imageView, media.getCover(),false, mSize, mSize, ROUNDED_CORNER);
        holder.mTvTime.setText(getTime(media.getDuration()));

        holder.mBtnGroup.setText(mContext.getString(R.string.yj));
        holder.mIvArrowGroup.setVisibility(View.INVISIBLE);
        if (mGroup) {
            //成组
            holder.mIvLocking.setVisibility(View.GONE);
            holder.mIvGroup.setVisibility(View.VISIBLE);
            holder.mIvGroup.setOnClickListener(null);
            GlideUtils.setCover(mRequestManager, holder.mIvGroup, R.drawable.az_, 0);
            holder.mIvGroup.setVisibility(View.GONE);
        } else {
            //锁
            holder.mIvLocking.setVisibility(View.VISIBLE);
            holder.mIvGroup.setVisibility(View.GONE);
        }
        holder.mBtnLimit.setVisibility(View.GONE);
        holder.mIvArrowLimit.setVisibility(View.GONE);
        GlideUtils.setCover(mRequestManager, holder.mIvLocking, R.drawable.aw5, 0);
        holder.mLocking.setVisibility(View.VISIBLE);
    }

    /**
     * Ending rows are bound exactly like cover rows: a thumbnail, a duration and a fixed locked
     * state with no active controls.
     */
    private void onBindEnding(@NonNull TrackInfoHolder holder, ReplaceMedia media) {

        holder.mRlTitle.setVisibility(View.GONE);
        holder.mRlEdit.setVisibility(View.VISIBLE);
        holder.mTvWord.setVisibility(View.INVISIBLE);
        holder.mIvLocking.setOnClickListener(null);
        holder.mBtnGroup.setOnClickListener(null);
        RequestManager requestManager = mRequestManager;
        ImageView imageView = holder.mIvIcon;
        GlideUtils.setCover(requestManager, imageView, media.getCover(),  false, mSize, mSize, ROUNDED_CORNER);
        holder.mTvTime.setText(getTime(media.getDuration()));

        holder.mBtnGroup.setText(mContext.getString(R.string.yj));
        holder.mIvArrowGroup.setVisibility(View.INVISIBLE);
        if (mGroup) {
            //成组
            holder.mIvLocking.setVisibility(View.GONE);
            holder.mIvGroup.setVisibility(View.VISIBLE);
            holder.mIvGroup.setOnClickListener(null);
            GlideUtils.setCover(mRequestManager, holder.mIvGroup, R.drawable.az_, 0);
            holder.mIvGroup.setVisibility(View.GONE);
        } else {
            //锁
            holder.mIvLocking.setVisibility(View.VISIBLE);
            holder.mIvGroup.setVisibility(View.GONE);
        }
        holder.mBtnLimit.setVisibility(View.GONE);
        holder.mIvArrowLimit.setVisibility(View.GONE);
        GlideUtils.setCover(mRequestManager, holder.mIvLocking, R.drawable.aw5, 0);
        holder.mLocking.setVisibility(View.VISIBLE);
    }

    /**
     * 视频 图片
     */
    private void onBindMedia(@NonNull TrackInfoHolder holder, int position, ReplaceMedia media) {
        holder.mRlTitle.setVisibility(View.GONE);
        holder.mRlEdit.setVisibility(View.VISIBLE);
        // 字幕
        holder.mTvWord.setVisibility(View.INVISIBLE);
        RequestManager requestManager = mRequestManager;
        ImageView imageView = holder.mIvIcon;
        GlideUtils.setCover(requestManager, imageView, media.getCover(),   false, mSize, mSize, ROUNDED_CORNER);
        holder.mTvTime.setText(getTime(media.getDuration()));
        // A positive group number is passed as the format argument of the group label, so a row in
        // group 2 shows the label built from 2, plus its menu arrow.
        if (media.getGroup() == 0) {
            holder.mBtnGroup.setText(mContext.getString(R.string.yj));
            holder.mIvArrowGroup.setVisibility(View.INVISIBLE);
            // The limit arrow is shown only for ungrouped rows; grouped rows keep their limit
            // fixed.
            holder.mIvArrowLimit.setVisibility(View.VISIBLE);
        } else {
            holder.mBtnGroup.setText(mContext.getString(R.string.yk, media.getGroup()));
            holder.mIvArrowGroup.setVisibility(View.VISIBLE);
            holder.mIvArrowLimit.setVisibility(View.GONE);
        }
        holder.mBtnLimit.setVisibility(View.VISIBLE);
        String limitType;
        // The limit label follows the locking type: LockingImage and LockingVideo each have their
        // own string, and every other type, including Locking, falls back to the third string.
        if (media.getLockingType() == LockingType.LockingImage) {
            limitType = mContext.getString(R.string.a13);
        } else if (media.getLockingType() == LockingType.LockingVideo) {
            limitType = mContext.getString(R.string.a14);
        } else {
            limitType = mContext.getString(R.string.a12);
        }
        holder.mBtnLimit.setText(limitType);
        if (mGroup) {

            //成组
            holder.mIvLocking.setVisibility(View.GONE);
            holder.mIvGroup.setVisibility(View.VISIBLE);
            // The lock overlay is shown when the user locked the row or when its locking type is
            // Locking.
            if (media.isLocking() || media.getLockingType() == LockingType.Locking) {
                holder.mLocking.setVisibility(View.VISIBLE);
            } else {
                holder.mLocking.setVisibility(View.GONE);
            }

            // Rows already in a group or locked by the user cannot be selected, so their toggle is
            // hidden and its listener removed to stop stale clicks.
            if (media.getGroup() != 0
                    || media.isLocking()) {
                holder.mIvGroup.setOnClickListener(null);
                GlideUtils.setCover(requestManager, holder.mIvGroup, R.drawable.az_, 0);
                holder.mIvGroup.setVisibility(View.GONE);
            } else {
                AddGroupListener listener = new AddGroupListener(position);
                holder.mIvGroup.setOnClickListener(listener);
                holder.mIvGroup.setVisibility(View.VISIBLE);
                // The toggle image shows whether this position is currently in the selection.
                if (mAddGroupList.contains(String.valueOf(position))) {
                    GlideUtils.setCover(requestManager, holder.mIvGroup, R.drawable.azb, 0);
                } else {
                    GlideUtils.setCover(requestManager, holder.mIvGroup, R.drawable.aza, 0);
                }
            }

        } else {
            //锁
            holder.mIvLocking.setVisibility(View.VISIBLE);
            holder.mIvGroup.setVisibility(View.GONE);
            // The normal-mode lock icon has three states, checked in this order: grouped rows show
            // the group image with no overlay, locked rows show the locked image with the overlay,
            // and all other rows show the unlocked image.
            if (media.getGroup() > 0) {
                GlideUtils.setCover(requestManager, holder.mIvLocking, R.drawable.aw4, 0);
                holder.mLocking.setVisibility(View.GONE);
            } else if (media.isLocking() || media.getLockingType() == LockingType.Locking) {
                GlideUtils.setCover(requestManager, holder.mIvLocking, R.drawable.aw5, 0);
                holder.mLocking.setVisibility(View.VISIBLE);
            } else {
                GlideUtils.setCover(requestManager, holder.mIvLocking, R.drawable.aw1, 0);
                holder.mLocking.setVisibility(View.GONE);
            }

            // The limit listener is only set for ungrouped rows. Grouped rows clear it, so a
            // recycled holder does not keep an older LimitListener.
            if (media.getGroup() == 0) {
                LimitListener limitListener = new LimitListener(position, holder.mIvArrowLimit);
                holder.mBtnLimit.setOnClickListener(limitListener);
                holder.mIvArrowLimit.setOnClickListener(limitListener);
            } else {
                holder.mBtnLimit.setOnClickListener(null);
                holder.mIvArrowLimit.setOnClickListener(null);
            }


            // The group and lock listeners are attached to every row in normal mode; each one
            // checks the row's group and lock state again when clicked.
            GroupListener groupListener = new GroupListener(position, holder.mIvArrowGroup);
            holder.mBtnGroup.setOnClickListener(groupListener);
            holder.mIvArrowGroup.setOnClickListener(groupListener);
            LockingListener lockingListener = new LockingListener(position, holder);
            holder.mIvLocking.setOnClickListener(lockingListener);
        }
    }

    /**
     * 水印
     */
    private void onBindWater(@NonNull TrackInfoHolder holder, int position, ReplaceMedia media) {
        holder.mRlTitle.setVisibility(View.GONE);
        holder.mRlEdit.setVisibility(View.VISIBLE);
        // 字幕
        holder.mTvWord.setVisibility(View.INVISIBLE);
        RequestManager requestManager = mRequestManager;
        ImageView imageView = holder.mIvIcon;
        GlideUtils.setCover(requestManager, imageView, media.getCover(),  false, mSize, mSize, ROUNDED_CORNER);
        holder.mTvTime.setText(getTime(media.getDuration()));
        if (media.getGroup() == 0) {
            holder.mBtnGroup.setText(mContext.getString(R.string.yj));
            holder.mIvArrowGroup.setVisibility(View.INVISIBLE);
        } else {
            holder.mBtnGroup.setText(mContext.getString(R.string.yk, media.getGroup()));
            holder.mIvArrowGroup.setVisibility(View.VISIBLE);
        }
        holder.mBtnLimit.setVisibility(View.VISIBLE);
        holder.mIvArrowLimit.setVisibility(View.GONE);
        holder.mBtnLimit.setText(mContext.getString(R.string.a13));
        holder.mBtnLimit.setOnClickListener(null);
        holder.mIvArrowLimit.setOnClickListener(null);
        if (mGroup) {
            //成组
            holder.mIvLocking.setVisibility(View.GONE);
            holder.mIvGroup.setVisibility(View.VISIBLE);

            // A grouped or locked watermark is excluded from selection in the same way as a media
            // row.
            if (media.getGroup() != 0
                    || media.isLocking()) {
                holder.mIvGroup.setOnClickListener(null);
                GlideUtils.setCover(requestManager, holder.mIvGroup, R.drawable.az_, 0);
                holder.mIvGroup.setVisibility(View.GONE);
            } else {
                AddGroupListener listener = new AddGroupListener(position);
                holder.mIvGroup.setOnClickListener(listener);
                // This repeats the check on the outer condition, so here isLocking is known to be
                // false; the overlay then depends only on whether the locking type is Locking.
                if (media.isLocking() || media.getLockingType() == LockingType.Locking) {
                    holder.mLocking.setVisibility(View.VISIBLE);
                } else {
                    holder.mLocking.setVisibility(View.GONE);
                }
                holder.mIvGroup.setVisibility(View.VISIBLE);
                if (mAddGroupList.contains(String.valueOf(position))) {
                    GlideUtils.setCover(requestManager, holder.mIvGroup, R.drawable.azb, 0);
                } else {
                    GlideUtils.setCover(requestManager, holder.mIvGroup, R.drawable.aza, 0);
                }
            }
        } else {
            //锁
            holder.mIvLocking.setVisibility(View.VISIBLE);
            holder.mIvGroup.setVisibility(View.GONE);
            // The same three-state lock icon as media rows: grouped, then locked, then unlocked.
            if (media.getGroup() > 0) {
                GlideUtils.setCover(requestManager, holder.mIvLocking, R.drawable.aw4, 0);
                holder.mLocking.setVisibility(View.GONE);
            } else if (media.isLocking() || media.getLockingType() == LockingType.Locking) {
                GlideUtils.setCover(requestManager, holder.mIvLocking, R.drawable.aw5, 0);
                holder.mLocking.setVisibility(View.VISIBLE);
            } else {
                GlideUtils.setCover(requestManager, holder.mIvLocking, R.drawable.aw1, 0);
                holder.mLocking.setVisibility(View.GONE);
            }

            GroupListener groupListener = new GroupListener(position, holder.mIvArrowGroup);
            holder.mBtnGroup.setOnClickListener(groupListener);
            holder.mIvArrowGroup.setOnClickListener(groupListener);
            LockingListener lockingListener = new LockingListener(position, holder);
            holder.mIvLocking.setOnClickListener(lockingListener);
        }
    }


    /**
     * Replaces all rows with the new list; null or empty input leaves the adapter empty. The
     * entries are added to the adapter's own list, so later changes to the list object passed in
     * do not reach the adapter.
     */
    public void addStyles(ArrayList<ReplaceMedia> list) {
        mTemplateMediaList.clear();
        if (list != null && list.size() > 0) {
            mTemplateMediaList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null rather than throwing when the position is outside the list.
     */
    public ReplaceMedia getItem(int position) {
        if (position >= 0 && position < mTemplateMediaList.size()) {
            return mTemplateMediaList.get(position);

        }
        return null;
    }

    /**
     * Duration text for a row; the formatting is handled entirely by DateTimeUtils.
     */
    public String getTime(int millisecond) {
        return DateTimeUtils.stringForMillisecondTime(millisecond, true, true);
    }

    /**
     * Stores a new locking type on the row and rebinds everything, so the limit label and lock
     * overlay change; out-of-range positions are ignored.
     */
    public void setLimitType(LockingType lockingType, int position) {
        if (position >= 0 && position < mTemplateMediaList.size()) {
            mTemplateMediaList.get(position).setLockingType(lockingType);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the index of the first title row whose name equals the argument. Rows of other types
     * never match, and a null or empty name, or no match, gives -1.
     */
    public int getPosition(String name) {
        if (TextUtils.isEmpty(name)) {
            return -1;
        }

        for (int i = 0; i < mTemplateMediaList.size(); i++) {
            ReplaceMedia replaceMedia = mTemplateMediaList.get(i);
            if (ReplaceType.TypeTitle == replaceMedia.getMediaType()) {
                if (name.equals(replaceMedia.getName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Turning group mode on starts with an empty selection; turning it off keeps the selection.
     * Either way every row is rebound, because each row's controls depend on the mode.
     */
    public void setGroup(boolean group) {
        mGroup = group;
        if (group) {
            mAddGroupList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 成组
     */
    public boolean groupSure() {
        // With two or more rows selected, or exactly one when mWriteGroup is set, all selected
        // rows get one new group number and true is returned. Otherwise nothing changes and false
        // is returned. The mode and the selection are left as they are.
        if (mAddGroupList.size() > 1) {
            // The new number is one more than the highest number in use, and at least 1. For
            // example, with groups 0, 2, 1 in list order, the loop reaches 3 at the second row, 1
            // is not at least 3, so the new group is 3.
            int group = 1;
            for (ReplaceMedia media : mTemplateMediaList) {
                if (media.getGroup() >= group) {
                    group = media.getGroup() + 1;
                }
            }
            for (String index : mAddGroupList) {
                mTemplateMediaList.get(Integer.parseInt(index)).setGroup(group);
            }
            notifyDataSetChanged();
            return true;
        } else if (mWriteGroup && mAddGroupList.size() == 1) {
            int group = 1;
            for (ReplaceMedia media : mTemplateMediaList) {
                if (media.getGroup() >= group) {
                    group = media.getGroup() + 1;
                }
            }
            mTemplateMediaList.get(Integer.parseInt(mAddGroupList.get(0))).setGroup(group);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * 取消成组
     */
    public void cancelGroup(int position) {
        if (position >= 0 && position < mTemplateMediaList.size()) {
            ReplaceMedia replaceMedia = mTemplateMediaList.get(position);
            int group = replaceMedia.getGroup();
            replaceMedia.setGroup(0);
            int count = 0;
            for (ReplaceMedia media : mTemplateMediaList) {
                if (media.getGroup() == group) {
                    count++;
                }
            }
            if (count <= 1) {
                for (ReplaceMedia media : mTemplateMediaList) {
                    if (media.getGroup() == group) {
                        media.setGroup(0);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public boolean isGroup() {
        return mGroup;
    }

    /**
     * An empty selection counts as valid. A non-empty one is valid only if at least one selected
     * row is a scene, so a selection of only picture-in-picture or watermark rows returns false.
     */
    public boolean isGroupReasonable() {
        if (mAddGroupList.size() > 0) {
            for (String index : mAddGroupList) {
                ReplaceMedia replaceMedia = mTemplateMediaList.get(Integer.parseInt(index));
                if (replaceMedia.getMediaType() == ReplaceType.TypeScene) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Both callbacks receive the row's arrow view, which can serve as an anchor, together with the
     * row position.
     */
    public interface TrackInfoListener {

        void onLimit(View v, ReplaceMedia media, int position);

        void onGroup(View v, int position);
    }

    /**
     * Looks up every child view once when the holder is created, so binds only change their state.
     * The icon id comes from a different R class than the other ids.
     */
    public static class TrackInfoHolder extends RecyclerView.ViewHolder {
        /**
         * 标题
         */
        public LinearLayout mRlTitle;
        /**
         * 标题名称
         */
        public TextView mTvName;
        /**
         * 内容
         */
        public RelativeLayout mRlEdit;
        /**
         * 图标
         */
        public ImageView mIvIcon;
        /**
         * 锁
         */
        public ImageView mIvLocking;
        /**
         * 时间
         */
        public TextView mTvTime;
        /**
         * 限制类型
         */
        public TextView mBtnLimit;
        /**
         * 成组
         */
        public TextView mBtnGroup;
        /**
         * 限制类型 箭头
         */
        public ImageView mIvArrowLimit;
        /**
         * 成组 箭头
         */
        public ImageView mIvArrowGroup;
        /**
         * 添加到成组
         */
        public ImageView mIvGroup;
        /**
         * 锁定
         */
        public ImageView mLocking;
        /**
         * 字幕
         */
        public TextView mTvWord;

        public TrackInfoHolder(View itemView) {
            super(itemView);
            mRlTitle = itemView.findViewById(R.id.axe);
            mTvName = itemView.findViewById(R.id.bf4);
            mRlEdit = itemView.findViewById(R.id.aw1);
            mIvIcon = itemView.findViewById(com.dalrivio.lite.R.id.iv_icon);
            mIvLocking = itemView.findViewById(R.id.a96);
            mTvTime = itemView.findViewById(R.id.bh5);
            mBtnLimit = itemView.findViewById(R.id.beh);
            mBtnGroup = itemView.findViewById(R.id.bea);
            mIvArrowLimit = itemView.findViewById(R.id.a90);
            mIvArrowGroup = itemView.findViewById(R.id.a8l);
            mLocking = itemView.findViewById(R.id.a97);
            mIvGroup = itemView.findViewById(R.id.a8k);
            mTvWord = itemView.findViewById(R.id.bht);
        }
    }

    /**
     * Opens the limit menu for a row. It is attached only to ungrouped media rows in normal mode.
     */
    public class LimitListener implements View.OnClickListener {
        private final int position;
        private final View mView;

        public LimitListener(int position, View view) {
            this.position = position;
            mView = view;
        }

        @Override
        public void onClick(View v) {
            // Clicks do nothing in group mode, for grouped or user-locked rows, and when no
            // listener is set. The arrow view given to the constructor is passed on, not the view
            // that was clicked.
            if (mListener != null && !mGroup) {
                ReplaceMedia media = mTemplateMediaList.get(position);
                if (media.getGroup() > 0) {
                    return;
                }
                if (!media.isLocking()) {
                    mListener.onLimit(mView, media, position);
                }
            }
        }
    }

    /**
     * Opens the group menu for a row. It is attached to media and watermark rows in normal mode.
     */
    public class GroupListener implements View.OnClickListener {
        private final int position;
        private final View view;

        public GroupListener(int position, View view) {
            this.position = position;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // Only rows that are in a group and not locked open the group menu, so ungrouped rows
            // ignore clicks on the group label.
            if (mListener != null && !mGroup) {
                ReplaceMedia media = mTemplateMediaList.get(position);
                if (media.getGroup() != 0 && !media.isLocking()) {
                    mListener.onGroup(view, position);
                }
            }
        }
    }

    /**
     * Toggles the user lock on a row from its lock icon.
     */
    public class LockingListener implements View.OnClickListener {
        private final int position;
        private final TrackInfoHolder holder;

        public LockingListener(int position, TrackInfoHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Ignored in group mode and for grouped rows. The lock flag is changed on the model,
            // and the captured holder's icon and overlay are updated at once instead of rebinding
            // the list.
            if (mGroup) {
                return;
            }
            ReplaceMedia media = mTemplateMediaList.get(position);
            if (media.getGroup() > 0) {
                return;
            }
            media.setLocking(!media.isLocking());
            if (media.isLocking()) {
                GlideUtils.setCover(mRequestManager, holder.mIvLocking, R.drawable.aw5,0);
                holder.mLocking.setVisibility(View.VISIBLE);
            } else {
                GlideUtils.setCover(mRequestManager, holder.mIvLocking, R.drawable.aw1,0);
                holder.mLocking.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds or removes a row in the group-mode selection; attached only to rows that were free at
     * bind time.
     */
    public class AddGroupListener implements View.OnClickListener {
        private final int position;

        public AddGroupListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Grouped or locked rows are rejected again at click time, because their state may
            // have changed since the bind.
            ReplaceMedia media = mTemplateMediaList.get(position);
            if (media.getGroup() > 0 || media.isLocking()) {
                return;
            }
            // Tapping a selected row deselects it. Otherwise, the first selection is always
            // accepted, and later rows join only if their locking type equals that of the first
            // selected row. For example, if row 2 with LockingImage was picked first, tapping a
            // LockingVideo row changes nothing. After removals, whichever row is first in the
            // selection becomes the one compared against.
            if (mAddGroupList.size() > 0) {
                if (mAddGroupList.contains(String.valueOf(position))) {
                    mAddGroupList.remove(String.valueOf(position));
                    notifyDataSetChanged();
                    return;
                }

                int group = Integer.parseInt(mAddGroupList.get(0));
                if (media.getLockingType() == mTemplateMediaList.get(group).getLockingType()) {
                    mAddGroupList.add(String.valueOf(position));
                }
            } else {
                mAddGroupList.add(String.valueOf(position));
            }
            // Rebinds every row, even when a tap was refused, so each toggle image matches the
            // selection again.
            notifyDataSetChanged();
        }
    }

}
