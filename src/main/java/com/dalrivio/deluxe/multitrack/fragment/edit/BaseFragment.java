package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.publik.listener.IMainBarCallBack;
import com.dalrivio.publik.ui.edit.OSDThumbNailLines;
import com.dalrivio.publik.widgets.TimelineHorizontalScrollView;

/**
 * Base of the edit panels the editor shows in its panel container: back and scene switches go
 * through {@link IEditFragment}. The panel's arguments tell whether the bottom menu is hidden
 * ("param_gone_bottom_menu") and whether the panel is the small single-function one
 * ("Small_function").
 */
public abstract class BaseFragment extends Fragment implements IEditFragment {
    /**
     * Holds the subclass's name, not "BaseFragment".
     */
    protected final String TAG = getClass().getSimpleName();
    protected View mRoot;
    public Context mContext;
    protected String mPageName;
    /**
     * True while the panel is resumed.
     */
    protected boolean isRunning = false;
    protected boolean mHideFragment = true;
    protected boolean bGoneMenu = false;
    protected boolean isSmallFunction = false;
    /**
     * False until the timeline's first scroll end: until then the play position comes from the
     * player, not from the scroll view.
     */
    protected boolean enableScrollListener = false;
    /**
     * The host's title bar, when the host has one.
     */
    protected IMainBarCallBack mBarCallBack;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof IMainBarCallBack) {
            mBarCallBack = (IMainBarCallBack) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Both flags stay false when the panel has no arguments.
            bGoneMenu = args.getBoolean("param_gone_bottom_menu", false);
            isSmallFunction = args.getBoolean("Small_function", false);
        }
    }

    /**
     * The player paused: the panel shows its play icon.
     */
    public void onPlayerPauseUI() {
    }

    @Override
    public void onResume() {
        super.onResume();
        isRunning = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isRunning = false;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(@IdRes int id) {
        return (T) mRoot.findViewById(id);
    }

    protected View findViewById(@IdRes int id) {
        return mRoot == null ? null : mRoot.findViewById(id);
    }

    /**
     * Shows fragment in the panel's container id.
     */
    protected void changeFragment(@IdRes int id, Fragment fragment) {
        // Allows a commit after the state is saved; the change can then be lost if the panel is
        // restored.
        getChildFragmentManager().beginTransaction().replace(id, fragment).commitAllowingStateLoss();
    }

    protected void removeFragment(Fragment fragment) {
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Sizes the area strip for duration (ms) and ties the scroller to it: half-width margins on
     * both sides put time 0 and the end under the centre line, and the scroller maps its offset to
     * time over the strip's width.
     */
    protected void fixThumbNail(int halfWidth, OSDThumbNailLines thumbLine, int duration,
                                TimelineHorizontalScrollView scrollView) {
        scrollView.setHalfParentWidth(halfWidth);
        int[] size = thumbLine.setDuration(duration, halfWidth);
        // The scroller's line width is the strip's content width, without the padding.
        scrollView.setLineWidth(size[0]);
        scrollView.setDuration(duration);
        int padding = thumbLine.getpadding();
        // The padding widens the strip and shrinks the margins by the same amount, so the content
        // still starts halfWidth from the edge. For example, halfWidth 540, padding 10 and width
        // 2000 give a 2020 wide strip with margins of 530.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size[0] + padding * 2, size[1]);
        params.setMargins(halfWidth - padding, 0, halfWidth - padding, 0);
        thumbLine.setLayoutParams(params);
    }

    protected void setViewVisibility(@IdRes int id, boolean visible) {
        View view = $(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void onToast(String msg) {
        SysAlertDialog.showAutoHideDialog(mContext, null, msg, Toast.LENGTH_SHORT);
    }

    protected void onToast(@StringRes int msgId) {
        onToast(getString(msgId));
    }

    /**
     * Scrolls the list so the row at position shows.
     */
    public static void scrollToPosition(int position, RecyclerView recyclerView) {
        // A negative position, such as no selection, leaves the list where it is.
        if (position >= 0) {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * @return 0 when the panel does not handle back itself
     */
    public int onBackPressed() {
        // Panels that handle back themselves return -1.
        return 0;
    }

    /**
     * The current scene changed.
     */
    public void switchScene() {
    }

    @Override
    public int handleBackPressed() {
        return onBackPressed();
    }

    @Override
    public void handleSwitchScene() {
        switchScene();
    }
}
