package com.alvaza.listener;

public interface ExportListener {
    void onExportEnd(int p0, int p1, String p2);
    void onExportStart();
    boolean onExporting(int p0, int p1);
}
