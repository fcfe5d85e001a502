package lib.base.core.ui.listener;

import android.view.View;
import android.widget.Toast;

import com.welvelix.common.ui.view.TitleBar;

/**
 * Shows a button's name when it is long-pressed.
 */
public class TooltipLongClickListener implements View.OnLongClickListener {
    public final TitleBar titleBar;
    public final CharSequence text;

    public TooltipLongClickListener(TitleBar titleBar, CharSequence text) {
        this.titleBar = titleBar;
        this.text = text;
    }

    @Override
    public boolean onLongClick(View view) {
        Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
