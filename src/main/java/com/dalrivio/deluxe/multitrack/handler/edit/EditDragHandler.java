/*
 * Keeps one edited overlay selected at a time (ending text, word caption, extended word caption,
 * text template, sticker or OSD mask) and links it to an on-screen drag frame, an inline text
 * input and the playback position. edit() routes a type code to an edit method, and each of those
 * first calls onSave() to commit and clear the previous selection. Playback ticks and preview
 * changes come in through onGetPosition(), which shows the frame only while the position lies
 * inside the selected element's start–end range. Drag, touch and click events from the
 * EditDragView write geometry back to the element, record undo steps and add keyframes. A
 * global-layout listener on the content view detects the soft keyboard and moves the input panel
 * above it.
 */
package com.dalrivio.deluxe.multitrack.handler.edit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;
import com.dalrivio.deluxe.multitrack.adapter.SubtitleListAdapter;
import com.dalrivio.deluxe.multitrack.handler.StickerExportHandler;
import com.dalrivio.deluxe.multitrack.listener.IDragHandlerListener;
import com.dalrivio.deluxe.multitrack.listener.PreviewPositionListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.MOInfo;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.mvp.model.MOFragmentModel;
import com.dalrivio.deluxe.multitrack.ui.DragBorderLineView;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragView;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Implements both the position-listener and drag-handler contracts, so the host activity both
 * pushes playback positions here and calls edit(), onSave(), addKeyframe() and onReset() on it. At
 * most one of the selection fields is meant to be non-null at a time; every branching method tests
 * them in a fixed order.
 */
public class EditDragHandler implements PreviewPositionListener, IDragHandlerListener {
    private final Context mContext;
    /**
     * Set by editEnding() and cleared when the input panel's close button is tapped or the
     * keyboard hides; onSave() does not clear it.
     */
    private WordInfo mEndingInfo;//片尾字卡
    public WordTemplateInfo mTemplateInfo;//模板
    public StickerInfo mStickerInfo;

    private VideoHandlerListener mListener;
    private MOInfo mMOInfo;//OSD 贴纸
    private WordInfo mWordInfo;//文字贴纸
    public WordInfoExt mWordInfoExt;//扩展文字贴纸
    private OnEditFrameListener mFrameListener;
    /**
     * Mirrors the host's preview state; while true, onGetPosition() keeps the drag frame invisible
     * whatever is selected.
     */
    private boolean mIsPreview = false;

    private List<MOFragmentModel.MOModel> mModelList;
    /**
     * Track index of the OSD entry being edited, used to fetch the original entry again in
     * onSaveOSD() and onGetPosition().
     */
    private int mIndex = -1;
    /**
     * Reset to false each time an element is selected, and set by the first change, so most paths
     * record one undo step per selection session rather than one per change.
     */
    private boolean mIsChange = false;
    private EditDragView mDragView;
    private View mTreeView;
    /**
     * Pixel size used by fixClipPx(); the 1024 defaults stand until editOSD() copies the real
     * container size in.
     */
    private int mLayoutWidth = 1024;
    private int mLayoutHeight = 1024;

    private CaptionBroadcastReceiver mReceiver;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    private DragBorderLineView mDragBorderView;

    private RecyclerView mRvSubtitle;
    private SubtitleListAdapter mListAdapter;
    private EditKeyframeHandler mKeyframeHandler;
    private EditText mEtInput;
    private View mLlWordEdit;
    /**
     * True while the keyboard is treated as hidden; possiblyResizeChildOfContent() uses it to act
     * only on transitions, not on every layout pass.
     */
    private boolean mIsHide = true;
    /**
     * Y coordinate of the keyboard's top edge, taken when the keyboard appears and used by
     * setInputHeight() to place the input panel above it.
     */
    private int mTy;//键盘的位置
    private final Rect mTreeRect = new Rect();
    private OnKeyboardListener mKeyListener;

    /**
     * Told true when the keyboard is detected as shown and false when it is detected as hidden,
     * once per transition.
     */
    public interface OnKeyboardListener {
        void onChange(boolean isShow);
    }

    /**
     * Registered with the caption of an extended word or template whose size is not automatic; on
     * a label-status intent it re-measures that element and redraws the frame at the current
     * position.
     */
    public class CaptionBroadcastReceiver extends BroadcastReceiver {

        public String action;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other intent types are ignored, and with neither an extended word nor a template
            // selected the method returns before touching the frame.
            if (intent instanceof LabelStatusUpdatedIntent) {
                if (mWordInfoExt != null) {
                    mWordInfoExt.refreshSize();
                } else if (mTemplateInfo != null) {
                    mTemplateInfo.refreshSize();
                } else {
                    return;
                }
                // Re-running the position logic lays the drag frame out again from the element's
                // freshly measured size.
                onGetPosition(mListener.getCurrentPosition());
            }
        }

        public void setAction(String action) {
            this.action = action;
        }
    }

    /**
     * With preview false the activity must implement VideoHandlerListener; with preview true
     * mListener stays null until setListener() is called, and every method that uses mListener
     * needs that call first. A null llText skips all input-panel wiring.
     */
    public EditDragHandler(Activity context, View llText, boolean preview) {
        mContext = context;
        if (!preview) {
            mListener = (VideoHandlerListener) context;
            mKeyframeHandler = new EditKeyframeHandler(mListener);
            mListener.registerPositionListener(this);
            // The OSD style models are built once from the container size at this moment;
            // getMOModel() looks styles up in this list.
            mModelList = new MOFragmentModel(mListener.getContainer().getWidth(),
                    mListener.getContainer().getHeight()).getData();
        }
        // Stores the content view so controlKeyboardLayout() can watch its layout for keyboard
        // changes.
        if (llText != null) {
            mTreeView = context.findViewById(android.R.id.content);
            mLlWordEdit = llText;
            mEtInput = llText.findViewById(R.id.xi);
            llText.findViewById(R.id.a7k).setOnClickListener(view -> mEtInput.setText(""));
            // Close button: hides the keyboard, then either drops the ending selection and hides
            // the frame, or asks the frame listener to reload data for a template.
            llText.findViewById(R.id.a4z).setOnClickListener(view -> {
                InputUtls.hideKeyboard(mEtInput);
                //恢复编辑前状态
                if (mEndingInfo != null) {
                    mEndingInfo = null;
                    mDragView.setVisibility(View.INVISIBLE);
                } else if (mTemplateInfo != null) {
                    if (mFrameListener != null) {
                        mFrameListener.onFreshData();
                    }
                }
            });

            mRvSubtitle = llText.findViewById(R.id.azc);
            mListAdapter = new SubtitleListAdapter();
            mRvSubtitle.setLayoutManager(
                    new WrapContentLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            mRvSubtitle.setAdapter(mListAdapter);
            //字幕切换
            mListAdapter.setOnItemClickListener((position, name) -> {
                if (mTemplateInfo != null) {
                    mTemplateInfo.getCaption().setIndex(position);
                    mDragView.setOtherIndex(mTemplateInfo.getCaption().getIndex());
                    // Muting the watcher keeps this programmatic setText() from being written back
                    // as a user edit and from recording an undo step.
                    mIsChangedByInputManager = false;
                    String text = mTemplateInfo.getCaption().getText();
                    mEtInput.setText(text);
                    if (!TextUtils.isEmpty(text)) {
                        mEtInput.setSelection(text.length());
                    }
                    mIsChangedByInputManager = true;
                    // A template may have no hint of its own; the string resource a9p is used
                    // then.
                    String s = mTemplateInfo.getHintText();
                    if(s==null){
                        mEtInput.setHint(mContext.getString(R.string.a9p));
                    }else{
                        mEtInput.setHint(s);
                    }

                }
            });
            //EditText文本变化监听
            mEtInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Only user typing passes this guard; code that fills the box sets
                    // mIsChangedByInputManager to false around setText().
                    if (mIsChangedByInputManager) {
                        String s = charSequence.toString();
                        // An emptied box falls back to the hint text, so the element is never
                        // given an empty string; for example, clearing the box of a template whose
                        // hint is set writes that hint as its text.
                        if (TextUtils.isEmpty(s)) {
                            s = mEtInput.getHint().toString();
                        }
                        if (mTemplateInfo != null) {
                            mTemplateInfo.setText(s);
                            if (mRvSubtitle.getVisibility() == View.VISIBLE) {
                                mListAdapter.modifyName(s);
                            }
                            mTemplateInfo.refreshMeasuring();
                            // Records a MODE_TEXT_TEMPLATE undo step before the first keystroke of
                            // this selection only.
                            if (!mIsChange) {
                                mIsChange = true;
                                mListener.getParamHandler().onSaveAdjustStep(EditStaticCode.MODE_TEXT_TEMPLATE);
                            }
                        } else if (mEndingInfo != null) {
                            mEndingInfo.setInputText(s);
                            if (!mIsChange) {
                                mIsChange = true;
                                mListener.getParamHandler().onSaveAdjustStep(EditStaticCode.MODE_ENDING_TEXT);
                            }
                            // The true flag makes freshWord() apply the whole caption, not just
                            // its position, so the new text is rendered.
                            freshWord(mEndingInfo, true);//更新
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Resizes the input box and re-places the panel after each user edit, because
                    // the line count may have changed.
                    if (mIsChangedByInputManager) {
                        setInputHeight();
                    }
                }
            });
        }
        // Base height of the one-line input box; setInputHeight() grows it from this value.
        mInputHeight = CoreUtils.dip2px(mContext, 30);//输入框基础高度
    }

    /**
     * Ignores repeated calls with the same state; on a change it re-runs onGetPosition(), which
     * hides the frame in preview or restores it afterwards.
     */
    @Override
    public void onPreview(boolean isPreview) {
        if (mIsPreview == isPreview) {
            return;
        }
        mIsPreview = isPreview;
        onGetPosition(mListener.getCurrentPosition());
    }

    /**
     * Stops keyboard tracking first so the previous element's layout listener cannot act on the
     * new one; each recognised type code calls one edit method, and any other code changes nothing
     * else.
     */
    @Override
    public void edit(int otherIndex, int type) {
        removeInputListener();
        if (type == 9) {
            editOSD(otherIndex);
        } else if (type == 30) {
            editWord(otherIndex);
        } else if (type == 31) {
            editSticker(otherIndex);
        } else if (type == 14) {
            editEnding();
        } else if (type == 3001) {
            editTemplate(otherIndex);
        } else if (type == 3002) {
            editWordNew(otherIndex);
        }
    }


    /**
     * Selects an extended word caption. The field must be set before registeredCaption(), which
     * reads it to decide whether to attach a size-update receiver; a null lookup leaves nothing
     * selected because onSave() already cleared the previous selection.
     */
    private void editWordNew(int otherIndex) {
        //保存前面的编辑操作
        onSave();
        //取出贴纸相关信息
        WordInfoExt wordInfo = mListener.getParamHandler().getWordNewInfo(otherIndex);
        if (wordInfo == null) {
            return;
        }
        //设置开关
        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(true);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(true);
        mDragView.setControl(false);
        mDragView.setEnabledAngle(true);
        mDragView.setEnabledProportion(false);
        mIsChange = false;
        mWordInfoExt = wordInfo;
        wordInfo.setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
        registeredCaption();
        //初始化外框
        onGetPosition(mListener.getCurrentPosition());
    }

    /**
     * 获取OSD编辑信息
     */
    private void editOSD(int index) {
        // Commits the previous element, then clears every other selection field by hand, because
        // onSave() leaves mEndingInfo set.
        onSave();//保存前面的编辑操作
        //设置开关
        mEndingInfo = null;
        mWordInfo = null;
        mStickerInfo = null;
        mTemplateInfo = null;
        mWordInfoExt = null;
        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(false);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(false);
        mDragView.setControl(false);
        mDragView.setEnabledAngle(false);
        mDragView.setEnabledProportion(true);
        // OSD rectangles are stored as fractions, so the current container size is needed to turn
        // them into frame pixels.
        mLayoutWidth = mListener.getContainer().getWidth();
        mLayoutHeight = mListener.getContainer().getHeight();

        if (mMOInfo != null) {
            onSaveOSD();
        }
        mIsChange = false;
        this.mIndex = index;
        mMOInfo = mListener.getParamHandler().getMOInfo(index);
        // The original object is removed from the track and edited through a copy; onSaveOSD()
        // later discards the copy and rebinds the original with the edited rectangle.
        mMOInfo.getObject().remove();//从轨道移除
        mMOInfo = new MOInfo(mMOInfo);
        // If the copy cannot be bound to the editor, the selection is dropped and the method
        // returns before the frame is set up.
        try {
            mMOInfo.getObject().setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            mMOInfo = null;
            return;
        }
        // Unknown style ids fall back to the first model in the list.
        MOFragmentModel.MOModel moModel = getMOModel(mMOInfo.getStyleId());
        setCommonStyleImp(moModel, mMOInfo);
        mMOInfo.getObject().quitEditCaptionMode(true);
        //刷新编辑
        mListener.getEditor().refresh();
    }

    /**
     * 获取贴纸信息
     */
    private void editSticker(int index) {
        // A missing sticker leaves nothing selected, because onSave() has already cleared the
        // previous selection.
        onSave();//保存前面的编辑操作
        StickerInfo info = mListener.getParamHandler().getStickerInfo(index);
        if (info == null) {
            return;
        }
        // The sticker is applied to the frame later by onGetPosition() through the keyframe
        // handler, not here.
        mIsChange = false;
        mStickerInfo = info;

        //设置开关
        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(true);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(false);
        mDragView.setControl(false);
        mDragView.setEnabledAngle(true);
        mDragView.setEnabledProportion(false);
        //初始化外框
        onGetPosition(mListener.getCurrentPosition());
    }

    /**
     * 获取字卡信息
     */
    private void editWord(int otherIndex) {
        onSave();//保存前面的编辑操作
        WordInfo info = mListener.getParamHandler().getWordInfo(otherIndex);
        if (info == null) {
            return;
        }
        mIsChange = false;
        mWordInfo = info;
        // A bind failure is only logged; the word stays selected and the refresh below still runs.
        try {
            mWordInfo.getCaptionObject().setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
            mWordInfo.getCaptionObject().applyPosition();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        mListener.getEditor().refresh();
        //设置开关
        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(true);
        mDragView.setCtrAlign(true);
        mDragView.setCtrEdit(true);
        mDragView.setControl(false);
        mDragView.setEnabledAngle(true);
        mDragView.setEnabledProportion(false);
        //初始化外框
        onGetPosition(mListener.getCurrentPosition());
    }

    /**
     * 获取模板信息
     */
    private void editTemplate(int otherIndex) {
        // Unlike the other edit methods, this one also sets the input hint, because a template can
        // be edited inline through mEtInput.
        onSave();//保存前面的编辑操作
        WordTemplateInfo info = mListener.getParamHandler().getWordTemplateInfo(otherIndex);
        if (info == null) {
            return;
        }
        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(true);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(true);
        mDragView.setControl(false);
        mDragView.setEnabledAngle(true);
        mDragView.setEnabledProportion(false);
        mIsChange = false;
        mTemplateInfo = info;
        mTemplateInfo.setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
        // The template must already be bound to the editor before its caption registers the size
        // receiver.
        registeredCaption();
        //初始化外框
        onGetPosition(mListener.getCurrentPosition());
        //设置提示文本
        String s = mTemplateInfo.getHintText();
        if(s==null){
            mEtInput.setHint(mContext.getString(R.string.a9p));
        }else{
            mEtInput.setHint(s);
        }
    }

    /**
     * 获取片尾
     */
    private void editEnding() {
        // The ending card opens straight into text input: rotation, delete, align and edit
        // controls are off, and the keyboard and layout listener are started here.
        onSave();//保存前面的编辑操作
        WordInfo info = mListener.getParamHandler().getEndingText();
        if (info == null) {
            return;
        }
        mIsChange = false;
        mEndingInfo = info;
        mDragView.setCtrRotation(false);
        mDragView.setCtrDelete(false);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(false);
        mDragView.setControl(true);
        mDragView.setEnabledProportion(false);
        // Must run before the keyboard opens so the layout listener sees the keyboard appear and
        // flips mIsHide.
        controlKeyboardLayout();

        //输入状态
        InputUtls.showInput(mEtInput);
        // The existing ending text is loaded with the watcher muted and the cursor placed at its
        // end, so opening the editor records no undo step.
        mIsChangedByInputManager = false;
        mEtInput.setText(mEndingInfo.getInputText());
        mEtInput.setSelection(mEndingInfo.getInputText().length());
        mIsChangedByInputManager = true;

        onGetPosition(mListener.getCurrentPosition());
        mEtInput.setHint(mContext.getString(R.string.a9p));
    }


    /**
     * Linear search for the model whose type ordinal equals styleId; for example styleId 2 matches
     * the model whose type is the third enum constant. An empty model list makes the fallback
     * get(0) throw IndexOutOfBoundsException.
     */
    private MOFragmentModel.MOModel getMOModel(int styleId) {
        MOFragmentModel.MOModel moModel = null;
        for (MOFragmentModel.MOModel m : mModelList) {
            if (m.getType().ordinal() == styleId) {
                moModel = m;
                break;
            }
        }
        if (moModel == null) {
            moModel = mModelList.get(0);
        }
        return moModel;
    }

    /**
     * Picks the frame rectangle for an OSD copy: a never-placed copy (empty showRectF) takes the
     * model's default rectangle and has both type and rectangle set, while a placed one keeps its
     * own rectangle and only has its type set. The chosen fraction rectangle is then scaled to
     * pixels and handed to the drag view with 0 as the second argument.
     */
    private void setCommonStyleImp(MOFragmentModel.MOModel moModel, MOInfo mMOInfo) {
        RectF showRectF = mMOInfo.getShowRectF();
        RectF rectF;
        if (showRectF.isEmpty()) {
            rectF = new RectF(moModel.getRectF());
            try {
                mMOInfo.getObject().setMORectF(moModel.getType(), moModel.getRectF());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        } else {
            try {
                mMOInfo.getObject().setMOType(moModel.getType());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
            rectF = new RectF(showRectF);
        }
        // Works on a new RectF so the model's or the copy's stored fractions are not overwritten
        // with pixels.
        fixClipPx(rectF);
        onGetPosition(mListener.getCurrentPosition());
        mDragView.setData(rectF, 0);
    }

    /**
     * 根据比例计算界面大小
     */
    private void fixClipPx(RectF cropPix) {
        // Turns a fraction rectangle into pixels in place; for example left 0.25 with a layout
        // width of 1080 becomes 270.
        cropPix.left *= mLayoutWidth;
        cropPix.top *= mLayoutHeight;
        cropPix.right *= mLayoutWidth;
        cropPix.bottom *= mLayoutHeight;
    }

    /**
     * Called for each playback position and after most edits. Only the first non-null selection in
     * the order template, extended word, ending, OSD, word or sticker is considered; nothing
     * happens until setDragView() has supplied a view.
     */
    @Override
    public void onGetPosition(int position) {
        if (mDragView == null) {
            return;
        }
        // In preview the frame stays hidden regardless of range.
        if (mIsPreview) {
            mDragView.setVisibility(View.INVISIBLE);
            return;
        }
        // The frame listener hears onKeyframe(true/false) only when visibility actually flips, and
        // the keyframe handler positions the frame for the interpolated state at this position.
        if (mTemplateInfo != null) {
            if (mTemplateInfo.getStart() <= position && mTemplateInfo.getEnd() >= position) {
                if (mDragView.getVisibility() == View.INVISIBLE) {
                    mDragView.setVisibility(View.VISIBLE);
                    mFrameListener.onKeyframe(true);
                }
                mKeyframeHandler.setWordTemplateProgress(position, mDragView, mTemplateInfo);
            } else {
                if (mDragView.getVisibility() == View.VISIBLE) {
                    mDragView.setVisibility(View.INVISIBLE);
                    mFrameListener.onKeyframe(false);
                }
            }
        } else if (mWordInfoExt != null) {
            if (mWordInfoExt.getStart() <= position && mWordInfoExt.getEnd() >= position) {
                if (mDragView.getVisibility() == View.INVISIBLE) {
                    mDragView.setVisibility(View.VISIBLE);
                    mFrameListener.onKeyframe(true);
                }
                mKeyframeHandler.setWordExtProgress(position, mDragView, mWordInfoExt);
            } else {
                if (mDragView.getVisibility() == View.VISIBLE) {
                    mDragView.setVisibility(View.INVISIBLE);
                    mFrameListener.onKeyframe(false);
                }
            }
        } else if (mEndingInfo != null) {
            if (mEndingInfo.getStart() <= position && mEndingInfo.getEnd() >= position) {
                if (mDragView.getVisibility() == View.INVISIBLE) {
                    mDragView.setVisibility(View.VISIBLE);
                }
                // The ending card has no keyframes: the frame is set straight from its caption's
                // corner points, each map entry giving a rectangle and a float key passed on as
                // setData's second argument.
                Map<Float, RectF> max = Utils.point2RectF(mEndingInfo.getCaptionObject().getListPoint());
                if (max.size() > 0) {
                    for (Map.Entry<Float, RectF> floatRectFEntry : max.entrySet()) {
                        mDragView.setData(floatRectFEntry.getValue(), floatRectFEntry.getKey());
                    }
                }
            } else {
                if (mDragView.getVisibility() == View.VISIBLE) {
                    mDragView.setVisibility(View.INVISIBLE);
                }
            }
        } else if (mMOInfo != null) {
            // The range is read from the track's original entry, not the copy being edited.
            final MOInfo tmp = mListener.getParamHandler().getMOInfo(mIndex);
            if (mMOInfo != null && tmp != null) {
                // If the original's start or end differs from the copy's, the copy takes the
                // original's range so both stay on the same timeline span.
                if (tmp.getStart() != mMOInfo.getStart() || tmp.getEnd() != mMOInfo.getEnd()) {
                    mMOInfo.setTimelineRange(tmp.getStart(), tmp.getEnd(), true);
                    mListener.getEditor().refresh();
                }
                // Visibility for the OSD follows the original entry's range; no keyframe
                // notifications are sent.
                if (tmp.getStart() <= position && tmp.getEnd() >= position) {
                    if (mDragView.getVisibility() == View.INVISIBLE) {
                        mDragView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mDragView.getVisibility() == View.VISIBLE) {
                        mDragView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else if (mWordInfo != null || mStickerInfo != null) {
            if (mWordInfo != null) {
                if (mWordInfo.getStart() <= position && mWordInfo.getEnd() >= position) {
                    if (mDragView.getVisibility() == View.INVISIBLE) {
                        mDragView.setVisibility(View.VISIBLE);
                        mFrameListener.onKeyframe(true);
                    }
                    mDragView.setAlign(mWordInfo.getCaptionObject().getTextAlignment());
                    // While the caption is in editing mode the frame follows its live corner
                    // points; otherwise the keyframe handler places it for this position.
                    if (mWordInfo.getCaptionObject().isEditing()) {
                        Map<Float, RectF> max = Utils.point2RectF(mWordInfo.getCaptionObject().getListPoint());
                        if (max.size() > 0) {
                            for (Map.Entry<Float, RectF> floatRectFEntry : max.entrySet()) {
                                mDragView.setData(floatRectFEntry.getValue(), floatRectFEntry.getKey());
                            }
                        }
                    } else {
                        mKeyframeHandler.setWordProgress(position, mDragView, mWordInfo);
                    }
                } else {
                    if (mDragView.getVisibility() == View.VISIBLE) {
                        mDragView.setVisibility(View.INVISIBLE);
                        mFrameListener.onKeyframe(false);
                    }
                }
            } else {
                if (mStickerInfo.getStart() <= position && mStickerInfo.getEnd() >= position) {
                    if (mDragView.getVisibility() == View.INVISIBLE) {
                        mDragView.setVisibility(View.VISIBLE);
                        mFrameListener.onKeyframe(true);
                    }
                    mKeyframeHandler.setStickerProgress(position, mDragView, mStickerInfo);
                } else {
                    // Unlike the other branches, an out-of-range sticker hides the frame and sends
                    // onKeyframe(false) on every call, not only on a change.
                    mDragView.setVisibility(View.INVISIBLE);
                    mFrameListener.onKeyframe(false);
                }
            }
        } else {
            mDragView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ends the OSD copy session: takes the copy out of edit mode and off the track, keeps its
     * fraction rectangle, recycles it, and writes the rectangle onto the original entry re-bound
     * to the editor.
     */
    private void onSaveOSD() {
        if (mMOInfo != null) {
            mMOInfo.getObject().quitEditCaptionMode(true);
            mMOInfo.getObject().remove();//从轨道移除
            // The rectangle is copied before recycle(), so recycling the copy cannot affect the
            // value given to the original.
            RectF showRectF = new RectF(mMOInfo.getShowRectF());
            mMOInfo.recycle();
            mMOInfo = null;
            // If the original at mIndex is gone, the edited rectangle is dropped and only the copy
            // is discarded.
            final MOInfo moInfo = mListener.getParamHandler().getMOInfo(mIndex);
            if (moInfo != null) {
                try {
                    moInfo.getObject().setVirtualVideo(mListener.getEditorVideo(),
                            mListener.getEditor());
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
                moInfo.setShowRectF(showRectF);
                moInfo.getObject().quitEditCaptionMode(true);
                mListener.getEditor().refresh();
            }
        }
        mMOInfo = null;
    }

    /**
     * Commits the current selection. OSD work is swapped back first, then one draft save is made
     * for the first non-null selection, and the sticker, word, template and extended word fields
     * are cleared and the frame hidden.
     */
    @Override
    public void onSave() {
        if (mMOInfo != null) {
            onSaveOSD();
        }
        if (mStickerInfo != null) {
            mListener.getParamHandler().onSaveDraft(EditStaticCode.MODE_STICKER);
        } else if (mWordInfo != null) {
            mListener.getParamHandler().onSaveDraft(EditStaticCode.MODE_TEXT);
        } else if (mMOInfo != null) {
            mListener.getParamHandler().onSaveDraft(EditStaticCode.MODE_MASK);
        } else if (mTemplateInfo != null) {
            mListener.getParamHandler().onSaveDraft(EditStaticCode.MODE_TEXT_TEMPLATE);
        }else if(mWordInfoExt!=null) {
            mListener.getParamHandler().onSaveDraft(EditStaticCode.MODE_TEXT_NEW);
            unRegisteredCaption();
        }
        // mEndingInfo and mMOInfo are not cleared in this block; mMOInfo was already cleared by
        // onSaveOSD() when it was set.
        mStickerInfo = null;
        mWordInfo = null;
        mTemplateInfo = null;
        mWordInfoExt = null;
        mReceiver = null;
        if (mDragView != null) {
            mDragView.setVisibility(View.INVISIBLE);
            mDragView.setOtherShow(false);
        }
    }

    /**
     * Stops position updates and resets the drag view; the selection fields keep their values.
     */
    @Override
    public void release() {
        mListener.unregisterPositionListener(this);
        if (mDragView != null) {
            mDragView.reset();
        }
    }

    /**
     * Adds a keyframe for the first selected element in the order word, sticker, extended word,
     * template, re-renders it, re-places the frame and tells the frame listener to reload; ending
     * and OSD selections get nothing.
     */
    @Override
    public void addKeyframe(boolean isOverride) {
        if (mWordInfo != null) {
            mKeyframeHandler.addKeyframeText(mWordInfo, isOverride);
            freshWord(mWordInfo, false);
            onGetPosition(mListener.getCurrentPosition());
            mFrameListener.onFreshData();
        } else if (mStickerInfo != null) {
            mKeyframeHandler.addKeyframeSticker(mStickerInfo, isOverride);
            freshSticker(mStickerInfo);
            onGetPosition(mListener.getCurrentPosition());
            mFrameListener.onFreshData();
        } else if (mWordInfoExt != null) {
            mKeyframeHandler.addKeyframeWordExt(mWordInfoExt, isOverride);
            freshWordExt(mWordInfoExt);
            onGetPosition(mListener.getCurrentPosition());
            mFrameListener.onFreshData();
        } else if (mTemplateInfo != null) {
            mKeyframeHandler.addKeyframeWordTemplate(mTemplateInfo, isOverride);
            freshWordTemplate(mTemplateInfo);
            onGetPosition(mListener.getCurrentPosition());
            mFrameListener.onFreshData();
        }

    }

    /**
     * Lets callers keyframe a word that is not the current selection, always overriding; in
     * preview before setListener() there is no keyframe handler and the call does nothing.
     */
    public void addKeyframe(WordInfo wordInfo) {
        if (mKeyframeHandler != null) {
            mKeyframeHandler.addKeyframeText(wordInfo, true);
        }
    }

    /**
     * Pauses playback, records the first undo step of the session, then re-renders the sticker:
     * with no caption list it is exported fresh, otherwise every existing caption object gets the
     * new rectangle and angle.
     */
    private void freshSticker(StickerInfo info) {
        if (info == null) {
            return;
        }
        mListener.onVideoPause();
        if (!mIsChange) {
            mIsChange = true;
            mListener.getParamHandler().onSaveAdjustStep(EditStaticCode.MODE_STICKER);
        }
        ArrayList<CaptionLiteObject> list = info.getList();
        int width = mListener.getContainer().getWidth();
        int height = mListener.getContainer().getHeight();
        // A null list means the sticker has no rendered objects yet, so StickerExportHandler
        // builds them from the current container size.
        if (list == null) {
            new StickerExportHandler(mContext, info, width, height).export(mListener.getEditorVideo());
        } else {
            // The stored rectangle is in container pixels and is divided by the container size;
            // for example (100, 200, 300, 400) on a 1000 by 800 container becomes (0.1, 0.25, 0.3,
            // 0.5).
            RectF original = info.getRectOriginal();
            RectF rectF = new RectF(original.left / width, original.top / height, original.right / width,
                    original.bottom / height);
            for (CaptionLiteObject object : list) {
                object.setShowRectF(new RectF(rectF));
                // The angle is negated and truncated to an int, so a rotation of 30.7 is applied
                // as -30.
                object.setAngle(-(int) info.getRotateAngle());
                mListener.getEditorVideo().fastCaptionLite(object);
            }
            mListener.getEditor().refresh();

        }
    }

    /**
     * Completes setup for an instance built in preview mode; it repeats the constructor's
     * non-preview steps, so calling it on an already wired instance registers this listener a
     * second time.
     */
    public void setListener(VideoHandlerListener listener) {
        this.mListener = listener;
        mKeyframeHandler = new EditKeyframeHandler(mListener);
        mListener.registerPositionListener(this);
        mModelList = new MOFragmentModel(mListener.getContainer().getWidth(),
                mListener.getContainer().getHeight()).getData();
    }

    /**
     * Returns the temporary OSD copy while an OSD is being edited, or null.
     */
    @Override
    public MOInfo getOSDtInfo() {
        return mMOInfo;
    }


    /**
     * Opens inline editing for the current template caption: shows the keyboard, starts the layout
     * listener and loads the caption text with the watcher muted and the cursor at the end.
     */
    public void onTemplateInput() {
        if (mTemplateInfo == null) {
            return;
        }
        InputUtls.showInput(mEtInput);
        controlKeyboardLayout();
        mIsChangedByInputManager = false;
        String text = mTemplateInfo.getCaption().getText();
        mEtInput.setText(text);
        if (!TextUtils.isEmpty(text)) {
            mEtInput.setSelection(text.length());
        }
        mIsChangedByInputManager = true;
    }


    /**
     * Must be called before any element is selected, since the edit methods configure mDragView
     * without a null check. The listener's fields below live as long as this view binding.
     */
    public void setDragView(EditDragView dragView, DragBorderLineView dragBorderView) {
        this.mDragView = dragView;
        mDragBorderView = dragBorderView;
        mDragView.setListener(new EditDragView.OnDragListener() {
            // Distance within which the frame centre counts as centred, 5 dp in pixels.
            private final int TOLERANCE_PIXEL = CoreUtils.dpToPixel(5);
            // Milliseconds during which a centred frame is snapped to the exact centre; see
            // dragBorder().
            private final int TOLERANCE_TIME = 1300;
            private final RectF mShowRectF = new RectF();
            // Time of the last drag event that did not snap on each axis.
            private long mHorTime = 0;
            private long mVerTime = 0;
            private boolean mDrawHor = false;
            private boolean mDrawVer = false;
            // Tap time and count used by onClick() to detect a double tap.
            private long time = 0;
            private int clickNum = 0;

            // Container size used to turn the drag view's pixel rectangles into fractions.
            @Override
            public float getHeight() {
                return mListener.getContainer().getHeight();
            }

            @Override
            public float getWidth() {
                return mListener.getContainer().getWidth();
            }

            // Word and extended word ask the frame listener to edit as text, a sticker asks with
            // false, and a template edits inline through onTemplateInput(); OSD and ending do
            // nothing.
            @Override
            public void onEdit() {
                if (mWordInfo != null) {
                    mFrameListener.onEdit(true);
                } else if (mStickerInfo != null) {
                    mFrameListener.onEdit(false);
                } else if (mTemplateInfo != null) {
                    onTemplateInput();
                } else if (mWordInfoExt != null) {
                    mFrameListener.onEdit(true);
                }
            }

            // Commits a finished drag: OSD only leaves edit mode, while other elements get the
            // caption applied (for words) and an overriding keyframe, then the guide lines are
            // hidden.
            @Override
            public void onTouchUp() {
                if (mMOInfo != null) {
                    mMOInfo.getObject().quitEditCaptionMode(true);
                } else {
                    if (mWordInfo != null) {
                        // A word in caption-editing mode returns here, before the apply, the
                        // keyframe and the guide-line reset.
                        if (mWordInfo.getCaptionObject().isEditing()) {
                            return;
                        }
                        try {
                            mWordInfo.getCaptionObject().apply();
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    // Also runs when nothing is selected, in which case addKeyframe() finds no
                    // element and does nothing.
                    addKeyframe(true);
                }
                if (mDragBorderView != null) {
                    mDragBorderView.drawHorLine(false);
                    mDragBorderView.drawVerLine(false);
                }
            }

            @Override
            public void onDelete() {
                mFrameListener.onDelete();
            }

            // Pauses playback before a drag starts. An animated word is sought to the middle of
            // its range, for example start 2000 and end 6000 seek to 4000, and an undo step is
            // recorded for the selected type.
            @Override
            public void onTouchDown() {
                mListener.onVideoPause();
                if (mWordInfo != null) {
                    // Only words with a non-empty animation list trigger the seek.
                    if (mWordInfo.getAnimList() != null && mWordInfo.getAnimList().size() > 0) {
                        mListener.onSeekTo(
                                (mWordInfo.getEnd() + mWordInfo.getStart()) / 2,
                                true);
                    }
                } else if (mMOInfo != null && !mIsChange) {
                    mIsChange = true;
                    mListener.getParamHandler().onSaveAdjustStep(EditStaticCode.MODE_MASK);
                }
                // This chain records a step on every touch-down, unlike the mIsChange-guarded
                // paths; for an OSD the block above may already have recorded one as well.
                if (mWordInfo != null) {
                    mListener.getParamHandler().onSaveAdjustStep(EditStaticCode.MODE_TEXT);
                }else if(mWordInfoExt!=null) {
                    mListener.getParamHandler().onSaveAdjustStep(EditStaticCode.MODE_TEXT_NEW);
                }else if (mStickerInfo != null) {
                    mListener.getParamHandler().onSaveAdjustStep(EditStaticCode.MODE_STICKER);
                } else if (mTemplateInfo != null) {
                    mListener.getParamHandler().onSaveAdjustStep(EditStaticCode.MODE_TEXT_TEMPLATE);
                } else if (mMOInfo != null) {
                    mListener.getParamHandler().onSaveAdjustStep(EditStaticCode.MODE_MASK);
                }
            }

            // Switches which caption of a template is active when another caption's area is tapped
            // in the drag view, and updates the hint.
            @Override
            public void onClickOther(int index) {
                //字幕切换
                if (mTemplateInfo != null) {
                    mTemplateInfo.getCaption().setIndex(index);
                    String s = mTemplateInfo.getHintText();
                    if(s==null){
                        mEtInput.setHint(mContext.getString(R.string.a9p));
                    }else{
                        mEtInput.setHint(s);
                    }
                    // The list, input text and drag-view highlight are synced only while the
                    // subtitle strip is shown; otherwise the highlight is cleared with -1.
                    if (mListAdapter != null && mRvSubtitle.getVisibility() == View.VISIBLE) {
                        mListAdapter.setChecked(index);
                        mIsChangedByInputManager = false;
                        String text = mTemplateInfo.getCaption().getText();
                        mEtInput.setText(text);
                        if (!TextUtils.isEmpty(text)) {
                            mEtInput.setSelection(text.length());
                        }
                        mIsChangedByInputManager = true;
                        mDragView.setOtherIndex(index);
                    } else {
                        mDragView.setOtherIndex(-1);
                    }
                }
            }

            /**
             * @param isShow true 阴影区域 false 空白区域
             */
            @Override
            public void onClick(boolean isShow, float x, float y) {
                // Taps inside the frame count toward a double tap: the first tap ever, or a tap
                // within 300 ms of the last, adds one, and two open editing. A slower tap resets
                // the count to 0, so after a pause it takes two more quick taps to open editing.
                // Taps outside the frame pass their coordinates to the frame listener.
                if (isShow) {
                    if (System.currentTimeMillis() - time < 300 || time == 0) {
                        clickNum++;
                        if (clickNum >= 2) {
                            clickNum = 0;
                            onEdit();
                        }
                    } else {
                        clickNum = 0;
                    }
                    time = System.currentTimeMillis();
                } else {
                    mFrameListener.onClickPosition(x, y);
                }
            }

            // Words get the alignment and a position-only refresh; extended words get it as both
            // alignment arguments with no refresh here.
            @Override
            public void onAlign(int align) {
                if (mWordInfo != null) {
                    mWordInfo.getCaptionObject().setTextAlignment(align);
                    freshWord(mWordInfo, false);
                }else if(mWordInfoExt!=null) {
                    mWordInfoExt.getCaptionItem().setAlignment(align,align);
                }
            }

            // Receives every pixel rectangle and angle from a drag, stores it as container
            // fractions in mShowRectF, lets dragBorder() snap it to the centre, then writes it to
            // the selected element; it always returns true.
            @Override
            public boolean onRectChange(RectF rectF, float rotateAngle) {
                mShowRectF.set(rectF.left / getWidth(), rectF.top / getHeight(),
                        rectF.right / getWidth(), rectF.bottom / getHeight());
                // Runs before the element updates, so any centre snap it writes into mShowRectF is
                // what the element receives.
                dragBorder();//移动外框
                if (mWordInfo != null) {
                    // In caption-editing mode the word is moved and scaled by offsets relative to
                    // its current corner points, instead of being given a new rectangle.
                    if (mWordInfo.getCaptionObject().isEditing()) {
                        mWordInfo.setRotateAngle(rotateAngle);
                        List<PointF> listPoint = mWordInfo.getCaptionObject().getListPoint();
                        Map<Float, RectF> max = Utils.point2RectF(listPoint);
                        if (max.size() > 0) {
                            for (Map.Entry<Float, RectF> floatRectFEntry : max.entrySet()) {
                                RectF value = floatRectFEntry.getValue();
                                // Points 0 and 2 are taken as opposite corners, so their midpoint
                                // is the caption's current centre; the centre offset is passed as
                                // fractions of the container.
                                PointF pointF2 = listPoint.get(0);
                                PointF pointF1 = listPoint.get(2);
                                float x = (pointF1.x + pointF2.x) / 2;
                                float y = (pointF1.y + pointF2.y) / 2;
                                float v = rectF.centerX() - x;
                                float v1 = rectF.centerY() - y;
                                if (v != 0 || v1 != 0) {
                                    mWordInfo.getCaptionObject().offSetCenter(v / getWidth(), v1 / getHeight());
                                }
                                // Scale offset is the width ratio minus one; for example a 300 px
                                // frame over a 200 px caption gives 0.5. Values at or below 0.001
                                // are ignored as noise, and values of 3 or more are skipped.
                                float v2 = rectF.width() / value.width() - 1;
                                if (Math.abs(v2) > 0.001 && Math.abs(v2) < 3) {
                                    mWordInfo.getCaptionObject().offSetScale(v2);
                                }
                            }
                        }
                        onGetPosition(mListener.getCurrentPosition());
                    } else {
                        // Outside editing mode the word takes the whole fraction rectangle and
                        // angle and gets an overriding keyframe.
                        mWordInfo.setRotateAngle(rotateAngle);
                        mWordInfo.getCaptionObject().setShowRectF(mShowRectF);
                        addKeyframe(true);
                    }
                } else if (mStickerInfo != null) {
                    // The sticker keeps the centre as fractions but the rectangle in pixels;
                    // freshSticker() divides that rectangle by the container size later.
                    mStickerInfo.setCenterxy(new float[]{mShowRectF.centerX(), mShowRectF.centerY()});
                    mStickerInfo.setRectOriginal(rectF);
                    mStickerInfo.setRotateAngle(rotateAngle);
                    addKeyframe(true);
                } else if (mMOInfo != null) {
                    // The OSD copy only stores the fraction rectangle; it is written back to the
                    // track entry by onSaveOSD().
                    mMOInfo.setShowRectF(mShowRectF);
                    mMOInfo.getObject().quitEditCaptionMode(true);
                } else if (mTemplateInfo != null) {
                    mTemplateInfo.setAngle(rotateAngle);
                    mTemplateInfo.refreshShow(mShowRectF);
                    // Elements that already have keyframe animations get an overriding keyframe so
                    // the change sticks at this position; otherwise a plain refresh applies it.
                    List<AnimationObject> list = mTemplateInfo.getCaption().getKeyFrameAnimateList();
                    if (list != null && list.size() > 0) {
                        addKeyframe(true);
                    } else {
                        mTemplateInfo.refresh();
                    }
                } else if(mWordInfoExt!=null) {
                    mWordInfoExt.setAngle(rotateAngle);
                    mWordInfoExt.refreshShow(mShowRectF);
                    List<AnimationObject> list = mWordInfoExt.getCaption().getKeyFrameAnimateList();
                    if (list != null && list.size() > 0) {
                        addKeyframe(true);
                    } else {
                        mWordInfoExt.refresh(false);
                    }
                }
                return true;
            }

            // Draws centre guide lines and snaps the frame centre. When the frame centre is within
            // 5 px-equivalent of the drag view's middle on an axis, and less than 1300 ms have
            // passed since that axis last stamped its time, mShowRectF is recentred on that axis
            // and the drag view moved; every non-snapping event stamps the time again.
            private void dragBorder() {
                if (mDragBorderView == null) {
                    return;
                }
                int width = mListener.getContainer().getWidth();
                int height = mListener.getContainer().getHeight();
                PointF center = mDragView.getCenter();
                // Half the drag view's width is its middle in its own pixel space, compared
                // against the frame centre below.
                int i = mDragView.getWidth() / 2;
                boolean drawHor = false;
                boolean drawVer = false;
                if (Math.abs(center.x - i) < TOLERANCE_PIXEL) {
                    drawHor = true;
                }
                // Recentring keeps the width; for example a fraction width of 0.4 becomes left 0.3
                // and right 0.7.
                if (drawHor && System.currentTimeMillis() - mHorTime < TOLERANCE_TIME) {
                    mShowRectF.set(
                            (1 - mShowRectF.width()) / 2,
                            mShowRectF.top,
                            (1 + mShowRectF.width()) / 2,
                            mShowRectF.bottom
                    );
                    mDragView.setMoveShowRect(
                            mShowRectF.left * width,
                            mShowRectF.top * height,
                            mShowRectF.right * width,
                            mShowRectF.bottom * height
                    );
                } else {
                    mHorTime = System.currentTimeMillis();
                }
                // The horizontal line shows whenever the centre is in tolerance, whether or not a
                // snap happened.
                mDragBorderView.drawHorLine(drawHor);

                // Same test and snap on the vertical axis, using half the drag view's height.
                i = mDragView.getHeight() / 2;
                if (Math.abs(center.y - i) < TOLERANCE_PIXEL) {
                    drawVer = true;
                }
                if (drawVer && System.currentTimeMillis() - mVerTime < TOLERANCE_TIME) {
                    mShowRectF.set(
                            mShowRectF.left,
                            (1 - mShowRectF.height()) / 2,
                            mShowRectF.right,
                            (1 + mShowRectF.height()) / 2
                    );
                    mDragView.setMoveShowRect(
                            mShowRectF.left * width,
                            mShowRectF.top * height,
                            mShowRectF.right * width,
                            mShowRectF.bottom * height
                    );
                } else {
                    mVerTime = System.currentTimeMillis();
                }
                mDragBorderView.drawVerLine(drawVer);

                // Vibrates only when an axis newly enters tolerance, not on each event while it
                // stays centred.
                if (drawHor && !mDrawHor ||
                        drawVer && !mDrawVer) {
                    vibration();
                }
                mDrawHor = drawHor;
                mDrawVer = drawVer;
            }
        });
    }

    /**
     * Needed by nearly every path that selects or edits an element, since onGetPosition() and the
     * drag callbacks call it without a null check.
     */
    public void setFrameListener(OnEditFrameListener frameListener) {
        mFrameListener = frameListener;
    }

    /**
     * With an extended word or template selected, replaces any existing receiver (unregistering it
     * first) with a new one that is not yet registered; otherwise it returns the current receiver,
     * which may be null.
     */
    public BroadcastReceiver getReceiver() {
        if (mWordInfoExt!=null||mTemplateInfo != null) {
            if (mReceiver != null) {
                unRegisteredCaption();
            }
            mReceiver = new CaptionBroadcastReceiver();
        }
        return mReceiver;
    }

    /**
     * Callbacks to the hosting screen for keyframe state, data reloads, deletion, edit requests
     * and taps outside the frame.
     */
    public interface OnEditFrameListener {
        void onKeyframe(boolean is);

        void onFreshData();

        void onDelete();

        void onEdit(boolean isWord);

        void onClickPosition(float x, float y);
    }

    /**
     * Re-renders a word caption after a change. The first change of the session records a
     * MODE_TEXT undo step, and nothing is re-rendered while the caption is in editing mode.
     */
    public void freshWord(WordInfo wordInfo, boolean isAll) {
        if (wordInfo == null) {
            return;
        }
        if (!mIsChange) {
            mIsChange = true;
            mListener.getParamHandler().onSaveAdjustStep(EditStaticCode.MODE_TEXT);
        }
        // isAll applies the whole caption (text and style); false applies only its position.
        if (!wordInfo.getCaptionObject().isEditing()) {
            try {
                wordInfo.getCaptionObject().setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
            if (isAll) {
                try {
                    wordInfo.getCaptionObject().apply();
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                wordInfo.getCaptionObject().applyPosition(true);
            }
            mListener.getEditor().refresh();
        }
    }

    /**
     * Pauses playback, marks the session changed without recording an undo step, and refreshes the
     * extended word with false.
     */
    public void freshWordExt(WordInfoExt wordInfoExt) {
        if (wordInfoExt == null) {
            return;
        }
        mListener.onVideoPause();
        if (!mIsChange) {
            mIsChange = true;
        }
        wordInfoExt.refresh(false);
    }

    /**
     * Pauses playback and refreshes the template; the undo step recorded on the first change is
     * tagged MODE_TEXT_NEW.
     */
    public void freshWordTemplate(WordTemplateInfo wordTemplateInfo) {
        if (wordTemplateInfo == null) {
            return;
        }
        mListener.onVideoPause();
        if (!mIsChange) {
            mIsChange = true;
            mListener.getParamHandler().onSaveAdjustStep(EditStaticCode.MODE_TEXT_NEW);
        }
        wordTemplateInfo.refresh();
    }

    /**
     * Optional; possiblyResizeChildOfContent() checks it for null before each call.
     */
    public void setKeyListener(OnKeyboardListener keyListener) {
        this.mKeyListener = keyListener;
    }

    /**
     * Restores the selected element's default placement with one undo step before and one draft
     * save after; ending and OSD selections are left alone.
     */
    @Override
    public void onReset() {
        // A word resets to no rotation, a disf of 1.5 and the container centre, then is keyframed
        // and fully re-applied.
        if (mWordInfo != null) {
            mListener.getParamHandler().onSaveStep(mContext.getString(com.dalrivio.lite.R.string.reset), EditStaticCode.MODE_TEXT);
            mWordInfo.getCaptionObject().rotateCaption(0);
            mWordInfo.setDisf(1.5f);
            mWordInfo.getCaptionObject().setCenter(new PointF(0.5f, 0.5f));
            mKeyframeHandler.addKeyframeText(mWordInfo, true);
            freshWord(mWordInfo, true);
            onGetPosition(mListener.getCurrentPosition());
            mFrameListener.onFreshData();
            mListener.getParamHandler().onSaveDraft(EditStaticCode.MODE_TEXT);
        } else if (mStickerInfo != null) {
            // A sticker resets to no rotation, the centre, a disf of 1.0 and shadow colour 0, and
            // gets a rectangle that keeps its aspect ratio.
            mListener.getParamHandler().onSaveStep(mContext.getString(com.dalrivio.lite.R.string.reset), EditStaticCode.MODE_STICKER);
            mStickerInfo.setRotateAngle(0.f);
            mStickerInfo.setCenterxy(new float[]{0.5f, 0.5f});
            // A missing or zero-width rectangle is kept as it is.
            RectF rectf = mStickerInfo.getRectOriginal();
            if (rectf != null && rectf.width() > 0) {
                FrameLayout mContainer = mListener.getContainer();
                int width = mContainer.getWidth();
                int height = mContainer.getHeight();
                float ratio = rectf.width() / rectf.height();
                // A container wider than the sticker's aspect gets a sticker a quarter of the
                // container height tall; otherwise a quarter of the width wide. For a 1080 by 1920
                // container and a 200 by 100 sticker (ratio 2) the else branch gives 270 by 135,
                // centred at (405, 892.5, 675, 1027.5).
                if (width * 1.0f / height > ratio) {
                    float w = height / 4.0f;
                    mStickerInfo.setRectOriginal(new RectF(width / 2.0f - w * ratio / 2.0f,
                            height / 2.0f - w / 2.0f, width / 2.0f + w * ratio / 2.0f,
                            height / 2.0f + w / 2.0f));
                } else {
                    float h = width / 4.0f;
                    mStickerInfo.setRectOriginal(new RectF(width / 2.0f - h / 2.0f,
                            height / 2.0f - h / ratio / 2.0f, width / 2.0f + h / 2.0f,
                            height / 2.0f + h / ratio / 2.0f));
                }
            }

            mStickerInfo.setDisf(1.0f);
            mStickerInfo.setShadowColor(0);
            addKeyframe(true);
            mListener.getParamHandler().onSaveDraft(EditStaticCode.MODE_STICKER);
        }else if (mWordInfoExt != null) {
            // Extended words and templates reset themselves and then take an overriding keyframe.
            mListener.getParamHandler().onSaveStep(mContext.getString(com.dalrivio.lite.R.string.reset), EditStaticCode.MODE_TEXT_NEW);
            mWordInfoExt.onReset();
            addKeyframe(true);
            mListener.getParamHandler().onSaveDraft(EditStaticCode.MODE_TEXT_NEW);
        } else if (mTemplateInfo != null) {
            mListener.getParamHandler().onSaveStep(mContext.getString(com.dalrivio.lite.R.string.reset), EditStaticCode.MODE_TEXT_TEMPLATE);
            mTemplateInfo.onReset();
            addKeyframe(true);
            mListener.getParamHandler().onSaveDraft(EditStaticCode.MODE_TEXT_TEMPLATE);
        }
    }

    /**
     * Final but assigned in the constructor body; the two initialised fields below are set before
     * that body runs.
     */
    private final int mInputHeight;
    private final ArrayList<String> mStringList = new ArrayList<>();
    /**
     * When false, the text watcher ignores changes; code setting text programmatically lowers it
     * and raises it again right after.
     */
    private boolean mIsChangedByInputManager = true;

    /**
     * Marks the keyboard as hidden and detaches the layout listener, so no keyboard change is
     * handled until controlKeyboardLayout() runs again.
     */
    private void removeInputListener() {
        mIsHide = true;
        if (mTreeView != null && mGlobalLayoutListener != null) {
            mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener = null;
        }
    }

    /**
     * Replaces any earlier listener with a new one; nothing is installed when the constructor had
     * no input panel.
     */
    private void controlKeyboardLayout() {
        removeInputListener();
        if (mTreeView == null || mLlWordEdit == null) {
            return;
        }
        // Runs on every layout pass of the content view. Only ending and template selections track
        // the keyboard; any other selection just hides the input panel.
        mGlobalLayoutListener = () -> {
            //判断空字卡和模板
            if (mEndingInfo != null || mTemplateInfo != null) {
                possiblyResizeChildOfContent();
            } else {
                mLlWordEdit.setVisibility(View.GONE);
            }
        };
        mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Grows the input box with its line count and moves the panel above the keyboard. Posting
     * waits until the text has been laid out, so getLineCount() reflects the new text.
     */
    private void setInputHeight() {
        int dh = CoreUtils.dip2px(mContext, 18);
        mEtInput.post(() -> {
            int y;
            int lineCount = mEtInput.getLineCount();
            // Heights: one line is the 30 dp base, two to four lines add 18 dp per extra line, and
            // more than four stay at the four-line size; for example three lines give 30 + 36 = 66
            // dp.
            if (lineCount > 4) {
                y = dh * 3 + mInputHeight;
            } else if (lineCount <= 1) {
                y = mInputHeight;
            } else {
                y = dh * (lineCount - 1) + mInputHeight;
            }
            // The cast requires the input box to sit in a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEtInput.getLayoutParams();
            layoutParams.height = y;
            mEtInput.setLayoutParams(layoutParams);//更改大小
            // The panel's top is the keyboard top minus the box height minus another base height,
            // and 50 dp higher still when the subtitle strip is shown.
            y = mTy - y - mInputHeight;
            if (mRvSubtitle.getVisibility() == View.VISIBLE) {
                y -= CoreUtils.dip2px(mContext, 50);
            }
            mLlWordEdit.setY(y);
        });
    }

    /**
     * Compares the visible window area with the root view height to tell whether the soft keyboard
     * is open, and acts only on a change of that state.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void possiblyResizeChildOfContent() {
        final Rect r = new Rect();
        mTreeView.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.height();
        // The difference is the height covered by the keyboard and system UI, in pixels.
        int heightDiff = mTreeView.getRootView().getHeight() - usableHeight;
        // More than 200 px covered is taken as the keyboard being shown.
        if (heightDiff > 200) {
            if (mIsHide) {
                mIsHide = false;
                mTreeView.getGlobalVisibleRect(mTreeRect);
                // Keyboard top is the content view's visible bottom minus the covered height; for
                // example 2000 minus 800 gives 1200.
                mTy = mTreeRect.bottom - heightDiff;
                mLlWordEdit.setVisibility(View.VISIBLE);
                setInputHeight();
                //模板显示字幕切换栏
                if (mTemplateInfo != null) {
                    // The subtitle strip appears only for templates with more than one caption;
                    // each entry is the caption's text, or its hint when the text is empty.
                    if (mTemplateInfo.getCaption().getCaptionAll().size() > 1) {
                        mRvSubtitle.setVisibility(View.VISIBLE);
                        //显示其他字幕
                        mDragView.setOtherIndex(mTemplateInfo.getCaption().getIndex());
                        mStringList.clear();
                        for (CaptionItem item : mTemplateInfo.getCaption().getCaptionAll()) {
                            String s = item.getTextContent();
                            if (TextUtils.isEmpty(s)) {
                                s = item.getHintContent();
                            }
                            mStringList.add(s);
                        }
                        mListAdapter.addAll(mStringList);
                        mListAdapter.setChecked(mTemplateInfo.getCaption().getIndex());
                    }
                }
                if (mKeyListener != null) {
                    mKeyListener.onChange(true);
                }
            }
        } else {
            // On the hide transition an ending card is committed and deselected, or a template
            // draft saved, then the panel and strip are hidden and the highlight cleared.
            if (!mIsHide) {
                if (mEndingInfo != null) {
                    mEndingInfo = null;
                    mDragView.setVisibility(View.INVISIBLE);
                    mListener.getParamHandler().onSaveDraft(EditStaticCode.MODE_ENDING_TEXT);
                } else if (mTemplateInfo != null) {
                    mListener.getParamHandler().onSaveDraft(EditStaticCode.MODE_TEXT_TEMPLATE);
                }
                mLlWordEdit.setVisibility(View.GONE);
                mIsHide = true;
                mRvSubtitle.setVisibility(View.GONE);
                mDragView.setOtherIndex(-1);
                if (mKeyListener != null) {
                    mKeyListener.onChange(false);
                }
            }
        }
        // Requested on every pass, including those that change nothing.
        mTreeView.requestLayout();
    }

    /**
     * Only captions that do not size themselves get a receiver; registered() returns the action
     * string stored on it. The extended word is checked before the template.
     */
    public void registeredCaption() {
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
     * Unregisters from whichever of extended word or template is still selected, and clears
     * mReceiver even when neither is.
     */
    public void unRegisteredCaption() {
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
     * Short haptic tick for centre snapping, skipped when there is no context or vibrator service.
     */
    private void vibration() {
        if (mContext == null) return;
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) return;
        // API 26 and later take a VibrationEffect; older versions use the plain duration overload,
        // both 40 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(40);
        }
    }
}
