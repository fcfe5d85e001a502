package com.dalrivio.publik.utils;

/**
 * The kits' resource lists (templates, music, effects) under the name the base kit's callers use.
 */
public class ModeDataUtils extends com.dalrivio.deluxe.multitrack.utils.ModeDataUtils {
}
