/*
 * Opens a URL in whichever app handles a VIEW intent, on behalf of a redirect client's activity,
 * and then closes that activity. The client and URL are held until run is called.
 */
package app.browse;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.welvelix.common.ui.activity.MarketUrlRedirectActivity;

public final class OpenUrlRunnable implements Runnable {
    public final MarketUrlRedirectActivity.RedirectClient host;
    public final String url;

    @Override
    public final void run() {
        Activity activity = this.host.activity;
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MarketUrlRedirectActivity.LOG.error("Exception when open url", e);
        }
        // Runs after both outcomes, so the activity closes even when no app could open the URL;
        // any other exception from startActivity skips this.
        this.host.activity.finish();
    }

    public OpenUrlRunnable(MarketUrlRedirectActivity.RedirectClient host, String url) {
        this.host = host;
        this.url = url;
    }
}
