/*
 * Shows a hidden WebView that follows the redirects of the URL passed in the "OriginalUrl" extra,
 * with a dialog on top titled from "AppName". The web client checks every page start. A Play Store
 * URL is handed to an app through a VIEW intent, and the activity finishes. Any other URL arms a
 * 4000 ms delayed runnable, which is cancelled by the next page start, a load error or finish().
 * When a load error occurs, the original URL is opened externally instead.
 */
package com.welvelix.common.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.welvelix.common.ui.R;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.common.ui.view.ThWebView;

import app.support.ThLog;
import app.browse.OpenUrlRunnable;
import lib.core.common.ui.web.UrlRedirectWebViewClient;
import app.fgservice.DeviceUtils;

public class MarketUrlRedirectActivity extends BaseActivity {
    public static final ThLog LOG = new ThLog(ThLog.decrypt(""));
    /**
     * Bound to the looper of the thread that builds the activity; pendingRedirect is posted to and
     * removed from this same handler.
     */
    public final Handler handler = new Handler();
    public final WebViewClient webViewClient = new RedirectClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LOG.verbose("onPageStarted, url=" + url);
            // A new page start within the delay cancels the runnable armed for the previous URL
            // before this URL is judged.
            if (MarketUrlRedirectActivity.this.pendingRedirect != null) {
                MarketUrlRedirectActivity.this.handler.removeCallbacks(MarketUrlRedirectActivity.this.pendingRedirect);
                MarketUrlRedirectActivity.this.pendingRedirect = null;
            }
            if (!TextUtils.isEmpty(url) && (url.startsWith("market://details") || url.startsWith("https://play.google.com") || url.startsWith("http://play.google.com"))) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With the Play Store app installed and the JumpPlayStoreDefault extra true, which
                // is its default, the intent is pinned to that package; otherwise the system picks
                // a handler.
                if (DeviceUtils.isAppInstalled(MarketUrlRedirectActivity.this, "com.android.vending") && jumpToPlayStoreDefault) {
                    intent.setPackage("com.android.vending");
                    try {
                        MarketUrlRedirectActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        MarketUrlRedirectActivity.LOG.error("Exception when open url with Global", e);
                        try {
                            MarketUrlRedirectActivity.this.startActivity(intent);
                        } catch (ActivityNotFoundException e2) {
                            MarketUrlRedirectActivity.LOG.error("Exception when open url", e2);
                        }
                    }
                } else {
                    try {
                        MarketUrlRedirectActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        MarketUrlRedirectActivity.LOG.error("Exception when open url", e);
                    }
                }
                // Stops the WebView from loading the store page itself and closes the activity
                // whether or not a store app was started, since a failed start is only logged.
                view.stopLoading();
                MarketUrlRedirectActivity.this.finish();
                return;
            }
            // Any other URL may still redirect; if no new page starts within 4000 ms, the runnable
            // built from this client and this URL runs.
            MarketUrlRedirectActivity.this.pendingRedirect = new OpenUrlRunnable(this, url);
            MarketUrlRedirectActivity.this.handler.postDelayed(MarketUrlRedirectActivity.this.pendingRedirect, 4000L);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            MarketUrlRedirectActivity.LOG.error("==> onReceivedError, url: " + failingUrl + ", description: " + description + ", errorCode: " + errorCode, null);
            if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME && failingUrl.startsWith("market://")) {
                return;
            }
            // For any other error the original URL, not the failing one, is opened through a VIEW
            // intent; then loading stops, the runnable is cancelled and the activity finishes.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(MarketUrlRedirectActivity.this.originalUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                MarketUrlRedirectActivity.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                MarketUrlRedirectActivity.LOG.error("Exception when open url", e);
            }
            view.stopLoading();
            if (MarketUrlRedirectActivity.this.pendingRedirect != null) {
                MarketUrlRedirectActivity.this.handler.removeCallbacks(MarketUrlRedirectActivity.this.pendingRedirect);
            }
            MarketUrlRedirectActivity.this.finish();
        }
    };
    /**
     * Set from the OriginalUrl extra in onCreate and reused as the fallback target in
     * onReceivedError.
     */
    public String originalUrl;
    /**
     * The delayed runnable for the latest non-store URL, or null; the web client writes and clears
     * it, and finish() cancels it.
     */
    public Runnable pendingRedirect;

    /**
     * The redirect web client, with the activity it finishes.
     */
    public class RedirectClient extends UrlRedirectWebViewClient {
        public final Activity activity = MarketUrlRedirectActivity.this;
    }

    public boolean jumpToPlayStoreDefault;
    public WebView webView;

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // On API 25 and below the override configuration is dropped and the base configuration is
        // kept; later versions pass it on.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            return;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.webView = new ThWebView(this);
        // The WebView is the content view but stays GONE, so only the dialog is visible while
        // redirects are followed.
        this.webView.setVisibility(View.GONE);
        setContentView(this.webView);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSavePassword(false);
        this.webView.setWebViewClient(this.webViewClient);
        String url = getIntent().getStringExtra("OriginalUrl");
        this.originalUrl = url;
        // Without an OriginalUrl extra there is nothing to follow, so the activity closes before
        // loading anything or showing the dialog.
        if (url == null) {
            finish();
            return;
        }
        this.webView.loadUrl(url);
        String appName = getIntent().getStringExtra("AppName");
        this.jumpToPlayStoreDefault = getIntent().getBooleanExtra("JumpPlayStoreDefault", true);
        UrlRedirectingDialogFragment.newInstance(appName).showSafely(this, "UrlRedirectingDialogFragment");
    }

    @Override
    public void onDestroy() {
        WebView webView = this.webView;
        if (webView != null) {
            webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Any call to finish cancels the delayed runnable first, so it cannot fire after the
        // activity has begun closing.
        Runnable runnable = this.pendingRedirect;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
        super.finish();
    }

    /**
     * Dialog shown over the hidden WebView; dismissing it calls dismissActivity() on the host.
     */
    public static class UrlRedirectingDialogFragment extends ThinkDialogFragment {
        private View mPlayStoreIcon;

        public static UrlRedirectingDialogFragment newInstance(String appName) {
            UrlRedirectingDialogFragment fragment = new UrlRedirectingDialogFragment();
            Bundle args = new Bundle();
            args.putString("appName", appName);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            View localView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_market_url_redirect, null);
            this.mPlayStoreIcon = localView.findViewById(R.id.iv_icon);
            String appName = getArguments().getString("appName");
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getActivity());
            // An empty or missing app name sets titleVisibility to 4 instead of setting a blank
            // title.
            if (!TextUtils.isEmpty(appName)) {
                builder.title = getArguments().getString("appName");
            } else {
                builder.titleVisibility = 4;
            }
            builder.customView = localView;
            return builder.build();
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            super.onDismiss(dialog);
            dismissActivity();
        }

        @Override
        public void onStart() {
            super.onStart();
            // The breath animation reverses and repeats without end; onStop clears it, so it runs
            // only while the fragment is started.
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.breath);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            this.mPlayStoreIcon.startAnimation(animation);
        }

        @Override
        public void onStop() {
            this.mPlayStoreIcon.clearAnimation();
            super.onStop();
        }
    }
}
