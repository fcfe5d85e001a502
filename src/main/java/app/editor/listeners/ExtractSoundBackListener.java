/*
 * Back-button click handler for the extract-sound screen; it ignores the clicked view and calls
 * the activity's onBackPressed, the same method the system back key uses.
 */
package app.editor.listeners;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.toolbox.ExtractSoundActivity;

public final class ExtractSoundBackListener implements View.OnClickListener
{
    public final ExtractSoundActivity activity;

    @Override
    public final void onClick(View v)
    {
        activity.onBackPressed();
    }

    public ExtractSoundBackListener(final ExtractSoundActivity activity)
    {
        this.activity = activity;
    }
}
