package app.mvp.binding;

import app.mvp.presenter.Presenter;

import java.util.HashMap;

/**
 * Keeps the presenters of recreated views by id, so a view that is rebuilt after a configuration
 * change gets its old presenter back.
 */
public class PresenterRegistry {
    public static final PresenterRegistry INSTANCE = new PresenterRegistry();

    public final HashMap<Presenter, String> idsByPresenter = new HashMap<>();
    public final HashMap<String, Presenter> presentersById = new HashMap<>();
    private long mNextId;

    public String add(Presenter presenter) {
        String id = (mNextId++) + "/" + System.nanoTime();
        presentersById.put(id, presenter);
        idsByPresenter.put(presenter, id);
        presenter.addOnDestroyListener(new PresenterUnbinder(this, presenter));
        return id;
    }

    public String getId(Presenter presenter) {
        return idsByPresenter.get(presenter);
    }

    public <P extends Presenter> P getPresenter(String id) {
        return (P) presentersById.get(id);
    }
}
