package lib.base.core.ui.listener;

import android.view.View;

import com.welvelix.common.ui.view.TitleBar;

/**
 * Leaves search mode, back to the mode before it.
 */
public class ExitButtonClickListener implements View.OnClickListener {
    public final TitleBar titleBar;

    public ExitButtonClickListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        TitleBar.TitleMode previous = titleBar.previousMode;
        // A previous mode of Search, or none, would keep the bar in search, so both fall back to
        // View.
        titleBar.setTitleMode(previous == null || previous == TitleBar.TitleMode.Search ? TitleBar.TitleMode.View : previous);
    }
}
