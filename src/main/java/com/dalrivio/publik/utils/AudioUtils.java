package com.dalrivio.publik.utils;

import com.alvaza.VirtualAudio;
import com.alvaza.models.AudioWavePointInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Audio helpers of the kit screens.
 */
public class AudioUtils {
    /**
     * Seconds between two wave points.
     */
    private static final float POINT_STEP = 0.05F;

    /**
     * The wave of a file, one point every 0.05 s of duration (s): the mean of both channels'
     * maxima, raised to the third power and scaled so the highest point is 3/4 of height (px).
     * Empty when the file gives no wave.
     */
    public static ArrayList<Float> getPointList(String path, float duration, int height) {
        ArrayList<Float> list = new ArrayList<>();
        // Truncated: 2.03 s gives 40 points.
        int count = (int) (duration / POINT_STEP);
        AudioWavePointInfo wavePointInfo = VirtualAudio.getWavePointInfo(path, 0.0F, POINT_STEP, count);
        if (wavePointInfo == null) {
            return list;
        }
        float max = 0.0F;
        List<AudioWavePointInfo.AudioWavePoint> wavePoints = wavePointInfo.getWavePoints();
        for (AudioWavePointInfo.AudioWavePoint point : wavePoints) {
            float value = (point.getRightCHMaximum() + point.getLeftCHMaximum()) / 2.0F;
            list.add(value);
            max = Math.max(max, value);
        }
        // An all-zero wave (or none) has nothing to scale by, so the raw values are returned.
        if (max <= 0) {
            return list;
        }
        // Cubing makes loud parts stand out. With height 100 and max 0.8, a point at 0.8 becomes
        // 75 and one at 0.4 becomes 9.375, an eighth of it.
        double scale = height * 3.0F / 4.0F / Math.pow(max, 3.0);
        for (int i = 0; i < list.size(); i++) {
            list.set(i, (float) (Math.pow(list.get(i), 3.0) * scale));
        }
        return list;
    }
}
