/*
 * Click listener that forwards every click on its view to the cover activity's onBackPressed.
 */
package app.video.edit;

import android.view.View;

import com.dalrivio.pro.CoverActivity;

public final class CoverBackClick implements View.OnClickListener {

    public final CoverActivity activity;

    public CoverBackClick(CoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

}
