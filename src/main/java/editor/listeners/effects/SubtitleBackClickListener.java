/*
 * Click handler that makes the subtitle fragment given at construction run its onBackPressed
 * whenever the attached view is clicked.
 */
package editor.listeners.effects;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.edit.SubtitleFragment;

public final class SubtitleBackClickListener
        implements View.OnClickListener {

    public final SubtitleFragment fragment;

    public SubtitleBackClickListener(SubtitleFragment subtitleFragment) {
        this.fragment = subtitleFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
