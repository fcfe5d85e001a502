package com.dalrivio.deluxe.multitrack.api;

/**
 * Tells an outside caller how parsing its template went.
 */
public interface OnTemplateListener {

    void onSuccess();

    void onFail(String msg);
}
