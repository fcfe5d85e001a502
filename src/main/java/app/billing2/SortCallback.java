/*
 * Handles sort results for the multitrack SortModel. For each returned sort entry, onSort preloads
 * that id under this callback's tag through owner.multiTrackSortModel. When that model is null,
 * every entry is skipped. Failure and data events are ignored.
 */
package app.billing2;

import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;

import java.util.ArrayList;
import java.util.List;

public class SortCallback implements SortModel.SortAndDataCallBack<Object> {
    public final String tag;
    public final AppConfig owner;

    public SortCallback(AppConfig owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onSort(ArrayList<ISortApi> arrayList) {
        // A null or empty list does nothing.
        if (arrayList != null && arrayList.size() > 0) {
            for (ISortApi it : arrayList) {
                if (this.owner.multiTrackSortModel != null) {
                    this.owner.multiTrackSortModel.preLoad(it.getId(), this.tag);
                }
            }
        }
    }

    @Override
    public void onFailed(String sortType) {
    }

    @Override
    public void onData(List<Object> list, String sortType) {
    }
}
