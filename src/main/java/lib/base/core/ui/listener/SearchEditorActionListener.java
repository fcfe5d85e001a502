package lib.base.core.ui.listener;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.welvelix.common.ui.view.TitleBar;

/**
 * Hides the keyboard when the search is submitted.
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final TitleBar titleBar;
    public final TitleBar.SearchModeViews searchModeViews;

    public SearchEditorActionListener(TitleBar titleBar, TitleBar.SearchModeViews searchModeViews) {
        this.titleBar = titleBar;
        this.searchModeViews = searchModeViews;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and the keyboard is then left as it is.
        if (manager != null) {
            manager.hideSoftInputFromWindow(searchModeViews.searchEditText.getWindowToken(), 0);
        }
        // Every action id is reported as handled, so the editor's default action never runs.
        return true;
    }
}
