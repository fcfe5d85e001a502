package app.config;

import app.support.PrefsStore;

/**
 * 购买 track history config
 */

public class PurchaseTrackConfig {

    /**
     * purchase track history config
     */
    public static final PrefsStore purchaseTrackHistoryConfig = new PrefsStore("purchase_track_history_config");

}
