/*
 * Saves a draft in PIP mode after a segment reverse succeeds; a failed reverse leaves the draft
 * unchanged.
 */
package app.edit.callback;

import com.dalrivio.deluxe.multitrack.handler.EditMenuHandler;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.helper.SegmentReverseHelper;

public final class ReverseResultCallback implements SegmentReverseHelper.Callback {

    public final EditMenuHandler owner;

    public ReverseResultCallback(EditMenuHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void result(boolean success) {
        if (success) {
            // The draft goes through the param handler that the owner's video listener returns.
            owner.mVideoListener.getParamHandler().onSaveDraft(EditStaticCode.MODE_PIP);
        }
    }
}
