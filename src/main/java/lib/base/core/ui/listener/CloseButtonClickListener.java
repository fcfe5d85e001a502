package lib.base.core.ui.listener;

import android.view.View;

import com.welvelix.common.ui.view.TitleBar;

/**
 * Leaves edit mode.
 */
public class CloseButtonClickListener implements View.OnClickListener {
    public final TitleBar titleBar;

    public CloseButtonClickListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        // Switching back to View is how the title bar leaves edit mode.
        titleBar.setTitleMode(TitleBar.TitleMode.View);
    }
}
