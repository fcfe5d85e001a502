/*
 * Links a TabLayout to a ViewPager2 of tab fragments: the adapter builds each fragment from a
 * per-position entry, and the selection listener restyles tab views and notifies the fragment
 * behind each selected or unselected tab. The coordinator records the selected position and that
 * entry's tag, which FragmentActivator reads to tell which tab is current. A config that already
 * provides appearance values is used directly; otherwise it is wrapped so appearance values come
 * from defaults. pagerAdapter, tabInfos and tabLayout must be set before any selection event,
 * since the listener reads them.
 */
package app.tabs;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.ThFragmentStateAdapter;

import com.google.android.material.tabs.TabLayout;
import com.welvelix.common.ui.activity.tabactivity.TabFragment;
import com.welvelix.common.ui.view.ThTabView;

import app.support.ThLog;

import java.util.ArrayList;
import java.util.List;

public class TabCoordinator {
    public static final ThLog LOG = new ThLog(ThLog.decrypt(""));
    public final TabAppearance appearance;
    public final FragmentActivity activity;
    /**
     * Starts at -1, with currentTag null, meaning nothing selected yet; both change only in
     * onTabSelected.
     */
    public int currentPosition = -1;
    public String currentTag = null;
    public TabPagerAdapter pagerAdapter;
    /**
     * Indexed by tab position; the listener reads icon resources from here, so it needs an entry
     * for every tab.
     */
    public List<TabInfo> tabInfos;
    public TabLayout tabLayout;
    public final TabLayout.OnTabSelectedListener tabSelectionListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position;
            ThTabView tabView;

            position = tab.getPosition();
            TabCoordinator.LOG.debug("==> onTabSelected, position: " + position);
            // The cast assumes any custom view is a ThTabView; tabs without a custom view skip
            // restyling but still notify their fragment.
            tabView = (ThTabView) tab.getCustomView();
            if (tabView != null) {
                tabView.setIcon(TabCoordinator.this.tabInfos.get(position).getSelectedIconRes());
                int color = TabCoordinator.this.appearance.getSelectedIconColor();
                if (TabCoordinator.this.appearance.isIconTintEnabled()) {
                    tabView.setIconColorFilter(color);
                }
                // Tinting the icon is optional, but the title always takes the color.
                tabView.setTitleTextColor(color);
            }
            // Null when the pager has not created that page yet, in which case no callbacks are
            // made.
            TabFragment fragment = TabCoordinator.findFragment(TabCoordinator.this, position);
            if (fragment != null) {
                fragment.onTabSelected();
                fragment.onActive();
            }
            // Recorded only after the fragment callbacks, so during them the coordinator still
            // reports the previous tab. Example: moving from tab 0 to tab 2 keeps currentPosition
            // 0 until onActive returns, then sets 2 and the tag of entries.get(2).
            TabCoordinator.this.currentPosition = position;
            // Requires entries to cover every TabLayout position; a shorter list throws
            // IndexOutOfBoundsException here.
            TabCoordinator.this.currentTag = TabCoordinator.this.pagerAdapter.entries.get(position).tag;
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            int position;
            ThTabView tabView;

            position = tab.getPosition();
            TabCoordinator.LOG.debug("==> onTabUnselected, position: " + position);
            tabView = (ThTabView) tab.getCustomView();
            if (tabView != null) {
                tabView.setIcon(TabCoordinator.this.tabInfos.get(position).getUnselectedIconRes());
                int color = TabCoordinator.this.appearance.getUnselectedIconColor();
                if (TabCoordinator.this.appearance.isIconTintEnabled()) {
                    tabView.setIconColorFilter(color);
                }
                tabView.setTitleTextColor(color);
            }
            TabFragment fragment = TabCoordinator.findFragment(TabCoordinator.this, position);
            if (fragment != null) {
                // Callbacks run in reverse of the selection order, deactivating first;
                // currentPosition and currentTag are left unchanged here.
                fragment.onDeActive();
                fragment.onTabUnSelected();
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    public TabCoordinator(FragmentActivity activity, TabConfig config) {
        this.activity = activity;
        // activity is already assigned above because the wrapper, an inner class, reads it as its
        // context.
        if (config instanceof TabAppearance) {
            this.appearance = (TabAppearance) config;
        } else {
            this.appearance = new DelegatingTabConfig(config);
        }
    }

    /**
     * Adapts a plain TabConfig into a TabAppearance: each TabConfig call is forwarded to source,
     * and each appearance call falls through to TabAppearanceBase defaults.
     */
    public class DelegatingTabConfig extends TabAppearanceBase {
        public final TabConfig source;

        public DelegatingTabConfig(TabConfig source) {
            super(TabCoordinator.this.activity);
            this.source = source;
        }

        @Override
        public int getDefaultTabIndex() {
            return this.source.getDefaultTabIndex();
        }

        @Override
        public int getLayoutResId() {
            return this.source.getLayoutResId();
        }

        @Override
        public int getOffscreenPageLimit() {
            return this.source.getOffscreenPageLimit();
        }

        @Override
        public boolean showIcon() {
            return this.source.showIcon();
        }

        @Override
        public boolean showTitle() {
            return this.source.showTitle();
        }

        @Override
        public int getViewPagerId() {
            return this.source.getViewPagerId();
        }

        @Override
        public int getTabLayoutId() {
            return this.source.getTabLayoutId();
        }

        @Override
        public boolean showIndicator() {
            return this.source.showIndicator();
        }

        @Override
        public List<TabDescriptor> getTabs() {
            return this.source.getTabs();
        }

        @Override
        public boolean isPagingDisabled() {
            return this.source.isPagingDisabled();
        }
    }

    /**
     * Looks up the pager's fragment using the position widened to long as key; returns null when
     * there is no fragment map or no fragment for that key. The cast assumes stored fragments are
     * TabFragments, as createFragment produces.
     */
    public static TabFragment findFragment(TabCoordinator coordinator, int position) {
        LongSparseArray<Fragment> fragments = coordinator.pagerAdapter.getFragments();
        if (fragments == null) {
            return null;
        }
        Fragment fragment = fragments.get((long) position);
        return (TabFragment) fragment;
    }

    /**
     * One tab's tag, display info and fragment class; arguments starts null and may be set
     * afterwards.
     */
    public static class TabDescriptor {
        public String tag;
        public TabInfo info;
        public Class<?> fragmentClass;
        public Bundle arguments;

        public TabDescriptor(String tag, TabInfo info, Class<?> fragmentClass) {
            this.tag = tag;
            this.info = info;
            this.fragmentClass = fragmentClass;
            this.arguments = null;
        }
    }

    /**
     * Page count and fragments come from entries in position order; entries starts empty, so
     * callers fill it before the pager asks for pages.
     */
    public static class TabPagerAdapter extends ThFragmentStateAdapter {
        public final List<TabEntry> entries;
        public final FragmentManager fragmentManager;

        public TabPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
            this.entries = new ArrayList<>();
            this.fragmentManager = fragmentActivity.getSupportFragmentManager();
        }

        public static final class TabEntry {
            public final Bundle arguments;
            public final String tag;
            public final Class<?> type;

            public TabEntry(String tag, Class<?> type, Bundle arguments) {
                this.tag = tag;
                this.type = type;
                this.arguments = arguments;
            }
        }

        @Override
        @NonNull
        public Fragment createFragment(int position) {
            TabCoordinator.LOG.debug("createFragment. position: " + position);
            TabEntry entry = this.entries.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("FragmentTag", entry.tag);
            bundle.putInt("FragmentPosition", position);
            // Built through the activity's FragmentFactory by class name; the cast fails if
            // entry.type is not a TabFragment.
            TabFragment fragment = (TabFragment) this.fragmentManager.getFragmentFactory().instantiate(TabFragment.class.getClassLoader(), entry.type.getName());
            Bundle arguments = entry.arguments;
            if (arguments != null) {
                // Merged after the base values, so an entry supplying its own FragmentTag or
                // FragmentPosition overrides them. Example: tag home at position 1 with arguments
                // holding FragmentTag x yields FragmentTag x and FragmentPosition 1.
                bundle.putAll(arguments);
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return this.entries.size();
        }

        /**
         * Scans created fragments in order and returns the first whose tag equals tag; returns
         * null for a null tag, no fragment map or no match.
         */
        public TabFragment findFragmentByTag(String tag) {
            LongSparseArray<Fragment> fragments = getFragments();
            if (tag != null && fragments != null) {
                for (int index = 0; index < fragments.size(); index++) {
                    long key = fragments.keyAt(index);
                    TabFragment fragment = (TabFragment) fragments.get(key);
                    if (fragment != null && tag.equals(fragment.getFragmentTag())) {
                        return fragment;
                    }
                }
            }
            return null;
        }
    }

    public interface TabConfig {
        int getViewPagerId();

        int getLayoutResId();

        int getOffscreenPageLimit();

        int getDefaultTabIndex();

        int getTabLayoutId();

        List<TabDescriptor> getTabs();

        boolean showTitle();

        boolean showIcon();

        boolean showIndicator();

        boolean isPagingDisabled();
    }

    public interface TabInfo {
        @DrawableRes
        int getSelectedIconRes();

        String getTitle();

        @DrawableRes
        int getUnselectedIconRes();
    }

    public interface TabAppearance extends TabConfig {
        @ColorInt
        int getBackgroundColor();

        Context getContext();

        int getMarginTopOfIcon();

        int getMarginTopOfText();

        @ColorInt
        int getSelectedIconColor();

        @ColorInt
        int getIndicatorColor();

        int getMarginBottomOfText();

        int getTitleTextSizeInSp();

        int getIconSizeInDp();

        @ColorInt
        int getUnselectedIconColor();

        boolean isIconTintEnabled();
    }

    /**
     * Supplies every appearance method from TabDefaults and leaves the TabConfig methods to
     * subclasses.
     */
    public static abstract class TabAppearanceBase implements TabAppearance {
        public Context context;

        public TabAppearanceBase(Context context) {
            this.context = context;
        }

        @Override
        public int getMarginTopOfIcon() {
            return TabDefaults.iconMarginTop(this);
        }

        @Override
        public int getMarginTopOfText() {
            return TabDefaults.titleMarginTop(this);
        }

        @Override
        public int getSelectedIconColor() {
            return TabDefaults.selectedIconColor(this);
        }

        @Override
        public int getIndicatorColor() {
            return TabDefaults.indicatorColor(this);
        }

        @Override
        public int getUnselectedIconColor() {
            return TabDefaults.unselectedIconColor(this);
        }

        @Override
        public int getBackgroundColor() {
            return TabDefaults.backgroundColor(this);
        }

        @Override
        public boolean isIconTintEnabled() {
            return TabDefaults.isIconTintEnabled(this);
        }

        @Override
        public int getIconSizeInDp() {
            return TabDefaults.iconSizeInDp(this);
        }

        @Override
        public int getTitleTextSizeInSp() {
            return TabDefaults.titleTextSizeInSp(this);
        }

        @Override
        public int getMarginBottomOfText() {
            return TabDefaults.titleMarginBottom(this);
        }

        @Override
        public Context getContext() {
            return this.context;
        }
    }
}
