/*
 * Shows draft uploads in a RecyclerView. Each row gets a cover, a name, a size in whole megabytes,
 * a time or status text and a status icon. The owner fills the list with addAllData. It reads and
 * mutates the same list object through getInfoList, so status changes made elsewhere appear after
 * a notifyDataSetChanged. Tapping the status icon resets a status 3 row to 0 and removes a status
 * 0 row, then calls OnUploadListener so the owner can recount.
 */
package com.dalrivio.deluxe.multitrack.demo.draft;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.adapter.BaseRVAdapter;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.utils.DateTimeUtils;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class UploadAdapter extends BaseRVAdapter<UploadAdapter.UploadHolder> {
    /**
     * Optional: while null, status-icon clicks only change the list and redraw the rows.
     */
    private OnUploadListener mListener;
    /**
     * Backing list for every row; getInfoList returns this object itself, so callers share it
     * rather than a copy.
     */
    private final ArrayList<DraftUpload> mInfoList = new ArrayList<>();
    private final Context mContext;
    /**
     * Used for every image load except the fallback status icon, which goes through
     * Glide.with(mContext).
     */
    private RequestManager mRequestManager;

    public UploadAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    /**
     * Builds the row's time text from the milliseconds elapsed since updateTime. Anything older
     * than five hours, or a zero timestamp, gets the date form; otherwise whole hours win over
     * minutes. Example: 150 minutes ago gives totalMinute 150 and hour 2, so the hours string with
     * 2. 45 seconds ago gives totalMinute 0 and the fallback string. A future timestamp makes
     * value negative, so hour is 0 and minute is not positive, which also lands on the fallback.
     */
    private String getUpdateTime(long updateTime) {
        long value = System.currentTimeMillis() - updateTime;
        // 5 * 60 * 60 * 1000 is 18,000,000 ms, which fits in an int before being compared with the
        // long.
        if (value > 5 * 60 * 60 * 1000 || updateTime == 0) {
            return mContext.getString(R.string.ayr, DateTimeUtils.getDate(updateTime));
        } else {
            int minute, hour;

            long totalMinute = value / 1000 / 60;
            minute = (int) (totalMinute % 60);
            hour = (int) (totalMinute / 60);

            if (hour > 0) {
                return mContext.getString(R.string.ays, hour);
            } else if (minute >= 1) {
                return mContext.getString(R.string.ayu, minute);
            } else {
                return mContext.getString(R.string.ayt);
            }
        }
    }

    /**
     * Replaces rather than appends: a null or empty list leaves the adapter empty, and every row
     * is redrawn.
     */
    public void addAllData(final List<DraftUpload> list) {
        mInfoList.clear();
        if (list != null && list.size() > 0) {
            mInfoList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public ArrayList<DraftUpload> getInfoList() {
        return mInfoList;
    }

    /**
     * Returns null instead of throwing for any index out of range, including index 0 on an empty
     * list.
     */
    public DraftUpload getItem(final int position) {
        if (position >= 0 && position < mInfoList.size()) {
            return mInfoList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mInfoList.size();
    }

    public void setListener(OnUploadListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final UploadHolder holder, final int position) {
        final DraftUpload upload = mInfoList.get(position);
        final ShortVideoInfoImp info = upload.getInfo();
        //thumb
        GlideUtils.setCover(mRequestManager, holder.ivThumb, info.getCover());
        //name
        holder.tvName.setText(info.getName());
        //size
        int size = (int) (info.getDraftSize() / (1024 * 1024f));
        // size is the draft's bytes divided by one MiB and truncated, so 3.5 MiB shows 3. Anything
        // under 1 MiB gives 0 and is hidden with INVISIBLE, which keeps the view's layout space.
        if (size > 0) {
            String str = mContext.getString(R.string.axq, size);
            holder.tvSize.setText(str);
            holder.tvSize.setVisibility(View.VISIBLE);
        } else {
            holder.tvSize.setVisibility(View.INVISIBLE);
        }
        //time
        int uploadStatue = upload.getStatue();
        // Status 5 replaces the time text with a fixed string; every other status shows the
        // relative time, which status 3 may overwrite below.
        holder.tvPrompt.setText(uploadStatue == 5 ? mContext.getString(R.string.ayp)
                : getUpdateTime(info.getUpdateTime()));
        //upload statue
        holder.ivStatue.setOnClickListener(null);
        if (uploadStatue == 2 || uploadStatue == 5) {
            GlideUtils.setCover(mRequestManager, holder.ivStatue, R.drawable.au3, 0);
        } else if (uploadStatue == 1) {
            GlideUtils.setCoverGif(mRequestManager, holder.ivStatue, R.drawable.ao5, 0);
        } else if (uploadStatue == 4) {
            GlideUtils.setCover(mRequestManager, holder.ivStatue, R.drawable.atr, 0);
        } else if (uploadStatue == 3) {
            if (upload.getMsg() != null) {
                // Only a non-null message replaces the time text set above.
                holder.tvPrompt.setText(String.format(Locale.CHINA, "error:%s", upload.getMsg()));
            }
            GlideUtils.setCover(mRequestManager, holder.ivStatue, R.drawable.aty, 0);
            // This listener is only set for statuses 3 and 0; it is cleared on every bind so a
            // recycled holder does not keep the click action of an earlier row.
            holder.ivStatue.setOnClickListener(v -> {
                // Back at status 0, the next bind shows the status 0 icon with the remove
                // listener.
                upload.setStatue(0);
                if (mListener != null) {
                    // Lets the owner recount before the redraw; UploadFragment wires this to its
                    // statistics method.
                    mListener.onRefresh();
                }
                notifyDataSetChanged();
            });
        } else if (uploadStatue == 0) {
            GlideUtils.setCover(mRequestManager, holder.ivStatue, R.drawable.atx, 0);
            holder.ivStatue.setOnClickListener(v -> {
                // Removes by the holder's current adapter position rather than the bind-time one.
                int current = holder.getAdapterPosition();
                // NO_POSITION covers a holder that is detached or mid-change; the size check
                // covers a list that shrank since the last layout.
                if (current == RecyclerView.NO_POSITION || current >= mInfoList.size()) {
                    return;
                }
                mInfoList.remove(current);
                if (mListener != null) {
                    mListener.onRefresh();
                }
                notifyDataSetChanged();
            });
        } else {
            // Any status outside 0 to 5 lands here and loads resource id 0 through a context-bound
            // Glide manager instead of mRequestManager.
            GlideUtils.setCover(Glide.with(mContext), holder.ivStatue, 0, 0);
        }
    }

    @NonNull
    @Override
    public UploadHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.k_, parent, false);
        return new UploadHolder(view);
    }

    /**
     * Called after a status-icon click has changed the list, just before the adapter redraws.
     */
    public interface OnUploadListener {
        void onRefresh();
    }

    public static class UploadHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvSize, tvPrompt;
        public ImageView ivThumb, ivStatue;

        /**
         * Looks up the row views once per holder so binds reuse them; tvSize comes from a
         * different R class than the other ids.
         */
        public UploadHolder(@NonNull final View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.a7p);
            tvName = itemView.findViewById(R.id.bf4);
            tvSize = itemView.findViewById(com.dalrivio.lite.R.id.tv_size);
            tvPrompt = itemView.findViewById(R.id.bg7);
            ivStatue = itemView.findViewById(R.id.a_l);
        }
    }
}
