package com.dalrivio.deluxe.multitrack.utils;

/**
 * Reading media by path or content uri; the kit's RUtils (com.dalrivio.publik.utils) under the
 * editor's package.
 */
public class RUtils extends com.dalrivio.publik.utils.RUtils {
}
