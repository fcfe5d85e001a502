package app.tabs;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public class PagerTabListener implements TabLayout.OnTabSelectedListener {
    public final ViewPager2 pager;
    public final boolean smoothScroll;

    public PagerTabListener(TabCoordinator coordinator, ViewPager2 viewPager2, boolean smoothScroll2) {
        this.pager = viewPager2;
        this.smoothScroll = smoothScroll2;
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
