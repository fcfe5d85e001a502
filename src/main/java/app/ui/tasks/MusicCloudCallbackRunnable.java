/*
 * Runnable that passes its list to onRdCloudMusic on the model's mCallBack. The callback is cast
 * to MoreMusicModel.IMusicCallBack, so it must implement that interface.
 */
package app.ui.tasks;

import com.dalrivio.publik.mvp.model.MoreMusicModel;

import java.util.ArrayList;

public final class MusicCloudCallbackRunnable implements Runnable {
    public final MoreMusicModel model;
    public final ArrayList list;

    public MusicCloudCallbackRunnable(MoreMusicModel model, ArrayList list) {
        this.model = model;
        this.list = list;
    }

    @Override
    public final void run() {
        ((MoreMusicModel.IMusicCallBack) model.mCallBack).onRdCloudMusic(list);
    }
}
