/*
 * Supplies a ViewPager2 with one MediaItemFragment page per ISortApi entry. The constructor builds
 * every page and wires it to the shared selection listener, and the pages are then handed out by
 * index. The scroll methods forward to one page after a range check, and setChecked pauses one
 * page and resumes another.
 */
package com.dalrivio.deluxe.multitrack.demo.live.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dalrivio.deluxe.multitrack.demo.live.fragment.MediaItemFragment;
import com.dalrivio.deluxe.multitrack.model.ISortApi;

import java.util.ArrayList;

public class DataPageAdapter extends FragmentStateAdapter {
    /**
     * Holds every page for the adapter's lifetime. createFragment returns these instances rather
     * than new ones, so position must be below getItemCount.
     */
    private final ArrayList<MediaItemFragment> fragments = new ArrayList<>();

    public DataPageAdapter(@NonNull FragmentActivity fragmentActivity, ArrayList<ISortApi> list, String dirName, MediaItemFragment.OnSelectionListener listener) {
        super(fragmentActivity);
        for (int i = 0; i < list.size(); i++) {
            MediaItemFragment fragment = MediaItemFragment.newInstance(dirName, list.get(i));
            fragment.setListener(listener);
            fragments.add(fragment);
        }
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /**
     * Empties the page list, after which getItemCount reports zero and the scroll methods ignore
     * every index.
     */
    public void recycler() {
        fragments.clear();
    }

    /**
     * Out-of-range pager values are ignored, so callers may pass an index without checking the
     * page count.
     */
    public void scrollToPosition(int pager, int position) {
        if (pager < 0 || pager >= fragments.size()) {
            return;
        }
        MediaItemFragment fragment = fragments.get(pager);
        fragment.scrollToPosition(position);
    }

    public void scrollToPositionBegin(int pager) {
        scrollToPosition(pager, 0);
    }

    public void scrollToPositionLast(int pager) {
        if (pager < 0 || pager >= fragments.size()) {
            return;
        }
        MediaItemFragment fragment = fragments.get(pager);
        fragment.scrollToPositionLast();
    }

    /**
     * Both indexes are clamped into 0..size-1; for example, with three pages setChecked(-1, 7)
     * pauses page 0 and resumes page 2. With no pages the clamp leaves pagerPosition at -1, so
     * neither guard passes and nothing is called.
     */
    public void setChecked(int lastPager, int pagerPosition) {
        if (lastPager < 0) {
            lastPager = 0;
        } else if (lastPager >= fragments.size()) {
            lastPager = fragments.size() - 1;
        }
        if (pagerPosition < 0) {
            pagerPosition = 0;
        } else if (pagerPosition >= fragments.size()) {
            pagerPosition = fragments.size() - 1;
        }
        if (pagerPosition >= 0 && pagerPosition < fragments.size()) {
            MediaItemFragment fragment = fragments.get(lastPager);
            if (fragment != null) {
                fragment.onPause();
            }
        }
        if (pagerPosition >= 0 && pagerPosition < fragments.size()) {
            MediaItemFragment fragment = fragments.get(pagerPosition);
            if (fragment != null) {
                fragment.onResume();
            }
        }
    }
}
