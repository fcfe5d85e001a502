package com.dalrivio.deluxe.multitrack.mta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrivio.deluxe.multitrack.manager.ExportConfiguration;

import org.junit.Test;

/**
 * The editor's export settings as AppConfig builds them: the encoder's bit rate and the
 * watermark rule.
 */
public class ConfigurationTest {

    @Test
    public void exportBitRateGoesToTheEncoderInBitsPerSecond() {
        // The builder takes megabits; 4 becomes 4 × 1,000,000, not 4 × 1,048,576.
        ExportConfiguration config = new ExportConfiguration.Builder().setVideoBitRate(4f).get();
        // Mbps to bits per second for the encoder
        assertEquals(4000000, config.getVideoBitRateBps());
    }

    @Test
    public void watermarkNeedsPictureOrText() {
        // A default builder sets neither picture nor text, so there is no watermark.
        assertFalse(new ExportConfiguration.Builder().get().isWatermark());
        assertTrue(new ExportConfiguration.Builder().setWatermarkPath("asset://img_watermark.png").get().isWatermark());
        assertTrue(new ExportConfiguration.Builder().enableTextWatermark(true).get().isWatermark());
        // CropFragment clears the path when the user removes the watermark
        ExportConfiguration config = new ExportConfiguration.Builder().setWatermarkPath("asset://w.png").get();
        // isWatermark reads the field when it is called, so clearing the path after get() turns
        // the watermark off.
        config.watermarkPath = null;
        assertFalse(config.isWatermark());
    }
}
