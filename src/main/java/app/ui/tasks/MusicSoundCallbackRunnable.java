/*
 * Runnable that hands both lists, items then extras, to onSound on the model's mCallBack. The
 * callback is cast to MoreMusicModel.IMusicCallBack, so any other type throws ClassCastException.
 */
package app.ui.tasks;

import com.dalrivio.publik.mvp.model.MoreMusicModel;

import java.util.ArrayList;

public final class MusicSoundCallbackRunnable implements Runnable {
    public final MoreMusicModel model;
    public final ArrayList items;
    public final ArrayList extras;

    public MusicSoundCallbackRunnable(MoreMusicModel model, ArrayList items, ArrayList extras) {
        this.model = model;
        this.items = items;
        this.extras = extras;
    }

    @Override
    public final void run() {
        ((MoreMusicModel.IMusicCallBack) model.mCallBack).onSound(items, extras);
    }
}
