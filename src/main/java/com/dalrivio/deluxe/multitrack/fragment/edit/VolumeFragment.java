/*
 * Edits the audio of one target with a volume slider and, for a scene's first clip, fade-in and
 * fade-out sliders. The target depends on the mode set through setMode or switchScene: the scene's
 * first media object, a SoundInfo or the handler's global factor, or a collage's media object. The
 * host, cast to VideoHandlerListener in onAttach, supplies the scene, playhead, previews and the
 * parameter handler that keeps undo steps. Before the first drag of a session, onSaveStep records
 * one undo step and sets mIsChange; slider moves then write straight into the model. onBackPressed
 * drops that step and writes back mOldVolume, mOldFadeIn and mOldFadeOut, while the confirm button
 * leaves the edits in place.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.Music;
import com.alvaza.base.lib.ui.ExtButton;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.handler.edit.EditKeyframeHandler;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.lite.R;

import app.util.helpers.GeneralHelpers;

import java.util.List;

public class VolumeFragment extends BaseFragment {
    private View mMask;
    private ExtSeekBar2 mSbVolume;
    private ExtSeekBar2 mSbFadeIn;
    private ExtSeekBar2 mSbFadeOut;
    private VideoHandlerListener mListener;
    /**
     * Compared against EditStaticCode's MODE_SPINDLE, MODE_AUDIO and MODE_PIP; for any other value
     * the volume slider's listener writes nothing.
     */
    private int mMode = 0;
    /**
     * Values captured when a target is loaded and written back by onBackPressed. With no SoundInfo
     * in audio mode, mOldVolume holds the handler's global factor, which the slider writes on a 0
     * to 500 scale; otherwise it is a 0 to 100 mix factor.
     */
    private int mOldVolume;
    private float mOldFadeIn, mOldFadeOut;
    private Scene mScene;
    private MediaObject mMediaObject;
    private SoundInfo mSoundInfo;
    private CollageInfo mCollageInfo;
    private ExtButton mBtnVolume;
    private ExtButton mBtnFadeOut;
    private EditKeyframeHandler mKeyframeHandler;
    private LinearLayout mLlVolume;
    private LinearLayout mLlfadeInOut;
    /**
     * Upper bound of a fade length. The fade sliders map their range onto 0 to this value, and it
     * is also their proportion.
     */
    private final float MAX_AUDIO_FADE = 10.0f;
    /**
     * True once an undo step has been saved for the current session. It stops onSaveStep from
     * saving again on every drag and tells onBackPressed there is something to roll back;
     * switchScene and showing the fragment clear it.
     */
    private boolean mIsChange = false;
    /**
     * Set in onCreateView before initView runs. It picks the tablet layout and decides whether the
     * numeric labels are looked up, so on phones those TextViews stay null and every write to them
     * is guarded by this flag.
     */
    private boolean isPad = false;
    private TextView tvPositionVolume;
    private TextView tvPositionVolumeIn;
    private TextView tvPositionVolumeOut;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement VideoHandlerListener, or this cast throws ClassCastException;
        // every model read, preview and undo step goes through it.
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public void switchScene() {
        // Cleared first so a stale scene is not kept when the method returns early, before the
        // views exist or outside spindle mode.
        mScene = null;
        if (mSbVolume == null)
            return;
        if (mMode != EditStaticCode.MODE_SPINDLE) {
            return;
        }
        mIsChange = false;
        mScene = mListener.getCurrentScene();
        // Only the scene's first media object is edited. An image has no audio, so the mask covers
        // the controls and the rollback values fall back to reset's defaults.
        MediaObject mediaObject = mScene.getAllMedia().get(0);
        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            mMask.setVisibility(View.VISIBLE);
            reset();
            return;
        }
        mOldVolume = mediaObject.getMixFactor();
        mOldFadeIn = mediaObject.getAudioFadeIn();
        mOldFadeOut = mediaObject.getAudioFadeOut();
        mSbVolume.setProportion(1.0f);
        mSbVolume.setProgress(mOldVolume);
        // Turns the stored fade length back into slider progress; with a slider max of 100, a 2.5
        // fade-in becomes progress 25.
        mSbFadeIn.setProgress((int) (mOldFadeIn / MAX_AUDIO_FADE * mSbFadeIn.getMax()));
        mSbFadeOut.setProgress((int) (mOldFadeOut / MAX_AUDIO_FADE * mSbFadeOut.getMax()));
        mMask.setVisibility(View.GONE);
    }

    /**
     * Confirm path: keeps whatever the sliders wrote, drops the target references so the next
     * setMode starts clean, and hands control back to the host with onSure(false).
     */
    private void onSure() {
        mScene = null;
        mMediaObject = null;
        mSoundInfo = null;
        mListener.onSure(false);
    }

    /**
     * A mode may be set before the view exists, because setMode only stores its fields then. The
     * end of this method therefore primes the sliders and rollback values from those fields.
     */
    private void initView() {
        mLlVolume = $(R.id.ll_volume);
        mLlfadeInOut = $(R.id.fade_in_out);
        mSbVolume = $(magicvideo.videoeditor.videomaker.videocollage.R.id.sb_volume);
        mSbFadeIn = $(R.id.sb_volume_in);
        mSbFadeOut = $(R.id.sb_volume_out);
        if (isPad) {
            mSbVolume.setHidePrompt();
            mSbFadeIn.setHidePrompt();
            mSbFadeOut.setHidePrompt();
        }
        mBtnVolume = $(R.id.btn_volume);
        mBtnFadeOut = $(R.id.btn_fade_in_out);
        mMask = $(R.id.mask);
        if (isPad) {
            tvPositionVolume = $(magicvideo.videoeditor.videomaker.videocollage.R.id.tv_position_volume);
            tvPositionVolumeIn = $(magicvideo.videoeditor.videomaker.videocollage.R.id.tv_position_volume_in);
            tvPositionVolumeOut = $(magicvideo.videoeditor.videomaker.videocollage.R.id.tv_position_volume_out);
        }
        // The two tab buttons swap which panel is visible, volume or fades, and update the tab
        // highlight to match.
        mBtnVolume.setOnClickListener(view -> {
            mLlVolume.setVisibility(View.VISIBLE);
            mLlfadeInOut.setVisibility(View.GONE);
            setVolumeAndFadeinoutUI(true);
        });
        mBtnFadeOut.setOnClickListener(view -> {
            mLlVolume.setVisibility(View.GONE);
            mLlfadeInOut.setVisibility(View.VISIBLE);
            setVolumeAndFadeinoutUI(false);
        });
        mSbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // After a drag the edited range is previewed. In spindle mode 50 is trimmed from
                // each end of the index time, so a clip at 1000 to 4000 previews 1050 to 3950.
                if (mMode == EditStaticCode.MODE_SPINDLE) {
                    int[] time = mListener.getIndexTime();
                    mListener.onPreview(-1, time[0] + 50, time[1] - 50);
                } else if (mMode == EditStaticCode.MODE_AUDIO) {
                    // The new level for a SoundInfo is stored as a keyframe through
                    // EditKeyframeHandler and the timeline refreshes. The global-factor case has
                    // no follow-up.
                    if (mSoundInfo != null) {
                        mKeyframeHandler.addKeyframeMusic(mSoundInfo, true);
                        mListener.onRefresh(false);
                    }
                } else if (mMode == EditStaticCode.MODE_PIP) {
                    if (mMediaObject == null)
                        return;
                    mListener.onPreview(-1,
                            mCollageInfo.getStart(),
                            mCollageInfo.getEnd());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Runs before the first value of the drag is written, so the saved step holds the
                // state from before the change.
                onSaveStep();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from switchScene, initView and setMode also reach this
                // listener; returning on them keeps loading from writing into the model.
                if (!fromUser) {
                    return;
                }
                if (mMode == EditStaticCode.MODE_SPINDLE) {
                    if (mScene == null) {
                        mScene = mListener.getCurrentScene();
                    }
                    int maxVolume = 100;
                    // Maps progress to a 0 to 100 mix factor; with a slider max of 200, progress
                    // 50 gives 25.
                    int value = (int) (progress * 1.0f / seekBar.getMax() * maxVolume);
                    MediaObject mediaObject = mScene.getAllMedia().get(0);
                    // The VideoOb kept in the media tag carries its own mix factor, so it is
                    // created on demand and updated together with the media object.
                    VideoOb videoOb = (VideoOb) mediaObject.getTag();
                    if (videoOb == null) {
                        videoOb = VideoOb.createVideoOb(mediaObject.getMediaPath());
                        mediaObject.setTag(videoOb);
                    }
                    videoOb.setMixFactor(value);
                    mediaObject.setMixFactor(value);
                    // Any drag, even one down to zero, clears the handler's mute flag.
                    if (mListener.getParamHandler().isMute())
                        mListener.getParamHandler().setMute(false);
                    mListener.onOriginalMixFactor();
                    if (isPad) {
                        tvPositionVolume.setText(Integer.toString(value));
                    }
                } else if (mMode == EditStaticCode.MODE_AUDIO) {
                    if (mSoundInfo != null) {
                        int value = (int) (progress * 1.0f / seekBar.getMax() * 100);
                        mSoundInfo.setMixFactor(value);
                        if (isPad) {
                            tvPositionVolume.setText(Integer.toString(value));
                        }
                    } else {
                        // Without a SoundInfo the slider drives the handler's global factor on a 0
                        // to 500 scale, and exactly 0 also sets mute; half of the max gives 250.
                        int value = (int) (progress * 1.0f / seekBar.getMax() * 500);
                        mListener.getParamHandler().setFactor(value);
                        mListener.getParamHandler().setMute(value == 0);
                        mListener.onOriginalMixFactor();
                        if (isPad) {
                            tvPositionVolume.setText(Integer.toString(value));
                        }
                    }
                } else if (mMode == EditStaticCode.MODE_PIP) {
                    // Pip volume uses the same 0 to 100 mapping and the same lazily created
                    // VideoOb tag as spindle mode, followed by refresh() on the media object.
                    int mix = (int) (progress * 1.0f / seekBar.getMax() * 100);
                    if (mMediaObject != null) {
                        VideoOb videoOb = (VideoOb) mMediaObject.getTag();
                        if (videoOb == null) {
                            videoOb = VideoOb.createVideoOb(mMediaObject.getMediaPath());
                            mMediaObject.setTag(videoOb);
                        }
                        videoOb.setMixFactor(mix);
                        mMediaObject.setMixFactor(mix);
                        mMediaObject.refresh();
                    }
                    if (isPad) {
                        tvPositionVolume.setText(Integer.toString(mix));
                    }
                }
            }
        });
        // Both fade sliders are wired here, but they can only be reached in spindle mode, where
        // the fade panel or the tab row is shown.
        mSbFadeIn.setProportion(MAX_AUDIO_FADE);
        mSbFadeIn.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onSaveStep();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress is scaled by MAX_AUDIO_FADE / 100, so progress 30 gives a 3.0 fade.
                    // The value is written to the first media of mScene, which spindle mode loads.
                    float value = progress * MAX_AUDIO_FADE / 100;
                    MediaObject mediaObject = mScene.getAllMedia().get(0);
                    mediaObject.setAudioFadeIn(value);
                    if (isPad) {
                        tvPositionVolumeIn.setText(Float.toString(value));
                    }
                }
            }
        });
        mSbFadeOut.setProportion(MAX_AUDIO_FADE);
        mSbFadeOut.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onSaveStep();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float value = progress * MAX_AUDIO_FADE / 100;
                    MediaObject mediaObject = mScene.getAllMedia().get(0);
                    mediaObject.setAudioFadeOut(value);
                    if (isPad) {
                        tvPositionVolumeOut.setText(Float.toString(value));
                    }
                }
            }
        });
        // Priming for a mode stored before the view existed. For the global factor, a factor of
        // 250 on a slider with max 100 gives progress 50.
        if (mMode == EditStaticCode.MODE_AUDIO) {
            if (mSoundInfo == null) {
                mSbVolume.setProportion(0.2f);
                mSbVolume.setProgress((int) (mListener.getParamHandler().getFactor() / 500f * mSbVolume.getMax()));
                if (isPad) {
                    tvPositionVolume.setText(Integer.toString((int) (mListener.getParamHandler().getFactor() / 500f * mSbVolume.getMax())));
                }
            } else {
                mSbVolume.setProportion(1f);
                mSbVolume.setProgress(mSoundInfo.getMixFactor());
                if (isPad) {
                    tvPositionVolume.setText(Integer.toString((mSoundInfo.getMixFactor())));
                }
            }
        } else if (mMode == EditStaticCode.MODE_PIP) {
            if (mMediaObject != null) {
                mSbVolume.setProportion(1f);
                mSbVolume.setProgress(mMediaObject.getMixFactor());
                if (isPad) {
                    tvPositionVolume.setText(Integer.toString((mMediaObject.getMixFactor())));
                }
            }
        } else if (mMode == EditStaticCode.MODE_SPINDLE) {
            // Spindle rollback values are captured here as well, since switchScene and setMode
            // return before reading them when the sliders do not exist yet.
            if (mScene == null) {
                mScene = mListener.getCurrentScene();
            }
            MediaObject mediaObject = mScene.getAllMedia().get(0);
            mOldVolume = mediaObject.getMixFactor();
            mOldFadeIn = mediaObject.getAudioFadeIn();
            mOldFadeOut = mediaObject.getAudioFadeOut();
            mSbVolume.setProportion(1f);
            mSbVolume.setProgress(mediaObject.getMixFactor());
            mSbFadeIn.setProgress((int) (mediaObject.getAudioFadeIn() / MAX_AUDIO_FADE * mSbFadeIn.getMax()));
            mSbFadeOut.setProgress((int) (mediaObject.getAudioFadeOut() / MAX_AUDIO_FADE * mSbFadeOut.getMax()));
            if (isPad) {
                tvPositionVolume.setText(Integer.toString(mediaObject.getMixFactor()));
                tvPositionVolumeIn.setText(Float.toString((mediaObject.getAudioFadeIn() / MAX_AUDIO_FADE * mSbFadeIn.getMax())));
                tvPositionVolumeOut.setText(Float.toString((mediaObject.getAudioFadeOut() / MAX_AUDIO_FADE * mSbFadeIn.getMax())));
            }
        }
        // Phones show a tab row to switch panels, while tablets show the fade panel directly;
        // outside spindle mode the tab row is hidden.
        if (mMode == EditStaticCode.MODE_SPINDLE) {
            if (isPad) {
                mLlfadeInOut.setVisibility(View.VISIBLE);
            } else {
                $(magicvideo.videoeditor.videomaker.videocollage.R.id.ll_volume_tab).setVisibility(View.VISIBLE);
            }
        } else {
            $(magicvideo.videoeditor.videomaker.videocollage.R.id.ll_volume_tab).setVisibility(View.GONE);
        }
        // Phones always start on the volume panel with its tab highlighted.
        if (!isPad) {
            mLlVolume.setVisibility(View.VISIBLE);
            mLlfadeInOut.setVisibility(View.GONE);
            setVolumeAndFadeinoutUI(true);
        }
    }

    public static VolumeFragment newInstance() {
        return new VolumeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // isPad has to be known before inflation and before initView, which reads it to choose the
        // layout-specific views.
        isPad = GeneralHelpers.isPadDevice();
        if (isPad) {
            mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.fragment_volume_pad, container, false);
        } else {
            mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.fragment_volume, container, false);
        }
        $(magicvideo.videoeditor.videomaker.videocollage.R.id.btn_sure).setOnClickListener(v -> onSure());
        TextView tvTip = $(magicvideo.videoeditor.videomaker.videocollage.R.id.tv_title);
        tvTip.setText(magicvideo.videoeditor.videomaker.videocollage.R.string.volume_title);
        // onAttach runs before onCreateView, so mListener is already set when the keyframe handler
        // receives it.
        mKeyframeHandler = new EditKeyframeHandler(mListener);
        initView();
        return mRoot;
    }

    @Override
    public int onBackPressed() {
        // Cancel path: when a step was saved, it is removed from the handler and the captured
        // values are written back to the same target the sliders edited. The references are then
        // cleared and the host is notified just as in onSure.
        if (mIsChange) {
            mListener.getParamHandler().onDeleteStep();
            if (mMode == EditStaticCode.MODE_SPINDLE) {
                if (mScene != null) {
                    MediaObject mediaObject = mScene.getAllMedia().get(0);
                    mediaObject.setMixFactor(mOldVolume);
                    mediaObject.setAudioFadeIn(mOldFadeIn);
                    mediaObject.setAudioFadeOut(mOldFadeOut);
                }
                mListener.onOriginalMixFactor();
            } else if (mMode == EditStaticCode.MODE_AUDIO) {
                if (mSoundInfo != null) {
                    mSoundInfo.setMixFactor(mOldVolume);
                } else {
                    // mOldVolume holds the global factor in this case, read from the handler in
                    // setMode.
                    mListener.getParamHandler().setFactor(mOldVolume);
                    mListener.onOriginalMixFactor();
                }
            } else if (mMode == EditStaticCode.MODE_PIP) {
                if (mMediaObject != null) {
                    mMediaObject.setMixFactor(mOldVolume);
                    mMediaObject.refresh();
                }
            }
        }
        mScene = null;
        mMediaObject = null;
        mSoundInfo = null;
        mListener.onSure(false);
        return -1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each showing starts a new session: the next drag saves a fresh undo step, and the
            // mask stays off until switchScene finds an image again.
            mIsChange = false;
            mMask.setVisibility(View.GONE);
        }
    }

    /**
     * Saves at most one undo step per session, labelled by what is being edited: the scene clip,
     * the SoundInfo's music, sound or recording mode, the global music volume, or a pip clip. Any
     * other SoundInfo mode, or pip without a media object, saves nothing but still marks the
     * session as changed.
     */
    private void onSaveStep() {
        if (mIsChange) {
            return;
        }
        if (mMode == EditStaticCode.MODE_SPINDLE) {
            mListener.getParamHandler().onSaveStep(
                    getString(magicvideo.videoeditor.videomaker.videocollage.R.string.step_volume), EditStaticCode.MODE_SPINDLE);
        } else if (mMode == EditStaticCode.MODE_AUDIO) {
            if (mSoundInfo != null) {
                if (mSoundInfo.getMode() == EditStaticCode.MODE_MUSIC) {
                    mListener.getParamHandler().onSaveStep(
                            getString(magicvideo.videoeditor.videomaker.videocollage.R.string.step_volume), EditStaticCode.MODE_MUSIC);
                } else if (mSoundInfo.getMode() == EditStaticCode.MODE_SOUND) {
                    mListener.getParamHandler().onSaveStep(
                            getString(magicvideo.videoeditor.videomaker.videocollage.R.string.step_volume), EditStaticCode.MODE_SOUND);
                } else if (mSoundInfo.getMode() == EditStaticCode.MODE_RECORDING) {
                    mListener.getParamHandler().onSaveStep(
                            getString(magicvideo.videoeditor.videomaker.videocollage.R.string.step_volume), EditStaticCode.MODE_RECORDING);
                }
            } else {
                mListener.getParamHandler().onSaveStep(
                        getString(magicvideo.videoeditor.videomaker.videocollage.R.string.step_music_volume), EditStaticCode.MODE_VOLUME);
            }
        } else if (mMode == EditStaticCode.MODE_PIP) {
            if (mMediaObject != null) {
                mListener.getParamHandler().onSaveStep(
                        getString(magicvideo.videoeditor.videomaker.videocollage.R.string.step_volume), EditStaticCode.MODE_PIP);
            }
        }
        mIsChange = true;
    }
    private void reset() {
        // Rollback defaults for a target that has nothing to capture: mix factor 100 and no fades.
        mOldVolume = 100;
        mOldFadeIn = 0;
        mOldFadeOut = 0;
    }

    /**
     * The fields are stored before the view check so initView can prime from them later. When the
     * sliders already exist, the slider and the rollback values are loaded now for audio or
     * spindle mode.
     */
    public void setMode(int mode, SoundInfo soundInfo) {
        mSoundInfo = soundInfo;
        mMode = mode;
        mMediaObject = null;
        reset();
        if (mSbVolume != null) {
            if (mMode == EditStaticCode.MODE_AUDIO) {
                if (mSoundInfo == null) {
                    mOldVolume = mListener.getParamHandler().getFactor();
                    mSbVolume.setProportion(0.2f);
                    mSbVolume.setProgress((int) (mOldVolume / 500f * mSbVolume.getMax()));
                } else {
                    // With two or more keyframes, the starting level is the volume at the playhead
                    // rather than the base factor. A missing or empty list uses the base factor,
                    // and a single keyframe gives its own factor whatever the time.
                    List<Music.MixFactorPoint> list = mSoundInfo.getMixFactorPoints();
                    Music.MixFactorPoint prevPoint = null, nextPoint = null;
                    // Keyframe times are relative to the sound's start, so each one is compared
                    // against its time plus the start, both converted to seconds through ms2s.
                    float currTime = Utils.ms2s(mListener.getCurrentPosition());
                    if (list == null || list.size() <= 1) {
                        if (list != null && list.size() > 0) {
                            mOldVolume = list.get(0).factor;
                        } else {
                            mOldVolume = mSoundInfo.getMixFactor();
                        }
                    } else {
                        // the previous keyframe is the latest one at or before the playhead
                        Music.MixFactorPoint lastPoint = null;
                        for (int i = 0; i < list.size(); i++) {
                            float tmpTime = list.get(i).time;
                            // The first keyframe later than the playhead becomes nextPoint and
                            // ends the loop.
                            if (currTime < tmpTime + Utils.ms2s(mSoundInfo.getStart())) {
                                nextPoint = list.get(i);
                                prevPoint = lastPoint;
                                break;
                            } else {
                                // Keeps the latest keyframe at or before the playhead. It is
                                // copied into prevPoint once a later keyframe is found, or after
                                // the loop when the playhead is past every keyframe.
                                lastPoint = list.get(i);
                            }
                        }
                        // When the playhead is at or after every keyframe there is no next point,
                        // so the last keyframe's level holds.
                        if (nextPoint == null) {
                            prevPoint = lastPoint;
                        }
                        if (prevPoint != null && nextPoint != null) {
                            // linear interpolation between the surrounding keyframes
                            int prevVolume = prevPoint.factor;
                            int nextVolume = nextPoint.factor;
                            // Example: keyframes at 1 s with 40 and at 3 s with 80, a sound
                            // starting at 0 and the playhead at 2 s give diffTime 1 and a volume
                            // of 40 + 40 * 0.5 = 60.
                            float diffTime = currTime - Utils.ms2s(mSoundInfo.getStart()) - prevPoint.time;
                            mOldVolume = (int) (prevVolume + (nextVolume - prevVolume) * (diffTime / (nextPoint.time - prevPoint.time)));
                        } else if (prevPoint != null) {
                            mOldVolume = prevPoint.factor;
                        } else if(nextPoint != null) {
                            mOldVolume = nextPoint.factor;
                        } else {
                            mOldVolume = mSoundInfo.getMixFactor();
                        }
                    }
                    mSbVolume.setProportion(1f);
                    mSbVolume.setProgress(mOldVolume);
                }
            } else if (mMode == EditStaticCode.MODE_SPINDLE) {
                if (mScene == null) {
                    mScene = mListener.getCurrentScene();
                }
                MediaObject mediaObject = mScene.getAllMedia().get(0);
                mOldVolume = mediaObject.getMixFactor();
                mOldFadeIn = mediaObject.getAudioFadeIn();
                mOldFadeOut = mediaObject.getAudioFadeOut();
                mSbVolume.setProportion(1f);
                mSbVolume.setProgress(mOldVolume);
                mSbFadeIn.setProgress((int) (mOldFadeIn / MAX_AUDIO_FADE * mSbFadeIn.getMax()));
                mSbFadeOut.setProgress((int) (mOldFadeOut / MAX_AUDIO_FADE * mSbFadeOut.getMax()));
            }
            if (mMode == EditStaticCode.MODE_SPINDLE) {
                if (isPad) {
                    mLlfadeInOut.setVisibility(View.VISIBLE);
                } else {
                    $(magicvideo.videoeditor.videomaker.videocollage.R.id.ll_volume_tab).setVisibility(View.VISIBLE);
                    // Keeps the tab highlight in step with whichever panel is already visible.
                    setVolumeAndFadeinoutUI(mLlVolume.getVisibility() == View.VISIBLE);
                }
            } else {
                $(magicvideo.videoeditor.videomaker.videocollage.R.id.ll_volume_tab).setVisibility(View.GONE);
                mLlVolume.setVisibility(View.VISIBLE);
                mLlfadeInOut.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Selects pip mode for a collage's media object. info is dereferenced at once and its media
     * object once the view exists. The fields are stored before the view check so initView can
     * prime later, and the fade controls are hidden because only volume applies here.
     */
    public void setMode(int mode, CollageInfo info) {
        mSoundInfo = null;
        mMode = mode;
        mCollageInfo = info;
        mMediaObject = info.getMediaObject();
        if (mSbVolume == null)
            return;
        reset();

        mOldVolume = mMediaObject.getMixFactor();
        mSbVolume.setProportion(1f);
        mSbVolume.setProgress(mOldVolume);
        $(magicvideo.videoeditor.videomaker.videocollage.R.id.ll_volume_tab).setVisibility(View.GONE);
        mLlVolume.setVisibility(View.VISIBLE);
        mLlfadeInOut.setVisibility(View.GONE);
    }

    /**
     * Only the backgrounds change to mark the active tab; the text of both buttons stays white.
     */
    private void setVolumeAndFadeinoutUI(boolean isVolume) {
        if (isVolume) {
            mBtnVolume.setBackgroundResource(magicvideo.videoeditor.videomaker.videocollage.R.drawable.bg_volume_btn_checked);
            mBtnVolume.setTextColor(Color.WHITE);
            mBtnFadeOut.setBackgroundResource(magicvideo.videoeditor.videomaker.videocollage.R.drawable.bg_fade_btn_normal);
            mBtnFadeOut.setTextColor(Color.WHITE);
        } else {
            mBtnVolume.setBackgroundResource(magicvideo.videoeditor.videomaker.videocollage.R.drawable.bg_volume_btn_normal);
            mBtnVolume.setTextColor(Color.WHITE);
            mBtnFadeOut.setBackgroundResource(magicvideo.videoeditor.videomaker.videocollage.R.drawable.bg_fade_btn_checked);
            mBtnFadeOut.setTextColor(Color.WHITE);
        }
    }
}
