/*
 * Save-progress listener that only keeps the host and the audio object given at construction, in
 * public final fields.
 */
package app.editor.listeners;

import com.alvaza.VirtualAudio;
import app.editor.core.ui.activity.toolbox.listeners.AudioSaveHost;
import com.melrilix.videoeditor.main.ui.fragment.SaveAudioProgressFragment;

public final class AudioSaveProgressListener implements SaveAudioProgressFragment.SaveProgressListener {
    public final AudioSaveHost owner;
    public final VirtualAudio audio;

    public AudioSaveProgressListener(AudioSaveHost owner, VirtualAudio audio) { this.owner = owner; this.audio = audio; }
}
