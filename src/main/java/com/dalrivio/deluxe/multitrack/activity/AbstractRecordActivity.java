package com.dalrivio.deluxe.multitrack.activity;

/**
 * Base of the editor's recorder screen (RecorderNewActivity).
 */
public abstract class AbstractRecordActivity extends BaseActivity {
}
