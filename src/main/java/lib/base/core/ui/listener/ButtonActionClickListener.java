package lib.base.core.ui.listener;

import android.view.View;

import com.welvelix.common.ui.view.TitleBar;

/**
 * Runs a title bar button's action.
 */
public class ButtonActionClickListener implements View.OnClickListener {
    public final TitleBar.ButtonAction action;
    public final TitleBar.TitleButtonInfo buttonInfo;
    public final int index;

    public ButtonActionClickListener(TitleBar.ButtonAction action, TitleBar.TitleButtonInfo buttonInfo, int index) {
        this.action = action;
        this.buttonInfo = buttonInfo;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // With no action, the click does nothing. The index is passed through so the action can
        // tell which button was tapped.
        if (action != null) {
            action.onTitleButtonClick(view, buttonInfo, index);
        }
    }
}
