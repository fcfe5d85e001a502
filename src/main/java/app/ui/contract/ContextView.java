/*
 * Presentable view contract whose only added member exposes the Android Context.
 */
package app.ui.contract;

import android.content.Context;

import app.mvp.view.PresentableView;

/**
 * 上下文view
 *
 */
public interface ContextView extends PresentableView {

    Context getContext();
}
