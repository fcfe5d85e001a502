package com.dalrivio.deluxe.multitrack.model.flower;

public class FlowerManager {
}
