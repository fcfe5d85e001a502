package com.zackratos.ultimatebarx.ultimatebarx.java;

import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for UltimateBarX (not served here): colours the status bar of an activity and sets
 * whether its icons are dark ("light" bar), through the plain Window API.
 */
public class UltimateBarX {

    public static Builder statusBar(FragmentActivity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final FragmentActivity activity;
        private boolean fitWindow;
        private int colorRes;
        private boolean light;
        private int lvlColorRes;

        Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder fitWindow(boolean fitWindow) {
            this.fitWindow = fitWindow;
            return this;
        }

        public Builder colorRes(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public Builder light(boolean light) {
            this.light = light;
            return this;
        }

        /**
         * The colour used instead on systems whose status bar icons can't be made dark.
         */
        public Builder lvlColorRes(int lvlColorRes) {
            this.lvlColorRes = lvlColorRes;
            return this;
        }

        public void apply() {
            Window window = activity.getWindow();
            // lvlColorRes is taken whenever colorRes is 0; UltimateBarX picks it only where dark
            // status bar icons are unsupported.
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes != 0 ? colorRes : lvlColorRes));
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
            decor.setFitsSystemWindows(fitWindow);
        }
    }
}
