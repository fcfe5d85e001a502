package com.alvaza.models;

import com.alvaza.internal.editor.modal.AudioObject;

/**
 * Order matters: valueOf(int) maps type ids to ordinals, so CUSTOM is 0 and NORMAL is 1.
 */
public enum MusicFilterType {
    MUSIC_FILTER_CUSTOM, MUSIC_FILTER_NORMAL;

    /** The type with the given ordinal (as the voice changer's type ids are); NORMAL when out of range. */
    public static MusicFilterType valueOf(int index) {
        MusicFilterType[] values = values();
        // Example: 0 gives CUSTOM and 1 gives NORMAL, while -1 or 2 fall back to NORMAL.
        return index >= 0 && index < values.length ? values[index] : MUSIC_FILTER_NORMAL;
    }

    /** One reverb/echo tap: its delay and decay. */
    public static class MusicReverbOption {
        private final float delay;
        private final float decay;

        public MusicReverbOption(float delay, float decay) {
            this.delay = delay;
            this.decay = decay;
        }

        public AudioObject.AudioFilter.ReverbOption toReverOption() {
            return new AudioObject.AudioFilter.ReverbOption(delay, decay);
        }
    }
}
