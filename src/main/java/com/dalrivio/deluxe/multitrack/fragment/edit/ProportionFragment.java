/*
 * Shows six aspect-ratio icons in a four-column grid and passes the tapped ratio to the host
 * through VideoHandlerListener.setAsp; the back control only calls onSure(false).
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.adapter.ProportionAdapter;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 画面比例
 */
public class ProportionFragment extends BaseFragment {
    private VideoHandlerListener mListener;
    private RecyclerView mData;
    private ProportionAdapter mProportionAdapter;

    public ProportionFragment() {

    }

    /**
     * Drawable ids of the icons; their order must match the position-to-ratio mapping in
     * onClickProportion.
     */
    public ArrayList<Integer> mProportion = new ArrayList<>();

    private void initData() {
        // Cleared first so a recreated view does not duplicate the six entries.
        mProportion.clear();
        mProportion.add(R.drawable.le);
        mProportion.add(R.drawable.ld);
        mProportion.add(R.drawable.lb);
        mProportion.add(R.drawable.la);
        mProportion.add(R.drawable.lc);
        mProportion.add(R.drawable.l_);
    }

    private void initView() {
        TextView tvTitle = $(R.id.bbv);
        tvTitle.setText(com.dalrivio.lite.R.string.edit_menu_proportion);
        $(R.id.hh).setOnClickListener(view -> {
            onSure();
        });
        mData = $(R.id.ua);
        // Four columns lay the six icons out as a row of four and a row of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        mData.setLayoutManager(gridLayoutManager);
        mProportionAdapter = new ProportionAdapter(mContext, mProportion);
        mData.setAdapter(mProportionAdapter);
        mProportionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
                onClickProportion(position);
            }
        });
    }

    public static ProportionFragment newInstance() {
        return new ProportionFragment();
    }

    /**
     * Maps a grid position to a width/height ratio; e.g. position 1 gives 9/16 = 0.5625. Position
     * 0 passes 0, and any other position returns false without calling setAsp; the click listener
     * ignores the result.
     */
    private boolean onClickProportion(int position) {
        float asp;
        if (position == 0) {
            asp = 0;
        } else if (position == 1) {
            // The F suffix forces float division; 9 / 16 in int arithmetic would be 0.
            asp = 9 / 16F;
        } else if (position == 2) {
            asp = 3 / 4F;
        } else if (position == 3) {
            asp = 1F;
        } else if (position == 4) {
            asp = 4 / 3F;
        } else if (position == 5) {
            asp = 16 / 9F;
        } else {
            return false;
        }
        mListener.setAsp(asp);
        return true;
    }

    private void onSure() {
        mListener.onSure(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initData runs first because the adapter built in initView receives mProportion.
        mRoot = inflater.inflate(R.layout.fw, container, false);
        initData();
        initView();
        return mRoot;
    }
}
