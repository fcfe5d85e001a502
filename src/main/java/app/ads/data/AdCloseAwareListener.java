/*
 * Close listener that is also told when a reward is earned.
 */
package app.ads.data;

public interface AdCloseAwareListener extends AdCloseListener {

    void onRewardEarned();
}
