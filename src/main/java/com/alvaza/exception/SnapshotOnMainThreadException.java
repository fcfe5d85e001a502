package com.alvaza.exception;

public class SnapshotOnMainThreadException extends Exception {
    public SnapshotOnMainThreadException(String p0) {
    }
}
