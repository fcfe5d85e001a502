/*
 * Draws a one-line horizontal menu: the selected string is centred near the bottom edge with a
 * marker beneath it, and the other entries are laid out outward to the left and right. addMenu
 * replaces the entries and allocates one hit rectangle per entry. onDraw fills those rectangles as
 * it lays out the labels, and onTouchEvent reads them to turn a tap into a selection. A horizontal
 * drag steps the selection one entry at a time through onSwitch, which clamps the index, calls the
 * listener and redraws.
 */
package com.dalrivio.publik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.publik.R;

import java.util.ArrayList;

/**
 * 功能描述:自定义选择工具
 */

public class CustomMenuView extends View {
    private ArrayList<String> mMenuList = new ArrayList<>();
    private int mIndex = 0;
    private Rect mTextRect = new Rect();
    private Paint mPaint;
    /**
     * Text baseline, computed on the first draw that reaches it and reused after that.
     */
    private int mEndY = 0;
    private int mPadding = 30;
    /**
     * Hit areas indexed like mMenuList. Entries pushed off-screen get an empty rectangle, and tap
     * handling skips those.
     */
    private Rect[] mRects;
    private OnSwitchMenuListener mListener;
    private Context mContext;
    /**
     * True draws a red dot under the selection; false draws the bitmap instead and pushes
     * neighbours a full label width away from centre rather than half.
     */
    private boolean bUserPoint = true;

    public void setUserPoint(boolean bUserPoint) {
        this.bUserPoint = bUserPoint;
        invalidate();
    }

    public CustomMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private Bitmap mBitmap;

    private void init(Context context) {
        mContext = context;
        mPadding = CoreUtils.dip2px(context, 20);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(CoreUtils.dpToPixel(14));
        mPaint.setStrokeWidth(4);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_point);
    }

    /**
     * A null or empty list leaves the menu empty, so onDraw draws nothing. The position is not
     * checked here; onDraw resets an out-of-range index to 0.
     */
    public void addMenu(ArrayList<String> list, int position) {
        mMenuList.clear();
        mIndex = position;
        if (list != null && list.size() > 0) {
            mMenuList.addAll(list);
        }
        mRects = new Rect[mMenuList.size()];
        for (int i = 0; i < mRects.length; i++) {
            mRects[i] = new Rect();
        }

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mMenuList.size() <= 0)
            return;
        if (mIndex < 0 || mIndex >= mMenuList.size()) {
            mIndex = 0;
        }

        int centerX = (int) (getWidth() / 2F);

        if (bUserPoint) {
            mPaint.setColor(ContextCompat.getColor(mContext, R.color.red));
            canvas.drawCircle(centerX, getHeight() - 20, 8, mPaint);
        } else {
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mPaint.setColor(ContextCompat.getColor(mContext, R.color.white));
                // Places the bitmap in a 40 by 40 pixel box centred on the bottom edge.
                rect.set(getWidth() / 2- 20, getHeight() - 40, getWidth() / 2+20, getHeight());
                canvas.drawBitmap(mBitmap, null, rect, mPaint);
            }
        }

        if (mEndY == 0) {
            // Subtracts the full line height from the view height, leaving room below for the
            // marker. For example, height 100, top -15 and bottom 4 give a baseline of 81.
            mEndY = (int) (getHeight() - (mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top));
        }

        String menu = mMenuList.get(mIndex);
        canvas.drawText(menu, centerX, mEndY, mPaint);

        mPaint.getTextBounds(menu, 0, menu.length(), mTextRect);
        int TextWidth = mTextRect.width();
        // The selected entry's hit area spans the full view height and is centred on the label.
        mRects[mIndex].set(centerX - TextWidth / 2, 0, centerX + TextWidth / 2, getHeight());

        mPaint.setColor(ContextCompat.getColor(mContext, R.color.transparent_white));
        // Colour set here applies to every neighbouring label drawn by the two helpers.
        drawTextLeft(canvas, centerX, bUserPoint ? TextWidth / 2 : mTextRect.width());
        drawTextRight(canvas, centerX, bUserPoint ? TextWidth / 2 : TextWidth);
    }

    /**
     * rightX is the distance from centre to the inner edge of the next label. For example, centerX
     * 540, rightX 40, padding 60 and width 80 draw a label centred at 400, grow rightX to 180 and
     * set the hit area to 360 to 440.
     */
    private void drawTextLeft(Canvas canvas, int centerX, int rightX) {
        int left;
        for (int i = mIndex - 1; i >= 0; i--) {
            String nMenu = mMenuList.get(i);
            mPaint.getTextBounds(nMenu, 0, nMenu.length(), mTextRect);
            canvas.drawText(nMenu,
                    centerX - rightX - mPadding - mTextRect.width() / 2F,
                    mEndY, mPaint);

            rightX += mPadding + mTextRect.width();
            left = centerX - rightX;
            mRects[i].set(left, 0, left + mTextRect.width(), getHeight());
            // The first label that crosses the left edge is still drawn. Every entry beyond it is
            // skipped and gets an empty hit area.
            if (rightX > centerX) {
                for (int j = i - 1; j >= 0; j--) {
                    mRects[j].set(0, 0, 0, 0);
                }
                break;
            }
        }
    }

    private void drawTextRight(Canvas canvas, int centerX, int leftX) {
        // Turns the offset into the absolute x of the selected label's right edge.
        leftX += centerX;
        int right;
        for (int i = mIndex + 1; i < mMenuList.size(); i++) {
            String nMenu = mMenuList.get(i);
            mPaint.getTextBounds(nMenu, 0, nMenu.length(), mTextRect);
            canvas.drawText(nMenu,
                    leftX + mPadding + mTextRect.width() / 2F,
                    mEndY, mPaint);

            leftX += mPadding + mTextRect.width();
            right = leftX;
            mRects[i].set(right - mTextRect.width(), 0, right, getHeight());
            if (leftX > getWidth()) {
                for (int j = i + 1; j < mMenuList.size(); j++) {
                    mRects[j].set(0, 0, 0, 0);
                }
                break;
            }
        }
    }

    private float mDownX;
    private float mDownY;
    private boolean mMoved;
    private long mDownTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-touch is consumed but otherwise ignored.
        if (event.getPointerCount() != 1)
            return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMoved = false;
                mMoveTime = 0;
                mDownTime = System.currentTimeMillis();
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved) {
                    // Movement over 10 pixels on either axis marks the gesture as a drag, which
                    // blocks the tap path on release.
                    if (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10)
                        mMoved = true;
                }
                // mMoveTime is 0 after a down event, so the first move always passes this check.
                // Each later pass resets it even if no step follows, and further steps then wait
                // 800 ms unless the finger is more than 200 pixels from the anchor.
                if (System.currentTimeMillis() - mMoveTime <= 800 && !(Math.abs(event.getX() - mDownX) > 200)) {
                    break;
                } else {
                    mMoveTime = System.currentTimeMillis();
                }
                // Dragging right selects the previous entry. Moving the anchor means the next step
                // needs fresh displacement.
                if (event.getX() - mDownX > 20) {
                    onSwitch(mIndex - 1);
                    mDownX = event.getX();
                    break;
                }
                if (event.getX() - mDownX < -20) {
                    onSwitch(mIndex + 1);
                    mDownX = event.getX();
                    break;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel is handled like release. A tap is a press under one second with no drag,
                // and it is matched against the press position, not the release position.
                if (!mMoved && mRects != null && (System.currentTimeMillis() - mDownTime) < 1000) {
                    for (int i = 0; i < mRects.length; i++) {
                        Rect rect = mRects[i];
                        if (rect == null || rect.width() == 0)
                            continue;
                        if (rect.contains((int) (mDownX), (int) mDownY)) {
                            onSwitch(i);
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Clamps to the range 0 to size minus 1. The listener fires even when the index does not
     * change, for example when dragging past either end; with an empty list the index becomes -1.
     */
    public void onSwitch(int index) {
        mIndex = index;
        mIndex = Math.min(mMenuList.size() - 1, Math.max(0, mIndex));
        if (mListener != null)
            mListener.onSwitchItem(mIndex);
        invalidate();
    }

    /**
     * No clamping and no listener call happen here.
     */
    public void setIndex(int index) {
        mIndex = index;
        invalidate();
    }

    /**
     * After this, bitmap mode draws no marker because onDraw skips a null bitmap.
     */
    public void recycle() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    public void setListener(OnSwitchMenuListener listener) {
        mListener = listener;
    }

    /**
     * Time of the last throttle reset in onTouchEvent.
     */
    private long mMoveTime = 0;

    public interface OnSwitchMenuListener {
        void onSwitchItem(int index);
    }

    /**
     * Reused destination rectangle for the bitmap, so drawing allocates nothing.
     */
    private Rect rect = new Rect();
}
