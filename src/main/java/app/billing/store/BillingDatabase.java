package app.billing.store;

import android.content.Context;

/**
 * The billing data of the app: the Play public key that purchase signatures are checked against.
 */
public class BillingDatabase {
    public final Context context;
    public final String publicKey;

    public BillingDatabase(Context context, String publicKey) {
        this.context = context;
        // Stored as given; nothing here checks its form.
        this.publicKey = publicKey;
    }
}
