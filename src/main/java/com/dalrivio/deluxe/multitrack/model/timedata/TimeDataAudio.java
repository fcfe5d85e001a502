package com.dalrivio.deluxe.multitrack.model.timedata;

import android.content.Context;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;

public class TimeDataAudio {


    public TimeDataAudio(Context context, SoundInfo soundInfo, int value, int value2) {
        // MTA-FILL
    }
}
