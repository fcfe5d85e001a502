package i.a.a;

/**
 * Stand-in for Branch's error object: its message.
 */
public class h_2 {
    public String a_10;
}
