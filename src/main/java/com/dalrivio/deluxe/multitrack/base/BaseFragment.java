package com.dalrivio.deluxe.multitrack.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base fragment whose view is inflated from {@link #getLayoutId()} and bound in
 * {@link #initView(View)}.
 */
public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    protected View mRoot;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView(View rootView);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it. The fragment manager adds the returned view
        // to the container itself.
        mRoot = inflater.inflate(getLayoutId(), container, false);
        // initView runs after mRoot is set, so subclasses can already use $ while binding.
        initView(mRoot);
        return mRoot;
    }

    /**
     * $ searches mRoot, which is null until onCreateView. Before then it throws instead of
     * returning null.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(@IdRes int id) {
        return (T) mRoot.findViewById(id);
    }

    /**
     * @return -1 when the page does not handle back itself
     */
    public int onBackPressed() {
        return -1;
    }
}
