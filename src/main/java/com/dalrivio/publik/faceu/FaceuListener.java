/*
 * Callback receiving a path and type; FaceuHandler keeps the path.
 */
package com.dalrivio.publik.faceu;

public interface FaceuListener {

    void onFUChanged(String path, int type);
}
