/*
 * Ties the privacy policy page's loading state to the activity's swipe refresh spinner, which
 * turns on when a page starts and off when it finishes. A load error on the main document stops
 * the spinner, shows a network error toast and closes the screen.
 */
package app.ui.event;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalrivio.lite.R;
import com.melrilix.videoeditor.main.ui.activity.PrivacyPolicyActivity;

public class PrivacyPolicyWebClient extends WebViewClient {

    public final PrivacyPolicyActivity activity;

    public PrivacyPolicyWebClient(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Errors from sub-resources such as images or scripts are ignored; only a failing main
        // document ends the screen.
        if (!request.isForMainFrame()) {
            return;
        }
        activity.swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(activity, activity.getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
