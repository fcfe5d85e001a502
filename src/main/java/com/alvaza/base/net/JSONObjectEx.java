package com.alvaza.base.net;

public class JSONObjectEx {
    public JSONObjectEx(String p0) {
    }
    public JSONObjectEx() {
    }
    public double optDouble(String p0, double p1) {
        return 0d;
    }
}
