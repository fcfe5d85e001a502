/*
 * Shared click listener with an empty body; use INSTANCE, since it holds no state.
 */
package app.beauty;

import android.view.View;

public final class NoopClickListener implements View.OnClickListener {

    public final static NoopClickListener INSTANCE = new NoopClickListener();

    @Override
    public void onClick(View v) {
    }
}
