package com.alvaza.models;

public class WatermarkEx {
}
