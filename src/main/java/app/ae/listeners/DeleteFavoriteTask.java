/*
 * Runnable that, when run, deletes one favorite from the FavoriteAEData singleton, keyed by the
 * getUfid value of the template captured at construction.
 */
package app.ae.listeners;

import com.dalrivio.publik.database.FavoriteAEData;
import com.dalrivio.publik.model.ae.AETemplateInfo;

public final class DeleteFavoriteTask implements Runnable {

    public final AETemplateInfo template;

    public DeleteFavoriteTask(AETemplateInfo template) {
        this.template = template;
    }

    @Override
    public final void run() {
        FavoriteAEData.getInstance().delete(template.getUfid());
    }
}
