/*
 * Callbacks BackupFragment sends its host: reload the list, delete a backup, and open one for
 * editing.
 */
package com.dalrivio.deluxe.multitrack.demo.draft;

import com.dalrivio.deluxe.multitrack.api.IShortVideoInfo;

public interface BackupListener {
    void onBackupRefresh();

    void onBackupDelete(IShortVideoInfo backupKey);

    void onBackupEdit(IShortVideoInfo backup, boolean isOnline);
}
