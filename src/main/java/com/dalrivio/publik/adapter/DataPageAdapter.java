/*
 * Builds one DataSelectionFragment per sort entry in the constructor, all sharing the key, cache
 * dir and listener, and gives each one its index. Every page-indexed method checks pagePosition
 * against the list and delegates to that fragment. An invalid page returns null or -1, or does
 * nothing.
 */
package com.dalrivio.publik.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalrivio.publik.fragment.DataSelectionFragment;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;

import java.util.ArrayList;

public class DataPageAdapter extends FragmentPagerAdapter {

    /**
     * Filled only in the constructor, so the page index equals the index into sortList.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public DataPageAdapter(FragmentManager fm, ArrayList<ISortApi> sortList, String key, String cacheDir, DataSelectionFragment.OnSelectionListener listener) {
        super(fm);
        for (int i = 0; i < sortList.size(); i++) {
            final DataSelectionFragment fragment = DataSelectionFragment.newInstance();
            fragment.setInit(cacheDir, key, sortList.get(i), i);
            fragment.setListener(listener);
            fragments.add(fragment);
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Returns null for a page index outside the list.
     */
    public StyleInfo getObject(int pagePosition, int position) {
        if (pagePosition >= 0 && pagePosition < fragments.size()) {
            return ((DataSelectionFragment) fragments.get(pagePosition)).getCurrent(position);
        }
        return null;
    }

    /**
     * Returns -1 for a page index outside the list.
     */
    public int getPosition(int pagePosition, int position) {
        if (pagePosition >= 0 && pagePosition < fragments.size()) {
            return ((DataSelectionFragment) fragments.get(pagePosition)).getPosition(position);
        }
        return -1;
    }

    public void onDown(int pagePosition, int position) {
        if (pagePosition >= 0 && pagePosition < fragments.size()) {
            ((DataSelectionFragment) fragments.get(pagePosition)).onDown(position);
        }
    }

    public void scrollToPosition(int pagePosition, int position) {
        if (pagePosition >= 0 && pagePosition < fragments.size()) {
            ((DataSelectionFragment) fragments.get(pagePosition)).scrollToPosition(position);
        }
    }

    public void scrollToPositionBegin(int pagePosition) {
        scrollToPosition(pagePosition, 0);
    }

    public void scrollToPositionLast(int pagePosition) {
        if (pagePosition >= 0 && pagePosition < fragments.size()) {
            ((DataSelectionFragment) fragments.get(pagePosition)).scrollToPositionLast();
        }
    }

    /**
     * On a page switch, calls onPause and onResume on the fragments directly. It then scrolls the
     * left neighbour to its end and the right neighbour to its start. For example, moving to page
     * 3 scrolls page 2 to its last item and page 4 to its first; a neighbour outside the range is
     * skipped by the guards.
     */
    public void setChecked(int oldPagePosition, int currentPagePosition) {
        if (oldPagePosition >= 0 && currentPagePosition >= 0) {
            final Fragment fragmentOld = fragments.get(oldPagePosition);
            if (null != fragmentOld) {
                fragmentOld.onPause();
            }
            final Fragment fragmentNew = fragments.get(currentPagePosition);
            if (null != fragmentNew) {
                fragmentNew.onResume();
            }
            scrollToPositionLast(currentPagePosition - 1);
            scrollToPositionBegin(currentPagePosition + 1);
        }
    }

    /**
     * Applies the path and position to every page, not just one.
     */
    public void setPosition(String path, int position) {
        for (Fragment fragment : fragments) {
            ((DataSelectionFragment) fragment).setCheckItem(path, position);
        }
    }

    /**
     * Applies the position to the given page only.
     */
    public void setPosition(int pagePosition, int position) {
        if (pagePosition >= 0 && pagePosition < fragments.size()) {
            ((DataSelectionFragment) fragments.get(pagePosition)).setCheckItem(position);
        }
    }

}
