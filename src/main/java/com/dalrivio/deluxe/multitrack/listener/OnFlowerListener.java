package com.dalrivio.deluxe.multitrack.listener;

import com.dalrivio.deluxe.multitrack.model.FlowerTextInfo;

public interface OnFlowerListener {

    void onSelect(FlowerTextInfo info);
}
