package com.alvaza.recorder;

public class EffectManager {
}
