/*
 * Click listener that forwards every click on its view to the splice activity's onBackPressed.
 */
package app.music.album;

import android.view.View;

import com.dalrivio.lite.ui.SpliceActivity;

public final class SpliceBackClick implements View.OnClickListener {

    public final SpliceActivity activity;

    public SpliceBackClick(SpliceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

}
