/*
 * Shares one atomic counter, starting at zero, through a lazily initialized holder singleton.
 */
package app.push;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
    public final AtomicInteger counter = new AtomicInteger(0);

    public static class Holder {
        public static final IdGenerator INSTANCE = new IdGenerator();
    }
}
