package com.alvaza.models;

/**
 * Has no fields or methods, so every instance is alike.
 */
public class ExtraDrawMaskFilterConfig {
}
