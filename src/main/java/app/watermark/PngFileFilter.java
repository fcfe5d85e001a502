/*
 * Shared, stateless filter that accepts file names ending in .png. The check is case-sensitive, so
 * photo.PNG is rejected.
 */
package app.watermark;

import java.io.File;
import java.io.FilenameFilter;

public final class PngFileFilter implements FilenameFilter
{
	public static final PngFileFilter	INSTANCE = new PngFileFilter();

	@Override
	public final boolean accept(final File dir, final String name)
	{
		return name.endsWith(".png");
	}
}
