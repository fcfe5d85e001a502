package g.b.a.a;

/** Stand-in for Google Play Billing Library (obfuscated names): a billing result; a_10 is the response code (0 OK, 1 user cancelled, 2 service unavailable,
 * 3 billing unavailable, 8 item not owned, -1 service disconnected, -3 service timeout). */
public final class i_2 {
    public int a_10;

    public i_2(int responseCode) {
        this.a_10 = responseCode;
    }
}
