/*
 * One-method callback taking a boolean, passed through to FaceuUIHandler.
 */
package com.dalrivio.publik.faceu;

public interface IReloadListener {
    void onReloadFilters(boolean isBlur);
}
