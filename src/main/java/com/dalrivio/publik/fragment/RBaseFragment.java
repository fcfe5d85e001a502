package com.dalrivio.publik.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;

/**
 * Base of the tool pages with a title bar (left: back, right: done). The page's arguments tell
 * whether the bottom menu is hidden ("param_gone_bottom_menu") and whether the page is the small
 * single-function one ("Small_function").
 */
public abstract class RBaseFragment extends BaseFragment {
    protected TextView tvTitle;
    protected boolean bGoneMenu = false;
    protected boolean isSmallFunction = false;
    /**
     * False until the timeline's first scroll end: until then the play position comes from the
     * player, not from the scroll view.
     */
    protected boolean enableScrollListener = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            bGoneMenu = args.getBoolean("param_gone_bottom_menu", false);
            isSmallFunction = args.getBoolean("Small_function", false);
        }
    }

    /**
     * The title bar's back button.
     */
    public abstract void onLeftClick();

    /**
     * The title bar's done button.
     */
    public abstract void onRightClick();

    /**
     * The player paused: the page shows its play icon.
     */
    public void onPlayerPauseUI() {
    }
}
