package com.dalrivio.deluxe.multitrack.mvp.model;

import android.content.Context;
import android.graphics.RectF;

import com.alvaza.models.DewatermarkObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The area kinds (blur, mosaic, watermark removal), in the order of DewatermarkObject.Type, each
 * with its default area: a centred square, half the shorter side of the preview, as fractions of
 * the preview.
 */
public class MOFragmentModel {

    private final List<MOModel> mData = new ArrayList<>();

    public MOFragmentModel(int width, int height) {
        float w = 0.5f;
        float h = 0.5f;
        // With an unknown size the area is half of each side, so it is not square.
        if (width > 0 && height > 0) {
            // For 1920x1080, side is 540, w is 0.28125 and h is 0.5, which is a 540 px square in
            // the middle.
            float side = Math.min(width, height) * 0.5f;
            w = side / width;
            h = side / height;
        }
        RectF rectF = new RectF(0.5f - w / 2, 0.5f - h / 2, 0.5f + w / 2, 0.5f + h / 2);
        for (DewatermarkObject.Type type : DewatermarkObject.Type.values()) {
            // Each kind gets its own copy of the rect, so moving one kind's area leaves the others
            // in place.
            mData.add(new MOModel(type, rectF));
        }
    }

    public List<MOModel> getData() {
        return mData;
    }

    /**
     * The kinds the area tool offers: blur, mosaic and watermark removal, in that order.
     */
    public List<MOModel> getOSDData(Context context) {
        // This is the same list as getData, so changes made through either one show in both.
        return mData;
    }

    public static class MOModel {
        private final DewatermarkObject.Type mType;
        private final RectF mRectF;

        public MOModel(DewatermarkObject.Type type, RectF rectF) {
            mType = type;
            mRectF = new RectF(rectF);
        }

        public DewatermarkObject.Type getType() {
            return mType;
        }

        public RectF getRectF() {
            return mRectF;
        }
    }
}
