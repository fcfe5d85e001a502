/*
 * Describes one adjustable numeric setting as a start, an end, a default and a position stored as
 * an offset from start. getUse turns that offset back into an absolute value.
 */
package com.dalrivio.deluxe.multitrack.model;

public class FictitiousCvConifg {
    private String conifg;
    private double start;
    private double mDefault;
    private double end;
    private double position;

    public FictitiousCvConifg() {
    }

    public String getConifg() {
        return conifg;
    }

    public double getDefault() {
        return mDefault;
    }

    public double getEnd() {
        return end;
    }

    public double getPosition() {
        return position;
    }

    public double getStart() {
        return start;
    }

    /**
     * Example: start 0.5 and position 0.3 give 0.8. No clamp to end is applied.
     */
    public double getUse() {
        return start + position;
    }

    public FictitiousCvConifg setConifg(String conifg) {
        this.conifg = conifg;
        return this;
    }

    public FictitiousCvConifg setDefault(double aDefault) {
        mDefault = aDefault;
        return this;
    }

    public FictitiousCvConifg setEnd(double end) {
        this.end = end;
        return this;
    }

    public FictitiousCvConifg setPosition(double position) {
        this.position = position;
        return this;
    }

    public FictitiousCvConifg setStart(double start) {
        this.start = start;
        return this;
    }

    public FictitiousCvConifg(String conifg, double start, double aDefault, double end) {
        this.conifg = conifg;
        this.start = start;
        mDefault = aDefault;
        this.end = end;
        // Storing default minus start makes getUse return the default right after construction.
        // For example, start 0.5 and default 1.0 give position 0.5 and use 1.0.
        position = aDefault - start;
    }
}
