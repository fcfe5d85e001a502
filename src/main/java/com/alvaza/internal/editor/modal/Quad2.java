package com.alvaza.internal.editor.modal;

/**
 * Has no state or behaviour of its own.
 */
public class Quad2 {
}
