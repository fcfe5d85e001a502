/*
 * Lets the user draw on a DoodleView supplied from outside and, on going back, turns the drawing
 * into a graffiti overlay with a start and end time. The host Activity must implement
 * VideoHandlerListener, and setDoodleView must be called before the view is created, because
 * initView and init use mDoodleView without a null check. Seek bars set stroke transparency and
 * width, radio buttons pick freehand, rectangle or arrow drawing, and a horizontal color list sets
 * the paint color. Going back saves the drawing to a temporary PNG, registers it at the current
 * playback position and reports the outcome through the listener.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.adapter.ColorAdapter;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.model.GraffitiInfo;
import com.dalrivio.deluxe.multitrack.ui.DoodleView;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;

import app.util.helpers.GeneralHelpers;
import editor.listeners.effects.DoodleBackClickListener;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 涂鸦界面
 * Doodle interface
 */
public class DoodleFragment extends BaseFragment {

    private VideoHandlerListener mListener;
    private DoodleView mDoodleView;
    private GraffitiInfo mGraffitiInfo;
    private TextView mTvAlpha;
    private RecyclerView mRecyclerView;
    private ColorAdapter mColorAdapter;
    private RadioButton rbRect;
    private RadioButton rbTriangle;
    private RadioButton rbFree;

    public static DoodleFragment newInstance() {
        return new DoodleFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host Context does not implement
        // VideoHandlerListener.
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public int onBackPressed() {
        if (mListener != null) {
            addDoodle();
        }
        return -1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the panel is shown again the canvas is reset, so earlier strokes are cleared
        // and editing is turned back on.
        if (!hidden) {
            init();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // The tablet and phone layouts must both contain every view id looked up below.
        if (GeneralHelpers.isPadDevice()) {
            mRoot = inflater.inflate(R.layout.rs, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.rr, container, false);
        }
        $(R.id.hh).setOnClickListener(new DoodleBackClickListener(this));
        ((TextView) $(R.id.bbv)).setText(com.dalrivio.lite.R.string.edit_menu_doodle);
        initView();
        init();
        return mRoot;
    }

    private void init() {
        mDoodleView.reset();
        mDoodleView.setEditable(true);
        mDoodleView.setVisibility(View.VISIBLE);
    }

    private void initView() {
        $(R.id.a5l).setOnClickListener(v -> mDoodleView.revoke());
        mTvAlpha = $(com.dalrivio.lite.R.id.tvColorAlphaPercent);
        SeekBar sbSubtitleColorAlpha = $(com.dalrivio.lite.R.id.sbSubtitleColorAlpha);
        sbSubtitleColorAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // setAlpha is also called directly so the label and view are set even if the bar already
        // sits at 10 and no change callback fires.
        sbSubtitleColorAlpha.setProgress(10);
        setAlpha(10);

        //画笔粗细
        //paint thickness
        SeekBar sbStrokeWdith = $(com.dalrivio.lite.R.id.sbStrokeWdith);
        final float MAX_STROKE_WIDTH = 25f;
        // Progress 0 to 100 maps linearly to a width of 0 to 25, so a width of 5 shows as progress
        // 20; the int cast drops any fraction.
        sbStrokeWdith.setProgress((int) (mDoodleView.getPaintWidth() * 100 / MAX_STROKE_WIDTH));
        sbStrokeWdith.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, progress 40 gives a stroke width of 40 * 25 / 100 = 10.
                if (mDoodleView != null)
                    mDoodleView.setPaintWidth(progress * MAX_STROKE_WIDTH / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        //画笔形状
        rbRect = $(R.id.aqi);
        rbRect.setOnClickListener(v -> {
            // The shape buttons switch to graph mode before choosing the shape; the triangle
            // button selects ARROW.
            mDoodleView.setMode(DoodleView.MODE.GRAPH_MODE);
            mDoodleView.setGraphType(DoodleView.GRAPH_TYPE.RECT);
        });
        rbTriangle = $(R.id.aqj);
        rbTriangle.setOnClickListener(v -> {
            mDoodleView.setMode(DoodleView.MODE.GRAPH_MODE);
            mDoodleView.setGraphType(DoodleView.GRAPH_TYPE.ARROW);
        });
        rbFree = $(R.id.aqh);
        rbFree.setOnClickListener(v -> mDoodleView.setMode(DoodleView.MODE.DOODLE_MODE));
        // Freehand is always the starting mode, whichever radio button the layout marks as
        // checked.
        mDoodleView.setMode(DoodleView.MODE.DOODLE_MODE);
        mDoodleView.setEditable(true);
        mRecyclerView = $(R.id.ay_);
        mColorAdapter = new ColorAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false));
        mRecyclerView.setAdapter(mColorAdapter);
        // The item data is the color int that becomes the paint color.
        mColorAdapter.setOnItemClickListener((OnItemClickListener<Integer>) (position, data) -> mDoodleView.setPaintColor(data));
    }


    /**
     * 添加涂鸦
     * Add doodle
     */
    private void addDoodle() {
        // An empty drawing is not saved: the view is hidden and onSure(false) is reported.
        if (mDoodleView.isEmpty()) {
            mDoodleView.setVisibility(View.GONE);
            mListener.onSure(false);
            return;
        }
        int currVideoFragmentTime = mListener.getCurrentPosition();
        // If the listener rejects this position, the method returns without hiding the view or
        // clearing the drawing.
        if (!mListener.isCanAdd(currVideoFragmentTime)) return;
        //特效长度为3秒或剩余时间，哪个短用哪个
        //The effect length is 3 seconds or remaining time, which one is shorter.
        int endTime = Math.min(currVideoFragmentTime + 3000,
                mListener.getDuration() - mListener.getParamHandler().getThemeLast());
        // For example, at 10000 ms with duration 12000 and theme length 1000, end = min(13000,
        // 11000) = 11000.
        mGraffitiInfo = new GraffitiInfo(currVideoFragmentTime, endTime);
        //完成绘制
        //Complete drawing
        String path = PathUtils.getTempFileNameForSdcard("temp_graffiti_", "png");
        // The drawing is saved before reset, because reset clears it.
        mDoodleView.save(path);
        mDoodleView.setVisibility(View.GONE);
        mDoodleView.reset();
        mGraffitiInfo.setTimelineTo(endTime);
        mGraffitiInfo.setPath(path);
        // The path is set before createObject, and the created object is then handed to the editor
        // and registered with the param handler.
        mGraffitiInfo.createObject();
        mListener.getEditorVideo().updateSubtitleObject(mGraffitiInfo.getLiteObject());
        mListener.getParamHandler().addGraffiti(mGraffitiInfo);
        mListener.onSure(true);
        mListener.onSelectData(mGraffitiInfo.getId());
    }

    //alpha
    private void setAlpha(int progress) {
        // Progress is a transparency percentage: 10 gives a view alpha of 0.9, and 100 makes the
        // drawing fully transparent.
        String text = progress + "%";
        if (mTvAlpha != null && mDoodleView != null) {
            mTvAlpha.setText(text);
            mDoodleView.setAlpha(1f - progress / 100f);
        }
    }

    public void setDoodleView(DoodleView videoView) {
        mDoodleView = videoView;
        // The adapter exists only once the view is built, so the checked color is applied at once
        // if the view exists; otherwise the DoodleView keeps its own color until a pick.
        if (mColorAdapter != null) {
            mDoodleView.setPaintColor(mColorAdapter.getItem(mColorAdapter.getChecked()));
        }
    }
}
