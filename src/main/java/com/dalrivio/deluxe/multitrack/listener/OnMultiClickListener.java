package com.dalrivio.deluxe.multitrack.listener;

import android.view.View;

public interface OnMultiClickListener {

    void onSingleClick(View v);
}
