/*
 * Handles sort results for the publik SortModel that PreloadTask stores in owner.sortModel with
 * the "mvae2" tag. onSort preloads each returned sort id through that stored model. The failure,
 * data and success events do nothing.
 */
package app.billing2;

import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.publik.mvp.model.SortModel;

import java.util.ArrayList;
import java.util.List;

public class SortLoadCallback implements SortModel.SortAndDataCallBack {
    public final String tag;
    public final AppConfig owner;

    public SortLoadCallback(AppConfig owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onSort(ArrayList<ISortApi> arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            for (ISortApi it : arrayList) {
                // This relies on owner.sortModel being set by PreloadTask before the sort request
                // starts.
                this.owner.sortModel.preLoad(it.getId(), this.tag);
            }
        }
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onData(List list, String sortType) {
    }

    @Override
    public void onSuccess(List list) {
    }
}
