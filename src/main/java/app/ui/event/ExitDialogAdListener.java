/*
 * Listens to events for the ad shown in MainActivity's exit dialog. Load failures and show
 * failures are both logged with the same "onAdFailedToLoad: " prefix followed by the source. When
 * an ad loads and the activity is still alive, the placeholder image is hidden, the ad container
 * is shown, and the activity's exit dialog ad presenter draws the ad into that container. The
 * remaining callbacks defer to ClosableAdListener's default methods.
 */
package app.ui.event;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ads.listener.ClosableAdListener;
import app.util.helpers.GeneralHelpers;

import com.melrilix.videoeditor.main.ui.activity.MainActivity;

public class ExitDialogAdListener implements ClosableAdListener {
    
    public final MainActivity activity;
    public final ImageView imageView;
    public final LinearLayout layout;
    
    public ExitDialogAdListener(final MainActivity activity,
                            final ImageView imageView, final LinearLayout layout) {
        this.activity = activity;
        this.imageView = imageView;
        this.layout = layout;
    }
    
    @Override
    public void onAdFailedToLoad(final String source) {
        GeneralHelpers.sendErrorConcatenated("onAdFailedToLoad: ", source, MainActivity.logger, null);
    }
    
    @Override
    public void onAdFailedToShow(final String source) {
        GeneralHelpers.sendErrorConcatenated("onAdFailedToLoad: ", source, MainActivity.logger, null);
    }
    
    @Override
    public void onAdLoaded(final String source) {
        // A finishing activity gets no ad, so no views are touched while it is being torn down.
        if (this.activity.isFinishing()){
            return;
        }
        if (this.activity.exitDialogAdPresenter != null) {
            imageView.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            // Only the "NativeBanner" source gets a white container background; other sources keep
            // the layout's existing one.
            if ("NativeBanner".equals(source)) {
                layout.setBackgroundColor(Color.WHITE);
            }
            this.activity.exitDialogAdPresenter.showAd(this.activity, this.layout);
        } else {
            MainActivity.logger.debug("mExitDialogAdPresenter is null");
        }
    }
    
    @Override
    public void onAdClicked() {
        ClosableAdListener.super.onAdClicked();
    }
    
    @Override
    public void onAdClosed() {
        ClosableAdListener.super.onAdClosed();
    }
    
    @Override
    public void onAdImpression() {
        ClosableAdListener.super.onAdImpression();
    }
    
    @Override
    public void onAdShown() {
        ClosableAdListener.super.onAdShown();
    }
}
