package com.dalrivio.deluxe.multitrack.base;

/**
 * Base of the pages that build their own view in onCreateView (media pickers, recorder menus).
 */
public abstract class BaseV4Fragment extends com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment {
}
