/*
 * Shared, stateless dialog button listener, so the single INSTANCE serves every dialog; a click
 * only reads MediaFilterConfigActivity's static request code.
 */
package app.beauty;

import android.content.DialogInterface;

import com.dalrivio.lite.MediaFilterConfigActivity;

public final class FilterDialogNoopListener implements DialogInterface.OnClickListener {

    public final static FilterDialogNoopListener INSTANCE = new FilterDialogNoopListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only reads the field; the click does nothing else
        int requestCode = MediaFilterConfigActivity.REQUEST_CODE;
    }
}
