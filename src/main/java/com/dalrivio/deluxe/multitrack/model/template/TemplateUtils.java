package com.dalrivio.deluxe.multitrack.model.template;

import com.alvaza.models.EffectType;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.TransitionType;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;

public class TemplateUtils {


    public static void getAudioFilterType(int value) {
        // MTA-FILL
    }

    public static void getAudioIndex(MusicFilterType musicFilterType) {
        // MTA-FILL
    }

    public static void getEffectIndex(EffectType effectType) {
        // MTA-FILL
    }

    public static void getEffectType(int value) {
        // MTA-FILL
    }

    public static void getGroupColor(int value) {
        // MTA-FILL
    }

    public static void getMosaicsName(int value) {
        // MTA-FILL
    }

    public static void getMosaicsType(int value) {
        // MTA-FILL
    }

    public static void getTransitionIndex(TransitionType transitionType) {
        // MTA-FILL
    }

    public static void getTransitionType(int value) {
        // MTA-FILL
    }

    public static void mkDir(String text, String text2) {
        // MTA-FILL
    }

    public static boolean registeredAnim(AnimInfo animInfo) {
        // MTA-FILL
        return false;
    }

    public static void registeredEffect(String text) {
        // MTA-FILL
    }

    public static void registeredMask(String text) {
        // MTA-FILL
    }

    public static void registeredTransition(String text) {
        // MTA-FILL
    }



    public static void getMosaicsIndex(String text) {
        // MTA-FILL
    }
}
