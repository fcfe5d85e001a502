/*
 * Promotion host that keeps a context; the initializer argument is not stored.
 */
package app.startup.lifecycle;

import android.content.Context;

import app.ads.task.PromotionHost;

public class AdProviderContext implements PromotionHost {
    public final Context context;

    public AdProviderContext(AppInitializer initializer, Context ctx) {
        this.context = ctx;
    }
}
