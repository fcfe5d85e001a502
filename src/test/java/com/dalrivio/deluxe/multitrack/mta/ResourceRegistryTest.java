package com.dalrivio.deluxe.multitrack.mta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalrivio.deluxe.multitrack.database.EffectData;
import com.dalrivio.deluxe.multitrack.manager.EffectManager;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import com.dalrivio.deluxe.multitrack.utils.net.StickerUtils;
import com.dalrivio.deluxe.multitrack.utils.net.SubUtils;

import org.junit.Test;

/**
 * The editor's lookups of downloaded resources: styles by id, stickers by resource id, effect
 * filter ids, and the pro flag the vip check reads.
 */
public class ResourceRegistryTest {

    @Test
    public void plainTextStyleAlwaysThere() {
        StyleInfo plain = SubUtils.getInstance().getDefault();
        // The built-in default style is always found under DEFAULT_ID.
        assertEquals(SubUtils.DEFAULT_ID, plain.pid);
        assertSame(plain, SubUtils.getInstance().getStyleInfo(SubUtils.DEFAULT_ID));
        StyleInfo newer = new StyleInfo(true, true);
        SubUtils.getInstance().putStyleInfo(newer);
        // After putStyleInfo, DEFAULT_ID returns the new object instead of the built-in default.
        assertSame(newer, SubUtils.getInstance().getStyleInfo(SubUtils.DEFAULT_ID));
    }

    @Test
    public void stickerFoundByResourceIdWhenIdUnknown() {
        StyleInfo sticker = new StyleInfo(true, false);
        sticker.pid = 4711;
        sticker.resourceId = "res-9";
        StickerUtils.getInstance().replaceOAdd(sticker);
        // An id of -1 falls back to the resourceId lookup; an unknown resourceId gives null.
        assertSame(sticker, StickerUtils.getInstance().getStyleInfo(4711, null));
        assertSame(sticker, StickerUtils.getInstance().getStyleInfo(-1, "res-9"));
        assertNull(StickerUtils.getInstance().getStyleInfo(-1, "other"));
    }

    @Test
    public void effectKeepsItsFilterIdAndProFlag() {
        EffectFilterInfo effect = new EffectFilterInfo("glitch", "fx", "cover.png", 1, null,
                "/effects/glitch", true, "https://res/glitch.zip");
        // 0 means the path is not registered. The manager is a singleton that lives across tests,
        // so this path must not be used elsewhere.
        assertEquals(0, EffectManager.getInstance().getRegistered("/effects/glitch"));
        assertTrue(EffectManager.getInstance().init(effect));
        int id = EffectManager.getInstance().getRegistered("/effects/glitch");
        assertNotEquals(0, id);
        // init writes the id it registered back into the effect.
        assertEquals(id, effect.getCoreFilterId());
        assertSame(effect, EffectManager.getInstance().getRegisterFilterInfo(id));

        EffectData.getInstance().replace(effect);
        // The pro flag is found by the filter id as text or by the download URL; anything unknown
        // gives false.
        assertTrue(EffectData.getInstance().queryOneIsVip(String.valueOf(id)));
        assertTrue(EffectData.getInstance().queryOneIsVip("https://res/glitch.zip"));
        assertFalse(EffectData.getInstance().queryOneIsVip("https://res/unknown.zip"));
    }
}
