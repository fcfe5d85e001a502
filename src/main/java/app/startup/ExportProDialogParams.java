/*
 * Immutable bundle of a context, an enabled flag, a request code and the export settings fragment,
 * which also acts as the pro-update dialog listener.
 */
package app.startup;

import android.content.Context;

import com.melrilix.videoeditor.main.ui.fragment.ExportProUpdateDialogFragment;
import com.melrilix.videoeditor.main.ui.fragment.ExportVideoSettingFragment;

public final class ExportProDialogParams implements  ExportProUpdateDialogFragment.ExportProUpdateListener{
    public final Context context;
    public final ExportVideoSettingFragment fragment;
    public final boolean enabled;
    public final int requestCode;

    /**
     * The arguments run context, enabled, requestCode, fragment, which is not the field order, so
     * callers must follow this signature.
     */
    public ExportProDialogParams(Context context, boolean enabled, int requestCode, ExportVideoSettingFragment fragment) {
        this.context = context;
        this.enabled = enabled;
        this.requestCode = requestCode;
        this.fragment = fragment;
    }
}
