package com.alvaza.base.lib.utils;

import android.widget.EditText;

public class InputUtls {
    public static void hideKeyboard(EditText p0) {
    }
    public static void showInput(EditText p0) {
    }
}
