package com.dalrivio.deluxe.multitrack.utils.cache;

public class CacheManager {
}
