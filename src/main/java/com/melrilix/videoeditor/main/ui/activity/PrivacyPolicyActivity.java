/*
 * Shows the privacy policy page in a WebView. onCreate builds the page address from the locale's
 * language and country, a fixed version number and today's date, appends an optional "anchor"
 * extra, and loads it with JavaScript enabled. The back button and pull-to-refresh listeners get
 * this activity, and pull-to-refresh is switched off at the end of onCreate. onDestroy destroys
 * the WebView before the superclass call.
 */
package com.melrilix.videoeditor.main.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melrilix.videoeditor.common.ui.activity.VMBaseActivity;

import app.support.ThLog;
import app.analytics.AdAnalytics;
import app.ui.event.PrivacyPolicyCloseListener;
import app.ui.event.PrivacyPolicyRefreshListener;
import app.ui.event.PrivacyPolicyWebClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class PrivacyPolicyActivity extends VMBaseActivity {

    public static final ThLog logger = ThLog.forClass(PrivacyPolicyActivity.class);

    /**
     * Set in onCreate and nulled in onDestroy after being destroyed.
     */
    public WebView webView;
    public SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg);
        ImageView backButton = findViewById(R.id.ao5);
        backButton.setOnClickListener(new PrivacyPolicyCloseListener(this));

        webView = findViewById(R.id.bma);

        Locale locale = AdAnalytics.getLocale();
        // Both parts are lowercased with the locale itself; a country of "US" becomes "us".
        String lang = locale.getLanguage().toLowerCase(locale);
        String country = locale.getCountry().toLowerCase(locale);
        int versionCode = 2071;
        // Today's date as an eight-digit year, month and day string, in the locale from
        // AdAnalytics.
        String date = new SimpleDateFormat("yyyyMMdd", locale).format(new Date());

        Object[] args = new Object[]{lang, country, versionCode, date};
        // The four values fill the query parameters in order: language, country, version code and
        // date.
        String privacyPolicyUrl = String.format("https://policy-site.example/privacy_policy.html?lan=%s&rg=%s&appv=%s&dt=%s&display_mode=embeddedview", args);
        String anchor = getIntent().getStringExtra("anchor");
        // The anchor is added after '#' only when non-empty; TextUtils.isEmpty also treats a
        // missing extra as empty.
        if (!TextUtils.isEmpty(anchor)) {
            privacyPolicyUrl += '#' + anchor;
        }
        logger.debug("URL: " + privacyPolicyUrl);

        webView.loadUrl(privacyPolicyUrl);
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new PrivacyPolicyWebClient(this));


        swipeRefreshLayout = findViewById(R.id.b6u);
        swipeRefreshLayout.setOnRefreshListener(new PrivacyPolicyRefreshListener(this));
        swipeRefreshLayout.setColorSchemeResources(R.color.tq, R.color.tr, R.color.ts, R.color.tt);
        // The pull gesture is turned off after the listener and colors are set.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed and the field cleared before the superclass finishes tearing
        // down the activity.
        webView.destroy();
        webView = null;
        super.onDestroy();
    }
}
