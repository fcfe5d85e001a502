/*
 * Click listener that starts the pro upgrade flow from the splice activity, passing the fixed key
 * "ae_preview".
 */
package app.music.album;

import android.view.View;

import com.dalrivio.lite.ui.SpliceActivity;

public final class SpliceUpgradeClick implements View.OnClickListener {

    public final SpliceActivity activity;

    public SpliceUpgradeClick(SpliceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startProUpgrade("ae_preview");
    }

}
