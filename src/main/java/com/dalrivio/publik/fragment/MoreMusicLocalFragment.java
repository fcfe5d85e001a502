/*
 * Shows two pages, the local music list and a list of music from local videos, in a view pager,
 * with a radio group acting as the tab strip above it. Everything is wired in init, which runs
 * from onCreateView after the layout is inflated and reads the starting page from the arguments
 * written by newInstance. A radio change moves the pager through setChecked, and a page change
 * checks the matching radio and bolds its label. The two listeners call into each other, and the
 * guard in setChecked stops the loop.
 */
package com.dalrivio.publik.fragment;

import com.dalrivio.deluxe.multitrack.base.BaseV4Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.select.LocalVideoMusicFragment;
import com.dalrivio.publik.ui.ExtViewPager;

import java.util.ArrayList;
import java.util.List;

public class MoreMusicLocalFragment extends BaseV4Fragment {
    private View mRoot;
    private RadioGroup mRgMusicGroup;
    private RadioButton mRbLocalMusic;
    private RadioButton mRbLocalVideo;
    private ExtViewPager mViewPager;
    /**
     * Handed by reference to the pager adapter, so the adapter's count and pages follow this list.
     */
    private final List<Fragment> mFragments = new ArrayList<>();

    private static final String PARAM_INIT_SELECT = "init_select";
    /**
     * 0 starts on the music page; any other value, such as 5, starts on the video page.
     */
    private int initSelect;

    private void init() {

        Bundle arguments = getArguments();

        // Without arguments nothing is looked up or wired, so mViewPager stays null and
        // getCurrentItem returns -1.
        if (arguments == null) {
            return;
        }

        initSelect = arguments.getInt(PARAM_INIT_SELECT);

        mViewPager = mRoot.findViewById(R.id.vp_local_content);
        mRgMusicGroup = mRoot.findViewById(R.id.rg_music_group);
        mRbLocalMusic = mRoot.findViewById(R.id.rb_local_music);
        mRbLocalVideo = mRoot.findViewById(R.id.rb_local_video);


        // Moves the pager to the tab the user checked; ids other than the two buttons are ignored.
        mRgMusicGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_local_music) {
                setChecked(0);
            } else if (checkedId == R.id.rb_local_video) {
                setChecked(1);
            }

        });
        LocalMusicFragment localMusicFragment = new LocalMusicFragment();
        //不需要扫描按钮
        localMusicFragment.setHideScan(true);
        LocalVideoMusicFragment localVideoMusicFragment = new LocalVideoMusicFragment();
        // onCreateView can run again when the view is rebuilt, and without this clear the list
        // would hold four pages instead of two.
        mFragments.clear();
        mFragments.add(localMusicFragment);
        mFragments.add(localVideoMusicFragment);

        LocalPageAdapter adapter = new LocalPageAdapter(getChildFragmentManager(), mFragments);

        mViewPager.setAdapter(adapter);
        // There are only two pages, so a limit of 2 keeps both alive and neither reloads when the
        // user switches.
        mViewPager.setOffscreenPageLimit(2);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Calling check here fires the radio listener, which calls setChecked with the
                // position just selected; the guard there sees the pager already on it and does
                // nothing.
                if (position == 0) {
                    mRgMusicGroup.check(R.id.rb_local_music);
                    mRbLocalMusic.setTypeface(Typeface.DEFAULT_BOLD);
                    mRbLocalVideo.setTypeface(Typeface.DEFAULT);
                } else if (position == 1) {
                    mRgMusicGroup.check(R.id.rb_local_video);
                    mRbLocalVideo.setTypeface(Typeface.DEFAULT_BOLD);
                    mRbLocalMusic.setTypeface(Typeface.DEFAULT);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The radio listener is already attached, so when this changes the checked button it also
        // moves the pager. For example, newInstance(1) checks the video button, setChecked(1)
        // scrolls to page 1, and onPageSelected applies the same bold styling again.
        if (initSelect == 0) {
            mRgMusicGroup.check(R.id.rb_local_music);
            mRbLocalMusic.setTypeface(Typeface.DEFAULT_BOLD);
            mRbLocalVideo.setTypeface(Typeface.DEFAULT);
        } else {
            mRgMusicGroup.check(R.id.rb_local_video);
            mRbLocalVideo.setTypeface(Typeface.DEFAULT_BOLD);
            mRbLocalMusic.setTypeface(Typeface.DEFAULT);
        }

    }

    /**
     * The page index travels in the arguments so it survives fragment re-creation and is read back
     * in init.
     */
    public static MoreMusicLocalFragment newInstance(int select) {
        MoreMusicLocalFragment output = new MoreMusicLocalFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_INIT_SELECT, select);
        output.setArguments(bundle);
        return output;
    }

    /**
     * Serves fragments straight from the supplied list without copying, so both position and count
     * come from that list.
     */
    public static class LocalPageAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;

        public LocalPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


    /**
     * Skips setCurrentItem when the pager is already on that page, which is the case when the
     * change started from a swipe.
     */
    private void setChecked(int checked) {
        if (mViewPager.getCurrentItem() != checked) {
            mViewPager.setCurrentItem(checked, true);
        }
    }

    /**
     * Returns -1 before the view exists or when init returned early.
     */
    public int getCurrentItem() {
        return mViewPager != null ? mViewPager.getCurrentItem() : -1;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init needs mRoot to find its views, so it must run after inflation.
        mRoot = inflater.inflate(R.layout.th_fragment_more_music_local, container, false);
        init();
        return mRoot;
    }
}
