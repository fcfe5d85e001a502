package com.melrilix.videoeditor.common.ui.activity;

import com.welvelix.common.ui.activity.ThemedBaseActivity;

import app.mvp.presenter.Presenter;

/**
 * Base of the app's own screens.
 */
public abstract class VMBaseActivity<P extends Presenter> extends ThemedBaseActivity<P> {
}
