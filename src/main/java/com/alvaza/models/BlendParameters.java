package com.alvaza.models;

public class BlendParameters {
    public static class ColorBurn {
    }
    public static class ColorDodge {
    }
    public static class Darken {
    }
    public static class HardLight {
    }
    public static class Lighten {
    }
    public static class LinearBurn {
    }
    public static class Multiply {
    }
    public static class Overlay {
    }
    public static class Screen {
    }
    public static class SoftLight {
    }
}
