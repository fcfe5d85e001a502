/*
 * Opens an authorization URL from the music details list. It starts an ACTION_VIEW intent for the
 * parsed URL from the LocalMusicFragment's activity.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalrivio.publik.adapter.MusicDetailsAdapter;
import com.dalrivio.publik.fragment.LocalMusicFragment;

public final class MusicAuthClickListener implements MusicDetailsAdapter.OnAuthListener {
    public final LocalMusicFragment fragment;

    public MusicAuthClickListener(LocalMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAuthClick(String url) {
        Activity activity = fragment.getActivity();
        // When the fragment is not attached to an activity, getActivity returns null and the click
        // is dropped.
        if (activity != null) {
            Uri webUri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webUri);
            activity.startActivity(intent);
        }
    }
}
