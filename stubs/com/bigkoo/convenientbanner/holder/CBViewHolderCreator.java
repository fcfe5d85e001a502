/*
 * Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner, not served): makes the
 * banner's pages.
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
