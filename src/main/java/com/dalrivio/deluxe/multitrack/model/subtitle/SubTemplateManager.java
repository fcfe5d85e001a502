package com.dalrivio.deluxe.multitrack.model.subtitle;



public class SubTemplateManager {

    private static volatile SubTemplateManager sInstance;

    public static SubTemplateManager getInstance() {
        if (sInstance == null) {
            synchronized (SubTemplateManager.class) {
                if (sInstance == null) {
                    sInstance = new SubTemplateManager();
                }
            }
        }
        return sInstance;
    }



    public void parsingConfig(String text) {
        // MTA-FILL
    }
}
