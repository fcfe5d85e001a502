/*
 * When a collage is swapped in the level fragment, this finds that collage's position in the edit
 * data and reloads the data view at that position.
 */
package app.edit.callback;

import com.dalrivio.deluxe.multitrack.fragment.edit.LevelFragment;
import com.dalrivio.deluxe.multitrack.handler.EditMenuHandler;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.ui.edit.DataGroupView;

import java.util.ArrayList;

public final class LevelSwapListener implements LevelFragment.LevelListener {
    public final EditMenuHandler owner;

    public LevelSwapListener(EditMenuHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onSwap(int collageId) {
        // Stays -1 when no collage has the given id, and -1 is then passed to setIndex.
        int index = -1;
        ArrayList<CollageInfo> collageList = owner.mEditDataHandler.getCollageList();
        int i = 0;
        while (true) {
            if (i >= collageList.size()) {
                break;
            } else if (collageList.get(i).getId() == collageId) {
                index = i;
                break;
            } else {
                i++;
            }
        }
        DataGroupView dataView = owner.mListener.getDataView();
        // Example: ids [7, 3, 9] and collageId 3 give index 1. With no data view, nothing is
        // reloaded.
        if (dataView != null) {
            dataView.start(owner.mEditDataHandler, null);
            dataView.setIndex(index);
        }
    }
}
