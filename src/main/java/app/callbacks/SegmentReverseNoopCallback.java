/*
 * Shared reverse-helper callback that ignores the result flag, for callers that do nothing after
 * the reversal finishes or fails.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.utils.helper.SegmentReverseHelper;

public final class SegmentReverseNoopCallback implements SegmentReverseHelper.Callback {
    public static final SegmentReverseNoopCallback instance = new SegmentReverseNoopCallback();

    @Override
    public final void result(boolean result) {
    }
}
