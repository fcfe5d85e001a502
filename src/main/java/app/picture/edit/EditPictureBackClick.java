/*
 * Click listener that forwards every click on its view to the picture edit activity's
 * onBackPressed.
 */
package app.picture.edit;

import android.view.View;

import com.dalrivio.pro.picture.EditPictureActivity;

public final class EditPictureBackClick implements View.OnClickListener {

    public final EditPictureActivity activity;

    public EditPictureBackClick(EditPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

}
