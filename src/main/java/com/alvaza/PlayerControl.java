package com.alvaza;

public class PlayerControl {
    public interface OnInfoListener {
        boolean onInfo(int what, int arg, Object obj);
    }
    /**
     * Every callback does nothing by default, and onPlayerError returns false unless overridden.
     */
    public abstract static class PlayerListener {
        public void onGetCurrentPosition(float time) {
        }
        public void onPlayerCompletion() {
        }
        public boolean onPlayerError(int oldState, int newState) {
            return false;
        }
        public void onPlayerPrepared() {
        }
    }
}
