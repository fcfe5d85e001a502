package app.ui.event;

import com.melrilix.videoeditor.main.ui.activity.ProPromotionActivity;
import com.melrilix.videoeditor.main.ui.dialog.SubscribeSuccessDialogFragment;

/**
 * Listener for {@link SubscribeSuccessDialogFragment} used by {@link ProPromotionActivity}.
 *
 * Both confirming and cancelling the dialog close the promotion screen.
 */
public class SubscribeSuccessListener implements SubscribeSuccessDialogFragment.SubscribeListener {

    private final ProPromotionActivity activity;

    public SubscribeSuccessListener(ProPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void cancel() {
        activity.finish();
    }
}
