package com.dalrivio.deluxe.multitrack.mta;

import static org.junit.Assert.assertEquals;

import com.dalrivio.deluxe.multitrack.model.RunnablePriority;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * The draft and thumbnail queues run the highest priority first and keep submission order
 * among equals.
 */
public class RunnablePriorityTest {

    @Test
    public void higherPriorityFirstThenInOrder() {
        List<String> ran = new ArrayList<>();
        PriorityBlockingQueue<RunnablePriority> queue = new PriorityBlockingQueue<>();
        queue.add(new RunnablePriority(1, () -> ran.add("save")));
        queue.add(new RunnablePriority(5, () -> ran.add("cover1")));
        queue.add(new RunnablePriority(5, () -> ran.add("cover2")));
        queue.add(new RunnablePriority(3, 1500, time -> ran.add("thumb" + time)));
        while (!queue.isEmpty()) {
            queue.poll().run();
        }
        // Priority 5 runs before 3 and 3 before 1. The two 5s keep the order they were added in,
        // and the thumbnail runnable receives its time, 1500.
        assertEquals("[cover1, cover2, thumb1500, save]", ran.toString());
    }
}
