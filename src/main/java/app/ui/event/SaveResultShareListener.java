/*
 * Keeps the SaveResultActivity passed to its constructor in a public final field, as the
 * ShareTypeAdapter.ShareTypeListener for that screen.
 */
package app.ui.event;

import com.melrilix.videoeditor.main.ui.activity.SaveResultActivity;
import com.melrilix.videoeditor.main.ui.adapter.ShareTypeAdapter;

/**
 * Receives share-type callbacks from {@link ShareTypeAdapter} for {@link SaveResultActivity}.
 */
public final class SaveResultShareListener implements ShareTypeAdapter.ShareTypeListener {

    public final SaveResultActivity activity;

    public SaveResultShareListener(SaveResultActivity activity) {
        this.activity = activity;
    }

}
