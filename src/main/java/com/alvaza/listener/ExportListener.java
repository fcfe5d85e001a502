package com.alvaza.listener;

/**
 * Export progress of a virtual video: start, progress (return false to cancel) and end with its
 * result code (0 = success).
 */
public interface ExportListener {
    void onExportStart();

    /**
     * progress counts out of max, e.g. 30 of 120 is a quarter done.
     */
    boolean onExporting(int progress, int max);

    void onExportEnd(int result, int extra, String info);
}
