package com.dalrivio.publik.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.model.MOInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's list of timed items (start..end in ms) that follows the player: setProgress tells the
 * list the play position and answers which row to scroll to.
 */
public abstract class BaseScrollAdapter<E extends MOInfo, VH extends RecyclerView.ViewHolder> extends BaseRVAdapter<VH> {
    public ArrayList<E> list;
    /**
     * Rows that covered the play position before the last setProgress.
     */
    public List<Integer> mBackup = new ArrayList<>();
    private List<Integer> mPosList = new ArrayList<>();
    /**
     * The play position, ms.
     */
    protected int mProgress;

    /**
     * null when position is outside the list.
     */
    public E getItem(int position) {
        if (list != null && position >= 0 && position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    /**
     * Stores the play position (ms) and redraws when the rows covering it changed. Returns the
     * row to show: the middle one (average index) of the rows that cover it, else the last row
     * that ended before it.
     */
    public int setProgress(int progress) {
        // The previous covering rows go to mBackup before mPosList is rebuilt, so the comparison
        // below sees both the old and new sets.
        mProgress = progress;
        mBackup.clear();
        mBackup.addAll(mPosList);
        mPosList.clear();
        int sum = 0;
        int adds = 0;
        int index = 0;
        for (int i = 0, size = list == null ? 0 : list.size(); i < size; i++) {
            E item = list.get(i);
            // Start is inclusive and end exclusive. An item ending exactly at progress neither
            // covers it nor counts as ended before it.
            if (item.getStart() <= progress && progress < item.getEnd()) {
                mPosList.add(i);
                adds++;
                sum += i;
            } else if (item.getEnd() < progress) {
                index = i;
            }
        }
        // Redraws only when the set of covering rows changed; both lists are filled in ascending
        // index order.
        if (!mBackup.equals(mPosList)) {
            notifyDataSetChanged();
        }
        if (adds > 0) {
            // Integer average, e.g. rows 3, 4 and 5 give 12 / 3 = 4; rows 3 and 4 give 7 / 2 = 3.
            index = sum / adds;
        }
        // This is 0 when the list is null or empty, or when no row covers or precedes the
        // position.
        return index;
    }
}
