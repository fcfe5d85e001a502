/*
 * Shows an effect as a labelled timeline item, with edits held in the base class until apply
 * writes them into the EffectInfo and its EffectsTag. The tag is cast to EffectsTag throughout,
 * and the constructor and restore dereference it without a null check. onCopy makes a new effect
 * starting at the playback position, with the same length capped at timeMax, and hands it to the
 * listener.
 */
package com.dalrivio.deluxe.multitrack.model.timedata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.models.EffectInfo;
import com.dalrivio.deluxe.multitrack.model.EffectsTag;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import app.util.helpers.GeneralHelpers;

/**
 * 特效数据
 */
public class TimeDataEffect extends TimeDataInfo<EffectInfo> {
    private final EffectInfo mEffectInfo;
    private final Paint mPaint = new Paint();
    private final RectF mRectF = new RectF();

    public TimeDataEffect(Context context, EffectInfo effectInfo, int index) {
        super(context);
        mEffectInfo = effectInfo;
        // A non-null EffectsTag is required here, since its name, id and level are read directly.
        final EffectsTag effectsTag = (EffectsTag) effectInfo.getTag();
        mName = effectsTag.getName();
        mId = effectsTag.getNId();
        mColor = EditValueUtils.COLOR_EFFECT;
        setSelectedColor(EditValueUtils.COLOR_EFFECT_SELECTED);
        mTime = Utils.s2ms(effectInfo.getEndTime() - effectInfo.getStartTime());

        mIndex = index;
        mType = 6;
        mLevel = effectsTag.getLevel();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        restore();
    }

    /**
     * The copy shares the source's EffectInfo and takes the source's timeline range.
     */
    private TimeDataEffect(TimeDataEffect timeDataEffect) {
        super(timeDataEffect.mContext);
        mId = timeDataEffect.mId;
        mColor = timeDataEffect.mColor;
        setSelectedColor(EditValueUtils.COLOR_EFFECT_SELECTED);
        mName = timeDataEffect.mName;
        mBitmap = timeDataEffect.mBitmap;
        mTime = timeDataEffect.mTime;
        mIndex = timeDataEffect.mIndex;
        mType = timeDataEffect.mType;
        mLevel = timeDataEffect.mLevel;

        setTimeLine(timeDataEffect.getTimelineStart(), timeDataEffect.getTimelineEnd());
        mEffectInfo = timeDataEffect.mEffectInfo;
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    public void onDrawData(Canvas canvas) {

        Paint.FontMetrics fm = mDataPaint.getFontMetrics();
        float top = fm.top;//基线到字体上边框的距离
        float bottom = fm.bottom;//基线到字体下边框的距离
        float marginL = 2;
        float textRealPos = GeneralHelpers.normalizeAndSubtract(bottom, top, marginL, bottom);
        float baseLine = mDrawRectF.centerY() + textRealPos;

        // This single character is only measured to size the marker area; it is not drawn.
        final String prefix = "主";
        mDataPaint.getTextBounds(prefix, 0, prefix.length(), mTextRect);
        // Half the measured character height sets the marker inset.
        int insetWidth = 0 + mTextRect.height() / 2;
        // 以一个字的宽高设置标记区域
        GeneralHelpers.setRectCentered(mDrawRectF, insetWidth, mRectF, mDrawRectF.left + 0,
                mDrawRectF.centerY() - insetWidth, mDrawRectF.left + 0 + mTextRect.width());
        if (!TextUtils.isEmpty(mName)) {
            // mTextRect is reused and now holds the name's bounds instead of the prefix's.
            mDataPaint.getTextBounds(mName, 0, mName.length(), mTextRect);

            final float padding = 0;

            // 文字绘制在标记区域右侧
            float markTextLine = mRectF.right + padding;
            float drawTextX = markTextLine + mTextRect.width() / 2f;
            // The shared paint is set to white on every draw, because other code may change its
            // colour.
            mDataPaint.setColor(Color.WHITE);
            canvas.drawText(mName, drawTextX, baseLine, mDataPaint);
        }
    }

    @Override
    public int getOldStart() {
        return Utils.s2ms(mEffectInfo.getStartTime());
    }

    @Override
    public int getOldEnd() {
        return Utils.s2ms(mEffectInfo.getEndTime());
    }

    @Override
    public int getOldLevel() {
        EffectsTag effectsTag = (EffectsTag) mEffectInfo.getTag();
        return effectsTag.getLevel();
    }

    @Override
    public boolean isDrawHand() {
        EffectsTag effectsTag = (EffectsTag) mEffectInfo.getTag();
        String type = effectsTag.getEffectType();
        // Handles are hidden for three exact effect-type strings; a null type still shows them.
        return !"定格".equals(type)
                && !"转场".equals(type) && !"时间".equals(type);
    }

    @Override
    public void onDrawOther(Canvas canvas) {
    }

    @Override
    public EffectInfo getData() {
        return mEffectInfo;
    }

    @Override
    public TimeDataInfo<EffectInfo> copy() {
        return new TimeDataEffect(this);
    }

    @Override
    public boolean onCopy(final int timeMax) {
        // The copy gets its own tag with level -1 and a new id; if the tag is null, the copy keeps
        // the tag the EffectInfo copy returned.
        EffectInfo fontInfo = mEffectInfo.copy();
        EffectsTag tagCopy = (EffectsTag) fontInfo.getTag();
        if (tagCopy != null) {
            final EffectsTag effectsTag = tagCopy.copy();
            effectsTag.setLevel(-1);
            effectsTag.setId(Utils.getId());
            fontInfo.setTag(effectsTag);
        }

        // The copy keeps the original length, starts at the playback position, and is cut at
        // timeMax when timeMax is positive: 3 s at position 8 s with timeMax 10 s gives 8..10.
        final float time = mEffectInfo.getEndTime() - mEffectInfo.getStartTime();
        final float start = Utils.ms2s(mListener.getCurrentPosition());
        float end = time + start;
        if (timeMax > 0 && end > Utils.ms2s(timeMax)) {
            end = Utils.ms2s(timeMax);
        }
        // If the cap leaves no length, for example when the position is already at timeMax,
        // nothing is added and false is returned.
        if (end <= start) {
            return false;
        }
        fontInfo.setTimelineRange(start, end);
        mListener.onAdd(fontInfo, true);
        return true;
    }

    @Override
    public int delete() {
        super.delete();
        return 5;
    }

    @Override
    public void setRealLevel(int level) {
        ((EffectsTag) mEffectInfo.getTag()).setLevel(level);
    }

    /**
     * 应用数据
     *
     * @param isUpLevel 是否修改的是层级
     */
    @Override
    public void apply(boolean isUpLevel) {
        final EffectsTag tag = ((EffectsTag) mEffectInfo.getTag());
        if (tag != null) {
            if (isUpLevel)
                ((EffectsTag) mEffectInfo.getTag()).setLevel(mLevel);
            //时间范围短于特效时长时，设置时长
            if ((tag.getDuration() > 0) && (getTimelineEnd() - getTimelineStart()) < tag.getDuration()) {
                mEffectInfo.setDuration(Utils.ms2s(getTimelineEnd() - getTimelineStart()));
            } else {
                mEffectInfo.setDuration(0);
            }
        }
        // The range is written even when the tag is null.
        mEffectInfo.setTimelineRange(Utils.ms2s(getTimelineStart()), Utils.ms2s(getTimelineEnd()));
    }

    /**
     * 重置
     */
    @Override
    public void restore() {
        // Reloads the level and range from the model, discarding edits that were not applied; the
        // tag must be non-null.
        setLevel(((EffectsTag) mEffectInfo.getTag()).getLevel());
        setTimeLine(Utils.s2ms(mEffectInfo.getStartTime())
                , Utils.s2ms(mEffectInfo.getEndTime()));
    }
}
