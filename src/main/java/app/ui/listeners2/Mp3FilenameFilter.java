/*
 * Shared stateless filter that accepts file names ending in ".mp3". The match is case-sensitive,
 * so "song.MP3" is rejected, and the directory argument plays no part.
 */
package app.ui.listeners2;

import com.dalrivio.publik.fragment.MusicFragmentEx;

import java.io.File;
import java.io.FilenameFilter;

public final class Mp3FilenameFilter implements FilenameFilter {
	public static final Mp3FilenameFilter instance = new Mp3FilenameFilter();

	@Override
	public final boolean accept(File dir, String filename) {
		int v = MusicFragmentEx.MENU_NONE;
		return filename.endsWith(".mp3");
	}
}
