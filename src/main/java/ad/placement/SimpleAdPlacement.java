/*
 * Concrete AdPlacement that adds nothing, leaving destroy as an empty body.
 */
package ad.placement;

import android.content.Context;

public class SimpleAdPlacement extends AdPlacement {

    public SimpleAdPlacement(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public void destroy() {
 // Do nothing.
    }
}
