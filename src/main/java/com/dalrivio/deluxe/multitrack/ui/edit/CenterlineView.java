/*
 * Draws the timeline's vertical centre line and, depending on the mode, an add button at the right
 * edge; a single tap on that button becomes an onAdd callback. onDraw both paints the button and
 * recomputes mAddRect, its hit area, so touch handling always uses the geometry of the last draw.
 * Setting the mode, the isMode offset flag or the level line triggers a redraw. The pad and deluxe
 * settings decide where the button sits and whether it is drawn.
 */
package com.dalrivio.deluxe.multitrack.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;

import app.util.helpers.GeneralHelpers;
import app.support.analytics.events.EventTracker;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class CenterlineView extends View {
    /**
     * 预览状态
     */
    public final static int MODE_PREVIEW = 0;
    /**
     * 编辑状态
     */
    public final static int MODE_EDIT = 1;

    /**
     * 画关键点
     */
    public final static int MODE_KADIAN = 2;
    private Bitmap mAddBitmap;
    /**
     * THUMB_WIDTH is used as the thumbnail height, which centres the button vertically on the
     * thumbnail row.
     */
    private int mThumbHeight;
    private int mPadding = 0;
    /**
     * The button's hit area is empty until the first draw, and is reset to zero in MODE_KADIAN so
     * taps there never match.
     */
    private final Rect mAddRect = new Rect();
    private final Paint mPaint = new Paint();
    private GestureDetector mGestureDetector;
    private Context mContext;
    private int mMode = MODE_PREVIEW;
    /**
     * Set to half of LINE_HEIGHT. Preview mode shortens the line by this much at the top and
     * bottom, and the button's vertical positions are multiples of it.
     */
    private int mStartHeight = 0;
    private OnCenterListener mListener;
    private boolean mIsLevel = false;
    private final Paint mLevelPaint = new Paint();

    public CenterlineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public CenterlineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        // Both flags are read once here, replacing their field defaults of true.
        isDeluxe = SdkEntry.getSdkService().getUIConfig().isDeluxe();
        isPad = GeneralHelpers.isPadDevice();
        mContext = context;
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(4); // 线宽
        mPaint.setColor(Color.WHITE);

        mThumbHeight = EditValueUtils.THUMB_WIDTH;
        mStartHeight = EditValueUtils.LINE_HEIGHT / 2;

        mAddBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_timeline_add);

        mPadding = CoreUtils.dip2px(context, 16);

        mLevelPaint.setStrokeWidth(6); // 线宽
        mLevelPaint.setColor(ContextCompat.getColor(mContext, com.dalrivio.lite.R.color.red));

        mGestureDetector = new GestureDetector(mContext, new MyGestureDetector());
    }

    private boolean isDeluxe = true;

    private boolean isPad = true;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float x = getWidth() / 2f;

        if (mMode == MODE_PREVIEW) {
            canvas.drawLine(x, mStartHeight, x, getHeight() - mStartHeight, mPaint);

            // The button's top is two mStartHeight plus half the gap between the thumbnail and
            // icon heights: with mStartHeight 20, thumbnail 120 and icon 40, that is 40 + 40 = 80.
            float top = mStartHeight * 2 + (mThumbHeight - mAddBitmap.getHeight()) / 2f;
            mAddRect.set(getWidth() - mAddBitmap.getWidth() - mPadding, (int) top, getWidth() - mPadding, (int) (top + mAddBitmap.getHeight()));
            // 平板上不绘制
            if (!isPad)
                canvas.drawBitmap(mAddBitmap, null, mAddRect, mPaint);

        } else if (mMode == MODE_EDIT) {

            canvas.drawLine(x, 0, x, getHeight(), mPaint);
            if (!isDeluxe && !isPad) {
                // Outside the deluxe and pad setups, isMode pushes the button a further 39 dp
                // down.
                if (isMode) {
                    float top = mStartHeight * 2 + (mThumbHeight - mAddBitmap.getHeight()) / 2f + CoreUtils.dip2px(mContext, 39);
                    mAddRect.set(getWidth() - mAddBitmap.getWidth() - mPadding, (int) top, getWidth() - mPadding, (int) (top + mAddBitmap.getHeight()));
                } else {
                    float top = mStartHeight * 2 + (mThumbHeight - mAddBitmap.getHeight()) / 2f;
                    mAddRect.set(getWidth() - mAddBitmap.getWidth() - mPadding, (int) top, getWidth() - mPadding, (int) (top + mAddBitmap.getHeight()));
                }
            } else {
                // The deluxe or pad layout places one mStartHeight, instead of two, above the
                // thumbnail.
                float top = mStartHeight + (mThumbHeight - mAddBitmap.getHeight()) / 2f;
                mAddRect.set(getWidth() - mAddBitmap.getWidth() - mPadding, (int) top, getWidth() - mPadding, (int) (top + mAddBitmap.getHeight()));
            }
            // 平板上不绘制
            if (!isPad)
                canvas.drawBitmap(mAddBitmap, null, mAddRect, mPaint);

            if (mIsLevel) {
                // While the level flag is on, a red 6 px horizontal line is drawn 10 px above the
                // bottom.
                canvas.drawLine(0, getHeight() - 10, getWidth(), getHeight() - 10, mLevelPaint);
            }
        } else if (mMode == MODE_KADIAN) {
            // An empty hit area disables the add button in this mode.
            mAddRect.set(0, 0, 0, 0);
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }

    }

    private boolean isMode = true;

    /**
     * There are two setMode overloads: this boolean one toggles only the 39 dp button offset; the
     * int one switches among MODE_PREVIEW, MODE_EDIT and MODE_KADIAN.
     */
    public void setMode(boolean mode) {
        isMode = mode;
        invalidate();
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLevel(boolean level) {
        mIsLevel = level;
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes through the gesture detector, and its return value decides whether the
        // view keeps receiving the gesture.
        return mGestureDetector.onTouchEvent(event);
    }

    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {

            // Returning false unless the press lands on the add button with a listener set makes
            // the view drop the rest of the gesture. As a result, onSingleTapConfirmed runs only
            // for taps on the button.
            return mAddRect.contains((int) e.getX(), (int) e.getY()) && mListener != null;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Relies on onDown having already confirmed a listener; an analytics event is logged
            // before onAdd is called.
            if (mAddRect.contains((int) e.getX(), (int) e.getY())) {
                EventTracker.getInstance().logEvent("click_add_videoedit", null);
                mListener.onAdd();
            }
            return true;
        }

    }

    public void setListener(OnCenterListener mListener) {
        // Without a listener, the add button ignores presses.
        this.mListener = mListener;
    }

    public interface OnCenterListener {
        void onAdd();
    }

}
