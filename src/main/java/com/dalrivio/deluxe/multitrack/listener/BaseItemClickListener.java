package com.dalrivio.deluxe.multitrack.listener;

import android.view.View;

public class BaseItemClickListener {

    private int mPosition;

    public void onClick(View view) {
        // MTA-FILL
    }

    public void setPosition(int position) {
        mPosition = position;
    }
}
