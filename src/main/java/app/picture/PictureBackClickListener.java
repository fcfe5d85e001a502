/*
 * Click handler that calls the picture editor activity's onBackPressed, so a tapped view goes
 * through the same exit handling as the Back key.
 */
package app.picture;

import android.view.View;

import com.dalrivio.deluxe.multitrack.demo.picture.EditPictureActivity;

/**
 * 返回事件
 *
 */
public final class PictureBackClickListener implements View.OnClickListener {
    public final EditPictureActivity activity;

    public PictureBackClickListener(EditPictureActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
