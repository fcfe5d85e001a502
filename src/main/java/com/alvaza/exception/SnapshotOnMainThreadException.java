package com.alvaza.exception;

public class SnapshotOnMainThreadException extends Exception {
    public SnapshotOnMainThreadException() {
        super();
    }

    public SnapshotOnMainThreadException(String message) {
        super(message);
    }
}
