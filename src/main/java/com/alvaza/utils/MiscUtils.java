package com.alvaza.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Time conversions and the rect arithmetic of clipping, fitting and zooming media.
 */
public class MiscUtils {

    /** Seconds to milliseconds, rounded. */
    public static int s2ms(float seconds) {
        // e.g. 1.5 s gives 1500 ms; 0.0004 s gives 0 ms.
        return Math.round(seconds * 1000);
    }

    public static float ms2s(int ms) {
        return ms / 1000f;
    }

    /**
     * The largest centred part of a width x height source with the given aspect (width/height);
     * the whole source when the aspect is not positive.
     */
    public static void fixClipRect(float aspect, int width, int height, Rect out) {
        if (aspect <= 0 || width <= 0 || height <= 0) {
            out.set(0, 0, Math.max(0, width), Math.max(0, height));
            return;
        }
        // The source is wider than the aspect, so the sides are cropped: 1920 x 1080 at aspect 1
        // gives w = 1080, left = 420.
        if (width / (float) height > aspect) {
            int w = Math.round(height * aspect);
            int left = (width - w) / 2;
            out.set(left, 0, left + w, height);
        } else {
            // Otherwise the top and bottom are cropped: 1080 x 1920 at aspect 1 gives h = 1080,
            // top = 420.
            int h = Math.round(width / aspect);
            int top = (height - h) / 2;
            out.set(0, top, width, top + h);
        }
    }

    /** Same as fixClipRect, as fractions (0..1) of the width x height area. */
    public static void fixShowRectF(float aspect, int width, int height, RectF out) {
        Rect rect = new Rect();
        fixClipRect(aspect, width, height, rect);
        out.set(rect.left / (float) width, rect.top / (float) height, rect.right / (float) width, rect.bottom / (float) height);
    }

    /**
     * Size of a width x height target scaled down (never up) so its longer side is at most
     * maxSide, as a rect at the origin.
     */
    public static void fixZoomTarget(int width, int height, Rect out, int maxSide) {
        // e.g. 4000 x 3000 with maxSide 1920 gives scale 0.48 and 1920 x 1440; a maxSide of 0 or
        // less means no scaling.
        float scale = Math.max(width, height) > maxSide && maxSide > 0 ? maxSide / (float) Math.max(width, height) : 1f;
        // Each side is at least 1, even for tiny or zero input.
        out.set(0, 0, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)));
    }

    /** The rect of the given aspect fitted inside container, centred. */
    public static Rect buildSize(float aspect, Rect container) {
        Rect out = new Rect();
        fixClipRect(aspect, container.width(), container.height(), out);
        // fixClipRect works at the origin; the offset moves the rect into the container.
        out.offset(container.left, container.top);
        return out;
    }

    /** Same as buildSize, as fractions (0..1) of the container. */
    public static RectF buildSizeInPreview(float aspect, Rect container) {
        Rect rect = buildSize(aspect, container);
        return new RectF((rect.left - container.left) / (float) container.width(), (rect.top - container.top) / (float) container.height(),
                (rect.right - container.left) / (float) container.width(), (rect.bottom - container.top) / (float) container.height());
    }

    /** The rect scaled by sx, sy about its centre. */
    public static RectF zoomRectF(RectF rect, float sx, float sy) {
        float cx = rect.centerX();
        float cy = rect.centerY();
        float halfW = rect.width() * sx / 2f;
        float halfH = rect.height() * sy / 2f;
        // sx and sy of 1 give the same rect; values below 1 shrink it, values above grow it.
        return new RectF(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
    }

    /** {@link PackageManager#PERMISSION_GRANTED} (0) when the app holds the permission. */
    public static int checkSelfPermission(Context context, String permission) {
        // Context.checkSelfPermission needs API level 23 or higher.
        return context.checkSelfPermission(permission);
    }
}
