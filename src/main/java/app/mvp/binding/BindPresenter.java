/*
 * Runtime-visible, inherited class annotation that names the BasePresenter subclass to pair with a
 * view class. PresenterFactory reads it through reflection.
 */
package app.mvp.binding;

import app.mvp.presenter.BasePresenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface BindPresenter {

    Class<? extends BasePresenter> value();
}
