/*
 * Handles the start button on the first-open page. It logs "CLK_StartEdit_New" and records in the
 * main preference store that the page has been shown. It then opens MainActivityNew and finishes
 * the first-open page.
 */
package app.ui.event;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.prefs.AppPreferences;
import app.support.tracking.EventTracker;

import com.melrilix.videoeditor.main.ui.activity.FirstOpenActivity;
import com.melrilix.videoeditor.main.ui.activity.MainActivityNew;

public final class FirstOpenStartClickListener implements View.OnClickListener {
    
    public final FirstOpenActivity activity;
    
    public FirstOpenStartClickListener(final FirstOpenActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        final Activity host = activity;
        EventTracker.getInstance().sendEvent("CLK_StartEdit_New", null);
        final SharedPreferences.Editor editor = AppPreferences.mainStore.getEditor(host);
        // If no editor is available the flag stays unset, but the navigation below still happens.
        if (editor != null) {
            editor.putBoolean("is_shown_first_open_page", true);
            editor.apply();
        }
        final Intent intent = new Intent(host, MainActivityNew.class);
        host.startActivity(intent);
        host.finish();
    }
}
