/*
 * Click handler that sends any click on its view to the media selection activity's onImport,
 * whichever view was clicked.
 */
package app.callbacks;

import android.view.View;

import com.dalrivio.deluxe.multitrack.activity.SelectMediaActivity;

public final class ImportClickListener implements View.OnClickListener {

    public final SelectMediaActivity activity;

    public ImportClickListener(SelectMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onImport();
    }
}
