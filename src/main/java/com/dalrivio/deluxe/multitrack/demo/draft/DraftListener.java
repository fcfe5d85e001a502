/*
 * Callbacks DraftFragment makes on its host activity, which onAttach casts to this type.
 */
package com.dalrivio.deluxe.multitrack.demo.draft;

import com.dalrivio.deluxe.multitrack.api.IShortVideoInfo;

import java.util.ArrayList;

public interface DraftListener {

    void onBackupList(ArrayList<IShortVideoInfo> infoList);

    void onExport(String path);

    void onMultiple(boolean onShow);

    void onRefresh();

}
