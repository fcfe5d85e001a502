/*
 * Hosts one DataSelectionFragment per sort in a ViewPager2. The constructors build every page up
 * front, in sort order, and give page i the sort index i. createFragment hands back these prebuilt
 * instances. Most public methods forward a call to the fragment at a page index after a bounds
 * check, and return -1, null or 0 when the index is out of range. setVideo and setPosition(String,
 * int) go to all pages. setChecked pauses the previous page, resumes the current one and scrolls
 * the pages on either side to the edges that face it.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.dalrivio.deluxe.multitrack.fragment.edit.DataSelectionFragment;
import com.dalrivio.deluxe.multitrack.model.ISortApi;

import java.util.ArrayList;

public class EditDataPageAdapter extends FragmentStateAdapter {

    /**
     * List index equals both the page position and the index passed to newInstance.
     */
    private final ArrayList<DataSelectionFragment> fragments = new ArrayList<>();

    /**
     * The list stays empty, so the item count is 0 and every forwarding method returns its
     * default.
     */
    public EditDataPageAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * All pages share the one listener.
     */
    public EditDataPageAdapter(@NonNull FragmentActivity fragmentActivity, ArrayList<ISortApi> sorts, String category, String id, DataSelectionFragment.OnSelectionListener listener) {
        super(fragmentActivity);
        for (int i = 0; i < sorts.size(); i++) {
            DataSelectionFragment dataSelectionFragment = DataSelectionFragment.newInstance(id, category, sorts.get(i), i);
            dataSelectionFragment.setListener(listener);
            fragments.add(dataSelectionFragment);
        }
    }

    /**
     * Same as the previous constructor, but it also passes the repeat-click flag and the layout
     * type to every page.
     */
    public EditDataPageAdapter(@NonNull FragmentActivity fragmentActivity, ArrayList<ISortApi> sorts, String category, String id, boolean isEnableRepeatClick, int layoutType, DataSelectionFragment.OnSelectionListener listener) {
        super(fragmentActivity);
        for (int i = 0; i < sorts.size(); i++) {
            DataSelectionFragment dataSelectionFragment = DataSelectionFragment.newInstance(id, category, sorts.get(i), i, isEnableRepeatClick, layoutType);
            dataSelectionFragment.setListener(listener);
            fragments.add(dataSelectionFragment);
        }
    }

    /**
     * Hosted by a fragment instead of an activity; otherwise it builds the pages the same way as
     * the activity version.
     */
    public EditDataPageAdapter(@NonNull Fragment fragment, @NonNull ArrayList<ISortApi> sorts, String category, @NonNull String id,
                               boolean enableRepeatClick, int layoutType, @NonNull DataSelectionFragment.OnSelectionListener listener) {
        super(fragment);
        for (int i = 0; i < sorts.size(); i++) {
            DataSelectionFragment dataSelectionFragment = DataSelectionFragment.newInstance(id, category, sorts.get(i), i, enableRepeatClick, layoutType);
            dataSelectionFragment.setListener(listener);
            fragments.add(dataSelectionFragment);
        }
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the prebuilt instance, so a position always yields the same fragment object.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /**
     * After this the item count is 0, and calls by page index become no-ops or return their
     * defaults.
     */
    public void recycler() {
        fragments.clear();
    }

    /**
     * An out-of-range page index is ignored. setChecked relies on this for the pages beyond the
     * first and last.
     */
    public void scrollToPositionLast(int position) {
        if (position >= 0 && position < fragments.size()) {
            fragments.get(position).scrollToPositionLast();
        }
    }

    public void scrollToPositionBegin(int position) {
        scrollToPosition(position, 0);
    }

    /**
     * position selects the page; positionItem is an item index inside that page's list.
     */
    public void scrollToPosition(int position, int positionItem) {
        if (position >= 0 && position < fragments.size()) {
            fragments.get(position).scrollToPosition(positionItem);
        }
    }


    public int getPosition(int position, String id) {
        if (position >= 0 && position < fragments.size()) {
            return fragments.get(position).getPosition(id);
        }
        return -1;
    }

    public void setPosition(int position, String id) {
        if (position >= 0 && position < fragments.size()) {
            fragments.get(position).setCheckItem(id);
        }
    }

    public Object getObject(int position, int id) {
        if (position >= 0 && position < fragments.size()) {
            return fragments.get(position).getCurrent(id);
        }
        return null;
    }

    public int getNum(int position) {
        if (position >= 0 && position < fragments.size()) {
            return fragments.get(position).getNum();
        }
        return 0;
    }

    public void onDown(int currentPosition, int lastCheck) {
        if (currentPosition >= 0 && currentPosition < fragments.size()) {
            fragments.get(currentPosition).onDown(lastCheck);
        }
    }

    /**
     * 设置选中
     */
    public void setChecked(int lastCheck, int currentPosition) {
        // Both indices are clamped to [0, size-1]. With 3 pages, setChecked(5, -2) becomes
        // lastCheck 2 and currentPosition 0. Page 2 is paused and page 0 resumed.
        // scrollToPositionLast(-1) is ignored, and page 1 is scrolled to item 0.
        if (lastCheck < 0) {
            lastCheck = 0;
        } else if (lastCheck >= fragments.size()) {
            lastCheck = fragments.size() - 1;
        }
        if (currentPosition < 0) {
            currentPosition = 0;
        } else if (currentPosition >= fragments.size()) {
            currentPosition = fragments.size() - 1;
        }
        //回调控制界面刷新
        if (currentPosition >= 0 && currentPosition < fragments.size()) {
            // onPause and onResume are called directly on the fragment objects, not through the
            // fragment manager.
            Fragment fragment = fragments.get(lastCheck);
            if (fragment != null) fragment.onPause();
        }
        if (currentPosition >= 0 && currentPosition < fragments.size()) {
            Fragment fragment = fragments.get(currentPosition);
            if (fragment != null) fragment.onResume();
        }
        // The previous page is moved to its end and the next page to its start.
        scrollToPositionLast(currentPosition - 1);
        scrollToPositionBegin(currentPosition + 1);
    }

    /**
     * Every page is asked to check the item, with no early stop. The result is the last page that
     * reported true, or 0 if none did, which looks the same as a match on page 0.
     */
    public int setPosition(String fid, int id) {
        int index = 0;
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).setCheckItem(fid, id))
                index = i;
        }
        return index;
    }

    /**
     * Every page, whether shown or not, receives the same player and video.
     */
    public void setVideo(VirtualVideoView player, VirtualVideo virtualVideo) {
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).setVideo(player, virtualVideo);
        }
    }
}
