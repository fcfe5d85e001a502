/*
 * Geometry helpers for placing media and animation frames on a preview canvas. fixAnimPointFs maps
 * an animation object's stored corners from normalized coordinates to view pixels and undoes the
 * frame's current rotation. It then applies the combined rotation, scale and drag offset around
 * the frame's center and writes the four resulting corners back as normalized show points. spacing
 * and getDegree measure distances and angles between canvas points, and getShowRectF works out
 * where a media item sits on the canvas from its aspect ratio and display angle.
 */
package com.dalrivio.deluxe.multitrack.handler;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;

public class MediaAnimHandler {
    public static final String TAG = "MediaAnimHandler";

    /**
     * Keeps no state; every method in this class is static.
     */
    public MediaAnimHandler(Context context) {

    }

    /**
     * 场景模式修正animPreviewLt animPreviewRt animPreviewLb animPreviewRb
     *
     * @param currentX  拖动的x坐标(px)
     * @param currentY  拖动的y坐标(px)
     * @param axisAngle 坐标轴旋转角度
     */
    public static float fixAnimPointFs(int mode, AnimationObject animObj, int currentX, int currentY, int viewWidth, int viewHeight, float angle, float axisAngle, float scale) {
        // With no rotation, scaling or offset, the show points are left untouched and the incoming
        // axis angle is returned unchanged.
        if (angle == 0f && scale == 1.0f && currentX == 0 && currentY == 0) {
            return axisAngle;
        }
        // Corners are converted from normalized 0–1 coordinates to view pixels and truncated to
        // whole pixels.
        Point lt = new Point((int) (animObj.getLt().x * viewWidth), (int) (animObj.getLt().y * viewHeight));
        Point rt = new Point((int) (animObj.getRt().x * viewWidth), (int) (animObj.getRt().y * viewHeight));
        Point rb = new Point((int) (animObj.getRb().x * viewWidth), (int) (animObj.getRb().y * viewHeight));
        //中心点
        PointF cp = new PointF((lt.x + rb.x) / 2.0F, (lt.y + rb.y) / 2.0F);
        float cpX = cp.x;
        float cpY = cp.y;
        RectF borderRect;
        // A zero axis angle means the box is axis-aligned. Otherwise it is rotated back by
        // -axisAngle about its center to recover the unrotated box.
        if (axisAngle == 0f) {
            borderRect = new RectF(lt.x, lt.y, rb.x, rb.y);
        } else {
            // 先反向旋转回坐标轴方向
            Matrix showMatrix = new Matrix();
            // Rotating lt and rb back by -axisAngle about the center turns the rotated box's
            // diagonal into an axis-aligned one, so a RectF can be built from the two points.
            showMatrix.setRotate(-axisAngle, cpX, cpY);
            float[] ltp = new float[]{lt.x, lt.y};
            float[] rbp = new float[]{rb.x, rb.y};
            float[] ltp1 = new float[2];
            float[] rbp1 = new float[2];

            showMatrix.mapPoints(ltp1, ltp);
            showMatrix.mapPoints(rbp1, rbp);

            borderRect = new RectF(ltp1[0], ltp1[1], rbp1[0], rbp1[1]);
        }
        //左上
        float[] lt1 = new float[]{borderRect.left, borderRect.top};
        float[] rt1 = new float[]{borderRect.right, borderRect.top};
        //左下
        float[] lb1 = new float[]{borderRect.left, borderRect.bottom};
        //右下
        float[] rb1 = new float[]{borderRect.right, borderRect.bottom};

        Matrix matrix = new Matrix();
        // Rotating the unrotated box by the existing plus the new angle gives one combined
        // rotation instead of stacking rotations; scale and offset are posted afterwards so they
        // act on the rotated corners. Example: box (100,100)-(200,200) in a 400x400 view with both
        // angles 0, scale 2 and no offset becomes (50,50)-(250,250), stored as 0.125 and 0.625.
        matrix.setRotate(axisAngle + angle, borderRect.centerX(), borderRect.centerY());
        if (scale != 1.0f) {
            matrix.postScale(scale, scale, borderRect.centerX(), borderRect.centerY());
        }
        if (currentX != 0 || currentY != 0) {
            matrix.postTranslate(currentX, currentY);
        }
        // 矩阵映射点
        float[] mLtPointFs = new float[2];
        float[] mRtPointFs = new float[2];
        float[] mLbPointFs = new float[2];
        float[] mRbPointFs = new float[2];
        matrix.mapPoints(mLtPointFs, lt1);
        matrix.mapPoints(mRtPointFs, rt1);
        matrix.mapPoints(mLbPointFs, lb1);
        matrix.mapPoints(mRbPointFs, rb1);

        //计算归一坐标

        animObj.setShowPointFs(new PointF(mLtPointFs[0] / viewWidth, mLtPointFs[1] / viewHeight),
                new PointF(mRtPointFs[0] / viewWidth, mRtPointFs[1] / viewHeight),
                new PointF(mLbPointFs[0] / viewWidth, mLbPointFs[1] / viewHeight),
                new PointF(mRbPointFs[0] / viewWidth, mRbPointFs[1] / viewHeight));
        // The returned total becomes the axis angle to pass in on the next call.
        return axisAngle + angle;

    }

    /**
     * 画布上两点之间的距离
     */
    public static double spacing(float x0, float y0, float x1, float y1) {
        // Euclidean distance between the two points in canvas pixels.
        float x = x0 - x1;
        float y = y0 - y1;
        return Math.sqrt(x * x + y * y);
    }

    /**
     * 夹角大小判定,获取三角形里(xo,yo)处的那个角
     */
    private static float getAngle(int xo, int yo, int x1, int y1, int x2, int y2) {
        double ma_val = spacing(x1, y1, xo, yo);

        double mb_val = spacing(x1, y1, x2, y2);

        double mc_val = spacing(x2, y2, xo, yo);

        // Law of cosines for the angle at (xo,yo): ma and mc are the sides meeting there and mb is
        // the side opposite. For o=(0,0), p1=(1,0), p2=(0,1): ma = mc = 1, mb = √2, cos = (1 + 1 −
        // 2) / 2 = 0, giving 90°.
        double cosM = (mc_val * mc_val + ma_val * ma_val - mb_val * mb_val) / (ma_val * 2 * mc_val); //余弦定理
        // Rounding can push the ratio slightly above 1, where Math.acos returns NaN; clamping
        // yields 0° instead.
        if (cosM > 1.0) {
            cosM = 1.0;
        }
        return (float) (Math.acos(cosM) / Math.PI * 180);
    }

    /**
     * 根据三点的度数计算夹角的大小
     */
    public static float getDegree(int xo, int yo, int x1, int y1, int x2, int y2) {
        return getAngle(xo, yo, x1, y1, x2, y2);
    }

    /**
     * 获取媒体原始显示区域
     */
    public static RectF getShowRectF(MediaObject mediaObject, int width, int height) {
        // Aspect ratio comes from the clip rect when one is set, otherwise from the media size,
        // inverted for media rotated 90 or 270 degrees; e.g. 1920x1080 rotated 90 gives 1080/1920
        // = 0.5625.
        float mediaAspectRatio = 1f;
        RectF clip = mediaObject.getClipRectF();
        if (clip == null || clip.isEmpty()) {
            mediaAspectRatio = mediaObject.getWidth() / (float) mediaObject.getHeight();
            if (mediaObject.getAngle() == 90 || mediaObject.getAngle() == 270) {
                mediaAspectRatio = 1 / mediaAspectRatio;
            }
        } else {
            mediaAspectRatio = clip.width() / clip.height();
        }
        Rect canvasRect = new Rect(0, 0, width, height);
        RectF showRectF;
        // For a 90/270 display angle the box is built upright, then scaled so that its swapped
        // width and height still fit the canvas, then divided by the canvas size. Example: a
        // 400x500 box on a 1000x500 canvas gets ratio = min(500/400, 1000/500) = 1.25.
        if (mediaObject.getShowAngle() == 90 || mediaObject.getShowAngle() == 270) {
            Rect rect = MiscUtils.buildSize(mediaAspectRatio, canvasRect);
            float ratio = Math.min(canvasRect.height() / (float) rect.width(), canvasRect.width() / (float) rect.height());
            showRectF = MiscUtils.zoomRectF(new RectF(rect), ratio, ratio);
            showRectF.left = showRectF.left / canvasRect.width();
            showRectF.right = showRectF.right / canvasRect.width();
            showRectF.top = showRectF.top / canvasRect.height();
            showRectF.bottom = showRectF.bottom / canvasRect.height();
        } else {
            showRectF = MiscUtils.buildSizeInPreview(mediaAspectRatio, canvasRect);
        }
        return showRectF;
    }
}
