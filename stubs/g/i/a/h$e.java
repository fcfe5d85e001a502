package g.i.a;

/**
 * Stand-in for the AE renderer's asset holder: the loader it asks (d); its results are an image
 * (a) or a group of layers (b).
 */
public class h$e {
    public h_2 d;

    public static class a extends h_2.a<Object> {
        public a(Object bitmap, Object layer) {
            super(bitmap, layer);
        }

        public static a d(Object bitmap, Object layer) {
            return new a(bitmap, layer);
        }
    }

    public static class b extends h_2.a<Object> {
        public b(Object group, Object layer) {
            super(group, layer);
        }

        public static b d(Object group, Object layer) {
            return new b(group, layer);
        }
    }
}
