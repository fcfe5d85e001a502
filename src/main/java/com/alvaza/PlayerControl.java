package com.alvaza;

public class PlayerControl {
    public interface OnInfoListener {
    }
    public interface PlayerListener {
    }
}
