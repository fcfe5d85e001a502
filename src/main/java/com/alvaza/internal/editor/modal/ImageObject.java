/*
 * Models a still image layer whose pixels sit in native slot 0 and whose playback scale sits in
 * slot 19. Constructors set the size, path or pixel data. setSize then places the image inside the
 * container according to fit mode, builds a 5% zoom animation for the zoom modes, and only then
 * calls the parent. Duration is reported divided by the stored scale unless the raw value is asked
 * for. Parceling writes the parent's fields and then the slot 0 bytes, and reading restores them
 * in the same order.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.EnhanceVideoEditor;

import java.util.Arrays;

/**
 * 图片
 */
public class ImageObject extends VisualM {

    public final static Parcelable.Creator<ImageObject> CREATOR = new Parcelable.Creator<ImageObject>() {
        @Override
        public ImageObject createFromParcel(Parcel source) {
            ImageObject object = new ImageObject();
            object.readFromParcel(source);
            return object;
        }

        @Override
        public ImageObject[] newArray(int size) {
            return new ImageObject[size];
        }
    };

    /**
     * Reused by every setSize call; holds the placed image rectangle in container pixels.
     */
    private Rect bounds = new Rect();

    public ImageObject() {

    }

    /**
     * @param delayTime 静态延时图片宽高未确定
     */
    public ImageObject(int delayTime) {
        this();
        // A delay of zero or less falls back to 4000.
        setDuration(delayTime <= 0 ? 4000 : delayTime);
    }

    /**
     * @param color          图片的色值
     * @param width   bitmap的宽
     * @param height  bitmap的高
     */
    public ImageObject(int color, int width, int height) {
        this(color, null, width, height);
    }

    public ImageObject(int color, byte[] data, int width, int height) {
        this();
        setWidth(width);
        setHeight(height);
        setData(color, data);
    }

    @SuppressWarnings("unused")
    public ImageObject(ImageObject object) {
        super(object);
    }

    /**
     * @param sourcePath 图片路径
     * @param duration   播放时间
     * @param width      宽
     * @param height     高
     */
    public ImageObject(String sourcePath, int duration,
            int width, int height) {
        this(duration);

        setWidth(width);
        setHeight(height);
        setPath(sourcePath);
        setMode(VisualM.Mode.STATIC);
    }

    private byte[] toBytes(int i) {
        // int32->byte[4],Little-Endian
        byte[] targets = new byte[4];
        // Little-endian: 0x11223344 becomes the bytes 44, 33, 22, 11.
        targets[0] = (byte) (i & 0xFF);
        targets[1] = (byte) (i >> 8 & 0xFF);
        targets[2] = (byte) (i >> 16 & 0xFF);
        targets[3] = (byte) (i >> 24 & 0xFF);
        return targets;
    }

    @Override
    public EditorObject copy() {
        return new ImageObject(this);
    }

    @Override
    public int getKind() {
        return 2;
    }

    @Override
    public void setDuration(int time) {
        super.setDuration(time);
    }

    @Override
    public void setSize(int width, int height, EnhanceVideoEditor editor) {
        /** resize bound */
        bounds.set(0, 0, width, height);

        /** translate bound */
        boolean needResizeBounds = false;
        final float imageAspect = getAspect();
        final int fitMode = getFitMode();
        // Fit mode 0 leaves the bounds at the full container and skips setBounds. Any other mode
        // always calls setBounds, even when the aspects already match.
        if (fitMode != 0) {
            if (EditorObject.normalizeAspect(imageAspect) != EditorObject.normalizeAspect(
                    width / (float) height)) {
                if (fitMode == 2) {
                    //  set max in container center
                    EditorObject.fitRect(imageAspect, width, height, bounds);
                } else {
                    // Height-filling case: aspect 2.0 in a 1000×400 container gives _w 800, so
                    // left = (1000-800)/2 = 100 and right = 900. The halving is integer division
                    // done before rounding.
                    int _w = Math.round(imageAspect * height);
                    if (width >= _w) {
                        bounds.left = Math.round((width - _w) / 2);
                        bounds.right = bounds.left + _w;
                        bounds.top = 0;
                        bounds.bottom = height;
                    } else {
                        // Width-limited case: aspect 1.0 in a 400×1000 container gives _h 400, top
                        // 300 and bottom 700.
                        int _h = (int) (width / imageAspect);
                        bounds.left = 0;
                        bounds.right = width;
                        //  h up center
                        bounds.top = Math.round((height - _h) / 2);
                        bounds.bottom = bounds.top + _h;
                    }
                }
            }
            needResizeBounds = true;
        }
        if (needResizeBounds)
            setBounds(bounds, null);
        if (getMode() == VisualM.Mode.ZOOM_OUT) {
            RectF _start = new RectF(bounds);
            RectF _end = new RectF();
            EditorObject.matrix.reset();
            // Scales the bounds by 1.05 about the container centre. ZOOM_OUT animates from the
            // bounds to the enlarged rectangle, and ZOOM_IN runs the reverse.
            EditorObject.matrix.setScale(1.05f, 1.05f, width / 2f, height / 2f);
            EditorObject.matrix.mapRect(_end, _start);
            setAnimRect(_start, _end);
        } else if (getMode() == VisualM.Mode.ZOOM_IN) {
            RectF _start = new RectF(bounds);
            RectF _end = new RectF();
            EditorObject.matrix.reset();
            EditorObject.matrix.setScale(1.05f, 1.05f, width / 2f, height / 2f);
            EditorObject.matrix.mapRect(_end, _start);
            setAnimRect(_end, _start);
        }

        //  super call
        super.setSize(width, height, editor);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        native_setData(0, source.createByteArray());
    }

    /**
     * 设置缩放系数 最小0.1 最大100
     *
     * @param scale
     * @return
     */
    public boolean setScale(float scale) {
        // Stored in hundredths, so 1.5 becomes 150. Values outside 0.1 to 100 are rejected and
        // return false with nothing changed.
        if (scale >= 0.1 && scale <= 100) {
            native_setData(19, (long) ((scale) * 100));
            return true;
        }

        return false;
    }

    /**
     * 获取缩放系数
     *
     * @return
     */
    public float getScale() {
        // Keeps the low 16 bits, which hold the largest stored value of 10000, then divides by
        // 100.
        return (0xffff & native_getLong(19)) / 100f;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Adds or removes flag 8.
     *
     * @param enable true add/false remove
     */
    public void setExtraFlag(boolean enable) {

        if (enable) {
            addFlag(8L);
        } else {
            removeFlag(8L);
        }
    }

    public void setStatic(boolean isStatic) {
        if (isStatic) {
            addFlag(2L);
        } else {
            removeFlag(2L);
        }
    }

    @Override
    public int getDuration(boolean raw) {
        // Scaled duration: 4000 ms at scale 2.0 reports 2000. A zero scale returns the unscaled
        // value instead of dividing by zero.
        if (raw || getScale() == 0.0f) {
            return super.getDuration(raw);
        } else
            return (int) (super.getDuration(false) / getScale());
    }

    /**
     * 设置纯色
     *
     * @param rgb
     */
    public ImageObject setPixel(int rgb) {
        // Stores the colour as a 1×1 image made of four little-endian bytes.
        return setBytes(toBytes(rgb), 1, 1);
    }

    /**
     * 设置二进制图片
     *
     * @param data
     * @param height
     * @return
     */
    public ImageObject setBytes(byte[] data, int w, int h) {
        // Writes only when the bytes differ from slot 0, so repeating a call with identical data
        // leaves the path, size and update flags untouched.
        boolean isChange = !Arrays
                .equals(data, native_getByteArray(0));

        if (isChange) {

            //  reset
            setPath((String) null);
            // Clearing the path first makes the bytes the image source, and update flag 2 is
            // raised afterwards.
            setWidth(w);
            setHeight(h);
            native_setData(0, data);
            //  图片
            updateFlags.addFlag(2L);
        }
        return this;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's fields, the order that readFromParcel and CREATOR depend on.
        dest.writeByteArray(native_getByteArray(0));
    }
}
