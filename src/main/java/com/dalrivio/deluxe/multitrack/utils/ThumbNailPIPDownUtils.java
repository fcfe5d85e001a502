package com.dalrivio.deluxe.multitrack.utils;

public class ThumbNailPIPDownUtils {
}
