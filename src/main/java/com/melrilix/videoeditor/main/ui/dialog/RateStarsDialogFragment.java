/*
 * Extends BaseRateStarsDialogFragment with the app name and with handling of the chosen rating and
 * of each showing. A primary-button press stores rate_never_show. A rating of 5 or more then opens
 * the market page for this package, while a lower rating starts a feedback email, and each path
 * logs its own event. onStart counts how often the dialog has been shown, records the time it was
 * last shown and logs a shown event.
 */
package com.melrilix.videoeditor.main.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.prefs.AppPreferences;
import app.prefs.FeedbackHelper;
import app.support.PrefsStore;
import app.support.tracking.EventTracker;

import com.tapjoy.sdk.R;
import com.welvelix.common.ui.MarketHost;
import com.welvelix.common.ui.dialog.BaseRateStarsDialogFragment;

public class RateStarsDialogFragment extends BaseRateStarsDialogFragment {

    public static RateStarsDialogFragment newInstance() {
        return new RateStarsDialogFragment();
    }

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public void onPrimaryButtonClick(int currentRating) {
        Activity activity = getActivity();
        PrefsStore mainPrefs = AppPreferences.mainStore;

        // If no editor is returned, the never-show flag is not saved, but the rating is still
        // handled below.
        SharedPreferences.Editor editor = mainPrefs.getEditor(activity);
        if (editor != null) {
            editor.putBoolean("rate_never_show", true);
            editor.apply();
        }

        // Only the top rating goes to the market; a rating of 4 goes to feedback.
        if (currentRating >= 5) {
            MarketHost.openMarket(activity, activity.getPackageName(),
                    null,
                    null,
                    null,
                    true);
            EventTracker.getInstance().logEvent("click_rate_stars_5", null);
        } else {
            // Not 5-star choice
            FeedbackHelper.sendFeedbackEmail(getActivity());
            EventTracker.getInstance().logEvent("click_rate_stars_not_5", null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Context context = getHostActivity();
        if (context != null) {
            int showCount = 0;
            SharedPreferences preferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
            if (preferences != null) {
                // Reads the count from the preferences file named main and defaults to 0, so the
                // first showing stores 1, and a stored 2 becomes 3.
                showCount = preferences.getInt("rate_show_count", 0);
            }
            showCount++;

            PrefsStore mainPrefStore = AppPreferences.mainStore;
            // The count and the time go through two separate editors, each applied on its own;
            // apply writes to disk asynchronously.
            SharedPreferences.Editor editor = mainPrefStore.getEditor(context);
            if (editor != null) {
                editor.putInt("rate_show_count", showCount);
                editor.apply();
            }

            long currentTime = System.currentTimeMillis();
            SharedPreferences.Editor timeEditor = mainPrefStore.getEditor(context);
            if (timeEditor != null) {
                timeEditor.putLong("rate_show_time", currentTime);
                timeEditor.apply();
            }
        }

        // Logged even when there is no host activity and nothing was stored.
        EventTracker.getInstance().logEvent("shown_rate_stars", null);
    }
}
