package com.dalrivio.publik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.alvaza.Music;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.model.AudioInfo;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.publik.R;

/**
 * Volume panel of one audio track (a recorded AudioInfo or a SoundInfo): the slider sets the
 * track's mix factor (0..100) as it moves; back puts the old value back, done keeps the new one.
 */
public class AudioVolumeFragment extends BaseFragment {
    private AudioInfo mAudioInfo;
    private SoundInfo mSoundInfo;
    /**
     * Both start at 100 until a track is set.
     */
    private int mOldVolume = 100;
    private int mVolume = 100;
    private IAudioVolumeCallback mCallback;

    public static AudioVolumeFragment newInstance() {
        return new AudioVolumeFragment();
    }

    public interface IAudioVolumeCallback {
        void onBack();

        void onSure();
    }

    public void setCallback(IAudioVolumeCallback callback) {
        mCallback = callback;
    }

    public void setAudioInfo(AudioInfo audioInfo) {
        mAudioInfo = audioInfo;
        // Only one of the two track kinds is edited at a time; setting one clears the other.
        mSoundInfo = null;
        Music music = audioInfo.getAudio();
        // An AudioInfo without a Music starts at 100.
        mOldVolume = mVolume = music == null ? 100 : music.getMixFactor();
    }

    public void setSoundInfo(SoundInfo soundInfo) {
        mSoundInfo = soundInfo;
        mAudioInfo = null;
        mOldVolume = mVolume = soundInfo.getMixFactor();
    }

    /**
     * @return the slider's volume (0..100)
     */
    public int getManyAudioVolume() {
        return mVolume;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_audio_volume, container, false);
        SeekBar sbVolume = $(R.id.sbAudioVolume);
        // The slider takes mVolume only when the view is built; a track set later is not shown on
        // it.
        sbVolume.setProgress(mVolume);
        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user moves change the track.
                if (fromUser) {
                    setVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The back button goes through onBackPressed, so it restores the old value the same way
        // system back does.
        $(R.id.tvAudioVolumeBack).setOnClickListener(v -> onBackPressed());
        $(R.id.tvAudioVolumeSure).setOnClickListener(v -> {
            if (mCallback != null) {
                // Done writes nothing more: setVolume has already put the value on the track while
                // sliding.
                mCallback.onSure();
            }
        });
        return mRoot;
    }

    private void setVolume(int volume) {
        mVolume = volume;
        // The mix factor is written to the track on every move, not when done is tapped.
        if (mAudioInfo != null && mAudioInfo.getAudio() != null) {
            mAudioInfo.getAudio().setMixFactor(volume);
        } else if (mSoundInfo != null) {
            mSoundInfo.setMixFactor(volume);
        }
    }

    @Override
    public int onBackPressed() {
        // The old mix factor goes back onto the track before the callback is told.
        setVolume(mOldVolume);
        if (mCallback != null) {
            mCallback.onBack();
        }
        return -1;
    }
}
