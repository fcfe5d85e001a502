package com.alvaza.models;

public class SpeedCurvePoint {
    public Object speed;
    public Object timeFactor;
    public SpeedCurvePoint(float p0, float p1) {
    }
    public SpeedCurvePoint() {
    }
}
