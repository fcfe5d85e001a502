package com.alvaza.models;

import com.alvaza.internal.editor.modal.AudioObject;

public enum MusicFilterType {
    MUSIC_FILTER_CUSTOM, MUSIC_FILTER_NORMAL;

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
