/*
 * Forwards a list item click in a dialog built from ThinkDialogFragment.Builder to the builder's
 * neutralListener, passing the item position as the which argument, and then closes the dialog.
 */
package app.dialog.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

public class ItemClickListener implements AdapterView.OnItemClickListener {

    public final ThinkDialogFragment.Builder builder;
    public final Dialog dialog;

    public ItemClickListener(ThinkDialogFragment.Builder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no neutralListener set, the click is ignored and the dialog stays open.
        if (builder.neutralListener != null) {
            builder.neutralListener.onClick(dialog, position);
            dialog.dismiss();
        }
    }
}
