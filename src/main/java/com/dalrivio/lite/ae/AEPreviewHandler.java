/*
 * Drives the bottom panel of the template preview screen, which lives inside the host activity's
 * R.id.ahm view, and reports user actions to a Callback. Three buttons send a tracking event and
 * then call onEdit, onReplace or onVolume. Tab views switch which of the material, music and text
 * layouts is shown. A RecyclerView of text layers calls onEditText when an item is tapped, and two
 * seek bars report the music and original volume factors. The host feeds state back through
 * setChecked, updateList and updateItem, and changes made in code to a seek bar are not echoed
 * back, because only user drags reach the callback.
 */
package com.dalrivio.lite.ae;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.dalrivio.lite.adapter.AETextMediaAdapter;
import com.dalrivio.lite.demo.ae.AETextActivity;
import com.dalrivio.lite.model.AEMediaInfo;
import com.dalrivio.lite.model.AEText;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.model.ae.AETextLayerInfo;

import app.support.core.tracking.EventTracker;

import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class AEPreviewHandler {
    private final static String TAG = "AEPreviewHandler";

    /**
     * Implemented by the host screen; every method is called from the view listeners set up in the
     * constructor.
     */
    public interface Callback {
        void onEdit();

        void onReplace();

        void onVolume();

        void onEditText(int index, AEMediaInfo info);

        void changeMusicFactor(int factor);

        void changeOriginalFactor(int value);
    }

    private Callback mCallback;
    private Activity mActivity;

    private View mView;
    /**
     * Decides whether initView also toggles textLayout; it is set by the constructor and replaced
     * by updateList.
     */
    private boolean bShowTextLayout;
    private View originalLayout;

    private View materialLayout;
    private View musicLayout;
    private View textLayout;
    private View mMediaView;
    private View mMusicView;
    private View mTextView;

    private SeekBar mSbarMusic;
    private SeekBar mSbarOriginal;
    private TextView tvMusicFactor;
    private TextView tvOriginalFactor;
    private RecyclerView mRVText;
    private AETextMediaAdapter mAdapter;
    /**
     * Last music factor the user dragged to, returned by getMusicFactor; it starts at 50 to match
     * the seek bar.
     */
    private int mMusicFactor = 50;

    public AEPreviewHandler(@NonNull Activity activity, @NonNull Callback callback, boolean showTextView) {
        mActivity = activity;
        mCallback = callback;
        this.bShowTextLayout = showTextView;
        // Every later lookup searches inside this container rather than the whole activity.
        mView = activity.findViewById(R.id.ahm);
        mView.findViewById(R.id.bja).setOnClickListener(v -> {
            EventTracker.getInstance().sendEvent("click_adjust_template", null);
            mCallback.onEdit();
        });
        mView.findViewById(R.id.bki).setOnClickListener(v -> {
            EventTracker.getInstance().sendEvent("click_replace_template", null);
            mCallback.onReplace();
        });
        mView.findViewById(R.id.bl4).setOnClickListener(v -> {
            EventTracker.getInstance().sendEvent("click_volume_template", null);
            mCallback.onVolume();
        });
        materialLayout = mView.findViewById(R.id.agu);
        musicLayout = mView.findViewById(R.id.ak4);
        textLayout = mView.findViewById(R.id.b7o);
        originalLayout = mView.findViewById(R.id.als);
        mMediaView = mView.findViewById(R.id.ap5);
        mMusicView = mView.findViewById(R.id.ap8);
        mTextView = mView.findViewById(R.id.apu);
        mMediaView.setOnClickListener(v -> initView(R.id.agu));
        mMusicView.setOnClickListener(v -> initView(R.id.ak4));
        mTextView.setOnClickListener(v -> initView(R.id.b7o));
        // The menu and the media and music tab views start hidden; the text tab view shows only
        // when showTextView is true.
        mView.findViewById(com.dalrivio.lite.R.id.rg_menu).setVisibility(View.GONE);
        fixShowMedia(false);
        fixShowMusic(false);
        fixShowText(showTextView);


        mRVText = (RecyclerView) mView.findViewById(R.id.ayf);
        mRVText.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL,
                false));
        mRVText.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new AETextMediaAdapter(mActivity);
        mAdapter.setOnItemClickListener(new OnItemClickListener<AEMediaInfo>() {
            @Override
            public void onItemClick(int pos, AEMediaInfo item) {
                if (mCallback != null) {
                    mCallback.onEditText(pos, item);
                }
            }
        });
        mRVText.setAdapter(mAdapter);

        mSbarMusic = (SeekBar) mView.findViewById(R.id.b01);
        mMusicFactor = 50;
        // Bar, label and field all start at 50, so getMusicFactor matches what is shown before any
        // drag.
        mSbarMusic.setProgress(50);
        tvMusicFactor = (TextView) mView.findViewById(R.id.bb7);
        tvMusicFactor.setText(Integer.toString(mMusicFactor));
        mSbarMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the factor and call the host; setProgress from code
                // leaves them alone.
                if (fromUser) {
                    mMusicFactor = progress;
                    tvMusicFactor.setText(Integer.toString(progress));
                    if (mCallback != null) {
                        mCallback.changeMusicFactor(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mSbarOriginal = (SeekBar) mView.findViewById(R.id.b02);
        // Only the bar starts at 100; its label is filled in later by setChecked when a video is
        // selected.
        mSbarOriginal.setProgress(100);
        tvOriginalFactor = (TextView) mView.findViewById(R.id.bbg);
        mSbarOriginal.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    tvOriginalFactor.setText(Integer.toString(progress));
                    if (mCallback != null) {
                        mCallback.changeOriginalFactor(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void fixShowMedia(boolean show) {
        mMediaView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void fixShowMusic(boolean show) {
        mMusicView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void fixShowText(boolean show) {
        mTextView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * check is a layout id, and each layout is visible only when its id matches. For example,
     * initView(R.id.ak4) shows musicLayout and hides materialLayout; textLayout is left as it is
     * while bShowTextLayout is false.
     */
    private void initView(int check) {
        materialLayout.setVisibility(check == materialLayout.getId() ? View.VISIBLE : View.GONE);
        musicLayout.setVisibility(check == musicLayout.getId() ? View.VISIBLE : View.GONE);
        if (bShowTextLayout) {
            textLayout.setVisibility(check == textLayout.getId() ? View.VISIBLE : View.GONE);
        }
    }


    public int getMusicFactor() {
        return mMusicFactor;
    }

    /**
     * A null media object leaves the panel unchanged. Video media shows the original-sound row and
     * copies its mix factor into the label and bar, and that setProgress does not call the host
     * because it is not from the user. Any other media type hides the row.
     */
    public void setChecked(AEMediaInfo info) {
        if (info.getMediaObject() == null) {
            return;
        }
        int visibility = originalLayout.getVisibility();
        if (info.getMediaObject().getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            if (visibility != View.VISIBLE) {
                originalLayout.setVisibility(View.VISIBLE);
            }
            int factor = info.getMediaObject().getMixFactor();
            tvOriginalFactor.setText(Integer.toString(factor));
            mSbarOriginal.setProgress(factor);
        } else {
            if (visibility != View.GONE) {
                originalLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns false with nothing changed when the item has no text layer info. Otherwise the text
     * and font are copied into the item, the text is adjusted with fixAEText for that layer, and a
     * new MediaObject is built from it. If that constructor throws, the method returns false, but
     * the text and font set above stay on the item.
     */
    public boolean updateItem(int pos, AEText text) {
        AEMediaInfo info = mAdapter.getItem(pos);
        AETextLayerInfo layerInfo = info.getAETextLayerInfo();
        if (layerInfo == null) {
            return false;
        }
        info.setText(text.getText());
        info.setTtf(text.getTtf(), text.getTtfIndex());
        String fixedText = AETextActivity.fixAEText(layerInfo, text.getText(), info.getTtf());
        try {
            info.setMediaObject(new MediaObject(fixedText));
            mAdapter.update(pos, info);
            return true;
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A non-empty list shows the text tab and lets initView toggle the text layout; an empty list
     * hides the tab and stops that toggling, and the adapter gets the list either way.
     */
    public void updateList(List<AEMediaInfo> list) {
        boolean visible = list.size() > 0;
        bShowTextLayout = visible;
        fixShowText(visible);
        mAdapter.update(list);
    }
}
