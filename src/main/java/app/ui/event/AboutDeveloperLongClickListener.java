/*
 * Handles a long press on the About screen by either opening the developer page or asking for
 * confirmation first. It reads the boolean "developer_door_opened" from the private "main"
 * preferences. When that is true it launches DeveloperActivity and finishes the About screen;
 * otherwise it shows the developer panel confirm dialog.
 */
package app.ui.event;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.melrilix.videoeditor.main.ui.activity.AboutActivity;
import com.melrilix.videoeditor.main.ui.activity.developer.DeveloperActivity;

public class AboutDeveloperLongClickListener implements View.OnLongClickListener {
    
    public final AboutActivity activity;
    
    public AboutDeveloperLongClickListener(final AboutActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onLongClick(final View v) {
        final Context context = this.activity.getApplicationContext();
        final SharedPreferences sp = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        // A null preferences object counts the same as a closed door, so the confirm dialog is
        // shown instead.
        final boolean doorOpen = sp != null ? sp.getBoolean("developer_door_opened", false) : false;
        if (doorOpen) {
            final Intent intent = new Intent(this.activity, DeveloperActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else {
            final AboutActivity.DeveloperPanelConfirmDialogFragment fragment =
                    AboutActivity.DeveloperPanelConfirmDialogFragment.newInstance();
            final FragmentManager fm = this.activity.getSupportFragmentManager();
            fragment.show(fm, "developerPanelConfirmDialog");
        }
        // Returning true consumes the long press.
        return true;
    }
}
