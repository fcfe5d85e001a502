package com.alvaza.recorder.util;

public class FocusHelper {
}
