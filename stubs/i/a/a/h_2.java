package i.a.a;

/**
 * Stand-in for Branch's error object: its message.
 */
public class h_2 {
    public final String a_10;

    public h_2(String message) {
        a_10 = message;
    }
}
