/*
 * Passes the watermark switch's new state on to the export settings fragment.
 */
package app.ui.listener;

import com.melrilix.videoeditor.main.ui.fragment.ExportVideoSettingFragment;
import com.melrilix.videoeditor.main.ui.view.SwitchButton;

public final class ExportVideoSettingSwitchListener implements SwitchButton.OnCheckChangeListener {

    public final ExportVideoSettingFragment fragment;

    public ExportVideoSettingSwitchListener(ExportVideoSettingFragment settingFragment) {
        fragment = settingFragment;
    }

    @Override
    public final void onCheckChanged(boolean isChecked) {
        // No view is available from the switch callback, so the fragment receives null along with
        // the checked state.
        fragment.onRemoveWatermarkToggled(null, isChecked);
    }
}
