package com.applovin.mediation.nativeAds;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for AppLovin MAX: the binder's layout, whose views the loader fills with a placeholder
 * ad's texts, or for an adapter's native ad a plain default template (icon, title, body, button).
 */
public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;
    private ViewGroup iconContentView;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Activity activity) {
        super(activity);
        this.binder = binder;
        LayoutInflater.from(activity).inflate(binder.layoutResId, this, true);
    }

    public MaxNativeAdView(MaxNativeAd ad, Activity activity) {
        this(ad, null, activity);
    }

    public MaxNativeAdView(MaxNativeAd ad, String adUnitId, Context context) {
        super(context);
        binder = new MaxNativeAdViewBinder.Builder(0).setTitleTextViewId(generateViewId())
                .setBodyTextViewId(generateViewId()).setCallToActionButtonId(generateViewId()).build();
        LinearLayout template = new LinearLayout(context);
        template.setOrientation(LinearLayout.VERTICAL);
        iconContentView = new FrameLayout(context);
        template.addView(iconContentView);
        template.addView(withId(new TextView(context), binder.titleTextViewId));
        template.addView(withId(new TextView(context), binder.bodyTextViewId));
        template.addView(withId(new Button(context), binder.callToActionButtonId));
        addView(template);
        render();
    }

    private static View withId(View view, int id) {
        view.setId(id);
        return view;
    }

    public ViewGroup getIconContentView() {
        return iconContentView;
    }

    private <T extends View> T find(int id) {
        return id == 0 ? null : findViewById(id);
    }

    public TextView getTitleTextView() {
        return find(binder.titleTextViewId);
    }

    public TextView getBodyTextView() {
        return find(binder.bodyTextViewId);
    }

    public ImageView getIconImageView() {
        return find(binder.iconImageViewId);
    }

    public ViewGroup getMediaContentViewGroup() {
        return find(binder.mediaContentViewGroupId);
    }

    public ViewGroup getOptionsContentViewGroup() {
        return find(binder.optionsContentViewGroupId);
    }

    public Button getCallToActionButton() {
        return find(binder.callToActionButtonId);
    }

    void render() {
        if (getTitleTextView() != null) {
            getTitleTextView().setText("Ad");
        }
        if (getBodyTextView() != null) {
            getBodyTextView().setText("Placeholder ad");
        }
        if (getCallToActionButton() != null) {
            getCallToActionButton().setText("Open");
        }
    }
}
