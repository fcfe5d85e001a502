package app.beauty;

import android.content.DialogInterface;

import com.dalrivio.lite.BeautyActivity;

public final class BeautyExitDialogListener implements DialogInterface.OnClickListener {

    public final BeautyActivity activity;

    public BeautyExitDialogListener(BeautyActivity activity) {
        this.activity = activity;
    }

    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog The dialog that received the click.
     * @param which  The button that was clicked (e.g.
     *               {@link DialogInterface#BUTTON1}) or the position
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity is finished first and the dialog dismissed after it. Dismissing here keeps
        // the dialog from outliving its finishing window.
        activity.finish();
        dialog.dismiss();
    }

}
