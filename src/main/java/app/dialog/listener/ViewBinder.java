/*
 * Shared SimpleAdapter.ViewBinder for what's-new list rows that sets the content TextView's text
 * from the row's String value.
 */
package app.dialog.listener;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welvelix.common.ui.R;

public final class ViewBinder implements SimpleAdapter.ViewBinder {
    public static final ViewBinder INSTANCE = new ViewBinder();

    @Override
    public final boolean setViewValue(View view, Object data, String textRepresentation) {
        // Returning false lets SimpleAdapter apply its default binding for null data; returning
        // true for any other view makes the adapter skip its own binding, leaving that view
        // untouched.
        if (data == null) {
            return false;
        }
        if (view.getId() == R.id.th_tv_list_item_what_is_new_content) {
            ((TextView) view).setText((String) data);
        }
        return true;
    }
}
