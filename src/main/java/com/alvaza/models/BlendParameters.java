package com.alvaza.models;

import java.io.Serializable;

/** A blend mode, told by its class; it holds no values, so it is serialized as its class alone. */
public class BlendParameters implements Serializable {

    /** The mix mode panel matches the clip's mode against its own list by equals. */
    @Override
    public boolean equals(Object o) {
        // Equal only to an object of the very same class. Two Multiply instances match, while a
        // Multiply never equals a plain BlendParameters or a Screen.
        return o != null && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        // Follows the class, so it agrees with equals in hash sets and maps.
        return getClass().hashCode();
    }

    /**
     * Each mode adds no fields, which keeps class-only equality and serialization correct.
     */
    public static class ColorBurn extends BlendParameters {
    }
    public static class ColorDodge extends BlendParameters {
    }
    public static class Darken extends BlendParameters {
    }
    public static class HardLight extends BlendParameters {
    }
    public static class Lighten extends BlendParameters {
    }
    public static class LinearBurn extends BlendParameters {
    }
    public static class Multiply extends BlendParameters {
    }
    public static class Overlay extends BlendParameters {
    }
    public static class Screen extends BlendParameters {
    }
    public static class SoftLight extends BlendParameters {
    }
}
