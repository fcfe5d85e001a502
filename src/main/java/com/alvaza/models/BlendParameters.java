package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.IntFunction;
import java.util.function.Supplier;

/** A blend mode, told by its class; it holds no values, so its parcel carries only its class. */
public class BlendParameters implements Parcelable {
    public static final Creator<BlendParameters> CREATOR = creator(BlendParameters::new, BlendParameters[]::new);

    /** The mix mode panel matches the clip's mode against its own list by equals. */
    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static <T extends BlendParameters> Creator<T> creator(Supplier<T> make, IntFunction<T[]> array) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                return make.get();
            }

            @Override
            public T[] newArray(int size) {
                return array.apply(size);
            }
        };
    }

    public static class ColorBurn extends BlendParameters {
        public static final Creator<ColorBurn> CREATOR = creator(ColorBurn::new, ColorBurn[]::new);
    }
    public static class ColorDodge extends BlendParameters {
        public static final Creator<ColorDodge> CREATOR = creator(ColorDodge::new, ColorDodge[]::new);
    }
    public static class Darken extends BlendParameters {
        public static final Creator<Darken> CREATOR = creator(Darken::new, Darken[]::new);
    }
    public static class HardLight extends BlendParameters {
        public static final Creator<HardLight> CREATOR = creator(HardLight::new, HardLight[]::new);
    }
    public static class Lighten extends BlendParameters {
        public static final Creator<Lighten> CREATOR = creator(Lighten::new, Lighten[]::new);
    }
    public static class LinearBurn extends BlendParameters {
        public static final Creator<LinearBurn> CREATOR = creator(LinearBurn::new, LinearBurn[]::new);
    }
    public static class Multiply extends BlendParameters {
        public static final Creator<Multiply> CREATOR = creator(Multiply::new, Multiply[]::new);
    }
    public static class Overlay extends BlendParameters {
        public static final Creator<Overlay> CREATOR = creator(Overlay::new, Overlay[]::new);
    }
    public static class Screen extends BlendParameters {
        public static final Creator<Screen> CREATOR = creator(Screen::new, Screen[]::new);
    }
    public static class SoftLight extends BlendParameters {
        public static final Creator<SoftLight> CREATOR = creator(SoftLight::new, SoftLight[]::new);
    }
}
