package com.melrilix.videoeditor.main.ui.view.squareprogressbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A cover image framed by a square outline that fills with the progress (0..100), optionally
 * showing the percentage.
 */
public class SquareProgressBar extends FrameLayout {
    public final ImageView imageView;
    public final ProgressView progressView;

    public SquareProgressBar(Context context) {
        this(context, null);
    }

    public SquareProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added first so the progress outline, added next, is drawn over the image.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new ProgressView(context);
        addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setProgress(double progress) {
        progressView.setProgress(progress);
    }

    public static class ProgressView extends View {
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private double progress;
        private boolean showProgress;

        public ProgressView(Context context) {
            super(context);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(8f);
            linePaint.setColor(Color.WHITE);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(40f);
        }

        /**
         * Reachable only through the public progressView field; the bar has no pass-through for
         * it.
         */
        public void setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            invalidate();
        }

        public void setProgress(double progress) {
            // Out-of-range input is clamped, so 150 draws as 100 and -5 as 0.
            this.progress = Math.max(0, Math.min(100, progress));
            invalidate();
        }

        public double getProgress() {
            return progress;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The full outline is the perimeter 2*(w+h); e.g. a 100x50 view at 50% gets 150 px:
            // the whole top side and the whole right side.
            float w = getWidth();
            float h = getHeight();
            // The outline runs clockwise from the top left corner; its length follows the progress.
            float remaining = (float) (2 * (w + h) * progress / 100);
            // Sides in drawing order, each as start x, start y, end x, end y.
            float[][] sides = {{0, 0, w, 0}, {w, 0, w, h}, {w, h, 0, h}, {0, h, 0, 0}};
            for (float[] side : sides) {
                if (remaining <= 0) {
                    break;
                }
                float length = Math.abs(side[2] - side[0]) + Math.abs(side[3] - side[1]);
                // A partly covered side is drawn as a fraction of its length; once remaining drops
                // to zero or below, the later sides are skipped.
                float part = Math.min(1f, remaining / length);
                canvas.drawLine(side[0], side[1], side[0] + (side[2] - side[0]) * part, side[1] + (side[3] - side[1]) * part, linePaint);
                remaining -= length;
            }
            if (showProgress) {
                // Ascent is negative, so subtracting half of descent plus ascent centers the
                // glyphs on h/2.
                float y = h / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
                // Math.round on a double gives a long, so 49.5 shows as "50%".
                canvas.drawText(Math.round(progress) + "%", w / 2f, y, textPaint);
            }
        }
    }
}
