/*
 * Dialog button handler that ends the given AbstractRecordActivity by calling finish, whatever
 * button index is reported.
 */
package app.recorder;

import android.content.DialogInterface;

import com.dalrivio.publik.AbstractRecordActivity;

public final class AbstractRecordFinishListener implements DialogInterface.OnClickListener {
    public final AbstractRecordActivity activity;

    public AbstractRecordFinishListener(AbstractRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
