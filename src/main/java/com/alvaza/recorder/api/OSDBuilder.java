package com.alvaza.recorder.api;

/**
 * Has no members.
 */
public class OSDBuilder {
}
