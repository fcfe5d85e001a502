package com.dalrivio.deluxe.multitrack.model.flower;



/**
 * The flower (art) text styles of captions.
 */
public class FlowerManager {

    private static volatile FlowerManager sInstance;

    /**
     * Double-checked locking: volatile makes a thread that skips the lock see a fully built
     * instance.
     */
    public static FlowerManager getInstance() {
        if (sInstance == null) {
            synchronized (FlowerManager.class) {
                if (sInstance == null) {
                    sInstance = new FlowerManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * The plain (no art) flower text a new caption starts with.
     */
    public Flower getDefault() {
        // A new Flower on every call, so a caption can change its own without touching another
        // caption's.
        return new Flower(0);
    }
}
