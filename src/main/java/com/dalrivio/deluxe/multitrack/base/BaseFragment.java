package com.dalrivio.deluxe.multitrack.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base fragment whose view is inflated from {@link #getLayoutId()} and bound in
 * {@link #initView(View)}.
 */
public abstract class BaseFragment extends com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment {

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView(View rootView);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(getLayoutId(), container, false);
        initView(mRoot);
        return mRoot;
    }
}
