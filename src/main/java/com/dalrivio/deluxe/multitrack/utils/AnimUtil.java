package com.dalrivio.deluxe.multitrack.utils;

public class AnimUtil {
}
