package app.beauty;

import android.content.DialogInterface;

public final class MattingDialogNoopListener implements DialogInterface.OnClickListener {

    public final static MattingDialogNoopListener INSTANCE = new MattingDialogNoopListener();

    /**
     * Shared listener with no effect on a click.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
