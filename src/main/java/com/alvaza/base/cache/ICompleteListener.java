package com.alvaza.base.cache;

public interface ICompleteListener {
    /**
     * Called when a thumbnail is ready; a failed load never calls it.
     */
    void onSuccess();
}
