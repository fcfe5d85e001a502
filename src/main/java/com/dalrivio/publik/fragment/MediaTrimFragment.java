/*
 * Lets the user pick a trim range of one media item on a range seek bar above its thumbnail strip,
 * converting between the media's seconds and the bar's milliseconds. newInstance stores the media
 * in the arguments and onAttach reads it back. onCreateView looks up the views, then init loads
 * the current trim, reports it through onPlayMax and fills the bar once it is laid out. Dragging a
 * thumb pauses playback, seeks the player and refreshes the start, end and length labels. Sure
 * reports the bar's range in seconds, and cancel reports onCancel.
 */
package com.dalrivio.publik.fragment;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.publik.R;
import com.dalrivio.publik.ui.VideoThumbNailAlterView;
import com.dalrivio.publik.ui.extrangseekbar.RangSeekBarBase;
import com.dalrivio.publik.ui.extrangseekbar.TrimRangeSeekbarPlus;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.Utils;

/**
 * 剪辑
 */
public class MediaTrimFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the media.
     */
    private static final String OBJECT = "object";
    private MediaObject mObject;//剪切数据
    private TextView mTvTrimStart;
    private TextView mTvTrimEnd;
    private TextView mTvTrimDuration;
    private VideoThumbNailAlterView mThumbNailView;
    private TrimRangeSeekbarPlus mRangeSeekBar;
    private OnTrimListener mListener;
    /**
     * Set when thumb 2 is released and cleared when thumb 3 is released.
     */
    private boolean mRightHandleChanged;
    /**
     * Playable length, intrinsic duration divided by speed; a 10 s clip at speed 2 gives 5 s,
     * stored in ms.
     */
    private int mDuration = 0;// 毫秒
    private float mTrimStart = 0;
    private float mTrimEnd = 0;

    public MediaTrimFragment() {
    }

    /**
     * Negative values are clamped to 0, so the length label never shows a negative time when end
     * comes before start.
     */
    private String gettime(long time) {
        time = Math.max(0, time);
        return DateTimeUtils.stringForMillisecondTime(time, true, true);
    }

    private void init() {
        // With no media the fragment backs out at once and sets nothing up.
        if (mObject == null) {
            onBackPressed();
            return;
        }
        mTrimStart = mObject.getTrimStart();
        mTrimEnd = mObject.getTrimEnd();
        if (null != mListener) {
            mListener.onPlayMax(Utils.s2ms(mTrimStart), Utils.s2ms(mTrimEnd));
        }
        // The thumbnail build is posted to run later on the UI thread, after this setup returns.
        mThumbNailView.post(new Runnable() {
            @Override
            public void run() {
                setTNV(mObject);
            }
        });
        onShowTrimTime(Utils.s2ms(mTrimStart), Utils.s2ms(mTrimEnd));
        mDuration = Utils.s2ms(mObject.getIntrinsicDuration() / mObject.getSpeed());
        mRangeSeekBar.setHorizontalFadingEdgeEnabled(false);
        mRangeSeekBar.setMoveMode(true);
        //seekbar监听
        mRangeSeekBar.setOnRangSeekBarChangeListener(new RangSeekBarBase.OnRangeSeekBarChangeListener() {
            // Code of the thumb from the last beginTouch; 0 means none, and it is reset after each
            // release.
            int m_nCurrentThumbPressed;

            @Override
            public boolean beginTouch(int pressedThumb) {
                m_nCurrentThumbPressed = pressedThumb;
                if (null != mListener)
                    mListener.onPause();

                // Reports whether a nonzero thumb code was hit.
                return pressedThumb != 0;
            }

            @Override
            public void rangeSeekBarValuesChanging(long value) {
                // Codes 1 and 2 change the selected range, so the labels and the playback range
                // follow; 3 only moves the playhead.
                switch (m_nCurrentThumbPressed) {
                    case 1:
                    case 2:
                        // 进度跳转
                        if (null != mListener) {
                            mListener.onSeek((int) value);
                        }
                        long min = mRangeSeekBar.getSelectedMinValue();
                        long max = mRangeSeekBar.getSelectedMaxValue();
                        onShowTrimTime(min, max);
                        // 播放当前区间
                        if (null != mListener) {
                            mListener.onPlayMax(min, max);
                        }
                        break;
                    case 3:
                        if (null != mListener) {
                            mListener.onSeek((int) value);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void rangeSeekBarValuesChanged(long minValue, long maxValue, long value) {
                switch (m_nCurrentThumbPressed) {
                    case 0:
                        break;
                    case 1:
                        if (null != mListener) {
                            // Releasing either edge handle seeks to the range start, not to the
                            // handle just moved.
                            mListener.onSeek((int) minValue);
                        }
                        onShowTrimTime(mRangeSeekBar.getSelectedMinValue(), mRangeSeekBar.getSelectedMaxValue());
                        break;
                    case 2:
                        mRightHandleChanged = true;
                        if (null != mListener) {
                            mListener.onSeek((int) minValue);
                        }
                        onShowTrimTime(mRangeSeekBar.getSelectedMinValue(), mRangeSeekBar.getSelectedMaxValue());
                        break;
                    case 3:
                        mRightHandleChanged = false;
                        if (null != mListener) {
                            mListener.onSeek((int) value);
                        }
                        break;
                    default:
                        break;
                }
                // Reset so that no callback acts on a stale thumb before the next beginTouch.
                m_nCurrentThumbPressed = 0;
            }
        });
        // Posted so the bar is filled after the view is set up; duration is set first, then the
        // saved range and the playhead at the trim start.
        mRangeSeekBar.post(new Runnable() {
            @Override
            public void run() {
                mRangeSeekBar.setDuration(mDuration);
                mRangeSeekBar.setSeekBarRangeValues(Utils.s2ms(mTrimStart),
                        Utils.s2ms(mTrimEnd));
                mRangeSeekBar.setProgress(Utils.s2ms(mTrimStart));
            }
        });
    }

    private void initView() {
        TextView tvBottomTitle = $(R.id.tvBottomTitle);
        tvBottomTitle.setText(getString(R.string.preview_trim));

        $(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        $(R.id.ivSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, sure does nothing and the fragment stays open.
                if (mListener != null) {
                    mTrimStart = Utils.ms2s(mRangeSeekBar.getSelectedMinValue());
                    mTrimEnd = Utils.ms2s(mRangeSeekBar.getSelectedMaxValue());
                    mListener.onSure(mTrimStart, mTrimEnd);
                }
            }
        });

        mTvTrimStart = $(R.id.tv_start);
        mTvTrimEnd = $(R.id.tv_end);
        mTvTrimDuration = $(R.id.tv_duration);
        mThumbNailView = $(R.id.split_videoview);
        mRangeSeekBar = $(R.id.m_extRangeSeekBar);
    }

    public static MediaTrimFragment newInstance(MediaObject media) {
        Bundle args = new Bundle();
        MediaTrimFragment fragment = new MediaTrimFragment();
        args.putParcelable(OBJECT, media);
        fragment.setArguments(args);
        return fragment;
    }

    private void setTNV(MediaObject media) {
        // Old thumbnails are cleared, then a one-scene VirtualVideo holding only this media feeds
        // the strip.
        mThumbNailView.recycle(true);
        VirtualVideo virtualVideo = new VirtualVideo();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(media);
        virtualVideo.addScene(scene);
        mThumbNailView.setVirtualVideo(1.0f, virtualVideo);
        mThumbNailView.setStartThumb();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The media is read back from the arguments that newInstance set.
            mObject = bundle.getParcelable(OBJECT);
        }
    }

    @Override
    public int onBackPressed() {
        if (mListener != null) {
            mListener.onCancel();
        }
        return super.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_media_trim, container, false);
        initView();
        init();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Thumbnails are released and the reference dropped when the view goes away.
        if (mThumbNailView != null) {
            mThumbNailView.recycle();
            mThumbNailView = null;
        }
    }

    //显示时间
    public void onShowTrimTime(long start, long end) {
        mTvTrimStart.setText(gettime(start));
        mTvTrimEnd.setText(gettime(end));
        // The length label shows end minus start, clamped to 0 by gettime.
        mTvTrimDuration.setText(gettime(end - start));
    }

    public void setProgress(int time) {
        // Calls that arrive before the view exists are ignored, as are calls while isRunning is
        // false.
        if (mRangeSeekBar == null) {
            return;
        }
        if (isRunning)
            mRangeSeekBar.setProgress(time);
    }

    /**
     * Host callback; times passed to onSeek and onPlayMax are in milliseconds, while onSure gets
     * seconds.
     */
    public interface OnTrimListener {
        void onSeek(int position);

        void onSure(float start, float end);

        void onCancel();

        void onPlayMax(float start, float end);

        void onPause();
    }

    public void setmListener(OnTrimListener listener) {
        this.mListener = listener;
    }
}
