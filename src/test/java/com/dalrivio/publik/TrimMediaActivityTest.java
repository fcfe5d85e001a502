package com.dalrivio.publik;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * The range a trim may keep.
 */
public class TrimMediaActivityTest {
    private static final float DELTA = 0.0001f;

    @Test
    public void rangeStaysInsideTheMediumAndLongEnough() {
        assertArrayEquals(new float[]{2, 5}, TrimMediaActivity.fixRange(2, 5, 10, true), DELTA);
        assertArrayEquals(new float[]{0, 10}, TrimMediaActivity.fixRange(-3, 12, 10, true), DELTA);
        // moving the start onto the end pushes the end
        assertArrayEquals(new float[]{4, 5}, TrimMediaActivity.fixRange(4, 4.5f, 10, true), DELTA);
        // moving the end onto the start pushes the start
        assertArrayEquals(new float[]{3.5f, 4.5f}, TrimMediaActivity.fixRange(4, 4.5f, 10, false), DELTA);
        // at the end of the medium the start gives way
        assertArrayEquals(new float[]{9, 10}, TrimMediaActivity.fixRange(9.8f, 10, 10, true), DELTA);
        // a medium shorter than the shortest trim is kept whole
        assertArrayEquals(new float[]{0, 0.5f}, TrimMediaActivity.fixRange(0.2f, 0.3f, 0.5f, true), DELTA);
    }
}
