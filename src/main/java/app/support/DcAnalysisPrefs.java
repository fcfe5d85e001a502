/*
 * Gives access to the "dc_analysis" preferences file: store is used for writes, and getDcid reads
 * the stored "dcid" value, returning null when it is absent.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用来处理DC相关的SP的类。
 */
public class DcAnalysisPrefs {

    public static final PrefsStore store = new PrefsStore("dc_analysis");

    public static String getDcid(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("dc_analysis", Context.MODE_PRIVATE);
        return sharedPreferences != null ? sharedPreferences.getString("dcid", null) : null;
    }

}
