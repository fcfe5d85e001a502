/*
 * Runnable that passes a stored error message to a promotion callback's onError when run; the
 * owner argument is not kept.
 */
package app.ads.task;

/**
 * Error callback task.
 */
public class ErrorNotifyTask implements Runnable {

    public final AppPromotionController.PromotionCallback listener;
    public final String message;

    public ErrorNotifyTask(AppPromotionController owner, AppPromotionController.PromotionCallback listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        listener.onError(message);
    }
}
