package com.dalrivio.deluxe.multitrack.mta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrivio.deluxe.multitrack.manager.ExportConfiguration;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;

import org.junit.Test;

/**
 * The editor's settings as AppConfig builds them: export rates and watermark rules, hidden
 * modules.
 */
public class ConfigurationTest {

    @Test
    public void exportSettingsFromBuilder() {
        ExportConfiguration config = new ExportConfiguration.Builder()
                .setVideoMinSide(540)
                .setVideoBitRate(4f)
                .setVideoFrameRate(30)
                .useExportVideoSizeDialog(false)
                .get();
        assertEquals(540, config.getVideoMinSide());
        // Mbps to bits per second for the encoder
        assertEquals(4000000, config.getVideoBitRateBps());
        assertEquals(30, config.getVideoFrameRate());
        assertFalse(config.isExportDialog());
    }

    @Test
    public void watermarkNeedsPictureOrText() {
        assertFalse(new ExportConfiguration.Builder().get().isWatermark());
        assertTrue(new ExportConfiguration.Builder().setWatermarkPath("asset://img_watermark.png").get().isWatermark());
        assertTrue(new ExportConfiguration.Builder().enableTextWatermark(true).get().isWatermark());
        // CropFragment clears the path when the user removes the watermark
        ExportConfiguration config = new ExportConfiguration.Builder().setWatermarkPath("asset://w.png").get();
        config.watermarkPath = null;
        assertFalse(config.isWatermark());
    }

    @Test
    public void modulesHiddenAndShownAgain() {
        UIConfiguration config = new UIConfiguration.Builder()
                .setEditAndExportModuleVisibility(UIConfiguration.EditAndExportModules.DUBBING, false)
                .setClipEditingModuleVisibility(UIConfiguration.ClipEditingModules.REVERSE, false)
                .setClipEditingModuleVisibility(UIConfiguration.ClipEditingModules.REVERSE, true)
                .get();
        assertFalse(config.isEditAndExportModuleVisible(UIConfiguration.EditAndExportModules.DUBBING));
        assertTrue(config.isEditAndExportModuleVisible(UIConfiguration.EditAndExportModules.SOUND));
        assertTrue(config.isClipEditingModuleVisible(UIConfiguration.ClipEditingModules.REVERSE));
    }

    @Test
    public void cloudMusicCreditsKept() {
        UIConfiguration config = new UIConfiguration.Builder()
                .setNewCloudMusicUrl("type", "data", "artist", "site", "https://site", "sign", "cert")
                .get();
        assertEquals("type", config.newCloudMusicTypeUrl);
        assertEquals("artist", config.mCloudAuthorizationInfo.getArtist());
        assertEquals("cert", config.mCloudAuthorizationInfo.getAuthorizationUrl());
    }
}
