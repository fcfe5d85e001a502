package com.dalrivio.deluxe.multitrack.handler;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.alvaza.VirtualVideo;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.net.StickerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts stickers (one, or a list) on a video: each becomes the picture of its style, over the
 * sticker's time, at its place in the preview of this size and at its angle.
 */
public class StickerExportHandler {

    private final ArrayList<StickerInfo> mList = new ArrayList<>();
    private final int mWidth;
    private final int mHeight;

    public StickerExportHandler(Context context, Object object, int width, int height) {
        if (object instanceof StickerInfo) {
            mList.add((StickerInfo) object);
        } else if (object instanceof List) {
            for (Object item : (List<?>) object) {
                if (item instanceof StickerInfo) {
                    mList.add((StickerInfo) item);
                }
            }
        }
        mWidth = width;
        mHeight = height;
    }

    public void export(VirtualVideo virtualVideo) {
        if (virtualVideo == null || mWidth <= 0 || mHeight <= 0) {
            return;
        }
        for (StickerInfo info : mList) {
            StyleInfo style = StickerUtils.getInstance().getStyleInfo(info.getStyleId(), info.getResourceId());
            RectF original = info.getRectOriginal();
            if (original == null && style != null && style.frameArray.size() > 0) {
                original = place(style, info.getDisf());
                info.setRectOriginal(original);
            }
            if (style == null || style.frameArray.size() == 0 || original == null || info.getList() == null) {
                continue;
            }
            info.removeListLiteObject(virtualVideo);
            // Like the captions' styles, the sticker shows its style's first frame.
            CaptionLiteObject object = new CaptionLiteObject(null, style.frameArray.valueAt(0).pic);
            object.setTimelineRange(Utils.ms2s(info.getStart()), Utils.ms2s(info.getEnd()));
            object.setShowRectF(new RectF(original.left / mWidth, original.top / mHeight,
                    original.right / mWidth, original.bottom / mHeight));
            object.setAngle(-(int) info.getRotateAngle());
            info.getList().add(object);
            virtualVideo.addSubtitle(object);
        }
    }

    /**
     * Where a new sticker goes: its picture at its size (disf, shown pixels over the picture's)
     * in the middle of the preview.
     */
    private RectF place(StyleInfo style, float disf) {
        float width = style.srcWidth;
        float height = style.srcHeight;
        if (width <= 0 || height <= 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(style.frameArray.valueAt(0).pic, options);
            width = options.outWidth;
            height = options.outHeight;
        }
        width *= disf / 2;
        height *= disf / 2;
        return new RectF(mWidth / 2f - width, mHeight / 2f - height, mWidth / 2f + width, mHeight / 2f + height);
    }
}
