package app.billing2;

import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;

import java.util.ArrayList;

/**
 * Preloads every category the multi-track sort model returns for the name, through the config's
 * multiTrackSortModel; a failure is only logged.
 */
public class PreloadSortListener implements SortModel.SortCallBack {
    public final AppConfig owner;
    public final String name;

    public PreloadSortListener(AppConfig owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void onSort(ArrayList<ISortApi> list) {
        // Read when the callback runs, so a model set or cleared after this listener was made is
        // the one used.
        SortModel model = owner.multiTrackSortModel;
        // With no model or no list, nothing is preloaded and nothing is logged.
        if (model != null && list != null) {
            for (ISortApi sort : list) {
                // Every category is preloaded under the same name.
                model.preLoad(sort.getId(), name);
            }
        }
    }

    @Override
    public void onFailed(String msg) {
        // Logged under the AppConfig tag, not under this class's name.
        android.util.Log.e("AppConfig", "preLoadData failed: " + name + " " + msg);
    }
}
