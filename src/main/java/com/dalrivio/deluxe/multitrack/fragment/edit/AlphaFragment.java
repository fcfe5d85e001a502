/*
 * Edits the opacity of either the picture-in-picture item or the first media of the current scene,
 * chosen by the param handler's edit mode. The host Context must implement VideoHandlerListener,
 * because onAttach casts it and builds the keyframe handler from it. When a drag starts, the video
 * is paused and onSaveStep is called once per showing. mIsChange gates that call and is reset when
 * the fragment becomes visible or the scene switches. In PIP mode, setPIP must run before
 * onCreateView, because initView reads mPIPObject directly.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.handler.edit.EditKeyframeHandler;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class AlphaFragment extends BaseFragment {
    private VideoHandlerListener mListener;
    private ExtSeekBar2 mSbAlpha;
    private CollageInfo mPIPObject;
    private EditKeyframeHandler mKeyframeHandler;
    private Scene mScene;
    /**
     * True once a save step has been recorded for the current showing, so later drags do not
     * record another one.
     */
    private boolean mIsChange = false;


    public static AlphaFragment newInstance() {
        return new AlphaFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
        mKeyframeHandler = new EditKeyframeHandler(mListener);
    }

    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.f1, container, false);
        $(R.id.hh).setOnClickListener(view -> mListener.onSure(false));

        TextView title = $(R.id.bbv);
        title.setText(com.dalrivio.lite.R.string.subtitle_alpha);

        initView();
        return mRoot;
    }

    private void initView() {
        mSbAlpha = $(R.id.b07);
        SeekBar.OnSeekBarChangeListener sbListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress becomes alpha in 0..1: 30 on a max of 100 gives 0.3.
                    float proportion = 1.0f * progress / mSbAlpha.getMax();
                    if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_PIP) {
                        if (mPIPObject != null) {
                            mPIPObject.getMediaObject().setAlpha(proportion);
                            if (mKeyframeHandler != null) {
                                // The media is refreshed only after the keyframe is written, and
                                // only when the handler exists, which onAttach guarantees.
                                mKeyframeHandler.addKeyframePIP(mPIPObject, true);
                                mPIPObject.getMediaObject().refresh();
                            }
                        }
                    } else {
                        // The scene is cached lazily; switchScene clears it so the next drag
                        // targets the new current scene.
                        if (mScene == null) {
                            mScene = mListener.getCurrentScene();
                        }
                        MediaObject object = mScene.getAllMedia().get(0);
                        object.setAlpha(proportion);
                        if (mKeyframeHandler != null) {
                            mKeyframeHandler.addKeyframeMedia(object, mListener.getIndexTime(), true);
                            object.refresh();
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mListener.onVideoPause();

                // Only the first drag after showing saves a step. In PIP mode with no object set,
                // the flag is still set and no step is saved.
                if (!mIsChange) {
                    mIsChange = true;

                    if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_PIP) {
                        if (mPIPObject != null) {
                            mListener.getParamHandler().onSaveStep(getString(R.string.aai), EditStaticCode.MODE_PIP);
                        }
                    } else {
                        mListener.getParamHandler().onSaveStep(getString(R.string.aai), EditStaticCode.MODE_SPINDLE);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };
        mSbAlpha.setOnSeekBarChangeListener(sbListener);
        float alpha;
        if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_PIP) {
            alpha = mPIPObject.getMediaObject().getAlpha();
        } else {
            alpha = mListener.getCurrentScene().getAllMedia().get(0).getAlpha();
        }
        // Posting defers setProgress until the view's message queue runs; an alpha of 0.4 with max
        // 100 gives 40.
        mSbAlpha.post(() -> mSbAlpha.setProgress((int) (alpha * mSbAlpha.getMax())));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            mIsChange = false;
        }
    }

    /**
     * If the view does not exist yet, only the field is stored, and initView later reads the alpha
     * from it.
     */
    public void setPIP(CollageInfo object) {
        mPIPObject = object;
        if (mSbAlpha != null) {
            float alpha = object.getMediaObject().getAlpha();
            mSbAlpha.setProgress((int) (alpha * mSbAlpha.getMax()));
        }
    }

    @Override
    public void switchScene() {
        // Setting mScene to null first means that when the view is absent, the next drag fetches
        // the current scene again.
        mScene = null;

        if (mSbAlpha != null) {
            mIsChange = false;
            mScene = mListener.getCurrentScene();
            float alpha = mScene.getAllMedia().get(0).getAlpha();
            mSbAlpha.setProgress((int) (alpha * mSbAlpha.getMax()));
        }
    }
}
