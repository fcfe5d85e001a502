package app.mvp.binding;

import app.mvp.presenter.Presenter;

import java.util.HashMap;

/**
 * Keeps the presenters of recreated views by id, so a view that is rebuilt after a configuration
 * change gets its old presenter back.
 */
public class PresenterRegistry {
    public static final PresenterRegistry INSTANCE = new PresenterRegistry();

    /**
     * Both maps are plain HashMaps with no locking, so use them from one thread.
     */
    public final HashMap<Presenter, String> listenersByPresenter = new HashMap<>();
    public final HashMap<String, Presenter> destroyListeners = new HashMap<>();
    private long mNextId;

    public String add(Presenter presenter) {
        // The counter keeps ids unique within this process. nanoTime makes an id saved by an
        // earlier process unlikely to match, as in "0/81234567".
        String id = (mNextId++) + "/" + System.nanoTime();
        // Adding the same presenter twice gives it a second id, and the first id still resolves.
        destroyListeners.put(id, presenter);
        listenersByPresenter.put(presenter, id);
        presenter.addOnDestroyListener(new PresenterUnbinder(this, presenter));
        return id;
    }

    public String getId(Presenter presenter) {
        return listenersByPresenter.get(presenter);
    }

    public <P extends Presenter> P getPresenter(String id) {
        // The cast is unchecked, so asking for the wrong type fails with ClassCastException at the
        // caller. An unknown or null id gives null.
        return (P) destroyListeners.get(id);
    }
}
