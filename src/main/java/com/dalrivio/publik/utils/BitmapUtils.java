package com.dalrivio.publik.utils;

/**
 * The kits' bitmap helpers under the name the base kit's callers use.
 */
public class BitmapUtils extends com.dalrivio.deluxe.multitrack.utils.BitmapUtils {
}
