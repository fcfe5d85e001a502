/*
 * A Runnable that, when run, reports BillingError.Misc to the PriceCallback it was given.
 */
package app.billing;

public final class MiscTaskRunnable implements Runnable {
    public final  BillingManager.PriceCallback owner;
    @Override
    public final void run() {
        owner.onPriceError(BillingManager.BillingError.Misc);
    }

    public MiscTaskRunnable(BillingManager.PriceCallback owner) {
        this.owner = owner;
    }
}
