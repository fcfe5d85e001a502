/*
 * Callback for a FloatingActionButton that keeps a reference to its FloatingActionsMenu and adds
 * no behavior of its own.
 */
package app.fab;

import com.welvelix.common.ui.fab.FloatingActionButton;
import com.welvelix.common.ui.fab.FloatingActionsMenu;

public final class FabMenuButtonListener implements FloatingActionButton.Callback {
    public final FloatingActionsMenu menu;

    public FabMenuButtonListener(FloatingActionsMenu menu) {
        this.menu = menu;
    }
}
