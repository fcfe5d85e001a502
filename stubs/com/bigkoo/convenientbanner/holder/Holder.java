/*
 * Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner, not served): a page of
 * the banner, built from the creator's layout and filled with its data.
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    public abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
