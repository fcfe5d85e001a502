/*
 * Shared click listener with an empty body; INSTANCE is enough, as it holds no state.
 */
package app.beauty;

import android.view.View;

public final class NoopClickListenerAlt implements View.OnClickListener {

    public final static NoopClickListenerAlt INSTANCE = new NoopClickListenerAlt();

    @Override
    public void onClick(View v) {
    }
}
