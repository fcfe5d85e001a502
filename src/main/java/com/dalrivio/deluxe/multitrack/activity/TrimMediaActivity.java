package com.dalrivio.deluxe.multitrack.activity;

/**
 * Trimming a clip or a music file before it is used; the kit's trim screen
 * (com.dalrivio.publik.TrimMediaActivity) under the editor's package.
 */
public class TrimMediaActivity extends com.dalrivio.publik.TrimMediaActivity {
}
