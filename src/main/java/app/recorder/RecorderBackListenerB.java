/*
 * Sends another recorder back-control click to RecorderActivity.onBackPressed; it behaves exactly
 * like RecorderBackListener.
 */
package app.recorder;

import android.view.View;

import com.dalrivio.publik.RecorderActivity;

public final class RecorderBackListenerB implements View.OnClickListener {
    public final RecorderActivity activity;

    public RecorderBackListenerB(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
