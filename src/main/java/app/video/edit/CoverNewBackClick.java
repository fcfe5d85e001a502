/*
 * Click listener that forwards every click on its view to the onBackPressed of CoverActivityNew.
 */
package app.video.edit;

import android.view.View;

import com.dalrivio.pro.CoverActivityNew;

public final class CoverNewBackClick implements View.OnClickListener {

    public final CoverActivityNew activity;

    public CoverNewBackClick(CoverActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

}
