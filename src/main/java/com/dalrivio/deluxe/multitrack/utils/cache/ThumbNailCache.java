package com.dalrivio.deluxe.multitrack.utils.cache;

public class ThumbNailCache {
}
