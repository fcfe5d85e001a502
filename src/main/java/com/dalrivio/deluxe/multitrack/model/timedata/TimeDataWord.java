package com.dalrivio.deluxe.multitrack.model.timedata;

import android.content.Context;
import com.dalrivio.deluxe.multitrack.model.WordInfo;

public class TimeDataWord {


    public TimeDataWord(Context context, WordInfo wordInfo, String text, int value) {
        // MTA-FILL
    }
}
