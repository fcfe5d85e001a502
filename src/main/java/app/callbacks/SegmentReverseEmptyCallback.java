/*
 * Shared reverse-helper callback with an empty body, for callers that need no reaction to whether
 * the reversal succeeded.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.utils.helper.SegmentReverseHelper;

public final class SegmentReverseEmptyCallback implements SegmentReverseHelper.Callback {
    public static final SegmentReverseEmptyCallback instance = new SegmentReverseEmptyCallback();

    @Override
    public final void result(boolean success) {
    }
}
