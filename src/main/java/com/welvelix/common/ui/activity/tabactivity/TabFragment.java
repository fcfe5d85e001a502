/*
 * Base fragment for a tab page that reads its tag and position from its arguments. Once its view
 * exists, it hands itself to the hosting activity's tab coordinator through a posted
 * FragmentActivator. onActive and onDeActive set the flag that isActive reports, and onTabSelected
 * and onTabUnSelected are empty hooks for subclasses.
 */
package com.welvelix.common.ui.activity.tabactivity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.welvelix.common.ui.activity.BaseActivity;
import com.welvelix.common.ui.fragment.ThinkFragment;
import com.welvelix.common.ui.view.ThTabView;

import app.tabs.FragmentActivator;
import app.tabs.TabCoordinator;

public class TabFragment extends ThinkFragment {
    public static final String ARG_KEY_FRAGMENT_TAG = "FragmentTag";
    public static final String ARG_KEY_FRAGMENT_POSITION = "FragmentPosition";

    private BaseActivity mTabFragmentActivity;
    private String mFragmentTag;
    private int mFragmentPosition;
    private boolean mIsActive = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set; a missing position reads as 0, and a fragment with no arguments
        // fails here with a NullPointerException.
        mFragmentTag = this.getArguments().getString(ARG_KEY_FRAGMENT_TAG);
        mFragmentPosition = this.getArguments().getInt(ARG_KEY_FRAGMENT_POSITION);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = this.getActivity();
        // The host must be a BaseActivity because the tab coordinator is taken from it; any other
        // host makes onViewCreated throw IllegalStateException.
        if(!(activity instanceof BaseActivity)) {
            throw new IllegalStateException("The hosting activity must be ThinkTabActivity!");
        }
        else
        {
            this.mTabFragmentActivity = (BaseActivity)activity;
            TabCoordinator tabActivityDelegate = this.mTabFragmentActivity.getTabActivityDelegate();
            TabCoordinator.LOG.debug("==> onTabFragmentReady, " + getClass().getSimpleName() + ", position: " + this.mFragmentPosition);
            // Posting defers the FragmentActivator run until after onViewCreated returns.
            new Handler().post(new FragmentActivator(tabActivityDelegate, this));
        }
    }

    public void onActive() {
        this.mIsActive = true;
    }

    public void onDeActive() {
        this.mIsActive = false;
    }

    public final boolean isActive() {
        return this.mIsActive;
    }

    public void onTabSelected() {
    }

    public void onTabUnSelected() {
    }

    public final View findViewById(int id) {
        View view = this.getView();
        // Returns null before the view is created or after it is destroyed.
        return view != null?view.findViewById(id):null;
    }

    public final String getFragmentTag() {
        return this.mFragmentTag;
    }

    public final int getFragmentPosition() {
        return this.mFragmentPosition;
    }

    public final BaseActivity getTabFragmentActivity() {
        return this.mTabFragmentActivity;
    }

    @Nullable
    public ThTabView getTabView() {
        // Relies on mTabFragmentActivity being set in onViewCreated, so an earlier call throws
        // NullPointerException. It returns null when there is no tab at this position, e.g.
        // position 5 in a layout of three tabs.
        TabCoordinator tabActivityDelegate = this.mTabFragmentActivity.getTabActivityDelegate();

        TabLayout tabLayout = tabActivityDelegate.tabLayout;

        TabLayout.Tab tab = tabLayout.getTabAt(this.mFragmentPosition);
        return tab == null ? null : (ThTabView)tab.getCustomView();
    }
}
