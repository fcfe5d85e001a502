package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Drawing surface over the preview: free strokes, or rectangles and arrows, in the current pen
 * colour and width. The last stroke can be revoked; save writes the drawing as a PNG.
 */
public class DoodleView extends View {
    public enum MODE {DOODLE_MODE, GRAPH_MODE}

    public enum GRAPH_TYPE {RECT, ARROW}

    private final List<Stroke> mStrokes = new ArrayList<>();
    private MODE mMode = MODE.DOODLE_MODE;
    private GRAPH_TYPE mGraphType = GRAPH_TYPE.RECT;
    private int mPaintColor = Color.WHITE;
    private float mPaintWidth = 10;
    private boolean mEditable = false;
    private Stroke mCurrent;
    private float mStartX, mStartY;

    public DoodleView(Context context) {
        this(context, null);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(MODE mode) {
        mMode = mode;
    }

    public void setGraphType(GRAPH_TYPE graphType) {
        mGraphType = graphType;
    }

    public void setPaintColor(int color) {
        mPaintColor = color;
    }

    public void setPaintWidth(float width) {
        mPaintWidth = width;
    }

    public float getPaintWidth() {
        return mPaintWidth;
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    public boolean isEmpty() {
        return mStrokes.isEmpty();
    }

    public void reset() {
        mStrokes.clear();
        invalidate();
    }

    public void revoke() {
        if (!mStrokes.isEmpty()) {
            mStrokes.remove(mStrokes.size() - 1);
            invalidate();
        }
    }

    /**
     * Writes the drawing, at the view's size and alpha, as a PNG.
     */
    public void save(String path) {
        // An unlaid-out view has no size, and creating a bitmap of zero width or height throws, so
        // nothing is written.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint layer = new Paint();
        // The whole drawing is composited once at the view's alpha. Overlapping strokes therefore
        // do not darken where they cross, matching what is on screen.
        layer.setAlpha((int) (getAlpha() * 255));
        canvas.saveLayer(0, 0, getWidth(), getHeight(), layer);
        drawStrokes(canvas);
        canvas.restore();
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Recycled whether the write succeeded or failed.
            bitmap.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStrokes(canvas);
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : mStrokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches fall through to the views below while drawing is off.
        if (!mEditable) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = x;
                mStartY = y;
                mCurrent = new Stroke(mPaintColor, mPaintWidth);
                mCurrent.path.moveTo(x, y);
                // The stroke is listed on DOWN so it shows while drawn. A tap with no move still
                // adds an entry, which counts for isEmpty and revoke.
                mStrokes.add(mCurrent);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrent == null) {
                    break;
                }
                if (mMode == MODE.DOODLE_MODE) {
                    mCurrent.path.lineTo(x, y);
                } else {
                    // Shapes are rebuilt from the start point on each move, so the rectangle or
                    // arrow follows the finger instead of accumulating.
                    mCurrent.path.reset();
                    if (mGraphType == GRAPH_TYPE.RECT) {
                        mCurrent.path.addRect(new RectF(Math.min(mStartX, x), Math.min(mStartY, y),
                                Math.max(mStartX, x), Math.max(mStartY, y)), Path.Direction.CW);
                    } else {
                        mCurrent.path.moveTo(mStartX, mStartY);
                        mCurrent.path.lineTo(x, y);
                        // The head is two lines at ±30° (PI/6) from the shaft, reaching back from
                        // the tip. Each is 3× the pen width long: width 10 gives 30 px.
                        double angle = Math.atan2(y - mStartY, x - mStartX);
                        float head = mPaintWidth * 3;
                        mCurrent.path.moveTo(x, y);
                        mCurrent.path.lineTo((float) (x - head * Math.cos(angle - Math.PI / 6)), (float) (y - head * Math.sin(angle - Math.PI / 6)));
                        mCurrent.path.moveTo(x, y);
                        mCurrent.path.lineTo((float) (x - head * Math.cos(angle + Math.PI / 6)), (float) (y - head * Math.sin(angle + Math.PI / 6)));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the stroke means a MOVE without a new DOWN is ignored.
                mCurrent = null;
                performClick();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Each stroke keeps its own paint, so a later colour or width change only affects new strokes.
     */
    private static final class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Stroke(int color, float width) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
    }
}
