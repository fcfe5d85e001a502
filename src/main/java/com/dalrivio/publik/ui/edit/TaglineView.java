/*
 * Draws a strip of tag markers above the edit timeline and reports taps on them. loadData empties
 * the per-kind map and refills it from the TempVideoParams singleton for six kinds. It then moves
 * the chosen kind to the end of the insertion-ordered map, so that kind is drawn last and lies on
 * top. For each tag, onDraw places an icon at the tag's start with a thin bar running to its end,
 * and stores the icon bounds on the tag. A one-finger touch hit-tests those bounds in onDown, and
 * a tap calls the listener method for the tag's kind with the tag's id.
 */
package com.dalrivio.publik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.EffectsTag;
import com.dalrivio.deluxe.multitrack.model.GraffitiInfo;
import com.dalrivio.deluxe.multitrack.model.MOInfo;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.publik.ui.extrangseekbar.RangSeekBarBase;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑页面时间轴上面的角标view
 */
public class TaglineView extends RangSeekBarBase {

    private static final String TAG = "TaglineView";
    // 缩略图width
    private int mThumbnailW;
    // item代表的时间,秒为单位
    private float mItemTime = 1f;
    // 屏幕宽度的一半
    private int mWidthHalf;
    private Bitmap mTaglineTextNormalBmp;
    private Bitmap mTaglineTextLightBmp;
    /**
     * A single paint is shared by every bar, and drawTagCommon resets its color to each tag's own
     * color before drawing.
     */
    private Paint mPaint;
    private GestureDetector mGestureDetector;
    private OnTaglineListener mListener;
    /**
     * Chooses the height that getViewRealHeight reports: 66dp when true and 34dp when false.
     */
    private boolean mIsShowEdit;
    private Bitmap mTaglineStickerNormalBmp;
    private Bitmap mTaglineStickerLightBmp;
    private Bitmap mTaglineEffectNormalBmp;
    private Bitmap mTaglineEffectLightBmp;
    private Bitmap mTaglineGraffitiNormalBmp;
    private Bitmap mTaglineGraffitiLightBmp;
    private Bitmap mTaglineMarkNormalBmp;
    private Bitmap mTaglineMarkLightBmp;
    private Bitmap mTaglineCollageNormalBmp;
    private Bitmap mTaglineCollageLightBmp;
    /**
     * Template rect sized to the normal text icon in init; drawTagCommon copies it for each tag
     * before setting that tag's own bounds.
     */
    private final RectF mTaglineRect = new RectF();
    /**
     * Tags grouped by kind in a LinkedHashMap, which iterates in insertion order. That order sets
     * the draw order, so later kinds paint over earlier ones, and it also sets the order in which
     * actionDown collects hits.
     */
    private final Map<TaglineType, List<TaglineData>> mDataMap =
            new LinkedHashMap<TaglineType, List<TaglineData>>();
    /**
     * Tag picked by the last onDown, or null when the touch hit nothing; onSingleTapUp reads its
     * type and id.
     */
    private TaglineData mCurrentTaglineData;

    public TaglineView(Context context) {
        this(context, null);
    }

    public TaglineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain into this one, so init runs on every construction path.
     */
    public TaglineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Decodes every icon once here so that onDraw never decodes. mWidthHalf shifts every tag right
     * by half the screen width, so time zero is drawn half a screen width from the view's left
     * edge.
     */
    private void init() {
        mThumbnailW = EditValueUtils.THUMB_WIDTH;
        // Truncates ITEM_TIME to three decimals: 1.23456 times 1000 is 1234.56, the int cast gives
        // 1234, and dividing gives 1.234.
        mItemTime = (int) (EditValueUtils.ITEM_TIME * 1000) / 1000f;
        DisplayMetrics d = CoreUtils.getMetrics();
        mWidthHalf = d.widthPixels / 2;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.RED);
        mGestureDetector = new GestureDetector(getContext(),new MyGestureDetector());
        mTaglineTextNormalBmp = BitmapFactory.decodeResource(getResources(),
                TaglineType.TEXT.getDefaultDrawable());
        mTaglineTextLightBmp = BitmapFactory.decodeResource(getResources(),
                TaglineType.TEXT.getSelectDrawable());
        mTaglineStickerNormalBmp = BitmapFactory.decodeResource(getResources(),
                TaglineType.STICKER.getDefaultDrawable());
        mTaglineStickerLightBmp = BitmapFactory.decodeResource(getResources(),
                TaglineType.STICKER.getSelectDrawable());
        mTaglineEffectNormalBmp = BitmapFactory.decodeResource(getResources(),
                TaglineType.EFFECT.getDefaultDrawable());
        mTaglineEffectLightBmp = BitmapFactory.decodeResource(getResources(),
                TaglineType.EFFECT.getSelectDrawable());
        mTaglineGraffitiNormalBmp = BitmapFactory.decodeResource(getResources(),
                TaglineType.GRAFFITI.getDefaultDrawable());
        mTaglineGraffitiLightBmp = BitmapFactory.decodeResource(getResources(),
                TaglineType.GRAFFITI.getSelectDrawable());
        mTaglineMarkNormalBmp = BitmapFactory.decodeResource(getResources(),
                TaglineType.MARK.getDefaultDrawable());
        mTaglineMarkLightBmp = BitmapFactory.decodeResource(getResources(),
                TaglineType.MARK.getSelectDrawable());
        mTaglineCollageNormalBmp = BitmapFactory.decodeResource(getResources(),
                TaglineType.COLLAGE.getDefaultDrawable());
        mTaglineCollageLightBmp = BitmapFactory.decodeResource(getResources(),
                TaglineType.COLLAGE.getSelectDrawable());
        mTaglineRect.set(0, 0, mTaglineTextNormalBmp.getWidth(), mTaglineTextNormalBmp.getHeight());
    }

    /**
     * Builds one list of TaglineData per kind from the TempVideoParams singleton. Each tag carries
     * the item's id, its timeline start and end, and the kind's color from EditValueUtils. FILTER
     * and ADJUST get no list.
     */
    private void test() {
        ArrayList<WordInfo> subsDuraionChecked = TempVideoParams.getInstance().getSubsDuraionChecked();
        List<TaglineData> taglineData = new ArrayList<TaglineData>();
        for (WordInfo wordInfo : subsDuraionChecked) {
            CaptionObject object = wordInfo.getCaptionObject();
            taglineData.add(new TaglineData(wordInfo.getId(), TaglineType.TEXT,
                    object.getTimelineStart(), object.getTimelineEnd(),
                    EditValueUtils.COLOR_TEXT_TAG));
        }
        mDataMap.put(TaglineType.TEXT, taglineData);
        ArrayList<StickerInfo> stickerListDurationChecked = TempVideoParams.getInstance().getStickerListDurationChecked();
        List<TaglineData> stickerData = new ArrayList<TaglineData>();
        for (StickerInfo stickerInfo : stickerListDurationChecked) {
            // A sticker adds one tag for each CaptionLiteObject in its list, and all of them share
            // the sticker's id, so one sticker can show several markers.
            List<CaptionLiteObject> list = stickerInfo.getList();
            for (CaptionLiteObject object : list) {
                stickerData.add(new TaglineData(stickerInfo.getId(), TaglineType.STICKER,
                        object.getTimelineStart(), object.getTimelineEnd(),
                        EditValueUtils.COLOR_STICKER_TAG));
            }
        }
        mDataMap.put(TaglineType.STICKER, stickerData);
        List<EffectInfo> effectInfoList = TempVideoParams.getInstance().getEffectInfoList();
        List<TaglineData> effectData = new ArrayList<TaglineData>();
        for (EffectInfo info : effectInfoList) {
            Object tag = info.getTag();
            // An effect whose tag is not an EffectsTag is left out, because the tag id comes from
            // EffectsTag.getNId.
            if (tag instanceof EffectsTag) {
                EffectsTag effectsTag = (EffectsTag) tag;
                effectData.add(new TaglineData(effectsTag.getNId(), TaglineType.EFFECT,
                        info.getStartTime(), info.getEndTime(),
                        EditValueUtils.COLOR_EFFECT_TAG));
            }
        }
        mDataMap.put(TaglineType.EFFECT, effectData);
        ArrayList<MOInfo> mosaicDuraionChecked = TempVideoParams.getInstance().getMosaicDuraionChecked();
        List<TaglineData> markData = new ArrayList<TaglineData>();
        for (MOInfo moInfo : mosaicDuraionChecked) {
            DewatermarkObject object = moInfo.getObject();
            markData.add(new TaglineData(moInfo.getId(), TaglineType.MARK,
                    object.getTimelineStart(), object.getTimelineEnd(),
                    EditValueUtils.COLOR_MASK_TAG));
        }
        mDataMap.put(TaglineType.MARK, markData);
        ArrayList<CollageInfo> collageDurationChecked = TempVideoParams.getInstance().getCollageDurationChecked();
        List<TaglineData> collageData = new ArrayList<TaglineData>();
        for (CollageInfo collageInfo : collageDurationChecked) {
            MediaObject mediaObject = collageInfo.getMediaObject();
            collageData.add(new TaglineData(collageInfo.getId(), TaglineType.COLLAGE,
                    mediaObject.getTimelineFrom(), mediaObject.getTimelineTo(),
                    EditValueUtils.COLOR_PIP_TAG));
        }
        mDataMap.put(TaglineType.COLLAGE, collageData);
        List<GraffitiInfo> graffitiInfoList = TempVideoParams.getInstance().getGraffitiInfoList();
        List<TaglineData> graffitiData = new ArrayList<TaglineData>();
        for (GraffitiInfo info : graffitiInfoList) {
            CaptionLiteObject object = info.getLiteObject();
            graffitiData.add(new TaglineData(info.getId(), TaglineType.GRAFFITI,
                    object.getTimelineStart(), object.getTimelineEnd(),
                    EditValueUtils.COLOR_DOODLE_TAG));
        }
        mDataMap.put(TaglineType.GRAFFITI, graffitiData);
    }

    /**
     * With no listener set, onTouchEvent returns false, so touches pass through this view.
     */
    public void setListener(OnTaglineListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Only changes the height that getViewRealHeight returns and redraws the view.
     */
    public void setShowEdit(boolean isShowEdit) {
        this.mIsShowEdit = isShowEdit;
        invalidate();
    }

    /**
     * 加载角标数据，type对应的数据放到最后绘制
     */
    public void loadData(TaglineType type) {
        // Every call rebuilds all kinds from scratch, so items removed from TempVideoParams drop
        // off the strip.
        mDataMap.clear();
        test();
        // Removing the key and putting it back moves it to the end of the LinkedHashMap; a plain
        // put on an existing key would keep its old position. For EFFECT, the fill order TEXT,
        // STICKER, EFFECT, MARK, COLLAGE, GRAFFITI becomes TEXT, STICKER, MARK, COLLAGE, GRAFFITI,
        // EFFECT.
        if (type != TaglineType.NONE) {
            List<TaglineData> tagData = mDataMap.remove(type);
            if (tagData != null) {
                mDataMap.put(type, tagData);
            }
        }
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every frame, with the same truncation as init, so a changed ITEM_TIME
        // takes effect on the next draw.
        mItemTime = (int) (EditValueUtils.ITEM_TIME * 1000) / 1000f;
        // Key order is draw order. A key with no case below, such as NONE, FILTER or ADJUST, is
        // not drawn.
        for (TaglineType item : mDataMap.keySet()) {
            switch (item) {
                case TEXT:
                    mPaint.setColor(EditValueUtils.COLOR_TEXT_TAG);
                    drawTag(canvas, TaglineType.TEXT, mTaglineTextNormalBmp);
                    break;
                case STICKER:
                    mPaint.setColor(EditValueUtils.COLOR_STICKER_TAG);
                    drawTag(canvas, TaglineType.STICKER, mTaglineStickerNormalBmp);
                    break;
                case EFFECT:
                    mPaint.setColor(EditValueUtils.COLOR_EFFECT_TAG);
                    drawTag(canvas, TaglineType.EFFECT, mTaglineEffectNormalBmp);
                    break;
                case GRAFFITI:
                    mPaint.setColor(EditValueUtils.COLOR_DOODLE_TAG);
                    drawTag(canvas, TaglineType.GRAFFITI, mTaglineGraffitiNormalBmp);
                    break;
                case MARK:
                    mPaint.setColor(EditValueUtils.COLOR_MASK_TAG);
                    drawTag(canvas, TaglineType.MARK, mTaglineMarkNormalBmp);
                    break;
                case COLLAGE:
                    mPaint.setColor(EditValueUtils.COLOR_PIP_TAG);
                    drawTag(canvas, TaglineType.COLLAGE, mTaglineCollageNormalBmp);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 绘制type 角标
     *
     * @param type   类型
     * @param srcBmp 角标图片
     */
    private void drawTag(Canvas canvas, TaglineType type, Bitmap srcBmp) {
        List<TaglineData> list = mDataMap.get(type);
        if (list == null) {
            return;
        }
        for (TaglineData tagData : list) {
            drawTagCommon(canvas, tagData, srcBmp);
        }
    }

    // 绘制角标
    private void drawTagCommon(@NonNull Canvas canvas, TaglineData tagData, Bitmap srcBmp) {
        final float startX = mWidthHalf + tagData.getStart() / mItemTime * mThumbnailW;
        final float endX = mWidthHalf + tagData.getEnd() / mItemTime * mThumbnailW;
        RectF rect = new RectF(mTaglineRect);
        // The icon is centered on startX and runs from the top of the view down to the bitmap's
        // height.
        rect.set(startX - srcBmp.getWidth() / 2f, 0, startX + srcBmp.getWidth() / 2f, srcBmp.getHeight());
        // actionDown hit-tests these stored bounds. Only the icon can be tapped, not the bar, and
        // a tag can be tapped only after it has been drawn.
        tagData.setRectF(rect);
        // The tag's own color replaces the kind color that onDraw set.
        mPaint.setColor(tagData.getColor());
        canvas.drawBitmap(srcBmp, null, rect, null);
        // The bar runs from startX to endX directly below the icon; it is 2dp tall with 1dp corner
        // radii.
        canvas.drawRoundRect(new RectF(startX, rect.bottom, endX, rect.bottom + CoreUtils.dip2px(getContext(), 2)),
                CoreUtils.dip2px(getContext(), 1), CoreUtils.dip2px(getContext(), 1), mPaint);
    }

    /**
     * Keeps the superclass measurement unless a dimension is WRAP_CONTENT. A wrapped width becomes
     * 0 and a wrapped height becomes getViewRealHeight.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecs = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecs = View.MeasureSpec.getSize(heightMeasureSpec);
        int h = getViewRealHeight();
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT &&
                getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(0, h);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(0, heightSpecs);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSpecs, h);
        }
    }

    /**
     * @return view的真实高度
     */
    private int getViewRealHeight() {
        if (mIsShowEdit) {
            return CoreUtils.dip2px(getContext(), 66);
        } else {
            return CoreUtils.dip2px(getContext(), 34);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) {
            return false;
        }
        // 多指触控不处理
        if (event.getPointerCount() == 1) {
            return mGestureDetector.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Collects, in map order, every tag whose stored icon bounds contain the touch point, then
     * picks one of them as the current tag.
     */
    private void actionDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        List<TaglineData> list = new ArrayList<TaglineData>();
        for (Map.Entry<TaglineType, List<TaglineData>> map : mDataMap.entrySet()) {
            for (TaglineData tagData : map.getValue()) {
                if (tagData.getRectF().contains(x, y)) {
                    list.add(tagData);
                }
            }
        }
        // 没有可点击的
        if (list.size() == 0) {
            mCurrentTaglineData = null;
        } else if (list.size() == 1) {
            mCurrentTaglineData = list.get(0);
        } else {
            // 多个重叠时，选中与当前不同的那个
            for (TaglineData tagData : list) {
                if (mCurrentTaglineData == null ||
                        mCurrentTaglineData.getId() != tagData.getId()) {
                    mCurrentTaglineData = tagData;
                    break;
                }
            }
        }
    }

    /**
     * Has one callback for each drawn kind, and each receives the id stored on the tapped tag.
     */
    public interface OnTaglineListener {
        void onCollage(int id);

        void onEffect(int id);

        void onSticker(int id);

        void onMark(int id);

        void onGraffiti(int id);

        void onText(int id);
    }

    /**
     * Only onDown and onSingleTapUp act; scroll and fling return false and leave those gestures
     * unhandled.
     */
    public class MyGestureDetector implements GestureDetector.OnGestureListener {
        private MyGestureDetector() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            actionDown(e);
            // Returns true only when a tag was hit, which makes the view keep the gesture so that
            // a later tap can reach onSingleTapUp.
            return mCurrentTaglineData != null && mCurrentTaglineData.getType() != null;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        /**
         * Runs only inside a gesture whose onDown returned true, so mCurrentTaglineData is
         * non-null here. It dispatches to the listener method that matches the tag's kind.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            switch (mCurrentTaglineData.getType()) {
                case TEXT:
                    mListener.onText(mCurrentTaglineData.getId());
                    break;
                case STICKER:
                    mListener.onSticker(mCurrentTaglineData.getId());
                    break;
                case EFFECT:
                    mListener.onEffect(mCurrentTaglineData.getId());
                    break;
                case MARK:
                    mListener.onMark(mCurrentTaglineData.getId());
                    break;
                case GRAFFITI:
                    mListener.onGraffiti(mCurrentTaglineData.getId());
                    break;
                case COLLAGE:
                    mListener.onCollage(mCurrentTaglineData.getId());
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

}
