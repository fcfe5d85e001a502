/*
 * Runnable that calls the promotion callback's onSuccess when run; the owner argument is not kept.
 */
package app.ads.task;

/**
 * Success callback task.
 */
public class SuccessNotifyTask implements Runnable {

    public final AppPromotionController.PromotionCallback listener;

    public SuccessNotifyTask(AppPromotionController owner, AppPromotionController.PromotionCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onSuccess();
    }
}
