/*
 * Adds middle ellipsizing across several lines to a text view. When the text overflows maxLines,
 * onDraw rewrites it as a leading part filling about the first half of the lines, an ellipsis with
 * a line break, and a trailing part sized for the remaining half. The needsEllipsize flag limits
 * this to the first draw after each text change: setText raises it and onDraw clears it after its
 * own rewrite.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 对{@link TextView}的扩展，支持ellipsize为middle类型，即显示前半和后半部分
 *
 */
public class EllipsizeTextView extends AppCompatTextView {

    public boolean needsEllipsize = true;

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int getFirstHalfLength() {
        Layout layout = getLayout();
        // End offset of the first half of the lines, rounded up: maxLines 5 reads the end of line
        // index 2, i.e. three lines.
        return layout.getLineEnd((getMaxLines() + 1) / 2 - 1);
    }

    private int getLastHalfLength() {
        // A single line leaves no room for a tail, and onDraw then keeps the text unchanged.
        if (getMaxLines() <= 1) {
            return 0;
        }

        String text = getText().toString();
        Paint textPaint = getPaint();
        final float displayWidth = (getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight());
        int lastHalfLength = 1;
        // Grows the tail one character at a time until it would be wider than maxLines / 2 full
        // lines (integer division, so 5 lines allow 2), then backs off to the last length that
        // fit.
        while (lastHalfLength < text.length()) {
            if (textPaint.measureText(text, text.length() - 1 - lastHalfLength,
                    text.length()) > getMaxLines() / 2 * displayWidth) {
                break;
            }
            lastHalfLength++;
        }
        return lastHalfLength - 1;
    }

    private int getVisibleLength() {
        return getLayout().getLineEnd(getMaxLines() - 1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 均分实现
        if (needsEllipsize) {
            if (getEllipsize() == TextUtils.TruncateAt.MIDDLE && getMaxLines() > 1) {
                String text = getText().toString();
                int textLength = text.length();
                int visibleLength = getVisibleLength();

                if (textLength > visibleLength) {
                    int firstHalfLength = getFirstHalfLength();
                    int lastHalfLength = getLastHalfLength();
                    if (lastHalfLength > 0) {
                        Paint textPaint = getPaint();
                        String ellipsis = "...\n";
                        String lastHalf = text.substring(textLength - lastHalfLength, textLength);
                        float ellipsesWidth = textPaint.measureText(ellipsis);
                        final float displayWidth = (getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight());
                        int end = 0;
                        // Drops characters from the head until head plus ellipsis fit in (maxLines
                        // + 1) / 2 line widths, e.g. 2 widths for 3 lines.
                        while (end < firstHalfLength) {
                            if (textPaint.measureText(text, 0, firstHalfLength - end) + ellipsesWidth
                                    <= (getMaxLines() + 1) / 2 * displayWidth) {
                                break;
                            }
                            end++;
                        }
                        if (end < firstHalfLength) {
                            text = text.substring(0, firstHalfLength - end) + ellipsis + lastHalf;
                            // setText raises needsEllipsize, but it is cleared just below, so the
                            // rewritten text is not cut again.
                            setText(text);
                        }
                    }
                }
            }
            needsEllipsize = false;
        }
        super.onDraw(canvas);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        needsEllipsize = true;
        super.setText(text, type);
    }
}
