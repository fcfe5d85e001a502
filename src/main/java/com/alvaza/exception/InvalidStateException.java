package com.alvaza.exception;

/**
 * This is a checked exception, so callers must catch or declare it.
 */
public class InvalidStateException extends Exception {
    public InvalidStateException() {
        super();
    }

    public InvalidStateException(String message) {
        super(message);
    }
}
