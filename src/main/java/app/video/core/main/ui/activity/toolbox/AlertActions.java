package app.video.core.main.ui.activity.toolbox;

import android.content.DialogInterface;

/**
 * Dialog button actions shared by the toolbox screens.
 */
public final class AlertActions {
    /**
     * A button that only closes its dialog.
     */
    public static final DialogInterface.OnClickListener NO_OP = (dialog, which) -> {
    };

    /**
     * Private, because this class holds only constants and is never instantiated.
     */
    private AlertActions() {
    }
}
