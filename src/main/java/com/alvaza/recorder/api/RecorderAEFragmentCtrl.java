package com.alvaza.recorder.api;

public interface RecorderAEFragmentCtrl {
    /**
     * Carries no fields.
     */
    public static class Parameters {
    }
}
