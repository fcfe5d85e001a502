package com.dalrivio.deluxe.multitrack.manager;

import android.content.Context;
import com.alvaza.models.Transition;
import com.dalrivio.deluxe.multitrack.model.TransitionInfo;



public class TransitionManager {

    private static volatile TransitionManager sInstance;

    public static TransitionManager getInstance() {
        if (sInstance == null) {
            synchronized (TransitionManager.class) {
                if (sInstance == null) {
                    sInstance = new TransitionManager();
                }
            }
        }
        return sInstance;
    }



    public void fixTransition(Context context, TransitionInfo transitionInfo, int value) {
        // MTA-FILL
    }

    public void recoverTransition(Context context, Transition transition) {
        // MTA-FILL
    }
}
