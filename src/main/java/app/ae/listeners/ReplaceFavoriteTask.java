/*
 * Runnable that, when run, passes the whole template captured at construction to replace on the
 * shared FavoriteAEData singleton instead of passing only its id.
 */
package app.ae.listeners;

import com.dalrivio.publik.database.FavoriteAEData;
import com.dalrivio.publik.model.ae.AETemplateInfo;

public final class ReplaceFavoriteTask implements Runnable {

    public final AETemplateInfo template;

    public ReplaceFavoriteTask(AETemplateInfo template) {
        this.template = template;
    }

    @Override
    public final void run() {
        FavoriteAEData.getInstance().replace(template);
    }
}
