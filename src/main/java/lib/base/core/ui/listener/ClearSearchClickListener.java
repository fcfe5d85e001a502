package lib.base.core.ui.listener;

import android.view.View;

import com.welvelix.common.ui.view.TitleBar;

/**
 * Clears the search box.
 */
public class ClearSearchClickListener implements View.OnClickListener {
    public final TitleBar titleBar;
    public final TitleBar.SearchModeViews searchModeViews;

    public ClearSearchClickListener(TitleBar titleBar, TitleBar.SearchModeViews searchModeViews) {
        this.titleBar = titleBar;
        this.searchModeViews = searchModeViews;
    }

    @Override
    public void onClick(View view) {
        // Setting null leaves the search box empty.
        searchModeViews.searchEditText.setText(null);
    }
}
