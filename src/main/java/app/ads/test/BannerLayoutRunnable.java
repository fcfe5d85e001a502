/*
 * When run, builds the view for a test banner ad: a centered white-on-dark-green label naming the
 * configured size, inside a frame that becomes the provider's view. The listener is then told the
 * banner has loaded.
 */
package app.ads.test;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvelix.common.ad.R;

import ad.provider.BannerAdProvider;
import app.ext.data.analytics.AdAnalytics;

public final class BannerLayoutRunnable implements Runnable {
    public final TestBannerAdProvider provider;
    public final Context context;

    public BannerLayoutRunnable(TestBannerAdProvider provider, Context context) {
        this.provider = provider;
        this.context = context;
    }

    @Override
    public final void run() {
        FrameLayout container = new FrameLayout(context);
        TextView textView = new TextView(context);
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_green));
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        // For a size of 320 by 50 the label reads "Test Banner, Size: (320, 50)".
        StringBuilder sb = new StringBuilder("Test Banner, Size: (");
        sb.append(provider.sizePair.width);
        sb.append(", ");
        sb.append(provider.sizePair.height);
        sb.append(')');
        textView.setText(sb.toString());
        // Width and height go through AdAnalytics.dpToPx before becoming the label's layout size,
        // and the label sits centered in the frame.
        container.addView(textView, new FrameLayout.LayoutParams(AdAnalytics.dpToPx(context, provider.sizePair.width), AdAnalytics.dpToPx(context, provider.sizePair.height), Gravity.CENTER));
        textView.setGravity(Gravity.CENTER);
        // The view is assigned before onLoaded so that a listener reading the provider's view gets
        // this frame.
        provider.view = container;
        ((BannerAdProvider.BannerEventListener) provider.listener).onLoaded();
    }
}
