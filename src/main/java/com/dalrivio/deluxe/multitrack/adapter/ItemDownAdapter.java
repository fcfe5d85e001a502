package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain items whose files may have to be downloaded before they are used: the list, the positions
 * being downloaded (their loading view shows) and the download itself.
 */
public abstract class ItemDownAdapter<T> extends BaseRVAdapter<BaseRVAdapter.ItemHolder> {
    protected final Context mContext;
    protected final RequestManager mRequestManager;
    protected final List<T> mList = new ArrayList<>();
    /**
     * Positions, not items, whose download is running; a row shows its loading view while its
     * position is here. Each entry stays until endDown removes it.
     */
    protected final List<Integer> mDownList = new ArrayList<>();

    /** What to do with a finished download; it ends the download with endDown. */
    protected interface OnDownFinished {
        void onFinished(int position, String path);
    }

    protected ItemDownAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    public T getItem(int position) {
        if (position >= 0 && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    /** Downloads url to path for the item at position; a failed or cancelled download just ends. */
    protected void download(int position, String url, String path, OnDownFinished finished) {
        // The position is added and the row redrawn before the download starts, so the loading
        // view shows at once. The position also serves as the download id, which the callbacks
        // cast back to an int.
        mDownList.add(position);
        notifyItemChanged(position);
        new DownLoadUtils(mContext, position, url, path).DownFile(new IDownListener() {
            @Override
            public void onProgress(long id, int progress) {
            }

            @Override
            public void onFailed(long id, int error) {
                endDown((int) id);
            }

            @Override
            public void Finished(long id, String result) {
                // Unlike failure and cancel, this does not call endDown; the OnDownFinished has
                // to.
                finished.onFinished((int) id, result);
            }

            @Override
            public void Canceled(long id) {
                endDown((int) id);
            }
        });
    }

    protected void endDown(int position) {
        // Integer.valueOf picks remove(Object), so the entry with this value goes, not the element
        // at this index.
        mDownList.remove(Integer.valueOf(position));
        notifyDataSetChanged();
    }

    /**
     * Forgets all running positions without redrawing the rows.
     */
    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(parent);
    }
}
