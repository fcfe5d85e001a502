/*
 * Maps null to an empty string and passes any other input through unchanged.
 */
package app.fgservice;

import android.text.TextUtils;

import app.core.support.AppLog;

public class StringUtils2 {

    static {
        AppLog.forClass(StringUtils2.class);
    }

    public static String emptyIfNull(String src) {
        return TextUtils.isEmpty(src) ? "" : src;
    }
}
