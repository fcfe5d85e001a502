/*
 * Forwards TabLayout selections to a ViewPager2, moving the pager to the selected tab's position
 * with or without smooth scrolling as fixed at construction; unselect and reselect are ignored.
 */
package app.tabs;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public class PagerTabListener implements TabLayout.OnTabSelectedListener {
    public final ViewPager2 pager;
    public final boolean smoothScroll;

    public PagerTabListener(TabCoordinator coordinator, ViewPager2 pager, boolean smoothScroll) {
        this.pager = pager;
        this.smoothScroll = smoothScroll;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        this.pager.setCurrentItem(tab.getPosition(), this.smoothScroll);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
