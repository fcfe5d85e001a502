package com.dalrivio.deluxe.multitrack.listener;

import com.dalrivio.deluxe.multitrack.model.ExportInfo;

public interface ExportSettingListener {

    int getDuration();

    void onChange(ExportInfo info);

    void onHide();
}
