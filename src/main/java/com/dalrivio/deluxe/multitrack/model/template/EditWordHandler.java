/*
 * Edits caption text through a floating input box that sits just above the soft keyboard, for one
 * of three caption models at a time: WordInfo, WordInfoExt or WordTemplateInfo. An editWord* call
 * picks the model, loads its text into the EditText and the preview TextView, shows the keyboard
 * and installs a global layout listener. That listener measures the keyboard from the content
 * view's visible frame, places the edit bar over it, and commits through onSuccess once the
 * keyboard goes away. Each keystroke is written into the active model and mirrored in the preview.
 * The *Progress methods place the EditDragView box from a caption's normalized rect, or from
 * keyframes interpolated at a playback time.
 */
package com.dalrivio.deluxe.multitrack.model.template;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;
import com.dalrivio.deluxe.multitrack.adapter.SubtitleListAdapter;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.AreaInfo;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragView;
import com.dalrivio.deluxe.multitrack.utils.StringUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.net.SubUtils;

import app.util.helpers.GeneralHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class EditWordHandler {
    private final Context mContext;
    @Nullable
    private EditText mEtInput;
    @Nullable
    private SubtitleListAdapter mListAdapter;
    @Nullable
    private RecyclerView mRvSubtitle;
    @Nullable
    private View mLlWordEdit;
    @Nullable
    private TextView mTvShow;
    @Nullable
    private EditDragView mDragView;
    /**
     * Activity content view; its global layout callbacks and visible display frame are used to
     * detect the keyboard and to find where the edit bar goes.
     */
    @Nullable
    private View mTreeView;
    /**
     * Pixel height of one input line; setInputHeight multiplies it by the line count, capped at
     * four.
     */
    private final int mInputHeight;

    /**
     * Supplies the playback position, the container whose width and height turn normalized rects
     * into pixels, and the editor refreshed on commit.
     */
    private final OnWordListener mListener;
    /**
     * Each editWord* method clears the other two model fields before anything else, and onSuccess
     * clears all three, so at most one of them is non-null at a time.
     */
    @Nullable
    private WordInfo mWordInfo;
    @Nullable
    private WordInfoExt mWordInfoExt;
    @Nullable
    private WordTemplateInfo mTemplateInfo;
    /**
     * Screen Y of the keyboard's top edge, set when the keyboard is first seen; setInputHeight
     * lays out the edit bar upward from it.
     */
    private int mTy;
    /**
     * Receiver registered on a caption that is not auto-sized; it is kept so unRegisteredCaption
     * can detach the same instance.
     */
    @Nullable
    private CaptionBroadcastReceiver mReceiver;

    /**
     * Host callbacks; getPosition is compared against a caption's start and end, which are in the
     * same time unit.
     */
    public interface OnWordListener {
        int getPosition();

        FrameLayout getContainer();

        VirtualVideoView getEditor();
    }

    /**
     * With a null parent no views are looked up, so only mInputHeight is set and the view fields
     * stay null.
     */
    public EditWordHandler(Activity context, @Nullable View parent, OnWordListener listener) {
        this.mContext = context;
        this.mListener = listener;
        if (parent != null) {
            mTreeView = context.findViewById(Window.ID_ANDROID_CONTENT);
            mTvShow = context.findViewById(R.id.bht);
            mLlWordEdit = parent.findViewById(R.id.adh);
            mEtInput = parent.findViewById(R.id.xi);
            View mIvEditClean = parent.findViewById(R.id.a7k);
            // Clearing the field fires the active TextWatcher, which for Ext and template captions
            // puts the hint text in place of the empty string.
            mIvEditClean.setOnClickListener(v -> mEtInput.setText(""));
            View mIvEditFinish = parent.findViewById(R.id.a4z);
            // Commits the edit before hiding the keyboard; the layout listener has already been
            // removed by then, so the keyboard-hide branch does not commit a second time.
            mIvEditFinish.setOnClickListener(v -> {
                onSuccess();
                InputUtls.hideKeyboard(mEtInput);
            });
            mRvSubtitle = parent.findViewById(R.id.azc);
            mListAdapter = new SubtitleListAdapter();
            mRvSubtitle.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            mRvSubtitle.setAdapter(mListAdapter);
            // Switching to another row of a multi-item template caption: the caption index changes
            // first, so getText below returns that row's text.
            mListAdapter.setOnItemClickListener((position, name) -> {
                if (mTemplateInfo != null) {
                    mTemplateInfo.getCaption().setIndex(position);
                    mDragView.setOtherIndex(mTemplateInfo.getCaption().getIndex());
                    // Cleared while the handler fills the field itself, so text watchers do not
                    // write the loaded text back into the model.
                    mIsChangedByInputManager = false;
                    String text = mTemplateInfo.getCaption().getText();
                    mEtInput.setText(text);
                    if (!TextUtils.isEmpty(text))
                        mEtInput.setSelection(text.length());
                    mTvShow.setText(text);
                    mIsChangedByInputManager = true;
                }
            });
            mDragView = parent.findViewById(R.id.ve);
            // Most drag callbacks do nothing here; the box is only positioned from code, and its
            // size reference is the host container.
            mDragView.setListener(new EditDragView.OnDragListener() {
                @Override
                public void onDelete() {

                }

                @Override
                public boolean onRectChange(RectF oldRect, float angle) {
                    return false;
                }

                @Override
                public void onTouchUp() {

                }

                @Override
                public void onTouchDown() {

                }

                @Override
                public void onEdit() {

                }

                @Override
                public void onClick(boolean isDoubleClick, float x, float y) {

                }

                @Override
                public void onClickOther(int index) {

                }

                @Override
                public float getWidth() {
                    return mListener.getContainer().getWidth();
                }

                @Override
                public float getHeight() {
                    return mListener.getContainer().getHeight();
                }

                @Override
                public void onAlign(int horizontalMode) {

                }
            });
        }
        // Converted from 20 dp, and set even when parent is null.
        mInputHeight = CoreUtils.dip2px(context, 20);
    }

    /**
     * Installs the single layout listener that drives showing and committing the edit bar; the
     * keyboard is shown right after this call.
     */
    private void controlKeyboardLayout() {
        // Removing the previous listener first keeps only one active, and also resets mIsHide so
        // the next keyboard-up layout runs the show branch again.
        removeInputListener();
        if (mTreeView == null)
            return;
        if (mLlWordEdit == null)
            return;
        mGlobalLayoutListener = () -> {
            // If no model is active, for example after a commit, each layout pass just keeps the
            // preview and the edit bar hidden.
            if (mWordInfo != null || mWordInfoExt != null || mTemplateInfo != null) {
                possiblyResizeChildOfContent();
            } else {
                mTvShow.setVisibility(View.GONE);
                mLlWordEdit.setVisibility(View.GONE);
            }
        };
        mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * True except while the handler writes into the EditText itself; all watchers and
     * setInputHeight calls check it.
     */
    private boolean mIsChangedByInputManager = true;

    /**
     * Reused buffer of row labels for the subtitle list, rebuilt each time the keyboard appears.
     */
    private final ArrayList<String> mStringList = new ArrayList<>();

    /**
     * Commits and ends the editing session. Only a WordInfo gets its saved rect re-applied; the
     * other models were updated on every keystroke.
     */
    private void onSuccess() {
        if (mWordInfo != null) {
            // Puts back the rect copied in editWord, and apply() pushes the caption change; an
            // InvalidArgumentException is printed and the session still closes.
            mWordInfo.getCaptionObject().setShowRectF(mShowRectF);
            try {
                mWordInfo.getCaptionObject().apply();
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        // Must run before the model fields are cleared, because unRegisteredCaption picks which
        // caption to detach from by checking those fields.
        unRegisteredCaption();
        mDragView.setOtherIndex(-1);
        mDragView.setVisibility(View.GONE);
        mRvSubtitle.setVisibility(View.GONE);
        mListener.getEditor().refresh();
        mLlWordEdit.setVisibility(View.GONE);
        mTvShow.setVisibility(View.GONE);
        // With all three fields null, the global listener falls into its hide branch on later
        // layouts.
        mWordInfo = null;
        mWordInfoExt = null;
        mTemplateInfo = null;
        mReceiver = null;
    }

    /**
     * 编辑文字
     *
     * @param wordInfo 指定编辑的文字
     */
    public void editWord(@Nullable WordInfo wordInfo) {
        // Starts editing a plain WordInfo. The EditText gets the horizontal input text, while the
        // preview shows getText, which may be the vertical form.
        mWordInfoExt = null;
        mTemplateInfo = null;
        if (wordInfo == null)
            return;
        this.mWordInfo = wordInfo;
        // A copy, so later changes to the caption's own rect do not move the value onSuccess
        // restores.
        mShowRectF = new RectF(mWordInfo.getCaptionObject().getShowRectF());
        controlKeyboardLayout();
        InputUtls.showInput(mEtInput);
        // Text is loaded with watchers muted; the watcher added below only sees the user's edits,
        // after the flag is set back on.
        mIsChangedByInputManager = false;
        String text = this.mWordInfo.getInputTextHor();
        mEtInput.setText(text);
        if (!TextUtils.isEmpty(text))
            mEtInput.setSelection(text.length());
        mTvShow.setText(this.mWordInfo.getText());
        mTvShow.setVisibility(View.VISIBLE);
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mWordInfo == null)
                    return;
                if (mIsChangedByInputManager) {
                    String initNew = s.toString();
                    // Vertical form built from the raw input; both forms are stored, then the
                    // style decides which one becomes the active text.
                    String verticalNew = addLine(initNew);
                    mWordInfo.setInputText(initNew, verticalNew);
                    boolean isVertical = false;
                    // No StyleInfo for the style id means horizontal text.
                    StyleInfo styleInfo = SubUtils.getInstance().getStyleInfo(mWordInfo.getStyleId());
                    if (styleInfo != null)
                        isVertical = styleInfo.vertical;
                    if (isVertical)
                        mWordInfo.setInputText(verticalNew);
                    else
                        mWordInfo.setInputText(initNew);
                    mTvShow.setText(mWordInfo.getText());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mIsChangedByInputManager)
                    setInputHeight();
            }

            @Nullable
            private String addLine(@Nullable String str) {
                if (TextUtils.isEmpty(str))
                    return null;
                return StringUtils.char2VerChar(str.replace("\n", ""));
            }

        });
        // Not reached when wordInfo is null; that early return leaves the flag as it was.
        mIsChangedByInputManager = true;
    }

    /**
     * 编辑文字
     *
     * @param wordInfo 指定编辑的文字
     */
    public void editWordExt(@Nullable final WordInfoExt wordInfo) {
        // Starts editing a WordInfoExt. Unlike editWord, the caption is measured again on each
        // change and may get a size receiver.
        mWordInfo = null;
        mTemplateInfo = null;
        if (wordInfo == null)
            return;
        this.mWordInfoExt = wordInfo;
        controlKeyboardLayout();
        InputUtls.showInput(mEtInput);
        mIsChangedByInputManager = false;
        String text = this.mWordInfoExt.getCaption().getText();
        mEtInput.setText(text);
        if (!TextUtils.isEmpty(text))
            mEtInput.setSelection(text.length());
        mTvShow.setText(text);
        mTvShow.setVisibility(View.VISIBLE);
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mWordInfoExt == null)
                    return;
                if (mIsChangedByInputManager) {
                    // An empty field stores the EditText hint instead of an empty string.
                    if (s.length() <= 0) {
                        mWordInfoExt.setText(mEtInput.getHint().toString());// 字幕内容必须大于0个字符
                    } else {
                        String newText = s.toString();
                        int maxLines = mEtInput.getMaxLines();
                        // Text longer than the EditText maxLines value is cut to its first lines.
                        String[] lines = newText.split("\n", -1);
                        // Example: with maxLines 2, "a\nb\nc" splits into 3 parts and "a\nb" is
                        // stored. Because of the -1 limit, "a\nb\n" also splits into 3 parts and
                        // drops its trailing newline. A maxLines of 0 or less skips the cut.
                        if (maxLines > 0 && lines.length > maxLines) {
                            mWordInfoExt.setText(TextUtils.join("\n", Arrays.copyOf(lines, maxLines)));
                        } else {
                            mWordInfoExt.setText(newText);
                        }
                    }
                    // Re-measures after the text change, and the preview then shows the caption's
                    // text as stored, which may be cut or replaced by the hint.
                    mWordInfoExt.refreshMeasuring();
                    mTvShow.setText(mWordInfoExt.getCaption().getText());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mIsChangedByInputManager)
                    setInputHeight();
            }
        });
        mIsChangedByInputManager = true;
        // Registered after the text is loaded, and only when the caption is not auto-sized.
        registeredCaption();
    }

    /**
     * 编辑文字
     *
     * @param templateInfo 指定编辑的文字
     */
    public void editWordTemplate(@Nullable final WordTemplateInfo templateInfo) {
        // Starts editing a template caption. Text changes follow the Ext rules, and the drag box
        // is shown as a fixed frame with every interactive control switched off.
        mWordInfo = null;
        mWordInfoExt = null;
        if (templateInfo == null)
            return;
        this.mTemplateInfo = templateInfo;
        controlKeyboardLayout();
        InputUtls.showInput(mEtInput);
        mIsChangedByInputManager = false;
        String text = this.mTemplateInfo.getCaption().getText();
        mEtInput.setText(text);
        if (!TextUtils.isEmpty(text))
            mEtInput.setSelection(text.length());
        mTvShow.setText(text);
        mTvShow.setVisibility(View.VISIBLE);
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mTemplateInfo == null)
                    return;
                if (mIsChangedByInputManager) {
                    if (s.length() <= 0) {
                        mTemplateInfo.setText(mEtInput.getHint().toString());// 字幕内容必须大于0个字符
                    } else {
                        String newText = s.toString();
                        int maxLines = mEtInput.getMaxLines();
                        String[] lines = newText.split("\n", -1);
                        if (maxLines > 0 && lines.length > maxLines) {
                            mTemplateInfo.setText(TextUtils.join("\n", Arrays.copyOf(lines, maxLines)));
                        } else {
                            mTemplateInfo.setText(newText);
                        }
                    }
                    // After refresh the caption's stored text is read back and copied into both
                    // the preview and the label of the current row in the subtitle list.
                    mTemplateInfo.refresh();
                    String text = mTemplateInfo.getCaption().getText();
                    mTvShow.setText(text);
                    if (mRvSubtitle.getVisibility() == View.VISIBLE)
                        mListAdapter.modifyName(text);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mIsChangedByInputManager)
                    setInputHeight();
            }
        });
        mIsChangedByInputManager = true;
        registeredCaption();
        // The box only outlines the caption: rotation, delete, align, edit, control, angle and
        // proportion handles are all off.
        mDragView.setCtrRotation(false);
        mDragView.setCtrDelete(false);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(false);
        mDragView.setControl(false);
        mDragView.setEnabledAngle(false);
        mDragView.setEnabledProportion(false);
        WordTemplateInfo wordTemplate = this.mTemplateInfo;
        int position = mListener.getPosition();
        // The box is shown and positioned only when the playback position lies inside [start,
        // end], both ends included; otherwise it becomes INVISIBLE, keeping its layout space.
        if (wordTemplate.getStart() <= position && wordTemplate.getEnd() >= position) {
            if (mDragView.getVisibility() != View.VISIBLE)
                mDragView.setVisibility(View.VISIBLE);
            setWordTemplateProgress(position, mDragView, wordTemplate);
        } else if (mDragView.getVisibility() == View.VISIBLE) {
            mDragView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 已注册封装字幕
     */
    private void registeredCaption() {
        // Ext takes precedence over template. registered returns the action string, which is
        // stored on the receiver.
        if (mWordInfoExt != null && !mWordInfoExt.getCaption().isAutoSize()) {
            mReceiver = new CaptionBroadcastReceiver();
            String action = mWordInfoExt.getCaption().registered(mReceiver);
            mReceiver.setAction(action);
        } else if (mTemplateInfo != null && !mTemplateInfo.getCaption().isAutoSize()) {
            mReceiver = new CaptionBroadcastReceiver();
            String action = mTemplateInfo.getCaption().registered(mReceiver);
            mReceiver.setAction(action);
        }
    }

    /**
     * Reacts to caption label updates by recomputing size, and for templates also re-placing the
     * drag box at the current position.
     */
    public class CaptionBroadcastReceiver extends BroadcastReceiver {
        public String action;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other intent types are ignored.
            if (intent instanceof LabelStatusUpdatedIntent) {
                if (mWordInfoExt != null) {
                    mWordInfoExt.refreshSize();
                } else if (mTemplateInfo != null) {
                    mTemplateInfo.refreshSize();
                    setWordTemplateProgress(mListener.getPosition(), mDragView, mTemplateInfo);
                }
            }
        }

        public void setAction(String action) {
            this.action = action;
        }
    }

    /**
     * 逆注册封装字幕
     */
    private void unRegisteredCaption() {
        // The receiver is detached only while its owning model field is still set, which is why
        // onSuccess calls this first.
        if (mReceiver != null) {
            if (mWordInfoExt != null) {
                mWordInfoExt.getCaption().unRegistered(mReceiver);
            } else if (mTemplateInfo != null) {
                mTemplateInfo.getCaption().unRegistered(mReceiver);
            }
        }
        mReceiver = null;
    }

    /**
     * Null whenever no listener is attached; removeInputListener checks it before removing.
     */
    @Nullable
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    /**
     * Resets the keyboard state to hidden even when there is nothing to remove.
     */
    private void removeInputListener() {
        mIsHide = true;
        if (mTreeView == null || mGlobalLayoutListener == null) {
            return;
        }
        mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        mGlobalLayoutListener = null;
    }

    /**
     * Last keyboard state seen by the layout listener; the show and commit branches only run when
     * it changes.
     */
    private boolean mIsHide = true;

    /**
     * Reused rect for the content view's global visible bounds.
     */
    private final Rect mTreeRect = new Rect();

    /**
     * Runs on every global layout. It compares the root view height with the visible frame height
     * to decide whether the keyboard is up, and acts only when that state changes.
     */
    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        //获取当前界面可视部分
        mTreeView.getWindowVisibleDisplayFrame(r);
        //可视区域的高度
        int sh = r.height();
        //计算整个Content的高度
        int ch = mTreeView.getRootView().getHeight();
        //获取Content和显示区视图的底部的间距（虚拟导航栏或键盘高度）
        int kh = ch - sh;
        // A gap larger than 200 px counts as a keyboard; smaller gaps, such as a navigation bar
        // alone, count as hidden.
        if (kh > 200) {
            if (mIsHide) {
                //显示键盘的处理事件）
                mIsHide = false;
                mTreeView.getGlobalVisibleRect(mTreeRect);
                // Example: content bottom 2000 and gap 800 give mTy 1200, the keyboard's top edge.
                mTy = mTreeRect.bottom - kh;
                // 键盘显示状态下动作事件
                mLlWordEdit.setVisibility(View.VISIBLE);
                mTvShow.setVisibility(View.VISIBLE);
                setInputHeight();

                // The subtitle row list appears only for template captions with more than one
                // item; otherwise it stays gone, which also affects the bar's Y in setInputHeight.
                if (mTemplateInfo != null && mTemplateInfo.getCaption().getCaptionAll().size() > 1) {
                    mRvSubtitle.setVisibility(View.VISIBLE);
                    mDragView.setOtherIndex(mTemplateInfo.getCaption().getIndex());

                    mStringList.clear();
                    // Items without text content are listed by their hint, so every row has a
                    // label.
                    for (CaptionItem item : mTemplateInfo.getCaption().getCaptionAll()) {
                        String name = item.getTextContent();
                        if (TextUtils.isEmpty(name))
                            name = item.getHintContent();
                        mStringList.add(name);
                    }
                    mListAdapter.addAll(mStringList);
                    // The selected row and the drag view's highlighted item both follow the
                    // caption's current index.
                    mListAdapter.setChecked(mTemplateInfo.getCaption().getIndex());
                } else {
                    mRvSubtitle.setVisibility(View.GONE);
                }
            }
        } else {
            //键盘隐藏状态下的处理事件）
            if (!mIsHide) {
                // Keyboard dismissed: commit and close the session; mIsHide is set so later
                // layouts with no keyboard do nothing.
                onSuccess();
                mIsHide = true;
                mRvSubtitle.setVisibility(View.GONE);
            }
        }
        mTreeView.requestLayout();
    }

    /**
     * Resizes the EditText to its line count and moves the edit bar so it sits above the keyboard
     * line mTy.
     */
    private void setInputHeight() {
        // Posted so getLineCount reflects the text after the layout pass.
        mEtInput.post(() -> {
            int lineCount = mEtInput.getLineCount();
            int padding = CoreUtils.dip2px(mContext, 10);
            final int inputHeight;
            // Height grows one unit per line up to four; zero or one line takes one unit.
            if (lineCount > 4) {
                inputHeight = mInputHeight * 4;
            } else {
                if (lineCount > 1)
                    inputHeight = mInputHeight * lineCount;
                else
                    inputHeight = mInputHeight;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEtInput.getLayoutParams();
            layoutParams.height = inputHeight + padding;
            mEtInput.setLayoutParams(layoutParams);
            // Example: unit 40, padding 20 and 3 lines give inputHeight 120, a layout height of
            // 140, and top = mTy - 120 - 40 - 20 = mTy - 180.
            int top = mTy - inputHeight - mInputHeight - padding;
            // When the row list is visible the bar moves up a further 50 dp to leave room for it.
            if (mRvSubtitle.getVisibility() == View.VISIBLE)
                top -= CoreUtils.dip2px(mContext, 50);
            mLlWordEdit.setY(top);
        });
    }

    /**
     * Rect saved by editWord and put back onto the WordInfo caption in onSuccess.
     */
    private RectF mShowRectF = new RectF();

    /**
     * Positions the drag box for a template caption at time. Outside [start, end] it does nothing;
     * with keyframes it snaps to or interpolates between them; otherwise it uses the caption's own
     * rect and angle. Normalized coordinates are scaled by the container size.
     */
    public void setWordTemplateProgress(int time, EditDragView drag, WordTemplateInfo wordInfo) {
        if (mListener == null || wordInfo == null || drag == null || time < wordInfo.getStart() || time > wordInfo.getEnd())
            return;
        int[] outSize = new int[2];
        outSize[0] = mListener.getContainer().getWidth();
        outSize[1] = mListener.getContainer().getHeight();

        // For lite captions every item's rect and angle is passed as the "other" areas so the drag
        // view can draw them.
        if (wordInfo.getCaption().isCaptionLite()) {
            ArrayList<CaptionItem> captionAll = wordInfo.getCaption().getCaptionAll();
            if (captionAll != null) {
                ArrayList<AreaInfo> areaInfos = new ArrayList<>();
                for (CaptionItem item : captionAll) {
                    areaInfos.add(new AreaInfo(item.getShowRect(), item.getAngle()));
                }
                drag.setOtherAreaList(areaInfos);
                drag.setOtherShow(true);
            } else {
                drag.setOtherShow(false);
            }
        } else {
            drag.setOtherShow(false);
        }
        AnimationObject startKeyObject = null;
        AnimationObject endKeyObject = null;
        AnimationObject prevKeyObject = null;
        List<AnimationObject> keyFrameAnimateList = wordInfo.getCaption().getKeyFrameAnimateList();
        // Keyframe times come from getAtTime and are offset by the caption start, giving v1 on the
        // timeline.
        if (keyFrameAnimateList != null && keyFrameAnimateList.size() > 0) {
            for (int i = 0; i < keyFrameAnimateList.size(); i++) {
                float v = keyFrameAnimateList.get(i).getAtTime();
                float v1 = Utils.ms2s(wordInfo.getStart()) + v;
                // A keyframe within 50 units of time is used directly with no interpolation, and
                // nothing is written back to the caption.
                if (Math.abs(Utils.s2ms(v1) - time) < 50) {
                    AnimationObject animationObject = keyFrameAnimateList.get(i);
                    RectF outRect = new RectF();
                    outRect.left = animationObject.getRectPosition().left * outSize[0];
                    outRect.right = animationObject.getRectPosition().right * outSize[0];
                    outRect.top = animationObject.getRectPosition().top * outSize[1];
                    outRect.bottom = animationObject.getRectPosition().bottom * outSize[1];

                    drag.setData(outRect, animationObject.getRotate());
                    return;
                } else if (Utils.ms2s(time) < v1) {
                    // 当前时间落在上一个关键帧与这一关键帧之间
                    startKeyObject = prevKeyObject;
                    // The first keyframe later than time ends the span, and the keyframe before it
                    // starts the span.
                    endKeyObject = keyFrameAnimateList.get(i);
                    break;
                }
                prevKeyObject = keyFrameAnimateList.get(i);
            }

            // Nothing happens if time is before the first keyframe (no previous one) or after the
            // last (no later one).
            if (startKeyObject != null && endKeyObject != null) {
                RectF rectStartPosition = startKeyObject.getRectPosition();
                RectF rectEndPosition = endKeyObject.getRectPosition();

                // Example: start 0, keyframes at 1.0 and 3.0 and elapsed 2.0 give progress 0.5; a
                // right edge moving from 0.2 to 0.6 is then 0.4, or 400 px in a container 1000 px
                // wide.
                float fProgress = (Utils.ms2s(time - wordInfo.getStart()) - startKeyObject.getAtTime()) / (endKeyObject.getAtTime() - startKeyObject.getAtTime());

                RectF mImageRectF = new RectF();
                mImageRectF.left = GeneralHelpers.scaleAndAdd(rectEndPosition.left, rectStartPosition.left, fProgress, rectStartPosition.left) * outSize[0];
                mImageRectF.right = ((rectEndPosition.right - rectStartPosition.right) * fProgress + rectStartPosition.right) * outSize[0];
                mImageRectF.top = GeneralHelpers.scaleAndAdd(rectEndPosition.top, rectStartPosition.top, fProgress, rectStartPosition.top) * outSize[1];
                mImageRectF.bottom = ((rectEndPosition.bottom - rectStartPosition.bottom) * fProgress + rectStartPosition.bottom) * outSize[1];

                float v = startKeyObject.getRotate() + (endKeyObject.getRotate() - startKeyObject.getRotate()) * fProgress;

                drag.setData(mImageRectF, v);

                // The interpolated box is stored back as a normalized rect, along with the
                // interpolated rotation, so the caption matches the drag view.
                wordInfo.setShowRectF(new RectF(mImageRectF.left / outSize[0], mImageRectF.top / outSize[1], mImageRectF.right / outSize[0], mImageRectF.bottom / outSize[1]));
                wordInfo.getCaption().setRotateCaption(v);
            }
        } else {
            // Without keyframes the stored rect and angle are used; the rect written back is the
            // same value scaled to pixels and divided again.
            RectF showRectF = wordInfo.getShowRectF();

            RectF regionRect = new RectF();
            regionRect.left = showRectF.left * outSize[0];
            regionRect.top = showRectF.top * outSize[1];
            regionRect.right = showRectF.right * outSize[0];
            regionRect.bottom = showRectF.bottom * outSize[1];
            drag.setData(regionRect, wordInfo.getAngle());

            wordInfo.setShowRectF(new RectF(regionRect.left / outSize[0], regionRect.top / outSize[1], regionRect.right / outSize[0], regionRect.bottom / outSize[1]));
            wordInfo.getCaption().setRotateCaption(wordInfo.getAngle());
        }
    }

    /**
     * Positions the drag box for a WordInfoExt at time, following the same steps as
     * setWordTemplateProgress.
     */
    public void setWordExtProgress(int time, EditDragView drag, WordInfoExt wordInfo) {
        if (mListener == null || wordInfo == null || drag == null || time < wordInfo.getStart() || time > wordInfo.getEnd())
            return;
        int[] outSize = new int[2];
        outSize[0] = mListener.getContainer().getWidth();
        outSize[1] = mListener.getContainer().getHeight();

        if (wordInfo.getCaption().isCaptionLite()) {
            ArrayList<CaptionItem> captionAll = wordInfo.getCaption().getCaptionAll();
            if (captionAll != null) {
                ArrayList<AreaInfo> areaInfos = new ArrayList<>();
                for (CaptionItem item : captionAll) {
                    areaInfos.add(new AreaInfo(item.getShowRect(), item.getAngle()));
                }
                drag.setOtherAreaList(areaInfos);
                drag.setOtherShow(true);
            } else {
                drag.setOtherShow(false);
            }
        } else {
            drag.setOtherShow(false);
        }
        AnimationObject startKeyObject = null;
        AnimationObject endKeyObject = null;
        AnimationObject prevKeyObject = null;
        List<AnimationObject> keyFrameAnimateList = wordInfo.getCaption().getKeyFrameAnimateList();
        // Keyframe search: snap to a keyframe within 50 units, or else interpolate between the
        // keyframes on either side of time.
        if (keyFrameAnimateList != null && keyFrameAnimateList.size() > 0) {
            for (int i = 0; i < keyFrameAnimateList.size(); i++) {
                float v = keyFrameAnimateList.get(i).getAtTime();
                float v1 = Utils.ms2s(wordInfo.getStart()) + v;
                if (Math.abs(Utils.s2ms(v1) - time) < 50) {
                    AnimationObject animationObject = keyFrameAnimateList.get(i);
                    RectF outRect = new RectF();
                    outRect.left = animationObject.getRectPosition().left * outSize[0];
                    outRect.right = animationObject.getRectPosition().right * outSize[0];
                    outRect.top = animationObject.getRectPosition().top * outSize[1];
                    outRect.bottom = animationObject.getRectPosition().bottom * outSize[1];

                    drag.setData(outRect, animationObject.getRotate());
                    return;
                } else if (Utils.ms2s(time) < v1) {
                    // 当前时间落在上一个关键帧与这一关键帧之间
                    startKeyObject = prevKeyObject;
                    endKeyObject = keyFrameAnimateList.get(i);
                    break;
                }
                prevKeyObject = keyFrameAnimateList.get(i);
            }

            // As in the template version, the caption is updated only when time falls strictly
            // between two keyframes.
            if (startKeyObject != null && endKeyObject != null) {
                RectF rectStartPosition = startKeyObject.getRectPosition();
                RectF rectEndPosition = endKeyObject.getRectPosition();

                // Progress is the elapsed time past the start keyframe divided by the span between
                // the two keyframes, from 0 to 1 inside the span.
                float fProgress = (Utils.ms2s(time - wordInfo.getStart()) - startKeyObject.getAtTime()) / (endKeyObject.getAtTime() - startKeyObject.getAtTime());

                RectF mImageRectF = new RectF();
                mImageRectF.left = GeneralHelpers.scaleAndAdd(rectEndPosition.left, rectStartPosition.left, fProgress, rectStartPosition.left) * outSize[0];
                mImageRectF.right = ((rectEndPosition.right - rectStartPosition.right) * fProgress + rectStartPosition.right) * outSize[0];
                mImageRectF.top = GeneralHelpers.scaleAndAdd(rectEndPosition.top, rectStartPosition.top, fProgress, rectStartPosition.top) * outSize[1];
                mImageRectF.bottom = ((rectEndPosition.bottom - rectStartPosition.bottom) * fProgress + rectStartPosition.bottom) * outSize[1];

                float v = startKeyObject.getRotate() + (endKeyObject.getRotate() - startKeyObject.getRotate()) * fProgress;

                drag.setData(mImageRectF, v);

                wordInfo.setShowRectF(new RectF(mImageRectF.left / outSize[0], mImageRectF.top / outSize[1], mImageRectF.right / outSize[0], mImageRectF.bottom / outSize[1]));
                wordInfo.getCaption().setRotateCaption(v);
            }
        } else {
            // The fallback uses the caption's own rect and angle, with no keyframes.
            RectF showRectF = wordInfo.getShowRectF();

            RectF regionRect = new RectF();
            regionRect.left = showRectF.left * outSize[0];
            regionRect.top = showRectF.top * outSize[1];
            regionRect.right = showRectF.right * outSize[0];
            regionRect.bottom = showRectF.bottom * outSize[1];
            drag.setData(regionRect, wordInfo.getAngle());

            wordInfo.setShowRectF(new RectF(regionRect.left / outSize[0], regionRect.top / outSize[1], regionRect.right / outSize[0], regionRect.bottom / outSize[1]));
            wordInfo.getCaption().setRotateCaption(wordInfo.getAngle());
        }
    }
}
