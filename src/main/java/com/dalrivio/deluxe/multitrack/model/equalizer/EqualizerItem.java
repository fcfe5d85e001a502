package com.dalrivio.deluxe.multitrack.model.equalizer;

public class EqualizerItem {
}
