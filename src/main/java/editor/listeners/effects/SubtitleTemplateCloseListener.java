/*
 * Click handler for closing the subtitle template screen; it takes the same onBackPressed path on
 * the fragment as the back button does.
 */
package editor.listeners.effects;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.edit.SubtitleTemplateFragment;

public final class SubtitleTemplateCloseListener
        implements View.OnClickListener {

    public final SubtitleTemplateFragment fragment;

    public SubtitleTemplateCloseListener(SubtitleTemplateFragment subtitleTemplateFragment) {
        this.fragment = subtitleTemplateFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
