package g.w.a;

/**
 * Stand-in for TickSeekBar's seek parameters (the listener's code reads none of them).
 */
public class d_2 {
}
