package com.dalrivio.deluxe.multitrack.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

/**
 * Shows the licence of the cloud music (the page its authorisation link points to).
 */
public class MusicSignActivity extends BaseActivity {

    private static final String EXTRA_URL = "music_sign_url";

    public static void onSign(Context context, String url) {
        Intent intent = new Intent(context, MusicSignActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // Starting an activity from a context that is not an Activity needs a new task, or Android
        // throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a client set, links open inside this view instead of going to a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a URL, the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
