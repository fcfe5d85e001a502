/*
 * Routes a view click to the held BeautyActivity's onBackPressed, so a button runs the activity's
 * back handling.
 */
package app.beauty;

import android.view.View;

import com.dalrivio.lite.BeautyActivity;

public final class BeautyBackClickListener implements View.OnClickListener {

    public final BeautyActivity activity;

    public BeautyBackClickListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
