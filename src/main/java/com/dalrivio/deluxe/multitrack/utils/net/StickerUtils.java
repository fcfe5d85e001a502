package com.dalrivio.deluxe.multitrack.utils.net;

public class StickerUtils {
}
