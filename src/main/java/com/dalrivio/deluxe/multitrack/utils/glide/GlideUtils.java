package com.dalrivio.deluxe.multitrack.utils.glide;

public class GlideUtils {
}
