/*
 * Click handler for removing a watermark: a supplied listener handles the removal if present, and
 * otherwise the handler's onAlertRemove is called.
 */
package app.watermark;

import android.view.View;

import com.dalrivio.publik.utils.WatermarkHandler;

import java.util.Objects;

public final class WatermarkRemoveClickListener implements View.OnClickListener
{
	public final WatermarkHandler				watermarkHandler;
	public final WatermarkHandler.addWatermarkListener	removeListener;

	public WatermarkRemoveClickListener(final WatermarkHandler watermarkHandler, final WatermarkHandler.addWatermarkListener removeListener)
	{
		this.watermarkHandler = watermarkHandler;
		this.removeListener = removeListener;
	}

	@Override
	public final void onClick(final View v)
	{
		// The handler is required even when the listener handles the click, so a null handler
		// throws before either path runs.
		Objects.requireNonNull(watermarkHandler);
		if (removeListener != null) removeListener.onWaterMarkRemove();
		else watermarkHandler.onAlertRemove();
	}
}
