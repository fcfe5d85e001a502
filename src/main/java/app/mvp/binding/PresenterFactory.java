/*
 * Wraps a presenter class and can build itself from the BindPresenter annotation on a view class.
 */
package app.mvp.binding;

import androidx.annotation.Nullable;

import app.mvp.presenter.Presenter;

public class PresenterFactory<P extends Presenter> {
    public final Class<P> presenterClass;

    public PresenterFactory(Class<P> presenterClass) {
        this.presenterClass = presenterClass;
    }

    @Nullable
    public static <P extends Presenter> PresenterFactory<P> fromAnnotatedClass(Class<?> viewClass) {
        BindPresenter annotation = viewClass.getAnnotation(BindPresenter.class);
        // Unchecked cast: the annotation only bounds the class to BasePresenter, so P is not
        // checked against it here.
        Class<P> presenterClass = annotation == null ? null : (Class<P>) annotation.value();
        return presenterClass != null ? new PresenterFactory<>(presenterClass) : null;
    }
}
