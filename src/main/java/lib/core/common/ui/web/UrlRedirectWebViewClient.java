package lib.core.common.ui.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client for pages that only redirect: every url is loaded in the same web view.
 */
public class UrlRedirectWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // False lets the web view load every url itself, redirects included.
        return false;
    }
}
