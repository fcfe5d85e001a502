/*
 * Click handler that opens media selection through SelectMediaActivity.appendMedia for the stored
 * MVActivity, always passing the same fixed flags and numbers whichever view was clicked.
 */
package app.demo.listeners;

import android.view.View;

import com.dalrivio.lite.demo.MVActivity;
import com.dalrivio.publik.SelectMediaActivity;

public final class MVAddMediaListener implements View.OnClickListener {

    public final MVActivity activity;

    public MVAddMediaListener(MVActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MVActivity currentActivity = activity;
        SelectMediaActivity.appendMedia(currentActivity, true, false, 0, 0, 20);
    }
}
