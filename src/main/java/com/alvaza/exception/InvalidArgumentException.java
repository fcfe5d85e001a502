package com.alvaza.exception;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String p0) {
    }
}
