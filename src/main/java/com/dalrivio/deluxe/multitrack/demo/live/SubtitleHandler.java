/*
 * Edits one caption inline: editWordExt binds a WordInfoExt to the EditText, shows the keyboard
 * and copies typed text into the caption. A global layout listener on the activity content view
 * detects the keyboard by comparing the visible frame with the root height, shows or hides the
 * edit bar, places it above the keyboard and reports to SubtitleHandlerListener. A
 * CaptionBroadcastReceiver, registered with the caption unless it auto-sizes, re-measures the
 * caption on label status updates and asks the listener to redraw its frame. When outside is null
 * the views stay unset and keyboard tracking is skipped.
 */
package com.dalrivio.deluxe.multitrack.demo.live;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;

import java.util.Arrays;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class SubtitleHandler {
    private final Context mContext;
    private final SubtitleHandlerListener mListener;
    /**
     * Height of one text line in pixels (20dp), used by setInputHeight.
     */
    private final int mInputHeight;
    /**
     * False while editWordExt loads the caption text, so any TextWatcher attached to the field
     * skips writing it back.
     */
    private boolean mIsChangedByInputManager = true;
    private boolean mIsHide = true;
    private EditText mEtInput;
    private WordInfoExt mWordInfoExt;
    private View mLlWordEdit;
    /**
     * Y of the keyboard's top edge in the content view's global coordinates, computed when the
     * keyboard appears.
     */
    private int mTy;
    private final Rect mTreeRect = new Rect();
    private View mTreeView;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    private CaptionBroadcastReceiver mReceiver;

    public SubtitleHandler(Activity context, View outside, SubtitleHandlerListener listener) {
        this.mContext = context;
        this.mListener = listener;
        if (outside != null) {
            this.mTreeView = context.findViewById(android.R.id.content);
            mLlWordEdit = outside.findViewById(R.id.adh);
            mEtInput = outside.findViewById(R.id.xi);
            outside.findViewById(R.id.a7k).setOnClickListener(v -> {
                mEtInput.setText("");
            });
            outside.findViewById(R.id.a4z).setOnClickListener(v -> {
                InputUtls.hideKeyboard(mEtInput);
            });
        }

        mInputHeight = CoreUtils.dip2px(context, 20);
    }

    /**
     * The old listener is removed first so only one stays attached. While no caption is bound,
     * each layout pass just hides the edit bar.
     */
    private void controlKeyboardLayout() {
        removeInputListener();
        if (mTreeView == null || mLlWordEdit == null) {
            return;
        }
        mGlobalLayoutListener = () -> {
            if (mWordInfoExt != null) {
                possiblyResizeChildOfContent();
            } else {
                mLlWordEdit.setVisibility(View.GONE);
            }
        };
        mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * 键盘弹出 监听
     */
    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mTreeView.getWindowVisibleDisplayFrame(r);
        int screenHeight = mTreeView.getRootView().getHeight();
        // The keyboard counts as shown when more than 200 px of the root is hidden. For example, a
        // 2000 px root with a 1200 px visible frame gives 800, so mTy is the content bottom minus
        // 800. mIsHide makes the callbacks fire only on a change of state.
        int heightDifference = screenHeight - r.height();

        if (heightDifference > 200) {
            if (mIsHide) {
                mIsHide = false;
                mTreeView.getGlobalVisibleRect(mTreeRect);
                mTy = mTreeRect.bottom - heightDifference;
                mLlWordEdit.setVisibility(View.VISIBLE);
                setInputHeight();
                mListener.onShowKeyboard();
            }
        } else {
            if (!mIsHide) {
                mIsHide = true;
                mLlWordEdit.setVisibility(View.GONE);
                mListener.onHideKeyboard();
            }
        }
        mTreeView.requestLayout();
    }

    /**
     * Auto-size captions get no receiver. For the others, the action returned by registration is
     * stored on the receiver.
     */
    private void registeredCaption() {
        if (mWordInfoExt == null) {
            return;
        }
        if (mWordInfoExt.getCaption().isAutoSize()) {
        } else {
            mReceiver = new CaptionBroadcastReceiver();
            String action = mWordInfoExt.getCaption().registered(mReceiver);
            (mReceiver).setAction(action);
        }
    }

    /**
     * Resets mIsHide so the next keyboard appearance is handled as a new show.
     */
    private void removeInputListener() {
        mIsHide = true;
        if (mTreeView != null && mGlobalLayoutListener != null) {
            mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener = null;
        }
    }


    /**
     * Posted so getLineCount reflects the latest layout. Height is one to four lines plus 10dp.
     * Example with 60 px lines and 30 px padding: three lines make the field 210 px and put the
     * bar top at mTy - 270; six lines are capped at 240.
     */
    private void setInputHeight() {
        mEtInput.post(() -> {
            final int lineCount = mEtInput.getLineCount();
            int temp = CoreUtils.dip2px(mContext, 10);
            int height;
            if (lineCount > 4) {
                height = mInputHeight * 4;
            } else if (lineCount > 1) {
                height = lineCount * mInputHeight;
            } else {
                height = mInputHeight;
            }
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mEtInput.getLayoutParams();
            lp1.height = height + temp;
            mEtInput.setLayoutParams(lp1);
            int top = mTy - height - mInputHeight - temp;
            mLlWordEdit.setY(top);
        });

    }

    private void unRegisteredCaption() {
        if (mReceiver == null) {
            return;
        }
        if (mWordInfoExt != null) {
            mWordInfoExt.getCaption().unRegistered(mReceiver);
        }
        mReceiver = null;
    }

    /**
     * 编辑具体单个字幕
     */
    public void editWordExt(WordInfoExt wordInfoExt) {
        // The old receiver is unregistered before mWordInfoExt is replaced, so it is removed from
        // the caption it was registered with.
        if (wordInfoExt == null) {
            return;
        }
        unRegisteredCaption();
        mWordInfoExt = wordInfoExt;
        controlKeyboardLayout();
        InputUtls.showInput(mEtInput);
        mIsChangedByInputManager = false;
        final String str = mWordInfoExt.getCaption().getText();
        mEtInput.setText(str);
        if (!TextUtils.isEmpty(str))
            mEtInput.setSelection(str.length());

        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mWordInfoExt != null && mIsChangedByInputManager) {
                    boolean isEmpty = s.length() <= 0;
                    if (isEmpty) {
                        // Empty input puts the hint text into the caption instead of leaving it
                        // blank.
                        mWordInfoExt.setText(mEtInput.getHint().toString());
                    } else {
                        String text = s.toString();
                        int max = mEtInput.getMaxLines();
                        // The text is truncated to its first getMaxLines lines.
                        String[] lines = text.split("\n", -1);
                        // A max of zero or less applies no limit. For example, max 2 with
                        // "a\nb\nc" stores "a\nb".
                        if (max > 0 && lines.length > max) {
                            mWordInfoExt.setText(TextUtils.join("\n", Arrays.copyOf(lines, max)));
                        } else {
                            mWordInfoExt.setText(text);
                        }
                    }
                    mWordInfoExt.refreshMeasuring();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mIsChangedByInputManager) {
                    setInputHeight();
                }
            }
        });
        mIsChangedByInputManager = true;
        registeredCaption();

    }

    /**
     * With a caption bound, any existing receiver is unregistered and a fresh, not yet registered
     * one is returned. With no caption bound the current receiver, which may be null, is returned.
     */
    public BroadcastReceiver getReceiver() {
        if (mWordInfoExt != null) {
            if (mReceiver != null) {
                unRegisteredCaption();
            }
            mReceiver = new CaptionBroadcastReceiver();
        }
        return mReceiver;
    }

    public boolean isKeyboard() {
        return !mIsHide;
    }

    public interface SubtitleHandlerListener {
        void freshOuterFrame();

        void onHideKeyboard();

        void onShowKeyboard();
    }

    public class CaptionBroadcastReceiver extends BroadcastReceiver {
        public String action;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only label status updates count, and only while a caption is bound.
            if (intent instanceof LabelStatusUpdatedIntent && mWordInfoExt != null) {
                mWordInfoExt.refreshSize();
                mListener.freshOuterFrame();
            }
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}
