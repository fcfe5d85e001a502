/*
 * A custom view that draws a bottom panel with one or two dashed drop targets, a media target and
 * an optional picture-in-picture target, and lets the user drag an image item's thumbnail onto
 * them. The caller arms a drag with setItem, which loads a cached thumbnail and turns on drag
 * mode. onTouchEvent then moves the thumbnail square under the finger, records which target it
 * covers and requests redraws. onDraw recomputes the target rectangles from the current view size
 * on every frame, highlights the covered target and paints the thumbnail with rounded corners and
 * a badge. When the finger lifts, the listener hears which target received the item, or gets null
 * when neither did, and drag mode ends.
 */
package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.deluxe.multitrack.model.ImageItem;

import app.util.helpers.GeneralHelpers;

import java.util.HashMap;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class DragLibraryView extends View {

    private String TAG = "DragLibraryView===>";
    private String mPip;
    private String mMedia;
    /**
     * When false, only the media target is laid out, centred in the panel; when true, both targets
     * are stacked, and a drop on the picture-in-picture target counts only in this mode.
     */
    private boolean isDrawPip = false;
    private int mHeight;
    /**
     * Gates onTouchEvent: set by setItem and cleared on ACTION_UP, so each armed drag handles
     * exactly one gesture.
     */
    private boolean isDragMedia = false;
    private int mBottomPadding;
    private int mRightPadding;
    private int mLeftPadding;
    private Paint mMediaPaint;
    private Paint mPipPaint;
    private Paint mBgPaint;
    private Paint mTextPaint;
    private RectF mMediaRect;
    private RectF mPipRect;
    private Paint mBitPaint;
    private RectF mBitRect;
    private Bitmap mBitmap;
    /**
     * Corner radius for every rounded rectangle here, and also the inset of the badge from the
     * thumbnail's top-right corner.
     */
    private int mRoundX = 12;
    /**
     * Zero until setItem sets both sizes to 150 pixels.
     */
    private int mBitWidth;
    private int mBitHeight;
    /**
     * Hover flags, recomputed on every move from the target rectangles; they pick the highlight
     * colour, the badge image and the drop result.
     */
    private boolean isDownPip;
    private float mDownX;
    private float mDownY;
    private boolean isDownMedia;
    private Context mContext;
    private RectF mAddRect;
    private Bitmap mBitAdd;
    private Bitmap mBitAdd_h;
    private int rectH;
    /**
     * Whether onDraw paints the dragged thumbnail: turned on by ACTION_DOWN and off by setItem and
     * ACTION_UP.
     */
    private boolean isCanvasBit = false;

    private ImageItem mItem;
    /**
     * SRC_ATOP keeps source pixels only where the destination is already opaque, which clips the
     * thumbnail to the rounded mask drawn before it.
     */
    private PorterDuffXfermode xfermode;
    private ItemOnClickListener mItemOnClickListener;
    private Paint mDottedLinePaint;
    /**
     * Supplies the cache file path in setItem, so it must be set before setItem is called.
     */
    private GalleryImageFetcher mGifVideoThumbnail;

    /**
     * onUp gets the dragged item and true for the picture-in-picture target, false for the media
     * target, or a null item when the drop hit neither.
     */
    public interface ItemOnClickListener {
        void onUp(ImageItem imageItem, boolean ispip);
    }

    /**
     * Grabs a representative frame through MediaMetadataRetriever; any failure is rethrown
     * unchecked through sneakyThrow rather than declared.
     */
    private Bitmap getVideoThumbnail(String filePath) {
        try {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(filePath, new HashMap());
            Bitmap frameAtTime = retr.getFrameAtTime();
            retr.release();
            return frameAtTime;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public DragLibraryView(Context context) {
        super(context);
        init(context);
    }

    public DragLibraryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragLibraryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Layout sizes are given in dp and converted with CoreUtils.dip2px: a 200 dp panel, 50 dp
     * target height, 110 dp left inset, 24 dp right inset and 36 dp bottom inset.
     */
    private void init(Context context) {
        mContext = context;
        mPip = context.getString(R.string.ax5);
        mMedia = context.getString(R.string.ay3);
        rectH = CoreUtils.dip2px(context, 50);
        mHeight = CoreUtils.dip2px(context, 200);
        mLeftPadding = CoreUtils.dip2px(context, 110);
        mRightPadding = CoreUtils.dip2px(context, 24);
        mBottomPadding = CoreUtils.dip2px(context, 36);
        mDottedLinePaint = new Paint();
        mDottedLinePaint.setAntiAlias(true);
        mDottedLinePaint.setColor(context.getResources().getColor(R.color.b7));
        mPipPaint = new Paint();
        mPipPaint.setAntiAlias(true);
        mPipPaint.setColor(context.getResources().getColor(R.color.ry));
        mPipPaint.setStyle(Paint.Style.STROKE);
        mPipPaint.setStrokeWidth(1);
        // Dash pattern of 15 pixels drawn and 5 pixels skipped, shared by both target outlines.
        mPipPaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));
        mMediaPaint = new Paint();
        mMediaPaint.setAntiAlias(true);
        mMediaPaint.setColor(context.getResources().getColor(R.color.ry));
        mMediaPaint.setStyle(Paint.Style.STROKE);
        mMediaPaint.setStrokeWidth(1);
        mMediaPaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(context.getResources().getColor(R.color.ql));
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setStrokeWidth(1);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(context.getResources().getColor(R.color.ry));
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setStrokeWidth(1);
        // Paint text size is in pixels, so this value is not scaled by screen density.
        mTextPaint.setTextSize(18);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mMediaRect = new RectF();
        mPipRect = new RectF();
        mBitRect = new RectF();
        mAddRect = new RectF();
        mBitPaint = new Paint();
        mBitPaint.setDither(true);
        mBitPaint.setFilterBitmap(true);
        mBitPaint.setColor(getResources().getColor(com.dalrivio.lite.R.color.black));
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

        mBitAdd = BitmapFactory.decodeResource(getResources(), R.drawable.a9p);
        mBitAdd_h = BitmapFactory.decodeResource(getResources(), R.drawable.aws);
    }

    /**
     * Paints a blue filled rounded rectangle at the thumbnail bounds onto a bitmap the size of the
     * view. Bitmap.createBitmap rejects a zero width or height, so this needs the view to be laid
     * out first.
     */
    private Bitmap makeCircle() {
        Bitmap outCircle = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outCircle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        RectF rectF = mBitRect;
        int r = mBitWidth / 2;
        canvas.drawRoundRect(mBitRect, mRoundX, mRoundX, paint);
        return outCircle;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background begins mLeftPadding minus mRightPadding from the left edge (86 dp) and
        // covers the bottom 200 dp of the view.
        canvas.drawRect(mLeftPadding - mRightPadding, getHeight() - mHeight, getWidth(), getHeight(), mBgPaint);

        // Without picture-in-picture, the media target is centred 100 dp above the bottom and
        // spans 25 dp either way. With it, the media target sits 36 dp above the bottom and the
        // other target ends 12 dp (36 / 3, integer division) above the media target.
        if (!isDrawPip) {
            mMediaRect.set(mLeftPadding, getHeight() - (mHeight / 2) - (rectH / 2), getWidth() - mRightPadding, getHeight() - (mHeight / 2) + (rectH / 2));
        } else {
            mMediaRect.set(mLeftPadding, getHeight() - rectH - mBottomPadding, getWidth() - mRightPadding, getHeight() - mBottomPadding);
            mPipRect.set(mLeftPadding, mMediaRect.top - mBottomPadding / 3 - rectH, getWidth() - mRightPadding, mMediaRect.top - mBottomPadding / 3);
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Vertical offset that is added to each target's centerY to place the centred label's
        // baseline.
        float baseY = GeneralHelpers.normalizeAndSubtract(fm.bottom, fm.top, 2f, fm.bottom);

        // The stroke and text paints are shared, so their colours are set again on every frame
        // from the hover flags; this also keeps the second label from inheriting the first label's
        // colour.
        if (isDownMedia) {
            mMediaPaint.setColor(getResources().getColor(R.color.qm));
            mTextPaint.setColor(getResources().getColor(R.color.qm));
        } else {
            mMediaPaint.setColor(getResources().getColor(R.color.ry));
            mTextPaint.setColor(getResources().getColor(R.color.ry));
        }
        canvas.drawRoundRect(mMediaRect, mRoundX, mRoundX, mMediaPaint);
        canvas.drawText(mMedia, mMediaRect.centerX(), baseY + mMediaRect.centerY(), mTextPaint);

        if (isDrawPip) {
            if (isDownPip) {
                mPipPaint.setColor(getResources().getColor(R.color.qm));
                mTextPaint.setColor(getResources().getColor(R.color.qm));
            } else {
                mPipPaint.setColor(getResources().getColor(R.color.ry));
                mTextPaint.setColor(getResources().getColor(R.color.ry));
            }
            canvas.drawRoundRect(mPipRect, mRoundX, mRoundX, mPipPaint);
            canvas.drawText(mPip, mPipRect.centerX(), mPipRect.centerY() + baseY, mTextPaint);
        }

        // Drawing happens in an offscreen layer: a black rounded rectangle is the mask, then the
        // bitmap is drawn with SRC_ATOP so only its pixels over the mask remain. Without the
        // layer, SRC_ATOP would combine with the targets already on the canvas, not only with the
        // mask.
        if (mBitmap != null && isCanvasBit) {
            int mSaveState = canvas.saveLayer(0, 0, getWidth(), getHeight(), mBitPaint, Canvas.ALL_SAVE_FLAG);
            mBitPaint.setColor(getResources().getColor(com.dalrivio.lite.R.color.black));
            canvas.drawRoundRect(mBitRect, mRoundX, mRoundX, mBitPaint);
            mBitPaint.setXfermode(xfermode);
            canvas.drawBitmap(mBitmap, null, mBitRect, mBitPaint);
            // The xfermode is cleared before the badge is drawn, because mBitPaint is reused for
            // it.
            mBitPaint.setXfermode(null);
            canvas.restoreToCount(mSaveState);
            // One badge image shows while the thumbnail is over no target, the other while it
            // hovers over either target.
            if (!isDownPip && !isDownMedia) {
                canvas.drawBitmap(mBitAdd_h, null, mAddRect, mBitPaint);
            } else {
                canvas.drawBitmap(mBitAdd, null, mAddRect, mBitPaint);
            }
            canvas.drawRoundRect(mBitRect, mRoundX, mRoundX, mDottedLinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches pass through unless a drag is armed, and only single-pointer events are acted
        // on.
        if (isDragMedia) {
            int pointerCount = event.getPointerCount();
            if (pointerCount == 1) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getX();
                        mDownY = event.getY();
                        isDownPip = false;
                        isDownMedia = false;
                        // Centres the thumbnail on the finger: with 150-pixel sizes, 150 / 2 = 75
                        // pixels on each side of the touch point.
                        mBitRect.set(mDownX - mBitWidth / 2, mDownY - mBitHeight / 2, mDownX + mBitWidth / 2, mDownY + mBitHeight / 2);
                        // The badge is placed inside the thumbnail's top-right corner, its right
                        // edge mRoundX pixels in from the thumbnail's right edge and its top
                        // mRoundX pixels below the thumbnail's top, at the badge bitmap's own
                        // size.
                        mAddRect.set((mBitRect.right - mBitAdd.getWidth()) - mRoundX, mBitRect.top + mRoundX, (mBitRect.right) - mRoundX, mBitRect.top + mBitAdd.getHeight() + mRoundX);
                        isCanvasBit = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mDownX = event.getX();
                        mDownY = event.getY();
                        // Hit tests use the rectangles from the last onDraw; the
                        // picture-in-picture result is accepted at ACTION_UP only when isDrawPip
                        // is set.
                        isDownPip = mPipRect.contains(event.getX(), event.getY());
                        isDownMedia = mMediaRect.contains(event.getX(), event.getY());
                        mBitRect.set(mDownX - mBitWidth / 2, mDownY - mBitHeight / 2, mDownX + mBitWidth / 2, mDownY + mBitHeight / 2);
                        mAddRect.set((mBitRect.right - mBitAdd.getWidth()) - mRoundX, mBitRect.top + mRoundX, (mBitRect.right) - mRoundX, mBitRect.top + mBitAdd.getHeight() + mRoundX);
                        if (mDownX > 500) {
                            isCanvasBit = true;
                        }
                        invalidate();
                        break;
                    // The media target is checked first, then the picture-in-picture target; the
                    // drag is disarmed before the listener runs.
                    case MotionEvent.ACTION_UP:
                        isDragMedia = false;
                        isCanvasBit = false;
                        if (mItemOnClickListener != null) {
                            if (isDownMedia) {
                                mItemOnClickListener.onUp(mItem, false);
                            } else if (isDownPip && isDrawPip) {
                                mItemOnClickListener.onUp(mItem, true);
                            } else {
                                mItemOnClickListener.onUp(null, false);
                            }
                        }
                        invalidate();
                        return false;
                }
            }
            // Returning true while armed keeps the rest of the gesture coming to this view.
            return true;
        }
        return false;
    }

    public void setDragMedia(boolean dragMedia) {
        isDragMedia = dragMedia;
    }

    public void setDrawPip(boolean drawPip) {
        isDrawPip = drawPip;
    }

    public void setGalleryImageFetcher(GalleryImageFetcher mGalleryImageFetcher) {
        this.mGifVideoThumbnail = mGalleryImageFetcher;
    }

    /**
     * Resets the hover flags and arms the next gesture without showing the thumbnail, which first
     * appears on ACTION_DOWN. BitmapFactory.decodeFile returns null when the cached file can't be
     * decoded, and onDraw then skips the thumbnail.
     */
    public void setItem(ImageItem item, MotionEvent event, int x, int y) {
        isCanvasBit = false;
        isDownPip = false;
        isDownMedia = false;
        isDragMedia = true;
        mItem = item;
        mBitWidth = 150;
        mBitHeight = 150;
        mBitmap = BitmapFactory.decodeFile(mGifVideoThumbnail.getImageCacheFilePath(item.image.getDataPath()));
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.mItemOnClickListener = itemOnClickListener;
    }

    /**
     * Rethrows any throwable, including checked ones, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased at runtime, so the original throwable, checked
        // or not, is thrown unchanged; the RuntimeException return type lets callers write throw
        // sneakyThrow(t) so the compiler sees the branch end.
        throw (T) thrown;
    }

}
