package com.alvaza.models;

/** A point of a speed curve: the speed at a fraction (0..1) of the media's length. */
public class SpeedCurvePoint {
    public float speed;
    public float timeFactor;
    /**
     * Arguments come as (timeFactor, speed), the reverse of the field order.
     */
    public SpeedCurvePoint(float timeFactor, float speed) {
        this.timeFactor = timeFactor;
        this.speed = speed;
    }
    public SpeedCurvePoint() {
    }
}
