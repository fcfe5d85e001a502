package com.dalrivio.deluxe.multitrack.manager;

public class EffectManager {
}
