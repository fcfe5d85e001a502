/*
 * Runnable that calls ModeDataUtils.getModeData with the model's mDataUrl, read when run executes,
 * plus the stored name and key. Nothing is done with any result.
 */
package app.ui.tasks;

import com.dalrivio.publik.mvp.model.SortModel;
import com.dalrivio.publik.utils.ModeDataUtils;

public final class SortModeDataRunnable implements Runnable {
    public final SortModel model;
    public final String name;
    public final String key;

    public SortModeDataRunnable(SortModel model, String name, String key) {
        this.model = model;
        this.name = name;
        this.key = key;
    }

    @Override
    public final void run() {
        ModeDataUtils.getModeData(model.mDataUrl, name, key);
    }
}
