/*
 * Takes the Branch attribution result delivered to the landing screen and turns it into analytics
 * events. Errors and any non-null JSON are reported first. With no JSON it stops. Without a
 * "~channel" key it only sends "branch_no_attr"; otherwise the campaign, channel, creative, ad set
 * and ad fields go into a "branch_user_track" event. On the first tracked run, marked by
 * "branch_init_tracked" in the "main" preferences, it also reports campaign details and app open
 * to Firebase unless the channel is google.
 */
package app.ui.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.prefs.AppPreferences;
import app.support.tracking.EventTracker;
import app.util.helpers.GeneralHelpers;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melrilix.videoeditor.main.ui.activity.LandingActivity;

import i.a.a.e_2;
import i.a.a.h_2;

import java.util.HashMap;

import org.json.JSONObject;

public final class BranchInitListener implements e_2.b {
    
    public final LandingActivity activity;
    
    public BranchInitListener(final LandingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void a(final JSONObject jsonObject, final h_2 branchError) {
        final Context context = this.activity;
        LandingActivity.logger.error("BranchReferralInitListener Begin ...", null);
        if (branchError != null) {
            LandingActivity.logger.error(branchError.a_10, null);
        }
        if (jsonObject != null) {
            // The JSON text is wrapped in an IllegalStateException and handed on here; nothing is
            // thrown.
            g.m.d.n.i_2.a().b(new IllegalStateException(GeneralHelpers.newBuilderWithString("Branch attr ==> ").append(jsonObject.toString()).toString()));
        }
        if (jsonObject == null) {
            LandingActivity.logger.error("jsonObject == null", null);
            return;
        }
        // A result without a channel counts as having no attribution, so neither the per-field
        // event nor the first-run marking happens.
        if (!jsonObject.has("~channel")) {
            EventTracker.getInstance().sendEvent("branch_no_attr", null);
            return;
        }
        final String campaign = jsonObject.optString("~campaign");
        final String campaignId = jsonObject.optString("~campaign_id");
        final String channel = jsonObject.optString("~channel");
        final String creativeName = jsonObject.optString("~creative_name");
        final String creativeId = jsonObject.optString("~creative_id");
        final String adSetName = jsonObject.optString("~ad_set_name");
        final String adSetId = jsonObject.optString("~ad_set_id");
        final String adName = jsonObject.optString("~ad_name");
        final EventTracker tracker = EventTracker.getInstance();
        final HashMap<String, Object> map = new HashMap<>();
        map.put("campaign", campaign);
        map.put("campaign_id", campaignId);
        map.put("channel", channel);
        map.put("creative_name", creativeName);
        map.put("creative_id", creativeId);
        map.put("ad_set_name", adSetName);
        map.put("ad_set_id", adSetId);
        map.put("ad_name", adName);
        tracker.sendEvent("branch_user_track", map);
        final SharedPreferences prefs = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        // Defaults to true, so when preferences are unavailable the first-run reports still go
        // out.
        boolean firstTimeOpenApp = true;
        if (prefs != null) {
            firstTimeOpenApp = !prefs.getBoolean("branch_init_tracked", false);
        }
        if (firstTimeOpenApp) {
            // The flag is set before reporting, so a later callback that reads it skips this
            // block.
            final SharedPreferences.Editor editor = AppPreferences.mainStore.getEditor(context);
            if (editor != null) {
                editor.putBoolean("branch_init_tracked", true);
                editor.apply();
            }
            // A channel of "google" in any letter case skips the Firebase reports, though the flag
            // above is still set.
            if (!"google".equalsIgnoreCase(channel)) {
                // The bundle carries source as the channel, medium fixed to "branch_cpc" and the
                // campaign, and is sent under two event names.
                final Bundle bundle = GeneralHelpers.createBundleWithTwoPairs(
                        "source", channel, "medium", "branch_cpc");
                bundle.putString(FirebaseAnalytics.Param.CAMPAIGN, campaign);
                final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
                analytics.a.zzx(FirebaseAnalytics.Event.CAMPAIGN_DETAILS, bundle);
                analytics.a.zzx(FirebaseAnalytics.Event.APP_OPEN, bundle);
            }
        }
    }
}
