/*
 * Deferred task that calls onActive on a tab fragment only while it is attached and its tag
 * matches the coordinator's current tag, so a late run for a tab already left does nothing.
 */
package app.tabs;

import com.welvelix.common.ui.activity.tabactivity.TabFragment;

public final class FragmentActivator implements Runnable {
    public final TabCoordinator coordinator;
    public final TabFragment fragment;

    public FragmentActivator(TabCoordinator coordinator, TabFragment fragment) {
        this.coordinator = coordinator;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Activate the fragment only while it is still attached and is the current tab
        if (!this.fragment.isDetached()) {
            String fragmentTag = this.fragment.getFragmentTag();
            // currentTag is null until the first tab selection, so nothing activates before then.
            if (fragmentTag != null && fragmentTag.equals(this.coordinator.currentTag)) {
                this.fragment.onActive();
            }
        }
    }
}
