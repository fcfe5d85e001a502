package com.alvaza;

import android.content.Context;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.models.AudioWavePointInfo;
import java.util.List;

public class VirtualAudio {
    public VirtualAudio(Context p0) {
    }
    public VirtualAudio() {
    }
    public void addMusic(Music p0, boolean p1) {
    }
    public static void addMusic(Music p0, boolean p1, List<AudioObject> p2, List<AudioObject> p3, List<Music> p4, String p5) {
    }
    public static void getCadenceTime(List<Music> p0, float p1, Object p2) {
    }
    public static float getMediaInfo(String p0, Object p1) {
        return 0f;
    }
    public static AudioWavePointInfo getWavePointInfo(String p0, float p1, float p2, int p3) {
        return null;
    }
    public interface CadenceTimeCallback {
        void onGetCadenceTime(List<Float> time);
    }
}
