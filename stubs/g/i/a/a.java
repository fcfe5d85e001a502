package g.i.a;

/**
 * Stand-in for the AE (Lottie-based) animation renderer's image-asset descriptor: the layer's
 * reference id (c), file name (d) and folder prefix (e).
 */
public class a {
    public String c;
    public String d;
    public String e;
}
