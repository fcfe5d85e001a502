package g.i.a;

/**
 * Stand-in for the AE renderer's image loader: it is asked for the image (or group) of an asset.
 */
public abstract class h_2 {
    public abstract a<?> This(g.i.a.a loaderInfo);

    public abstract a<?> thing(g.i.a.a loaderInfo);

    /** Clears what the loader remembered. */
    public abstract void This();

    /** A loaded asset: its value (made with the layer it belongs to). */
    public static class a<T> {
        private final T value;

        public a(T value, Object layer) {
            this.value = value;
        }

        public T a() {
            return value;
        }
    }
}
