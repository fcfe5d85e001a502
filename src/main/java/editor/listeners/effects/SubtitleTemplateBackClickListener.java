/*
 * Click handler for the subtitle template screen that performs the fragment's back handling, via
 * onBackPressed, when its view is clicked.
 */
package editor.listeners.effects;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.edit.SubtitleTemplateFragment;

public final class SubtitleTemplateBackClickListener
        implements View.OnClickListener {

    public final SubtitleTemplateFragment fragment;

    public SubtitleTemplateBackClickListener(SubtitleTemplateFragment subtitleTemplateFragment) {
        this.fragment = subtitleTemplateFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
