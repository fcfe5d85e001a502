/*
 * Click handler that asks the stored AEPreviewActivity to begin its pro upgrade flow with the
 * fixed tag "ae_preview", whichever view was clicked.
 */
package app.ae.listeners;

import android.view.View;

import com.dalrivio.lite.ae.AEPreviewActivity;

public final class AEPreviewUpgradeListener implements View.OnClickListener {

    public final AEPreviewActivity activity;

    public AEPreviewUpgradeListener(AEPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startProUpgrade("ae_preview");
    }
}
