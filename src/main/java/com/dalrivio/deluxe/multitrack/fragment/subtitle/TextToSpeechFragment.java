/*
 * Lets the user hear a subtitle's text read aloud, then records it as a speech audio clip on the
 * timeline. setText supplies the subtitle (a WordInfoExt or a WordTemplateInfo) and any clip made
 * before, plus its rate and pitch. The view's two seek bars set speech rate and pitch, and one
 * button previews the text through the engine. The other button writes the speech to a temp mp3 on
 * a pool thread, then posts MSG_SAVE to mHandler after a delay. onBackPressed measures the file
 * and adds a new clip or replaces the old one, then onSure links the audio to the subtitle.
 */
package com.dalrivio.deluxe.multitrack.fragment.subtitle;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.VirtualAudio;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import editor.listeners.subtitle.TextToSpeechMessageHandler;

import java.io.File;
import java.util.Locale;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class TextToSpeechFragment extends BaseFragment implements View.OnClickListener, TextToSpeech.OnInitListener {
    private VideoHandlerListener mListener;
    /**
     * Built with the TextToSpeechMessageHandler callback and no Looper argument, so it posts to
     * the looper of the thread that constructs the fragment.
     */
    public Handler mHandler;
    private final int MSG_SAVE = 1;
    private Dialog dialog;
    private TextToSpeech textToSpeech;
    private String mText;
    private String path;
    /**
     * Limits the missing-engine recovery in onInit to the first ERROR status.
     */
    private boolean isInit = true;

    private ExtSeekBar2 mSpeedSb, mPitchSb;

    private float mSpeechRate = 1.0f, mPitch = 1.0f;
    private WordInfoExt mWordInfo;
    private WordTemplateInfo mWordTemplateInfo;
    private SoundInfo mSoundinfo;
    /**
     * Length of the synthesized file in milliseconds, set in onBackPressed and used as the clip's
     * end offset and trim end.
     */
    private int speechTime = 0;
    /**
     * Chosen in setText: true when a WordInfoExt was given, which then takes priority over the
     * template; it picks which object supplies the start and id and gets the speech path.
     */
    private boolean isWordInfoExt = false;

    public TextToSpeechFragment() {
        mHandler = new Handler(new TextToSpeechMessageHandler(this));
    }

    /**
     * Adds a new clip that begins where the subtitle begins. For example, start 2000 and
     * speechTime 3500 give end 5500 and trim end 3500. It reuses the subtitle's id, and the copy
     * kept in mSoundinfo lets a later confirm skip synthesis when nothing changed.
     */
    private void addTextToSpeech() {
        SoundInfo soundInfo = new SoundInfo();
        int start;
        if (isWordInfoExt)
            start = mWordInfo.getStart();
        else
            start = mWordTemplateInfo.getStart();
        soundInfo.setStart(start);
        soundInfo.setEnd(start + speechTime);
        soundInfo.setTrimEnd(speechTime);
        if (isWordInfoExt)
            soundInfo.setId(mWordInfo.getId());
        else
            soundInfo.setId(mWordTemplateInfo.getId());
        soundInfo.setName(mText);
        soundInfo.setPath(path);
        soundInfo.setTextToSpeechRate(mSpeechRate);
        soundInfo.setTextToSpeechPitch(mPitch);
        mListener.getParamHandler().addFictitiousCv(soundInfo, true);
        mSoundinfo = new SoundInfo(soundInfo);

        onSure();
    }

    /**
     * Replaces the existing clip in place: it keeps that clip's start and id, and only the length,
     * text, file, rate and pitch change.
     */
    private void addToSpeech() {
        SoundInfo soundInfo = new SoundInfo();
        soundInfo.setStart(mSoundinfo.getStart());
        soundInfo.setEnd(mSoundinfo.getStart() + speechTime);
        soundInfo.setTrimEnd(speechTime);
        soundInfo.setId(mSoundinfo.getId());
        soundInfo.setName(mText);
        soundInfo.setPath(path);
        soundInfo.setTextToSpeechRate(mSpeechRate);
        soundInfo.setTextToSpeechPitch(mPitch);
        mListener.getParamHandler().replaceFictitiousCv(soundInfo, true);
        mSoundinfo = new SoundInfo(soundInfo);
        onSure();
    }

    private void initView() {
        ((TextView) $(R.id.bbv)).setText("文字转语音");
        textToSpeech = new TextToSpeech(getContext(), this);
        $(R.id.dh).setOnClickListener(this);
        $(R.id.hh).setOnClickListener(this);
        mSpeedSb = $(R.id.b4j);
        mPitchSb = $(R.id.amv);
        mSpeedSb.setFictitiousCv(true);
        mPitchSb.setFictitiousCv(true);
        mSpeedSb.setMax(190);
        mPitchSb.setMax(190);
        mSpeedSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Maps progress 0..190 onto 0.1..2.1. For example, progress 95 gives 95 / 95 +
                    // 0.1 = 1.1. Only user drags change the rate, so setProgress calls do not feed
                    // back into it.
                    mSpeechRate = progress * 1.0f / (mSpeedSb.getMax() * 1.0f / 2) + 0.1f;
                    Log.e(TAG, "onProgressChanged:===> " + mSpeechRate);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mPitchSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Same mapping as the speed bar: progress 0 gives a pitch of 0.1 and 190 gives
                    // 2.1.
                    mPitch = progress * 1.0f / (mPitchSb.getMax() * 1.0f / 2) + 0.1f;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Puts the bars at the values setText may already have loaded, because setText can run
        // before the view exists, when the bars are still null.
        setProgress();
    }


    public static TextToSpeechFragment newInstance() {
        return new TextToSpeechFragment();
    }

    /**
     * Asks whether to overwrite the existing clip (first button, addToSpeech) or add another
     * (second button, addTextToSpeech). It cannot be cancelled, so one of the two always runs.
     */
    private void onShowAlert() {
        Dialog dialog = com.dalrivio.deluxe.multitrack.utils.SysAlertDialog.createAlertDialog(mContext, (dialog1, which) -> {
            addToSpeech();
            dialog1.dismiss();
        }, (dialog1, which) -> {
            addTextToSpeech();
            dialog1.dismiss();
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Stores the file path on whichever subtitle object is in use and marks it as having speech.
     * It then refreshes the editor, clears the container and confirms with the listener. Last, it
     * calls onSelectData once for each of the clip, the WordInfoExt and the template that is not
     * null.
     */
    private void onSure() {
        if (isWordInfoExt) {
            mWordInfo.setSpeechPath(path);
            mWordInfo.setCV(true);
        } else {
            mWordTemplateInfo.setSpeechPath(path);
            mWordTemplateInfo.setCv(true);
        }
        mListener.onRefresh(false);
        mListener.getEditor().refresh();
        try {
            // Clearing the container is wrapped so that a failure here is only logged and does not
            // stop the confirm and selection steps.
            mListener.getContainer().removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mListener.onSure(true);

        if (mSoundinfo != null)
            mListener.onSelectData(mSoundinfo.getId());
        if (mWordInfo != null)
            mListener.onSelectData(mWordInfo.getId());
        if (mWordTemplateInfo != null)
            mListener.onSelectData(mWordTemplateInfo.getId());
    }

    private void setDialog() {
        dialog = com.dalrivio.deluxe.multitrack.utils.SysAlertDialog.createAlertDialog(mContext,
                R.drawable.bdm);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Inverse scale of the listeners without the 0.1 offset: a rate of 1.0 gives progress 1.0 / 2
     * * 190 = 95.
     */
    private void setProgress() {
        if (mSpeedSb != null)
            mSpeedSb.setProgress((int) (mSpeechRate / 2 * mSpeedSb.getMax()));
        if (mPitchSb != null)
            mPitchSb.setProgress((int) (mPitch / 2 * mSpeedSb.getMax()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public int onBackPressed() {
        // Reads the file's duration in seconds and converts it to whole milliseconds. If it is
        // zero or less, no clip is made.
        speechTime = (int) (VirtualAudio.getMediaInfo(path, null) * 1000);
        if (speechTime > 0) {
            if (mSoundinfo != null)
                onShowAlert();
            else
                addTextToSpeech();
            dialog.dismiss();
        }
        // Always returns -1, whether or not a clip was made.
        return -1;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dh) {
            // Preview only starts when nothing is playing. QUEUE_FLUSH drops any queued speech,
            // and the current rate and pitch are applied first.
            if (textToSpeech != null && !textToSpeech.isSpeaking()) {
                textToSpeech.stop();
                textToSpeech.setPitch(mPitch);
                textToSpeech.setSpeechRate(mSpeechRate);
                textToSpeech.speak(mText, TextToSpeech.QUEUE_FLUSH, null);
            }
        } else if (id == R.id.hh) {
            // When the rate, pitch and text all match the existing clip, it confirms without
            // making a new file.
            if (mSoundinfo != null
                    && mSpeechRate == mSoundinfo.getTextToSpeechRate()
                    && mPitch == mSoundinfo.getTextToSpeechPitch()
                    && mText.equals(mSoundinfo.getName())
            )
                mListener.onSure(false);
            else if (textToSpeech != null) {
                // Held in a local variable because onDestroyView nulls the field while the pool
                // thread may still use the engine.
                final TextToSpeech tts = textToSpeech;
                setDialog();
                ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                    @Override
                    public void onBackground() {
                        tts.stop();
                        // The file name is built from Utils.getId() and the text's hash code,
                        // inside the temp folder.
                        path = PathUtils.getFilePath(PathUtils.getRdTempPath(), Utils.getId() + mText.hashCode() + ".mp3");
                        tts.setPitch(mPitch);
                        tts.setSpeechRate(mSpeechRate);
                        // synthesizeToFile only queues the request with utterance id "1", so the
                        // file may still be incomplete when onEnd runs.
                        tts.synthesizeToFile(mText, null, new File(path), "1");
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // Removing any pending MSG_SAVE first means repeated taps leave only one
                        // save pending, scheduled 2000 ms after the latest synthesis.
                        mHandler.removeMessages(MSG_SAVE);
                        mHandler.sendEmptyMessageDelayed(MSG_SAVE, 2000);
                    }
                });
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.gm, container, false);
        initView();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSoundinfo = null;
        mWordInfo = null;
        mWordTemplateInfo = null;
        // The engine reference is dropped here; the pool task keeps its own copy.
        textToSpeech = null;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Chinese is requested. If voice data is missing or the language is not supported, the
            // failure is only logged, and preview and synthesis still go ahead.
            int result = textToSpeech.setLanguage(Locale.CHINA);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                //数据丢失或者语言不支持
                Log.e(TAG, "onInit:result===> " + result + "<><数据丢失><>");
            }
        } else if (status == TextToSpeech.ERROR) {
            // The engine reference is cleared, which turns preview and synthesis into no-ops. The
            // fragment then tries the engine's data-check activity first; if no activity handles
            // it, it opens the store page for Google's speech engine, and if that fails, the web
            // version of the same page.
            if (isInit) {
                textToSpeech = null;
                isInit = false;
                try {
                    Intent checkIntent = new Intent();
                    checkIntent
                            .setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                    startActivityForResult(checkIntent, 0);
                } catch (ActivityNotFoundException e) {
                    Intent installIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.google.android.tts&hl=fr"));
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(installIntent);
                    } catch (ActivityNotFoundException e1) {
                        installIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.tts&hl=fr"));
                        startActivity(installIntent);
                    }
                }
            }
        }
    }

    public void setText(WordTemplateInfo wordTemplateInfo, WordInfoExt wordInfo, SoundInfo soundInfo) {
        this.mWordTemplateInfo = wordTemplateInfo;
        this.mWordInfo = wordInfo;
        this.mSoundinfo = soundInfo;
        // The text is taken from the WordInfoExt when one is given, otherwise from the template,
        // and falls back to the hint text when the text is null.
        if (mWordInfo != null) {
            isWordInfoExt = true;
            mText = mWordInfo.getText();
            if (mText == null)
                mText = mWordInfo.getHintText();
            Log.e(TAG, "setText:mWordInfo===> " + mText);
        } else if (mWordTemplateInfo != null) {
            isWordInfoExt = false;
            mText = mWordTemplateInfo.getText();
            if (mText == null)
                mText = mWordTemplateInfo.getHintText();
            Log.e(TAG, "setText:mWordTemplateInfo===> " + mText);
        }
        // With no earlier clip, rate and pitch reset to the defaults of 1.0; otherwise they are
        // restored from the clip, so an unchanged confirm can be detected.
        if (mSoundinfo == null) {
            mSpeechRate = 1.0f;
            mPitch = 1.0f;
        } else {
            mSpeechRate = mSoundinfo.getTextToSpeechRate();
            mPitch = mSoundinfo.getTextToSpeechPitch();
        }
        setProgress();
    }
}
