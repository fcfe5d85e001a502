/*
 * Base activity that removes the title bar, keeps phones in portrait, and, when a subclass returns
 * a tab descriptor, builds a ViewPager2 with a linked TabLayout from it. onCreate creates the
 * TabCoordinator, fills the pager adapter and the per-tab info list in matching order, attaches
 * custom tab views, and then selects the restored or default tab. The coordinator's currentTag and
 * currentPosition are the shared state. onSaveInstanceState stores them and onCreate reads them
 * back, while onResume and onPause use the tag to tell the current tab fragment that it became
 * active or inactive.
 */
package com.welvelix.common.ui.activity;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.welvelix.common.R$bool;
import com.welvelix.common.activity.ThinkActivity;
import com.welvelix.common.ui.activity.tabactivity.TabFragment;
import com.welvelix.common.ui.view.ThTabView;

import app.base.support.ui.activity.ThemeActivityDelegate;
import app.tabs.PagerTabListener;
import app.tabs.TabConfigurator;
import app.tabs.TabCoordinator;
import app.tabs.TouchConsumer;

import java.util.ArrayList;

public abstract class BaseActivity extends ThinkActivity {
    private final ThemeActivityDelegate mThemeActivityDelegate = new ThemeActivityDelegate();
    private TabCoordinator mTabActivityDelegate;
    private int mConfiguredThemeResId;

    /*
     * Sub activity could override this method.
     */
    public boolean needSetTheme() {
        return true;
    }

    /*
     * Sub activity could override this method.
     */
    public boolean forcePortraitInPhones() {
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTheme(int resId) {
        // The theme delegate needs no extra step here
        needSetTheme();

        // Records the last theme id so that getConfiguredThemeResId can report it.
        mConfiguredThemeResId = resId;
        super.setTheme(resId);
    }

    public int getConfiguredThemeResId() {
        return mConfiguredThemeResId;
    }

    public TabCoordinator.TabConfig getTabDescriptor() {
        return null;
    }

    public TabCoordinator getTabActivityDelegate() {
        // The delegate exists only after onCreate has run with a non-null getTabDescriptor, so a
        // call at any other time throws.
        if (mTabActivityDelegate == null) {
            throw new IllegalStateException("Call getTabActivityDelegate() only when getTabDescriptor returns valid value!");
        }

        return mTabActivityDelegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is requested before super.onCreate, because window features must be set before any
        // content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        boolean forcePortraitInPhones = forcePortraitInPhones();
        try {
            // Tablets, flagged by the is_tablet resource, keep free rotation; phones are locked to
            // portrait unless a subclass returns false from forcePortraitInPhones.
            if (getResources().getBoolean(R$bool.is_tablet)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else if (forcePortraitInPhones) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (IllegalStateException e) {
            // The exception is swallowed and logged only on API 26; on any other level it
            // propagates.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                throw e;
            }
            Log.w("ThemeActivityDelegate",
                    "Just try catch that for Android 8.0, the activity with transparent background cannot set orientation.");
            Log.w("ThemeActivityDelegate", e);
        }

        TabCoordinator.TabConfig descriptor = getTabDescriptor();
        if (descriptor != null) {
            TabCoordinator delegate = new TabCoordinator(this, descriptor);
            mTabActivityDelegate = delegate;

            // tabInfos and the adapter's entries are filled in the same loop below, so index i in
            // one matches tab i in the other.
            delegate.tabInfos = new ArrayList<>();
            delegate.activity.setContentView(delegate.appearance.getLayoutResId());

            ViewPager2 pager = delegate.activity.findViewById(delegate.appearance.getViewPagerId());
            // When paging is disabled, swiping is turned off and TouchConsumer is also installed
            // as the pager's touch listener.
            pager.setUserInputEnabled(!delegate.appearance.isPagingDisabled());
            if (delegate.appearance.isPagingDisabled()) {
                pager.setOnTouchListener(TouchConsumer.INSTANCE);
            }
            pager.setOffscreenPageLimit(delegate.appearance.getOffscreenPageLimit());
            delegate.pagerAdapter = new TabCoordinator.TabPagerAdapter(delegate.activity);
            pager.setAdapter(delegate.pagerAdapter);

            delegate.tabLayout = delegate.activity.findViewById(delegate.appearance.getTabLayoutId());

            // Let the tab views draw outside their own bounds
            ViewGroup tabStrip = (ViewGroup) delegate.tabLayout.getChildAt(0);
            tabStrip.setClipChildren(false);
            tabStrip.setClipToPadding(false);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                ViewGroup tabView = (ViewGroup) tabStrip.getChildAt(i);
                tabView.setClipToPadding(false);
                tabView.setClipChildren(false);
            }

            if (!delegate.appearance.showIndicator()) {
                // A zero indicator height hides the selection indicator.
                delegate.tabLayout.setSelectedTabIndicatorHeight(0);
            }
            boolean pagingEnabled = !delegate.appearance.isPagingDisabled();
            delegate.tabLayout.addOnTabSelectedListener(new PagerTabListener(delegate, pager, pagingEnabled));
            // The mediator creates one tab per adapter item and, by default, rebuilds the tabs
            // when the adapter reports a change, which happens after the loop below.
            new TabLayoutMediator(delegate.tabLayout, pager, TabConfigurator.INSTANCE).attach();
            delegate.tabLayout.addOnTabSelectedListener(delegate.tabSelectionListener);
            delegate.tabLayout.setBackgroundColor(delegate.appearance.getBackgroundColor());
            delegate.tabLayout.setSelectedTabIndicatorColor(delegate.appearance.getIndicatorColor());

            if (savedInstanceState != null) {
                // These keys match the ones written in onSaveInstanceState.
                delegate.currentTag = savedInstanceState.getString("current_tab_tag");
                delegate.currentPosition = savedInstanceState.getInt("current_tab_position");
            }
            int savedPosition = delegate.currentPosition;

            for (TabCoordinator.TabDescriptor spec : delegate.appearance.getTabs()) {
                String tag = spec.tag;
                TabCoordinator.TabInfo item = spec.info;
                Class fragmentClass = spec.fragmentClass;
                Bundle args = spec.arguments;
                delegate.tabInfos.add(item);
                delegate.pagerAdapter.entries.add(new TabCoordinator.TabPagerAdapter.TabEntry(tag, fragmentClass, args));
            }
            // After this call the TabLayout holds one tab per descriptor, so the indexes below
            // line up with tabInfos.
            delegate.pagerAdapter.notifyDataSetChanged();

            int tabCount = delegate.tabLayout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tab = delegate.tabLayout.getTabAt(i);
                if (tab == null) {
                    continue;
                }
                ThTabView view = new ThTabView(delegate.activity);
                if (!delegate.appearance.showIcon()) {
                    view.iconView.setVisibility(View.GONE);
                }
                TabCoordinator.TabInfo item = delegate.tabInfos.get(i);
                if (!delegate.appearance.showTitle()) {
                    view.titleView.setVisibility(View.GONE);
                } else {
                    view.setTitleText(item.getTitle());
                }
                // Only the tab at currentPosition gets the selected icon and color; tinting the
                // icon is optional, but the title color is always set.
                if (delegate.currentPosition == i) {
                    view.setIcon(item.getSelectedIconRes());
                    int selectedColor = delegate.appearance.getSelectedIconColor();
                    if (delegate.appearance.isIconTintEnabled()) {
                        view.setIconColorFilter(selectedColor);
                    }
                    view.setTitleTextColor(selectedColor);
                } else {
                    view.setIcon(item.getUnselectedIconRes());
                    int unselectedColor = delegate.appearance.getUnselectedIconColor();
                    if (delegate.appearance.isIconTintEnabled()) {
                        view.setIconColorFilter(unselectedColor);
                    }
                    view.setTitleTextColor(unselectedColor);
                }
                // A size of 0 keeps ThTabView's own size, while margins are applied whenever they
                // are non-negative, so a margin of 0 is applied and only negative values are
                // ignored.
                if (delegate.appearance.getIconSizeInDp() != 0) {
                    view.setIconSizeInDp(delegate.appearance.getIconSizeInDp());
                }
                if (delegate.appearance.getTitleTextSizeInSp() != 0) {
                    view.setTitleTextSizeInSp(delegate.appearance.getTitleTextSizeInSp());
                }
                if (delegate.appearance.getMarginTopOfText() >= 0) {
                    view.setMarginTopOfText(delegate.appearance.getMarginTopOfText());
                }
                if (delegate.appearance.getMarginBottomOfText() >= 0) {
                    view.setMargeBottomOfText(delegate.appearance.getMarginBottomOfText());
                }
                if (delegate.appearance.getMarginTopOfIcon() >= 0) {
                    view.setMarginTopOfIcon(delegate.appearance.getMarginTopOfIcon());
                }
                tab.setCustomView(view);
            }

            // Without a saved position, fall back to the descriptor's default tab
            int selectedPosition = savedPosition < 0 ? delegate.appearance.getDefaultTabIndex() : savedPosition;
            TabLayout.Tab selectedTab = delegate.tabLayout.getTabAt(selectedPosition);
            if (selectedTab != null) {
                selectedTab.select();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mTabActivityDelegate != null) {
            TabCoordinator.LOG.debug("==> onDeActive");
            // Only the fragment whose tag is currentTag is notified, and nothing happens if no
            // fragment with that tag is found.
            TabFragment fragment = mTabActivityDelegate.pagerAdapter.findFragmentByTag(mTabActivityDelegate.currentTag);
            if (fragment != null) {
                fragment.onDeActive();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mTabActivityDelegate != null) {
            TabCoordinator.LOG.debug("==> onActive");
            // This mirrors onPause and runs after super.onResume.
            TabFragment fragment = mTabActivityDelegate.pagerAdapter.findFragmentByTag(mTabActivityDelegate.currentTag);
            if (fragment != null) {
                fragment.onActive();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mTabActivityDelegate != null) {
            // The tab state is saved under the keys that onCreate reads back to restore it.
            outState.putString("current_tab_tag", mTabActivityDelegate.currentTag);
            outState.putInt("current_tab_position", mTabActivityDelegate.currentPosition);
        }

        super.onSaveInstanceState(outState);
    }
}
