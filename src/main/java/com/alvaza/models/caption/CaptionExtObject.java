package com.alvaza.models.caption;

import com.alvaza.models.AnimationObject;
import java.util.ArrayList;
import java.util.List;

import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.alvaza.AlvaZa;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * A caption: its items (the one at mIndex is edited), rect, angle, time range and keyframes. It is
 * drawn to a PNG that backs a single CaptionLiteObject.
 */
public class CaptionExtObject implements Parcelable {
    private float mRotateCaption;
    private String mId;
    private int mIndex;
    private float mEndTimeline;
    private CaptionLiteObject mLite;
    private final ArrayList<CaptionLiteObject> mLiteList = new ArrayList<>();
    private final ArrayList<BroadcastReceiver> mReceivers = new ArrayList<>();
    /**
     * Random for each instance and never parcelled. Every copy, including one read back from a
     * parcel, draws to its own file and, without an id, uses its own action.
     */
    private final String mFileKey = UUID.randomUUID().toString();
    /** Cuts the caption again after its bubble changed; the receiver hears when it is re-measured. */
    public void cutoverCaption(BroadcastReceiver receiver) {
        // Registers first, so this receiver is among those told about the refresh that follows.
        registered(receiver);
        refresh(true, true);
    }
    private ArrayList<CaptionItem> mCaptionAll = new ArrayList<>();
    private float mScale = 1f;
    private float mStartTimeline;
    private RectF mShowRectF = new RectF();
    private List<AnimationObject> mNormalAnimate;
    public ArrayList<CaptionItem> getCaptionAll() {
        return mCaptionAll;
    }
    public int getIndex() {
        return mIndex;
    }
    public List<AnimationObject> getKeyFrameAnimateList() {
        return mKeyAnimate;
    }
    public List<AnimationObject> getNormalAnimate() {
        return mNormalAnimate;
    }
    public void setNormalAnimate(List<AnimationObject> normalAnimate) {
        mNormalAnimate = normalAnimate;
    }
    public float getScale() {
        return mScale;
    }
    public RectF getShowRectF() {
        return mShowRectF;
    }
    public float getStartTimeline() {
        return mStartTimeline;
    }
    /** The current item's text, or its hint while nothing was typed. */
    public String getText() {
        CaptionItem item = getCaptionItem();
        if (item == null) {
            return null;
        }
        return TextUtils.isEmpty(item.getTextContent()) ? item.getHintContent() : item.getTextContent();
    }
    public boolean isAutoSize() {
        return false;
    }
    /** A caption made of several items, each with its own area. */
    public boolean isCaptionLite() {
        return mCaptionAll.size() > 1;
    }
    /**
     * Draws the current item into the caption's picture and hands its place, angle, time and
     * key frames to the caption's subtitle; measure tells the registered receivers its size changed.
     */
    public void refresh(boolean measure, boolean show) {
        CaptionItem item = getCaptionItem();
        if (item == null) {
            return;
        }
        // Falls back to the JVM temp directory when no context is set.
        File file = new File(AlvaZa.getContext() != null ? AlvaZa.getContext().getCacheDir()
                : new File(System.getProperty("java.io.tmpdir")), "caption_" + mFileKey + ".png");
        drawItem(item, getText(), file);
        // Made once and reused. The path never changes, so later refreshes only update rect,
        // angle, time and keyframes.
        if (mLite == null) {
            mLite = new CaptionLiteObject(null, file.getAbsolutePath());
            mLiteList.add(mLite);
        }
        // A copy, so later edits to mShowRectF reach the lite object only at the next refresh.
        mLite.setShowRectF(new RectF(mShowRectF));
        // The cast truncates toward zero: 12.9 becomes 12 and -12.9 becomes -12.
        mLite.setAngle((int) mRotateCaption);
        mLite.setTimelineRange(mStartTimeline, mEndTimeline);
        mLite.setAnimationList_2(mKeyAnimate);
        if (measure) {
            LabelStatusUpdatedIntent intent = new LabelStatusUpdatedIntent();
            intent.setAction(actionOf());
            // Iterates a copy, so a receiver may unregister itself inside onReceive without a
            // ConcurrentModificationException.
            for (BroadcastReceiver receiver : new ArrayList<>(mReceivers)) {
                // Called directly on this thread rather than broadcast; the context is null when
                // none was set.
                receiver.onReceive(AlvaZa.getContext(), intent);
            }
        }
    }
    /**
     * Draws a single line at a fixed text size of 48. It uses the item's font file only if that
     * file exists; otherwise the default typeface.
     */
    private static void drawItem(CaptionItem item, String text, File file) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48);
        paint.setColor(item.getTextColor());
        // Alpha is a fraction of 1, so 0.5 gives round(127.5) = 128. This replaces the alpha in
        // the text colour.
        paint.setAlpha(Math.round(item.getAlpha() * 255));
        paint.setFakeBoldText(item.isBold());
        // A negative skew leans glyphs to the right, imitating italics.
        paint.setTextSkewX(item.isItalic() ? -0.25f : 0);
        paint.setUnderlineText(item.isUnderline());
        if (!TextUtils.isEmpty(item.getFontFile()) && new File(item.getFontFile()).exists()) {
            paint.setTypeface(Typeface.createFromFile(item.getFontFile()));
        }
        // Empty text measures 0 wide, so the width clamps to 1 pixel; createBitmap rejects zero
        // sizes.
        String line = text == null ? "" : text;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so the height is descent minus ascent: ascent -44.5 and descent 11.7
        // give ceil(56.2) = 57.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(paint.measureText(line))),
                Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(item.getBackgroundColor());
        // A baseline at -ascent puts the top of the tallest glyph at y = 0.
        canvas.drawText(line, 0, -metrics.ascent, paint);
        // A failed write is only logged, and the lite object keeps pointing at this path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            android.util.Log.w("CaptionExtObject", "caption picture not written", e);
        } finally {
            // Recycled on every path; the bitmap is not needed after compress.
            bitmap.recycle();
        }
    }
    private String actionOf() {
        // Without an id the action follows the random key. Calling setId after registering changes
        // the action that later refreshes use.
        return "status_updated_" + (mId != null ? mId : mFileKey);
    }
    /** Listens for the caption's size updates; returns the action they come under. */
    public String registered(BroadcastReceiver receiver) {
        // Nulls and duplicates are skipped, so each receiver is called once per measured refresh.
        if (receiver != null && !mReceivers.contains(receiver)) {
            mReceivers.add(receiver);
        }
        return actionOf();
    }
    /** Takes the caption's subtitle pictures away. */
    public void removeListLiteObject() {
        // Clearing mLite makes the next refresh or getCaptionLiteList create a new lite object.
        mLiteList.clear();
        mLite = null;
    }
    public void setId(String id) {
        mId = id;
    }
    public void setIndex(int index) {
        mIndex = index;
    }
    public void setRotateCaption(float rotateCaption) {
        mRotateCaption = rotateCaption;
    }
    public void unRegistered(BroadcastReceiver receiver) {
        mReceivers.remove(receiver);
    }
    /** The caption's time on the timeline, in seconds. */
    public void setTimelineRange(float start, float end) {
        mStartTimeline = start;
        mEndTimeline = end;
    }
    private List<AnimationObject> mKeyAnimate;
    private PointF mCenter;
    /** The item being edited: the one at the caption's index. */
    public CaptionItem getCaptionItem() {
        if (mCaptionAll.isEmpty()) {
            return null;
        }
        // Clamps the index: -1 gives the first item, and 5 with three items gives the last.
        return mCaptionAll.get(Math.max(0, Math.min(mIndex, mCaptionAll.size() - 1)));
    }
    /** The subtitle pictures the caption is shown as; drawn on first use. */
    public ArrayList<CaptionLiteObject> getCaptionLiteList(boolean forExport) {
        // Draws on first use without notifying receivers, then returns the live list, not a copy.
        if (mLite == null) {
            refresh(false, false);
        }
        return mLiteList;
    }
    public String getId() {
        return mId;
    }
    public ArrayList<LabelObject> getLabelObjectList(boolean p0) {
        return null;
    }
    public void setCenter(PointF center) {
        mCenter = center;
    }
    public void setKeyAnimate(List<AnimationObject> keyAnimate) {
        mKeyAnimate = keyAnimate;
    }
    public CaptionExtObject() {
    }
    /** The caption's text, style, place, time and keyframes; its pictures are drawn again when asked for. */
    protected CaptionExtObject(Parcel in) {
        mRotateCaption = in.readFloat();
        mId = in.readString();
        mIndex = in.readInt();
        // Must match writeToParcel field for field. mNormalAnimate, the receivers and the lite
        // list are not carried and start empty or null.
        in.readTypedList(mCaptionAll, CaptionItem.CREATOR);
        mScale = in.readFloat();
        mStartTimeline = in.readFloat();
        mEndTimeline = in.readFloat();
        mShowRectF = in.readParcelable(RectF.class.getClassLoader());
        mCenter = in.readParcelable(PointF.class.getClassLoader());
        // Returns null when writeTypedList was given a null list.
        mKeyAnimate = in.createTypedArrayList(AnimationObject.CREATOR);
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mRotateCaption);
        dest.writeString(mId);
        dest.writeInt(mIndex);
        dest.writeTypedList(mCaptionAll);
        dest.writeFloat(mScale);
        dest.writeFloat(mStartTimeline);
        dest.writeFloat(mEndTimeline);
        dest.writeParcelable(mShowRectF, flags);
        dest.writeParcelable(mCenter, flags);
        dest.writeTypedList(mKeyAnimate);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Creator<CaptionExtObject> CREATOR = new Creator<CaptionExtObject>() {
        @Override
        public CaptionExtObject createFromParcel(Parcel in) {
            return new CaptionExtObject(in);
        }

        @Override
        public CaptionExtObject[] newArray(int size) {
            return new CaptionExtObject[size];
        }
    };
}
