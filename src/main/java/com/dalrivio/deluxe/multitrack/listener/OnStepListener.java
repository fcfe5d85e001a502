package com.dalrivio.deluxe.multitrack.listener;

import java.util.ArrayList;
import com.dalrivio.deluxe.multitrack.model.FilterInfo;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataInfo;
import com.dalrivio.deluxe.multitrack.model.UndoInfo;

public interface OnStepListener {

    void onDeleteStep();

    boolean isCanUndo();

    void onSaveAdjustStep(int mode);

    void onSaveMediaStep(String name);

    void onSaveDraft(int mode);

    void onSaveStep(String name, int mode);

    void updateFilter(FilterInfo newFilter);


    ArrayList<TimeDataInfo> getFilterTimeData();

    ArrayList<TimeDataInfo> getCollageTimeData();

    ArrayList<TimeDataInfo> getGraffitiTimeData();

    ArrayList<TimeDataInfo> getMaskTimeData();

    ArrayList<TimeDataInfo> getMusicTimeData();

    ArrayList<TimeDataInfo> getEffectTimeData();

    ArrayList<TimeDataInfo> getStickerTimeData();

    ArrayList<TimeDataInfo> getWordNewTimeData();

    ArrayList<TimeDataInfo> getWordTemplateTimeData();

    ArrayList<TimeDataInfo> getWordTimeData();

    UndoInfo onUndoReduction(boolean isUndo, UndoInfo info, boolean cancel);

    UndoInfo getUndoReduction(UndoInfo reductionInfo);
}
