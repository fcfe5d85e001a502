/*
 * Export settings listener that records a context and the export settings fragment in final
 * fields; the MainApplication argument is not kept.
 */
package app.startup;

import android.content.Context;

import com.melrilix.videoeditor.application.MainApplication;
import com.melrilix.videoeditor.main.ui.fragment.ExportVideoSettingFragment;

public class ExportFragmentHolder implements ExportVideoSettingFragment.ExportVideoSettingListener {
    public final ExportVideoSettingFragment fragment;
    public final Context context;

    public ExportFragmentHolder(MainApplication application, Context ctx, ExportVideoSettingFragment
            fragment) {
        this.context = ctx;
        this.fragment = fragment;
    }
}
