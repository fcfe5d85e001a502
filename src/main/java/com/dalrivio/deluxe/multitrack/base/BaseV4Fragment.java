package com.dalrivio.deluxe.multitrack.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

/**
 * Base of the pages that build their own view in onCreateView (media pickers, recorder menus).
 */
public abstract class BaseV4Fragment extends Fragment {
    protected View mRoot;
    protected Context mContext;
    /**
     * The title of the page, for the tabs that show it.
     */
    protected String mPageName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept from attach and is null before it.
        mContext = context;
    }

    /**
     * @return -1 to let the host handle back, else the page handled it
     */
    public int onBackPress() {
        return -1;
    }

    /**
     * Unlike findViewById below, this assumes mRoot has been built by the subclass.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(@IdRes int id) {
        return (T) mRoot.findViewById(id);
    }

    protected View findViewById(@IdRes int id) {
        // Returns null while the page has no view yet.
        return mRoot == null ? null : mRoot.findViewById(id);
    }
}
