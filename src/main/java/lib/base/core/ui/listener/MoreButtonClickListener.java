package lib.base.core.ui.listener;

import android.view.View;
import android.widget.PopupMenu;

import com.welvelix.common.ui.view.TitleBar;

import java.util.List;

/**
 * Lists the buttons that don't fit in the title bar in a menu.
 */
public class MoreButtonClickListener implements View.OnClickListener {
    public final TitleBar titleBar;
    public final List<TitleBar.TitleButtonInfo> items;
    public final int alwaysVisibleButtonCount;

    public MoreButtonClickListener(TitleBar titleBar, List<TitleBar.TitleButtonInfo> items, int alwaysVisibleButtonCount) {
        this.titleBar = titleBar;
        this.items = items;
        this.alwaysVisibleButtonCount = alwaysVisibleButtonCount;
    }

    @Override
    public void onClick(View view) {
        PopupMenu menu = new PopupMenu(view.getContext(), view);
        // Buttons before alwaysVisibleButtonCount are already in the bar. For example, a count of
        // 2 with 5 items lists items 2, 3 and 4.
        for (int i = alwaysVisibleButtonCount; i < items.size(); i++) {
            TitleBar.TitleButtonInfo item = items.get(i);
            // An item without text info shows as an empty entry rather than being left out.
            String text = item.textInfo == null ? "" : item.textInfo.getText(view.getContext());
            // The item id is the index into items, which the click handler reads back. Using it as
            // the order too keeps the list order.
            menu.getMenu().add(0, i, i, text);
        }
        menu.setOnMenuItemClickListener(menuItem -> {
            int index = menuItem.getItemId();
            TitleBar.TitleButtonInfo item = items.get(index);
            if (item.action != null) {
                item.action.onTitleButtonClick(view, item, index);
            }
            // The click is reported as handled even when the item has no action.
            return true;
        });
        menu.show();
    }
}
