/*
 * Opens media selection from the cover screen when the bound view is clicked, passing the image
 * type, the count 1 and the cover request code to SelectMediaActivity.addMedia.
 */
package app.callbacks;

import android.view.View;

import com.dalrivio.deluxe.multitrack.activity.CoverActivity;
import com.dalrivio.deluxe.multitrack.activity.SelectMediaActivity;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;

public final class CoverAddMediaClickListener implements View.OnClickListener {
    public final CoverActivity owner;

    public CoverAddMediaClickListener(CoverActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        SelectMediaActivity.addMedia(owner, true, SelectMediaActivity.TYPE_IMAGE, 1, EditStaticCode.CODE_FOR_COVER);
    }
}
