package com.dalrivio.publik;

import org.junit.Test;

public class ProbeTest {
    @Test
    public void probe() {
        TrimMediaActivity.fixRange(0, 1, 2, true);
        SelectMediaActivity.sortByDate(new java.util.ArrayList<>());
        com.dalrivio.lite.ui.SpliceActivity.getModes(3);
    }
}
