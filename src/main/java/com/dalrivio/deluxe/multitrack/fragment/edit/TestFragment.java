/*
 * Shows a screen with one text view set to a fixed string and one view whose click acts as back.
 * Back reports onSure(false) to the host activity and returns -1. switchScene does nothing.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * @Description:空白的界面
 */
@Deprecated
public class TestFragment extends BaseFragment {
    private VideoHandlerListener mListener;

    public static TestFragment newInstance() {
        return new TestFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException unless the host context implements
        // VideoHandlerListener.
        mListener = (VideoHandlerListener) context;
    }


    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.f1, container, false);
        // The click reuses onBackPressed, so it has the same effect as the back action.
        $(R.id.hh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView editText = $(R.id.bbv);
        editText.setText(R.string.ow);
        return mRoot;
    }

    @Override
    public void switchScene() {
    }

}
