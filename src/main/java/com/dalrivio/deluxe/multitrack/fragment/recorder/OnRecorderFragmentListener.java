/*
 * Declares the single callback that both recorder fragments below fire from onBackPressed.
 */
package com.dalrivio.deluxe.multitrack.fragment.recorder;

public interface OnRecorderFragmentListener {
    void onSure();
}
