/*
 * Font callback bound to the subtitle fragment given at construction; the class declares no
 * methods of its own and only keeps that fragment reference.
 */
package editor.listeners.subtitle;

import com.dalrivio.deluxe.multitrack.fragment.subtitle.SubtitleNewFragment;
import com.melrilix.videoeditor.main.ui.fragment.TextFontFragment;

public final class SubtitleFontListener
        implements TextFontFragment.TextFontCallback {

    public final SubtitleNewFragment fragment;

    public SubtitleFontListener(SubtitleNewFragment subtitleNewFragment) {
        this.fragment = subtitleNewFragment;
    }
}
