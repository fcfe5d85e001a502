/*
 * Passes a transition list loaded by the model on to the view of the given presenter.
 */
package app.transition;

import com.dalrivio.publik.mvp.model.ITransitionModel;
import com.dalrivio.publik.mvp.persenter.BasePresenter;
import com.dalrivio.publik.mvp.persenter.TransitionPresenter;
import com.dalrivio.publik.mvp.view.ITransitionView;

import java.util.List;

public final class TransitionModelCallback implements ITransitionModel.ICallBack
{
	public final TransitionPresenter	presenter;

	public TransitionModelCallback(final TransitionPresenter presenter)
	{
		this.presenter = presenter;
	}

	@Override
	public final void onSuccess(final List transition)
	{
		BasePresenter presenter;
		// The view is reached through the presenter's view reference only while isViewAttached is
		// true, so a result that arrives after the view detaches is dropped without error.
		if ((presenter = this.presenter).isViewAttached()) ((ITransitionView) presenter.mViewRef.get()).onSuccess(transition);
	}
}
