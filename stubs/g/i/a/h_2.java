package g.i.a;

/**
 * Stand-in for the AE renderer's image loader: it is asked for the image (or group) of an asset.
 */
public abstract class h_2 {
    public abstract a<?> This(g.i.a.a loaderInfo);

    public abstract a<?> thing(g.i.a.a loaderInfo);

    /** Clears what the loader remembered. */
    public abstract void This();

    /** A loaded asset: its value and the layer it belongs to. */
    public static class a<T> {
        private final T value;
        private final Object layer;

        public a(T value, Object layer) {
            this.value = value;
            this.layer = layer;
        }

        public T a() {
            return value;
        }

        public Object b() {
            return layer;
        }
    }
}
