package com.dalrivio.deluxe.multitrack.activity;

/**
 * Base of the multi-track editor's own screens. It is the kit's common base activity ($ view
 * lookup, toasts, the watermark preview, fragment switching) under the package its screens use.
 */
public class BaseActivity extends com.dalrivio.publik.BaseActivity {
}
