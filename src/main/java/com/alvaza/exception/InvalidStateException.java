package com.alvaza.exception;

public class InvalidStateException extends Exception {
    public InvalidStateException(String p0) {
    }
}
