/*
 * Runs automatic recognition of lyrics from audio segments or subtitles from video scenes and
 * turns the recognised text into caption objects. Each entry point checks the listener, the
 * network and a process-wide quota flag, shows a blocking loading dialog, clears both result lists
 * and hands the segments to SubtitleFragmentModel with this object as callback. onResult then
 * builds one WordInfoExt per recognised text into mNewList and reports through
 * OnTextListener.onSuccess. On failure it maps the error text to a state code for onHideAI and
 * shows a message. setListener must be called first, or a request is refused with toast am6.
 */
package com.dalrivio.deluxe.multitrack.handler.edit;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.widget.Toast;

import com.alvaza.Music;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.bean.FindText;
import com.dalrivio.deluxe.multitrack.mvp.model.SubtitleFragmentModel;
import com.dalrivio.deluxe.multitrack.ui.LoadingDialog;
import com.dalrivio.deluxe.multitrack.utils.StringUtils;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 字幕处理类
 */
public class EditTextHandler implements SubtitleFragmentModel.IAudioAutoRecognitionCallBack {

    private static final String DEFAULT_STYLE_CODE = "text_sample";
    /**
     * Static, so once set by the no-free-amount error it refuses later requests from every
     * instance for the rest of the process; nothing shown sets it back to false.
     */
    private static boolean bAudioMonthRunOutTime = false;
    /**
     * Both lists are cleared at the start of each request and passed to onSuccess; createWord
     * fills only mNewList.
     */
    public ArrayList<WordInfo> mList = new ArrayList<>();
    public ArrayList<WordInfoExt> mNewList = new ArrayList<>();
    private OnTextListener mListener;
    private final Context mContext;
    private final VideoHandlerListener mVideoListener;
    private LoadingDialog mLoadingDialog;
    private final SubtitleFragmentModel mModel;

    public EditTextHandler(Context context, VideoHandlerListener listener) {
        mContext = context;
        mVideoListener = listener;
        mModel = new SubtitleFragmentModel();
    }

    /**
     * Removes every newline, then passes the text through StringUtils.char2VerChar; null or empty
     * input returns null.
     */
    private String addLine(String fsub) {
        if (!TextUtils.isEmpty(fsub)) {
            String temp = fsub.replace("\n", "");
            return StringUtils.char2VerChar(temp);
        }
        return null;
    }

    private void setCommonStyleImp(StyleInfo obj, WordInfo word) {
        Utils.setCaptionStyle(obj, word);
    }

    public void aiIdentifyLyrics(ArrayList<Music> audioSegments) {
        // State 3 is sent before any check, so the listener gets it even when the request is then
        // refused; a quota refusal follows it with state 1.
        if (mListener != null)
            mListener.onHideAI(3);
        // Both lists are created with the object, so this check in effect turns on mContext and
        // mListener.
        if (mContext == null || mListener == null || mList == null || mNewList == null) {
            onToast(R.string.am6);
            return;
        }
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            onToast(R.string.a9n);
            return;
        }
        if (bAudioMonthRunOutTime) {
            onToast(R.string.d_);
            if (mListener != null) mListener.onHideAI(1);
            return;
        }
        if (audioSegments != null && audioSegments.size() > 0) {
            showLoading(mContext.getString(com.dalrivio.lite.R.string.auto_recognition_ing));
            // Both lists are cleared here, so createWord starts from an empty mNewList.
            mList.clear();
            mNewList.clear();
            // The model reports back through onResult on this object.
            mModel.onAiLyrics(mContext, audioSegments, this);

        } else {
            onToast(R.string.q6);
        }
    }

    public void aiIdentifySubtitles(List<Scene> videoSegments) {
        if (mListener != null)
            mListener.onHideAI(3);
        if (mContext == null || mListener == null || mList == null) {
            onToast(R.string.am6);
            return;
        }
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            onToast(R.string.a9n);
            return;
        }
        if (bAudioMonthRunOutTime) {
            onToast(R.string.d_);
            if (mListener != null) mListener.onHideAI(1);
            return;
        }
        if (videoSegments != null && videoSegments.size() > 0) {
            showLoading(mContext.getString(com.dalrivio.lite.R.string.auto_recognition_ing));
            // Each scene goes through copy() into a new list, so the model receives a different
            // list object from the caller's.
            ArrayList<Scene> list = new ArrayList<>();
            for (Scene scene : videoSegments) {
                list.add(scene.copy());
            }
            mList.clear();
            mNewList.clear();
            mModel.onAi(mContext, list, this);
        } else {
            // A null or empty scene list only shows toast q9; no dialog is opened and the lists
            // keep their contents.
            onToast(R.string.q9);

        }
    }

    @Override
    public void onResult(List<FindText.TextInfo> list, String errMsg) {
        // State handed to onHideAI on failure: 2 for none_audio, 0 for an empty message,
        // export_error or Cancel AI, and 1 otherwise. Example: AuthFailure.SecretIdNotFound gives
        // state 1 with the am6 text, while Cancel AI keeps state 0 and shows its raw text.
        int state = 0;
        if (list != null && list.size() > 0) {
            for (int i = 0, size=list.size(); i < size; i++) {
                createWord(list.get(i));
            }
            // The listener receives the lists before the loading dialog is dismissed.
            mListener.onSuccess(mList, mNewList);
            hideLoading();
        } else {
            hideLoading();
            if ((!TextUtils.isEmpty(errMsg))) {
                switch (errMsg) {
                    case "none_audio":
                        errMsg = mContext.getString(R.string.bt);
                        state = 2;
                        break;
                    case "FailedOperation.UserHasNoFreeAmount":
                        // Latches the static flag, so every later request stops at the bRunOut
                        // check in both entry points.
                        bAudioMonthRunOutTime = true;
                        errMsg = mContext.getString(R.string.d_);
                        state = 1;
                        break;
                    case "export_error":
                        break;
                    case "AuthFailure.SecretIdNotFound":
                        errMsg = mContext.getString(R.string.am6);
                        state = 1;
                        break;
                    case "Cancel AI":
                        break;
                    default:
                        state = 1;
                        break;
                }
                if (mListener != null) mListener.onHideAI(state);
                onToast(errMsg);
            } else {
                onToast(R.string.d7);
                if (mListener != null) mListener.onHideAI(0);
            }
        }

    }

    /**
     * Both overloads do nothing when mContext is null; this one shows the given text with an empty
     * title.
     */
    private void onToast(String msg) {
        if (mContext != null) {
            SysAlertDialog.showAutoHideDialog(mContext, "", msg, Toast.LENGTH_SHORT);
        }
    }

    private void onToast(int resId) {
        if (mContext != null) {
            SysAlertDialog.showAutoHideDialog(mContext, 0, resId, Toast.LENGTH_SHORT);
        }
    }

    private void createWord(FindText.TextInfo info) {
        WordInfoExt word = new WordInfoExt();
        // The word is bound to the editor's video before initDefault applies the default style to
        // the recognised text.
        word.setVirtualVideo(mVideoListener.getEditorVideo(), mVideoListener.getEditor());
        //执行默认样式
        word.initDefault(info.getText());
        //字幕默认放在画面下方
        word.getCaption().setCenter(new PointF(0.5f, 0.9f));
        // Start and end from recognition pass through MiscUtils.s2ms before being set as the
        // caption's timeline.
        word.setTimeline(MiscUtils.s2ms(info.getStart()), MiscUtils.s2ms(info.getEnd()));
        word.setText(info.getText());

        // Registration and refresh run after text and timeline are set, so both calls work on the
        // final values.
        word.registeredCaption();
        word.refresh(false);
        mNewList.add(word);
    }

    private void showLoading(String message) {
        // The dialog is built once and reused while non-null; hideLoading and the builder's
        // listener both clear it, so the next call builds a new one.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(mContext)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setListener(() -> {
                        // The builder's listener cancels the pending model request, then dismisses
                        // and discards the dialog.
                        mModel.cancel();
                        mLoadingDialog.dismiss();
                        mLoadingDialog = null;
                    })
                    .create();
        }
        mLoadingDialog.show();
        // The progress text is set after show, on the same dialog that stays open until
        // hideLoading.
        mLoadingDialog.setProgress(message);
    }

    private void hideLoading() {
        if (null != mLoadingDialog)
            mLoadingDialog.dismiss();
        mLoadingDialog = null;
    }

    public void setListener(OnTextListener listener) {
        mListener = listener;
    }

    public interface OnTextListener {
        void onSuccess(ArrayList<WordInfo> wordInfos, ArrayList<WordInfoExt> wordInfoExtList);

        void onHideAI(int from);
    }
}
